/*
 * Turns an encoded doctor schedule into readable lines and holds a few view helpers. parseSchedule
 * splits the code into four-digit day entries and labels each part of the day with getWeekdayName
 * and getDoctorTypeName. It passes each label to appendSchedule, which adds it to one of three
 * static strings chosen by the schedule style. parseSchedule then returns those strings as a list.
 */
package com.renbenix.toolslib.utils.ifucommond;

import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.renbenix.toolslib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommondUtils {

    /**
     * Returns null for blank txt or "0". Otherwise it returns the clinic text, then the surgery
     * text, preceded by the user-info text when that is not blank. For example, "1220" is Monday
     * with code 2 in the morning and afternoon and nothing at night, so it becomes 周一 全天 专家门诊;
     * with QRCode the list is ["周一 全天 专家", ""].
     */
    public static List<String> parseSchedule(CommondKey.ScheduleStyle type,String txt){
        List<String> scheduleList = null;
        String classTxt = "";
        if (!StringUtil.isBlank(txt) && !"0".equals(txt)){
            // The three fields are reset here and read below, so the result depends on no other
            // parseSchedule running at the same time.
            userInfoSchedule = "";
            surgerySchedule = "";
            clinicSchedule = "";
            String[] times = txt.split(":");
            try {
                for (int i=0;i<times.length;i++){
                    String indexTime = times[i];
                    // A piece that is not a number throws here; the catch ends the loop, and the
                    // entries parsed before it are still returned.
                    int num = Integer.valueOf(indexTime);
                    // Only four-digit entries are used; entries whose last three digits are all 0,
                    // such as 3000, have no shifts and are skipped.
                    if (num%1000!=0 &&
                            indexTime.length() == 4){
                        String week = getWeekdayName(indexTime.charAt(0)+"");
                        String morningClass = getDoctorTypeName(indexTime.charAt(1)+"");
                        String afternoonClass = getDoctorTypeName(indexTime.charAt(2)+"");
                        String nightClass = getDoctorTypeName(indexTime.charAt(3)+"");
                        classTxt = "";
                        // Equal morning and afternoon types merge into one full-day line;
                        // otherwise each half gets its own line.
                        if (StringUtil.isNotBlank(morningClass) && StringUtil.isNotBlank(afternoonClass) && morningClass.equals(afternoonClass)){
                            classTxt = week+" 全天 "+morningClass;
                            appendSchedule(type,classTxt);
                            classTxt = "";
                        }else {
                            if (StringUtil.isNotBlank(morningClass)){
                                classTxt = week+" 上午 "+morningClass;

                            }
                            // appendSchedule ignores blank labels, so calling it when a part had
                            // no type adds nothing.
                            appendSchedule(type,classTxt);
                            classTxt = "";
                            if (StringUtil.isNotBlank(afternoonClass)){
                                classTxt = week+" 下午 "+afternoonClass;
                            }
                            appendSchedule(type,classTxt);
                            classTxt = "";
                        }
                        if (StringUtil.isNotBlank(nightClass)){
                            classTxt = week+" 晚上 "+nightClass;
                        }
                        appendSchedule(type,classTxt);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            scheduleList = new ArrayList<>();
            if (StringUtil.isNotBlank(userInfoSchedule)){
                scheduleList.add(userInfoSchedule);
            }
            scheduleList.add(clinicSchedule);
            scheduleList.add(surgerySchedule);
        }
        return scheduleList;
    }




    private static String userInfoSchedule = "";
    private static String surgerySchedule = "";
    private static String clinicSchedule = "";

    /**
     * A label containing 门诊 goes to clinic and one containing 手术 goes to surgery, with that word
     * removed. UserInfo instead puts every line in userInfoSchedule and removes only 门诊. QRCode
     * joins lines with newlines and MyDoctor with 、, and the first line gets no separator.
     */
    private static void appendSchedule(CommondKey.ScheduleStyle type,String classTxt){
        if (StringUtil.isBlank(classTxt)){
            return;
        }
        String menzhen = "门诊";
        String shoushu = "手术";
        Log.d("classTxt=","classTxt="+classTxt);
        if (CommondKey.ScheduleStyle.UserInfo == type){
            String s = classTxt.replace(menzhen, "");
            if (StringUtil.isNotBlank(userInfoSchedule)){
                userInfoSchedule = userInfoSchedule + "\n" + s;
            }else {
                userInfoSchedule = s;
            }
        }else if (CommondKey.ScheduleStyle.QRCode==type){
            if (classTxt.contains(menzhen)){
                String s = classTxt.replace(menzhen, "");
                if (StringUtil.isBlank(clinicSchedule)) {
                    clinicSchedule = clinicSchedule + s;
                } else {
                    clinicSchedule = clinicSchedule + "\n" + s;
                }
            }else if (classTxt.contains(shoushu)){
                String s = classTxt.replace(shoushu, "");
                if (StringUtil.isBlank(surgerySchedule)) {
                    surgerySchedule = surgerySchedule + s;
                } else {
                    surgerySchedule = surgerySchedule + "\n" + s;
                }
            }
        }else if (CommondKey.ScheduleStyle.MyDoctor == type){
            if (classTxt.contains(menzhen)){
                String s = classTxt.replace(menzhen, "");
                if (StringUtil.isBlank(clinicSchedule)) {
                    clinicSchedule = clinicSchedule + s;
                } else {
                    clinicSchedule = clinicSchedule + "、" + s;
                }
            }else if (classTxt.contains(shoushu)){
                String s = classTxt.replace(shoushu, "");
                if (StringUtil.isBlank(surgerySchedule)) {
                    surgerySchedule = surgerySchedule + s;
                } else {
                    surgerySchedule = surgerySchedule + "、" + s;
                }
            }
        }
    }

    /**
     * Digits 1 to 7 map to Monday through Sunday; other digits give "", and a non-digit throws
     * NumberFormatException.
     */
    public static String getWeekdayName(String txt){
        String msg = "";
        int index = Integer.valueOf(txt);
        switch(index){
            case 1:
                msg = "周一";
                break;
            case 2:
                msg = "周二";
                break;
            case 3:
                msg = "周三";
                break;
            case 4:
                msg = "周四";
                break;
            case 5:
                msg = "周五";
                break;
            case 6:
                msg = "周六";
                break;
            case 7:
                msg = "周日";
                break;
        }
        return msg;
    }

    /**
     * Code 1 is surgery, and 2 to 5 are clinic kinds that all contain 门诊, which appendSchedule
     * uses to route them; 0 and other digits give "", meaning no shift.
     */
    public static String getDoctorTypeName(String txt){
        String type = "";
        int index = Integer.valueOf(txt);
        switch(index){

            case 1:
                type = "手术";
                break;
            case 2:
                type = "专家门诊";
                break;
            case 3:
                type = "特需门诊";
                break;
            case 4:
                type = "专科门诊";
                break;
            case 5:
                type = "普通门诊";
                break;
        }
        return type;
    }

    public static String getPeriodName(int index){
        String msg = "";
        switch(index){
            case 1:
                msg = "上午";
                break;
            case 2:
                msg = "下午";
                break;
            case 3:
                msg = "晚上";
                break;
        }
        return msg;
    }


    public static void requestFocusable(View view){
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // requestFocus fails on a view that is not focusable, so the two flags are set first.
        view.requestFocus();
    }

    private static long lastClickTime;
    /**
     * A click within 500 ms of the last accepted click returns true and does not move the window.
     * For example, after a click accepted at 1000, a click at 1300 is fast and one at 1600 is
     * accepted.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 滚动到头时不显示拉伸效果，也不显示滚动条
     */
    public static void initScrollView(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);
    }
}
