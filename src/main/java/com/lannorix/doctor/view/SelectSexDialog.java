/*
 * Shows a bottom sheet with two sex options and reports the chosen option's localized label to a
 * UIListener before closing. Register the listener with setUIListener, then call show(), which
 * sizes the window and binds both rows each time. The inflated layout is reused across shows.
 */
package com.lannorix.doctor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

public class SelectSexDialog extends AlertDialog {

	private LayoutInflater mInflater;
	private View view;
	private TextView tvMan,tvWoman;
	private UIListener uilistener;
	private Context mContext;
	
	public SelectSexDialog(Context context) {
		super(context);
		mContext=context;
		mInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public void show() {
		super.show();
		initView();
	}

	private void initView() {
		if(view==null){
			view=mInflater.inflate(R.layout.dialog_select_sex, null);
		} 
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, and only as tall as the
		// two options.
		p.width=-1;
		p.height=-2;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(view);
		tvMan=(TextView) view.findViewById(R.id.tvMan);
		tvWoman=(TextView) view.findViewById(R.id.tvWoman);
		tvMan.setOnClickListener(listener);
		tvWoman.setOnClickListener(listener);
	}

	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stays the empty string for any id other than the two options; otherwise the listener
			// gets display text from string resources, such as the txt_man string, not a code.
			String msg="";
			switch (v.getId()) {
			case R.id.tvMan:
				msg=ValueUtil.getString(R.string.txt_man);
				break;
			case R.id.tvWoman:
				msg=ValueUtil.getString(R.string.txt_woman);
				break;
			default:
				break;
			}
			if(ValueUtil.isNotEmpty(uilistener))uilistener.notifyUI(msg);
			// Closes the dialog whether or not a listener is registered.
			dismiss();
		}
	};

	public void setUIListener(UIListener l) {
		uilistener=l;
	}
}
