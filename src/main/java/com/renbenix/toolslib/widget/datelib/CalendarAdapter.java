/*
 * Feeds one month's day cells to a grid. The constructor has CalendarUtils.buildMonthDays lay out
 * the cells: blank leading cells plus one Day per date, each with a DayType and an ordered flag.
 * getView styles a recycled TextView by that type, handling ENABLE and NOT_ENABLE inline, TODAY
 * through bindTodayView, and TOMORROW and T_D_A_T through bindDayView. selectDay moves the ordered
 * flag to one cell and redraws.
 */
package com.renbenix.toolslib.widget.datelib;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbenix.toolslib.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {

    private Calendar calendar;
    private ArrayList<Day> days;
    private LayoutInflater inflater;
    private Context context;//context

    /**
     * passDays is how many dates of this month are selectable, counted from today in the current
     * month and from the 1st in later ones; orderDay is a "year#month#day" string or null.
     */
    public CalendarAdapter(Context context, Calendar calendar, int passDays,String orderDay) {
        this.calendar = calendar;
        this.context = context;
        days = CalendarUtils.buildMonthDays(calendar, passDays,orderDay);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Day getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so cells are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell view keeps its TextView in a ViewHolder tag, so recycled views skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_calendar_day, parent, false);
            holder = new ViewHolder();
            holder.dayText = convertView.findViewById(R.id.tv_calendar_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Day day = getItem(position);
        switch (day.getType()) {
            case ENABLE: {
                holder.dayText.setText(day.getName());
                holder.dayText.setEnabled(true);
                // Colour -1 is opaque white, used for text on the selected background.
                holder.dayText.setTextColor(day.isOrdered() ? -1 : context.getResources().getColor(R.color.calendar_day_text));
                holder.dayText.setBackgroundResource(day.isOrdered() ? R.drawable.bg_calendar_day_selected : R.drawable.bg_calendar_day_normal);
                holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.calendar_day_text_size));
                break;
            }
            case NOT_ENABLE: {
                holder.dayText.setText(day.getName());
                holder.dayText.setEnabled(false);
                holder.dayText.setTextColor(context.getResources().getColor(R.color.calendar_day_disabled));
                // Disabled cells and blank leading cells get a plain white background.
                holder.dayText.setBackgroundColor(-1);
                holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.calendar_day_text_size));
                break;
            }
            case TODAY:{
                // Today shows the today string rather than its date number.
                bindTodayView(holder.dayText,day.isOrdered(),context.getString(R.string.today),day);
               break;
            }
            case TOMORROW:{
                bindDayView(holder.dayText,day);
                break;
            }
            case T_D_A_T:{
                bindDayView(holder.dayText,day);
                break;
            }
        }

        return convertView;
    }

    /**
     * 显示日期，明天和后天
     */
    private void bindDayView(TextView tv, final Day day){
        // Ordered days get white text on the selected background; other days use the normal look.
        if(day.isOrdered() || day.isSelected()){
            tv.setText(day.getName());
            tv.setEnabled(true);
            tv.setTextColor(day.isOrdered() ? -1 : context.getResources().getColor(R.color.calendar_day_text));
            tv.setBackgroundResource(day.isOrdered() ? R.drawable.bg_calendar_day_selected : R.drawable.bg_calendar_day_normal);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.calendar_day_text_size));
        }
        else {
            tv.setText(day.getName());
            tv.setEnabled(true);
            tv.setTextColor(context.getResources().getColor(R.color.calendar_day_text));
            tv.setBackgroundResource(R.drawable.bg_calendar_day_normal);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.calendar_day_text_size));
        }
    }

    /**
     * 显示日期，今天
     */
    private void bindTodayView(final TextView tv,final boolean flag,final String txt,final Day day){
        tv.setText(txt);
        // An ordered or selected today is drawn white on the selected background; both branches
        // use the separate today text size.
        if(day.isOrdered() || day.isSelected()){
            tv.setEnabled(true);
            tv.setTextColor(-1);
            tv.setBackgroundResource(R.drawable.bg_calendar_day_selected);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.calendar_today_text_size));
        }
        else {
            tv.setEnabled(true);
            tv.setTextColor(context.getResources().getColor(R.color.calendar_day_text));
            tv.setBackgroundResource(R.drawable.bg_calendar_day_normal);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.calendar_today_text_size));
        }

    }

    static class ViewHolder {
        TextView dayText;
    }

    /**
     * 设置选中的天
     */
    public void selectDay(int dayNumber) {
        // dayNumber is a grid position, blank leading cells included, not a day of the month.
        // Every other cell loses its ordered flag, so at most one cell stays ordered, and a
        // position outside the list clears them all.
        for (int i = 0; i < days.size(); i++) {
            if (i == dayNumber){
                days.get(i).setOrdered(true);
            }else{
                days.get(i).setOrdered(false);
            }
        }
        notifyDataSetChanged();
    }
}
