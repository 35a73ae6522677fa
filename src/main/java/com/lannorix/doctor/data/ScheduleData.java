/*
 * Builds the data for a weekly schedule grid and the list of schedule type choices.
 * initScheduleList turns an encoded schedule string into a flat list of cells: four header cells,
 * then for each day one label cell and three clickable slot cells. initScheduleTypeSet returns six
 * fixed type options, each pairing a display title with a type key and an index. The shared
 * instance holds no state, so both methods return fresh lists on every call.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.R;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.domain.Schedule;
import com.lannorix.doctor.domain.ScheduleTypeSet;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班处理
 */
public class ScheduleData {
    private static ScheduleData instance = null;

    public static ScheduleData getInstance() {
        if (instance == null) {
            synchronized (ScheduleData.class) {
                if (instance == null) {
                    instance = new ScheduleData();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化排班表
     */
    public List<Schedule> initScheduleList(String docArrangeSche) {
        // The first four cells form the header row: an empty corner cell with id 0, then the
        // morning, afternoon and evening labels with ids 1 to 3 and dayType 1 to 3.
        List<Schedule> scheduleList = new ArrayList<Schedule>();

        //第1行，index=0
        Schedule schedule0 = new Schedule();
        schedule0.setId(0);
        schedule0.setContent("");
        schedule0.setClick(false);
        scheduleList.add(schedule0);

        //第1行，dayType=1
        Schedule schedule1 = new Schedule();
        schedule1.setId(1);
        schedule1.setDayType(1);
        schedule1.setContent("上午");
        scheduleList.add(schedule1);

        //第1行，dayType=2
        Schedule schedule2 = new Schedule();
        schedule2.setId(2);
        schedule2.setDayType(2);
        schedule2.setContent("下午");
        scheduleList.add(schedule2);

        //第1行，dayType=3
        Schedule schedule3 = new Schedule();
        schedule3.setId(3);
        schedule3.setDayType(3);
        schedule3.setContent("晚上");
        scheduleList.add(schedule3);


        // Each colon-separated segment describes one day: the first digit is the weekday and the
        // next three are the morning, afternoon and evening states, e.g. "1020" gives weekday 1,
        // morning 0, afternoon 2, evening 0. A null string throws NullPointerException, a segment
        // shorter than four characters throws StringIndexOutOfBoundsException, and a non-digit
        // throws NumberFormatException.
        String[] weeks = docArrangeSche.split(":");
        for (int i = 0; i < weeks.length; i++) {
            String week = weeks[i];
            int weekType = Integer.valueOf(week.charAt(0) + "");//星期几

            int mor = Integer.valueOf(week.charAt(1) + "");//上午状态
            int aft = Integer.valueOf(week.charAt(2) + "");//下午状态
            int eve = Integer.valueOf(week.charAt(3) + "");//晚上状态

            // Cell ids are the weekday times ten plus the slot: weekday 3 yields 30 for the label
            // and 31, 32, 33 for the slots, so ids stay unique while the weekday is a single digit
            // other than 0.
            int id = weekType * 10;

            // The day label cell is not clickable and carries only its weekday.
            Schedule schedule = new Schedule();
            schedule.setId(id); //weekType * 10
            schedule.setClick(false);
            schedule.setWeekType(weekType);
            scheduleList.add(schedule);

            Schedule scheduleMorning = new Schedule();
            scheduleMorning.setId(id + 1);
            // Slot cells are clickable; type keeps the raw digit, and select is true for any state
            // above 0.
            scheduleMorning.setClick(true);
            scheduleMorning.setDayType(1);
            scheduleMorning.setType(mor);
            scheduleMorning.setSelect(mor > 0);
            scheduleMorning.setWeekType(weekType);
            scheduleList.add(scheduleMorning);

            Schedule scheduleAfternoon = new Schedule();
            scheduleAfternoon.setId(id + 2);
            scheduleAfternoon.setClick(true);
            scheduleAfternoon.setDayType(2);
            scheduleAfternoon.setType(aft);
            scheduleAfternoon.setSelect(aft > 0);
            scheduleAfternoon.setWeekType(weekType);
            scheduleList.add(scheduleAfternoon);

            Schedule scheduleEvening = new Schedule();
            scheduleEvening.setId(id + 3);
            scheduleEvening.setClick(true);
            scheduleEvening.setDayType(3);
            scheduleEvening.setType(eve);
            scheduleEvening.setSelect(eve > 0);
            scheduleEvening.setWeekType(weekType);
            scheduleList.add(scheduleEvening);

        }


        // For n day segments the list holds 4 + 4n cells, e.g. 32 for seven days.
        return scheduleList;
    }

    /**
     * 初始化排班类型设置
     */
    public List<ScheduleTypeSet> initScheduleTypeSet() {
        List<Schedule> scheduleList = new ArrayList<Schedule>();


        // The list order differs from the index values, which run 1, 5, 2, 4, 3, 0 in the order
        // the options are added.
        List<ScheduleTypeSet> scheduleTypeSetList = new ArrayList<ScheduleTypeSet>();

        ScheduleTypeSet scheduleTypeSetSupervision = new ScheduleTypeSet();
        // Titles come from string resources through ValueUtil.getString, except the last option,
        // whose title is a literal.
        scheduleTypeSetSupervision.setTitle(ValueUtil.getString(R.string.schedule_supervision));
        scheduleTypeSetSupervision.setScheduleType(BundleKey.ScheduleType.operation);
        scheduleTypeSetSupervision.setIndex(1);
        scheduleTypeSetList.add(scheduleTypeSetSupervision);

        ScheduleTypeSet scheduleTypeSetCommon = new ScheduleTypeSet();
        scheduleTypeSetCommon.setTitle(ValueUtil.getString(R.string.schedule_common));
        scheduleTypeSetCommon.setScheduleType(BundleKey.ScheduleType.common);
        scheduleTypeSetCommon.setIndex(5);
        scheduleTypeSetList.add(scheduleTypeSetCommon);

        ScheduleTypeSet scheduleTypeSetTitle = new ScheduleTypeSet();
        scheduleTypeSetTitle.setTitle(ValueUtil.getString(R.string.schedule_title));
        scheduleTypeSetTitle.setScheduleType(BundleKey.ScheduleType.professor);
        scheduleTypeSetTitle.setIndex(2);
        scheduleTypeSetList.add(scheduleTypeSetTitle);

        ScheduleTypeSet scheduleTypeSetSpecialist = new ScheduleTypeSet();
        scheduleTypeSetSpecialist.setTitle(ValueUtil.getString(R.string.schedule_specialist));
        scheduleTypeSetSpecialist.setScheduleType(BundleKey.ScheduleType.vocational);
        scheduleTypeSetSpecialist.setIndex(4);
        scheduleTypeSetList.add(scheduleTypeSetSpecialist);

        ScheduleTypeSet scheduleTypeSetDepartment = new ScheduleTypeSet();
        scheduleTypeSetDepartment.setTitle(ValueUtil.getString(R.string.schedule_department));
        scheduleTypeSetDepartment.setScheduleType(BundleKey.ScheduleType.special);
        scheduleTypeSetDepartment.setIndex(3);
        scheduleTypeSetList.add(scheduleTypeSetDepartment);

        ScheduleTypeSet scheduleTypeSetNone = new ScheduleTypeSet();
        scheduleTypeSetNone.setTitle("无");
        scheduleTypeSetNone.setScheduleType(BundleKey.ScheduleType.none);
        scheduleTypeSetNone.setIndex(0);
        scheduleTypeSetList.add(scheduleTypeSetNone);


        return scheduleTypeSetList;
    }


}
