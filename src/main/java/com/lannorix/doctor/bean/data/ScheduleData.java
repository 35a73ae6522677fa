/*
 * Builds the data for a weekly schedule grid and the list of schedule-type choices, from one
 * shared instance. initScheduleList turns an encoded schedule string into a flat list of Schedule
 * cells: a header row first, then four cells per day, with ids that encode the row and column.
 * initScheduleTypeSet returns a fresh list of six ScheduleTypeSet options whose titles come from
 * string resources. Neither method reads or changes instance state.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Schedule;
import com.lannorix.doctor.bean.vo.ScheduleTypeSet;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleData {
    private static ScheduleData instance=null;
    public static  ScheduleData getInstance(){
        if(instance==null){
            synchronized (ScheduleData.class){
                if(instance==null){
                    instance=new ScheduleData();
                }
            }
        }
        return  instance;
    }

    /**
     * Each colon-separated piece holds four digit characters: the week number, then the type for
     * morning, afternoon and night. Example: "1200:2011" gives week 1 ids 10 to 13 with types 2,
     * 0, 0, so only 11 is selected, and week 2 ids 20 to 23 with types 0, 1, 1.
     */
    public List<Schedule> initScheduleList(String timeSchedules) {
        List<Schedule> list = new ArrayList<>();
        // Header row: id 0 is the blank corner cell, and ids 1 to 3 label the three day parts with
        // dayType 1 to 3.
        Schedule schedule = new Schedule();
        schedule.setId(0);
        schedule.setContent("");
        schedule.setClick(false);
        list.add(schedule);

        schedule = new Schedule();
        schedule.setId(1);
        schedule.setDayType(1);

        schedule.setContent("上午");
        list.add(schedule);

        schedule = new Schedule();
        schedule.setId(2);
        schedule.setDayType(2);
        schedule.setContent("下午");
        list.add(schedule);

        Schedule schedule2 = new Schedule();
        schedule2.setId(3);
        schedule2.setDayType(3);
        schedule2.setContent("晚上");
        list.add(schedule2);
        try {
            String[] split = timeSchedules.split(":");
            for (int i = 0; i < split.length; i++) {
                String dayPiece = split[i];

                // week
                int week = Integer.valueOf("" + dayPiece.charAt(0));
                // am
                int am = Integer.valueOf("" + dayPiece.charAt(1));

                // pm
                int pm = Integer.valueOf("" + dayPiece.charAt(2));

                // night
                int night = Integer.valueOf("" + dayPiece.charAt(3));

                // Week is a single digit, so ids run from week*10 to week*10+3, for example 30 to
                // 33 for week 3; a week of 0 would reuse the header ids 0 to 3.
                int id = week * 10;

                Schedule weekSchedule = new Schedule();
                weekSchedule.setId(id);
                weekSchedule.setClick(false);
                weekSchedule.setWeekType(week);
                list.add(weekSchedule);

                Schedule amSchedule = new Schedule();
                amSchedule.setId(id + 1);
                amSchedule.setClick(true);

                amSchedule.setDayType(1);
                amSchedule.setType(am);
                // A part is selected when its type digit is above zero; the digit itself is kept
                // as the type.
                amSchedule.setSelect(am > 0 ? true : false);

                amSchedule.setWeekType(week);
                list.add(amSchedule);

                Schedule pmSchedule = new Schedule();
                pmSchedule.setId(id + 2);
                pmSchedule.setClick(true);

                pmSchedule.setDayType(2);
                pmSchedule.setType(pm);
                pmSchedule.setSelect(pm > 0 ? true : false);
                pmSchedule.setWeekType(week);
                list.add(pmSchedule);

                Schedule nightSchedule = new Schedule();
                nightSchedule.setId(id + 3);
                nightSchedule.setClick(true);

                nightSchedule.setDayType(3);
                nightSchedule.setType(night);
                nightSchedule.setSelect(night > 0 ? true : false);
                nightSchedule.setWeekType(week);
                list.add(nightSchedule);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Options are added in the order operation, common, professor, vocational, special, none,
     * which does not follow their index values 1, 5, 2, 4, 3, 0; callers get this list order, not
     * an order sorted by index.
     */
    public List<ScheduleTypeSet> initScheduleTypeSet() {
        List<ScheduleTypeSet> dataTypeList = new ArrayList<>();
        List<ScheduleTypeSet> operationSetList = new ArrayList<>();
        ScheduleTypeSet scheduleTypeSet = new ScheduleTypeSet();
        scheduleTypeSet.setTitle(ValueUtil.getString(R.string.work_schedule_first));
        scheduleTypeSet.setScheduleType(BundleKey.ScheduleType.operation);
        scheduleTypeSet.setIndex(1);
        operationSetList.add(scheduleTypeSet);

        scheduleTypeSet = new ScheduleTypeSet();
        scheduleTypeSet.setTitle(ValueUtil.getString(R.string.work_schedule_six));
        scheduleTypeSet.setScheduleType(BundleKey.ScheduleType.common);
        scheduleTypeSet.setIndex(5);
        operationSetList.add(scheduleTypeSet);

        scheduleTypeSet = new ScheduleTypeSet();
        scheduleTypeSet.setTitle(ValueUtil.getString(R.string.work_schedule_second));
        scheduleTypeSet.setScheduleType(BundleKey.ScheduleType.professor);
        scheduleTypeSet.setIndex(2);
        operationSetList.add(scheduleTypeSet);

        scheduleTypeSet = new ScheduleTypeSet();
        scheduleTypeSet.setTitle(ValueUtil.getString(R.string.work_schedule_four));
        scheduleTypeSet.setScheduleType(BundleKey.ScheduleType.vocational);
        scheduleTypeSet.setIndex(4);
        operationSetList.add(scheduleTypeSet);

        scheduleTypeSet = new ScheduleTypeSet();
        scheduleTypeSet.setTitle(ValueUtil.getString(R.string.work_schedule_third));
        scheduleTypeSet.setScheduleType(BundleKey.ScheduleType.special);
        scheduleTypeSet.setIndex(3);
        operationSetList.add(scheduleTypeSet);

        scheduleTypeSet = new ScheduleTypeSet();
        scheduleTypeSet.setTitle("无");
        scheduleTypeSet.setScheduleType(BundleKey.ScheduleType.none);
        scheduleTypeSet.setIndex(0);
        operationSetList.add(scheduleTypeSet);
        return operationSetList;
    }

}
