/*
 * Dialog for picking a date, reported on confirm through OnDateSetListener. Each show resets the
 * picker to today, so a date preset with updateDate has to be applied after show. On confirm the
 * dialog closes first and then passes the year, a 1-based month and the day.
 */
package com.lannorix.doctor.view;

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

/**
 * 选择时间的对话框
 * 
 */
public class DateTimePickDialog extends AlertDialog implements
		DatePicker.OnDateChangedListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View view;

	private DatePicker datePicker;
	private TextView tvConfirm;
	private OnDateSetListener listener;

	public DateTimePickDialog(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public void show() {
		super.show();
		initView();
	}

	/** 初始化数据 */
	private void initView() {
		if (view == null) {
			view = mInflater.inflate(R.layout.dialog_datetime, null);
		}
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(view);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
		// The starting date comes from the device's default calendar and time zone.
		Calendar c = Calendar.getInstance();
		// 初始化当前日期
		final int year = c.get(Calendar.YEAR);
		final int monthOfYear = c.get(Calendar.MONTH);
		final int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		datePicker.init(year, monthOfYear, dayOfMonth, this);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (ValueUtil.isNotEmpty(listener)) {
					int y = datePicker.getYear();
					// DatePicker months start at 0, so picking March gives getMonth 2 and the
					// listener receives 3.
					int m = datePicker.getMonth() + 1;
					int d = datePicker.getDayOfMonth();
					listener.onDateSet(datePicker, y, m, d);
				}
			}
		});
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Initializes the picker again with the changed date and keeps this dialog as its change
		// listener.
		datePicker.init(year, monthOfYear, dayOfMonth, this);
	}

	/** 更新时间 */
	public void updateDate(int y, int m, int d) {
		// Takes a 0-based month like DatePicker itself, unlike the 1-based month sent to the
		// listener; datePicker is only assigned in initView, during show.
		datePicker.updateDate(y, m, d);
	}

	/** 设置时间监听 */
	public void setDateSetListener(OnDateSetListener l) {
		listener = l;
	}

	public interface OnDateSetListener {
		/**
		 * @param y
		 *            年
		 * @param m
		 *            月
		 * @param d
		 *            日
		 */
		void onDateSet(DatePicker view, int y, int m, int d);
	}
}
