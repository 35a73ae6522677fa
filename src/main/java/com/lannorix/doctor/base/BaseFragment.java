/*
 * Fragment base giving subclasses a parent activity reference and a request helper.
 */
package com.lannorix.doctor.base;

import android.support.v4.app.Fragment;

import com.lannorix.doctor.http.send.BasicRequestDao;

public class BaseFragment extends Fragment {

	/*
	 * 上级Activity
	 */
	public BaseActivity parentAct;
	public BasicRequestDao dao = new BasicRequestDao();

}
