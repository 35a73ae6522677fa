/*
 * Shows a full-screen month calendar that opens on a date given as "year-month-day" text and
 * reports each tapped day through DateBack as zero-padded text. The constructor stores the options
 * and saves the range flag to preferences. onCreate parses the start date, then initCalendar sets
 * up the pager's range and listeners. loadDecors then fetches events for the selected year and
 * circles them, including the selected day. The selected* fields feed both the pager's opening
 * month and that extra event.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.renbenix.toolslib.utils.ReferenceUtils;
import com.renbenix.toolslib.widget.calendarview.CalendarDay;
import com.renbenix.toolslib.widget.calendarview.CalendarMonth;
import com.renbenix.toolslib.widget.calendarview.DayDecor;
import com.renbenix.toolslib.widget.calendarview.DayEvent;
import com.renbenix.toolslib.widget.calendarview.EventType;
import com.renbenix.toolslib.widget.calendarview.GetDecorsTask;
import com.renbenix.toolslib.widget.calendarview.MonthView;
import com.renbenix.toolslib.widget.calendarview.MonthViewPager;
import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

import java.util.Calendar;
import java.util.List;

public class PointDateDialog extends Dialog {
    
    private Context context;
    private String[] dateParts;
    
    private int todayYear, todayMonth, todayDay;
    private int selectedYear, selectedMonth, selectedDay;
    private MonthViewPager calendarPager;

    private List<DayEvent> dayEvents;
    private String currentDate;
    /**
     * When true, the selectable months start 100 years before the current month. When false, they
     * start at the current month. Both ranges end in December, 100 years ahead.
     */
    private boolean maxLimited;
    private boolean touchDismissable;
    private DateBack callback;
    
    public PointDateDialog(Context context, boolean touchDismiss, boolean hasMaxValue, String nowdate, DateBack back) {
        super(context, R.style.dialog_normal);
        this.context = context;
        callback = back;
        currentDate = nowdate;
        maxLimited = hasMaxValue;
        touchDismissable = touchDismiss;
        // String.valueOf stores the flag as the text "true" or "false" under the names shown,
        // every time a dialog is constructed.
        ReferenceUtils.savePreference(context,"chooseDate","ChooseDateForMax",String.valueOf(hasMaxValue));//保存是否允许选择更早的日期
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_point_date);
        
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
        
        // A null or empty date, or one without a dash, returns early, so the pager is not set up
        // and no decorations load. Otherwise the text must split into at least three numeric
        // parts.
        if (!ValueUtil.isStrNotEmpty(currentDate) || !currentDate.contains("-")) {
            return;
        }
        dateParts = currentDate.split("-");
        selectedYear = Integer.parseInt(dateParts[0]);
        selectedMonth = Integer.parseInt(dateParts[1]);
        selectedDay = Integer.parseInt(dateParts[2]);
        
        initCalendar();
        loadDecors();
    }
    
    private void initCalendar() {
        Calendar nowCal = Calendar.getInstance();
        todayYear = nowCal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, the same scale as the parsed
        // month.
        todayMonth = nowCal.get(Calendar.MONTH) + 1;
        todayDay = nowCal.get(Calendar.DAY_OF_MONTH);
        
        calendarPager = (MonthViewPager) findViewById(R.id.calendarPager);
        calendarPager.setCurrentMonth(new CalendarMonth(selectedYear, selectedMonth));
    
        calendarPager.setToday(new CalendarDay(todayYear, todayMonth, todayDay));
        if (maxLimited) {
            calendarPager.setMonthRange(new CalendarMonth(todayYear - 100, todayMonth), new CalendarMonth(todayYear + 100, 12));
        } else {
            calendarPager.setMonthRange(new CalendarMonth(todayYear, todayMonth), new CalendarMonth(todayYear + 100, 12));
        }

        calendarPager.setOnDayClickListener(new MonthView.OnDayClickListener() {
            @Override
            public void onDayClick(MonthView view, CalendarDay day) {
                String choosedate = null;
                // The branches add a leading zero to a month or day below 10. Month 10 gets its
                // own branches because it is neither greater nor less than 10. Together they cover
                // every combination. For example, month 3 and day 7 give year-03-07, and month 11
                // and day 5 give year-11-05.
                if (day.getMonthValue() > 10 && day.getDay() >= 10) {
                    choosedate = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDay();
                }else if(day.getMonthValue() < 10 && day.getDay() < 10){
                    choosedate = day.getYear() + "-0" + day.getMonthValue() + "-0" + day.getDay();
                }else if(day.getMonthValue() > 10 && day.getDay() < 10){
                    choosedate = day.getYear() + "-" + day.getMonthValue() + "-0" + day.getDay();
                }else if(day.getMonthValue() < 10 && day.getDay() >= 10){
                    choosedate = day.getYear() + "-0" + day.getMonthValue() + "-" + day.getDay();
                }else if(day.getMonthValue() == 10 && day.getDay() >= 10){
                    choosedate = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDay();
                }else if(day.getMonthValue() == 10 && day.getDay() < 10){
                    choosedate = day.getYear() + "-" + day.getMonthValue() + "-0" + day.getDay();
                }
                // The dialog stays open after a tap, so closing it is left to the callback or to a
                // touch. The callback is used without a check and must be non-null.
                callback.ReturnDate(choosedate);
            }
        });
        
        // 设置月标题点击事件 , 并恢复到当前月份
        calendarPager.setOnMonthTitleClickListener(new MonthView.OnMonthTitleClickListener() {
            @Override
            public void onMonthTitleClick(MonthView view, CalendarMonth month) {
                // Tapping a month title jumps to today's month, not to the month of the selected
                // date.
                calendarPager.setCurrentMonth(new CalendarMonth(todayYear, todayMonth));
            }
        });
    }
    
    private void loadDecors() {
        // The task runs with the selected year. When it loads, the selected day is appended to the
        // returned list as a SPORT event and the list is kept in dayEvents. Each event's day then
        // gets a circle in its type's color, and the decor goes to the pager.
        GetDecorsTask.DecorResult result = new GetDecorsTask.DecorResult() {
            @Override
            public void onStart() {
            }
        
            @Override
            public void onDecorsLoaded(List<DayEvent> dayEventList) {
                DayEvent dayEvent=new DayEvent(selectedYear, selectedMonth, selectedDay, EventType.SPORT, new String[]{"choose date"});
                dayEventList.add(dayEvent);
                dayEvents = dayEventList;
                DayDecor decor = new DayDecor();
                for (DayEvent event : dayEvents) {
                    CalendarDay selectDay = new CalendarDay(event.getYear(), event.getMonth(), event.getDay());
                    decor.setCircleDecor(selectDay, event.getType().getColor());
                }
            
                calendarPager.setDecors(decor);

            }
        };
        new GetDecorsTask(result).execute(selectedYear);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a dialog built with touchDismiss true closes on touch. The event always goes on to
        // the default handler.
        if (touchDismissable) {
            dismiss();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Receives the formatted text of each tapped day.
     */
    public interface DateBack{
        void ReturnDate(String date);
    }
}
