/*
 * Shows a bottom-anchored, fixed-height list of schedule types from ScheduleData. Tapping one
 * hands it to the UIListener given to show and closes the dialog, while the cancel text just
 * closes it. The list and its adapter are rebuilt on every show.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ScheduleTypeSetAdapter;
import com.lannorix.doctor.bean.data.ScheduleData;
import com.lannorix.doctor.bean.vo.ScheduleTypeSet;
import com.lannorix.doctor.listener.UIListener;

import java.util.List;

public class ScheduleSettingDialog extends AlertDialog{
	
	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	private ListView listView;
	private TextView cancelButton;
	
	/**
	 * Package-private so ScheduleItemClickListener can look up the clicked entry by position.
	 */
	List<ScheduleTypeSet> scheduleTypes;
	private ScheduleTypeSetAdapter adapter;
	
	UIListener uiListener;
	
	public ScheduleSettingDialog(Context context) {
		super(context, R.style.PictureDialog);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void show(UIListener listener) {
		super.show();
		
		// Set before initView builds the list, so it is in place before any item can be tapped.
		uiListener = listener;
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_schedule_setting, null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		// The height comes from a dimension resource instead of wrapping the content.
		lp.height = context.getResources().getDimensionPixelOffset(R.dimen.h_dialog_schedule);
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(contentView);
		cancelButton = (TextView) contentView.findViewById(R.id.base_dialog_cancel);
		listView = (ListView) contentView.findViewById(R.id.dialog_schedule_listview);
		
		cancelButton.setOnClickListener(new ScheduleCloseListener(ScheduleSettingDialog.this));
		
		listView.setOnItemClickListener(new ScheduleItemClickListener(ScheduleSettingDialog.this));
		
		// Fetched again on every show, so the list reflects whatever ScheduleData returns at that
		// moment.
		scheduleTypes = ScheduleData.getInstance().initScheduleTypeSet();
		adapter = new ScheduleTypeSetAdapter(scheduleTypes);
		listView.setAdapter(adapter);
	}
}
