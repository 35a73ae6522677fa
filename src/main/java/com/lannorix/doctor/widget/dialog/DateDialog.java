/*
 * Shows a full-screen date list from the toolslib calendar adapter and passes the picked date back
 * through DateBack. onCreate sizes the window, finds the views and then builds the calendar, which
 * needs the list to have been found first. Choosing a date calls ReturnDate and dismisses; the
 * cancel text or an unhandled touch dismisses without any callback.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.toolslib.widget.datelib.CalendarListAdapter;
import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

public class DateDialog extends Dialog{
    private Context context;
    private ListView dateList;
    private TextView cancelView;
    private int daysOfSelect;
    private DateBack dateBack;
    private String nowDate;

    /**
     * daysOfSelect and nowDate are only read later, in initCalendar, when the dialog is first
     * created.
     */
    public DateDialog(Context context, int daysOfSelect,String nowdate,DateBack returnDate) {
        super(context, R.style.myDialog);
        this.context = context;
        this.daysOfSelect = daysOfSelect;
        dateBack = returnDate;
        nowDate = nowdate;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_date);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().setGravity(Gravity.CENTER);
        initView();
        initCalendar();
    }

    private void initView(){
        dateList = (ListView) findViewById(R.id.dialog_date_list);
        TextView self = (TextView) findViewById(R.id.dialog_date_self);
        cancelView = (TextView) findViewById(R.id.dialog_date_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * nowDate seeds the adapter when it is non-empty. Otherwise the day count is passed as a
     * string in its place, so daysOfSelect 30 with no date passes "30".
     */
    private void initCalendar() {
        CalendarListAdapter calendarListAdapter = null;
        if(ValueUtil.isStrNotEmpty(nowDate)){
            calendarListAdapter = new CalendarListAdapter(context, daysOfSelect, nowDate);
        }else {
            calendarListAdapter = new CalendarListAdapter(context, daysOfSelect, "" + daysOfSelect);
        }
        dateList.setAdapter(calendarListAdapter);
        calendarListAdapter.setOnCalendarOrderListener(new CalendarListAdapter.OnCalendarOrderListener() {
            @Override
            public void onCalendarOrder(String dateString) {
                // A null date string is ignored and the dialog stays open.
                if (dateString != null) {
                    dateBack.ReturnDate(dateString);
                    dismiss();
                }
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }
    /**
     * Receives the chosen date string exactly as the calendar adapter delivers it.
     */
    public interface DateBack{
        void ReturnDate(String date);
    }
}
