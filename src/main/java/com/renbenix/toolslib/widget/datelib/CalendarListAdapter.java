/*
 * Lists one month per row starting at the current month, each row a title plus a NoScrollGridView
 * filled by a new CalendarAdapter. The row count and each row's passDays split a window of
 * daysOfSelect days, starting today, across the months it touches. Tapping an enabled date builds
 * a "yyyy#MM#dd" string, stores it in orderDay and marks the cell. It then redraws every row so
 * other months drop their old mark, and passes the string to the listener.
 */
package com.renbenix.toolslib.widget.datelib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbenix.toolslib.R;

import java.util.Calendar;

public class CalendarListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private int daysOfSelect; //天数
    /**
     * Ordered date as "yyyy#MM#dd", or null when none; each rebuilt grid marks the matching cell.
     */
    private String orderDay; //预定的日期
    private OnCalendarOrderListener orderListener;


    public CalendarListAdapter(Context context, final int daysOfSelect,String orderDay){
        this.context = context;
        this.daysOfSelect = daysOfSelect;
        this.orderDay = orderDay;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // Counts the months the window reaches past the current one, plus the current month: 30
        // days from Jan 20 end on Feb 18, giving two rows.
        int months = CalendarUtils.monthsSpanned(Calendar.getInstance(), daysOfSelect);  //月份
        return months + 1 ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_calendar_month, parent,false);
            holder = new ViewHolder();
            holder.monthText = convertView.findViewById(R.id.tv_calendar_month);
            holder.gridView = convertView.findViewById(R.id.gv_calendar_days);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, position);
        holder.monthText.setText(calendar.get(Calendar.YEAR)+context.getString(R.string.year)+(calendar.get(Calendar.MONTH)+1) + context.getString(R.string.month));
        final CalendarAdapter cAdapter;
        // With 60 days from Jan 20, January keeps 12 days and February gets 60 - 12 - 0 = 48, so
        // all its dates; a 28-day February then leaves March 60 - 12 - 28 = 20.
        if(position == 0){
            cAdapter = new CalendarAdapter(context,calendar,daysOfSelect,orderDay);
        }
        else{
            //算出当前月剩余的天数，用当前的总天数 - 当前月剩余天数 - 之前月总天数 = 之后月需要的天数
            int passDays = daysOfSelect - CalendarUtils.remainingDaysInMonth() - CalendarUtils.daysInFlowMonths(position - 1);
            cAdapter = new CalendarAdapter(context,calendar,passDays,orderDay);
        }

        // Grids are rebuilt on every getView, so orderDay is what carries the selection across
        // redraws.
        holder.gridView.setAdapter(cAdapter);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Calendar cl = (Calendar) calendar.clone();
                cl.set(Calendar.DAY_OF_MONTH, 1);
                // 格子位置减去当月1日之前的补全格子数，得到日期
                int day = position + Calendar.MONDAY - cl.get(Calendar.DAY_OF_WEEK);
                TextView dayTv = view.findViewById(R.id.tv_calendar_day);
                if(day > 0 && dayTv.isEnabled()){
                    String cal_month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                    // Month and day are zero-padded to two digits, so March 5 becomes 03 and 05.
                    if(cal_month != null && cal_month.length() == 1){
                        cal_month = "0" + cal_month;
                    }
                    String cal_day = String.valueOf(day);
                    if(cal_day != null && cal_day.length() == 1){
                        cal_day = "0" + cal_day;
                    }
                    String orderInfo = calendar.get(Calendar.YEAR) + "#" + cal_month + "#" + cal_day;
                    orderDay = orderInfo;
                    cl.clear();
                    // orderDay is set before the list redraws, so rebuilt rows mark the new date
                    // and clear any old one.
                    cAdapter.selectDay(position);
                    CalendarListAdapter.this.notifyDataSetChanged();
                    if(orderListener != null){
                        orderListener.onCalendarOrder(orderInfo);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * 设置预定数据监听
     */
    public void setOnCalendarOrderListener(OnCalendarOrderListener orderListener){
        this.orderListener = orderListener;
    }
    public interface OnCalendarOrderListener{
        void onCalendarOrder(final String orderInfo);
    }



    static class ViewHolder {
        TextView monthText;
        NoScrollGridView gridView;
    }


}
