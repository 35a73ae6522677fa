/*
 * Date picker dialog that opens on today's date and reports the chosen day when confirm is
 * pressed. show is overridden, so each showing rebuilds the handlers and resets the picker to the
 * current date. Confirm closes the dialog and passes the year, the one-based month and the day to
 * the registered OnDateSetListener, if there is one.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

import java.util.Calendar;

public class DateTimePickDialog extends AlertDialog implements DatePicker.OnDateChangedListener {
	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	private TextView confirmButton;
	DatePicker datePicker;
	/**
	 * Optional; confirm still closes the dialog when this is null.
	 */
	OnDateSetListener listener;
	
	public DateTimePickDialog(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public void show() {
		super.show();
		initView();
	}
	
	private void initView() {
		// Inflated only once and reused on later showings.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.date_time_pickdialog, null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);
		datePicker = (DatePicker) contentView.findViewById(R.id.date_pick);
		confirmButton = (TextView) contentView.findViewById(R.id.confirm);
		// Calendar.MONTH is zero-based, the same form DatePicker.init takes, so no adjustment is
		// made here.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Registers this dialog as the change listener, so onDateChanged runs on each picker
		// change.
		datePicker.init(year, month, day, this);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(ValueUtil.isNotEmpty(listener)){
					int year = datePicker.getYear();
					// DatePicker months run 0 to 11, and adding one gives calendar numbering, so
					// March (2) is reported as 3.
					int month = datePicker.getMonth()+1;
					int day = datePicker.getDayOfMonth();
					listener.onDateSet(datePicker, year, month, day);
				}
			}
		});
		
	}
	
	public void setListener(OnDateSetListener lis){
		listener = lis;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Re-initialises the picker with the date it just reported and the same listener, so its
		// displayed date matches the reported values.
		datePicker.init(year, monthOfYear, dayOfMonth, this);
	}

	public interface OnDateSetListener {
		void onDateSet(DatePicker view,int year,int month, int day);
	}
	
}
