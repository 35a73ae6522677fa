/*
 * Base for these fragments: holds a request DAO created per instance and the hosting MainActivity,
 * which subclasses must assign.
 */
package com.lannorix.doctor.activity.fragment;

import android.support.v4.app.Fragment;

import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.http.send.BasicRequestDao;

public class BaseFragment extends Fragment {

    public BasicRequestDao dao = new BasicRequestDao();

    public MainActivity parentAct; // 父窗口

}
