/*
 * Edits the doctor's weekly visiting schedule in a grid of time slots and saves each change to the
 * server right away. fillScheduleDate turns the user's schedule string into Schedule items sorted
 * by id. Tapping an editable slot opens ScheduleSettingDialog, whose chosen type updates that
 * item, re-sorts the list and triggers commitScheduleSetting. That method rebuilds the whole
 * schedule string from the editable items and sends it with the user info. Success posts
 * SimpleEvent(-1) and reloads the user; failure or re-login puts the old string back and redraws.
 * selectSchedule carries the tapped item from the click to the dialog callback.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ScheduleAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.ScheduleData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Schedule;
import com.lannorix.doctor.bean.vo.ScheduleTypeSet;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey.ScheduleDay;
import com.lannorix.doctor.constants.BundleKey.ScheduleWeek;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.ScheduleSettingDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 坐诊时间
 *
 */
public class ScheduleSettingActivity extends BaseActivity {

    @ViewInject(R.id.activity_schedule_setting_grid)
    private GridView gvSchedule;

    private ScheduleAdapter adapter;
    private ScheduleSettingDialog dialog;
    private List<Schedule> scheduleList;
    /**
     * Set when a slot is tapped; cleared when the dialog closes without a choice.
     */
    private Schedule selectSchedule;
    private UserInfo user;

    /**
     * Rebuilt from empty at each commit, and getSelectScheduleDate appends to it piece by piece.
     */
    private String newDateSet = "";
    private String scheduleDate;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_schedule_setting_manger);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.schedule_title);
    }

    @Override
    protected void registerEvents() {

        gvSchedule.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    selectSchedule = scheduleList.get(position);
                    checkSelectCurrentItem();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void initData() {

        // With no cached user, the user is loaded from the server and the grid is filled in that
        // callback.
        user = UserData.instance().getUser();
        if (ValueUtil.isEmpty(user)) {
            getDoctorInfo();
            DialogUtils.waitDialog(this);

        } else {
            fillScheduleDate();
        }
    }

    @Override
    protected void resumeData() {}

    private void fillScheduleDate() {
        scheduleDate = user.getSchedule();
        // An empty or "0" schedule falls back to a default string of seven colon-separated groups,
        // the same layout commitScheduleSetting produces.
        if (ValueUtil.isStrEmpty(scheduleDate) || "0".equals(scheduleDate)) {
            scheduleDate = "1000:2000:3000:4000:5000:6000:7000";
        }

        // A new list and adapter are built on each call, so a reload or rollback replaces the grid
        // contents as a whole.
        scheduleList = ScheduleData.getInstance().initScheduleList(scheduleDate);
        sortScheduleList();

        adapter = new ScheduleAdapter(scheduleList);
        gvSchedule.setAdapter(adapter);
    }

    private void checkSelectCurrentItem() {
        if (ValueUtil.isEmpty(selectSchedule)) {
            return;
        }

        // Taps on slots that are not editable are ignored.
        if (selectSchedule.isClick()) {// 当前可以编辑
            showSchedeleSettingDialog();
        }

    }

    private void showSchedeleSettingDialog() {
        // The dialog is created once and reused; a tap while it is showing is ignored, so only one
        // listener is active at a time.
        if (dialog == null) {
            dialog = new ScheduleSettingDialog(this);
        }

        if (dialog.isShowing()) {
            return;
        }

        dialog.showWithListener(new UIListener() {

            @Override
            public void notifyUI(Object... object) {
                // An empty argument array is ignored; a null first element reaches
                // updateScheduleView as a cancel.
                if (ValueUtil.isEmpty(object)) {
                    return;
                }
                ScheduleTypeSet typeSet = (ScheduleTypeSet) object[0];
                updateScheduleView(typeSet);
            }
        });
    }

    private void updateScheduleView(ScheduleTypeSet typeSet) {
        // On cancel the selection is cleared and the check below returns, so nothing is saved.
        if (ValueUtil.isEmpty(typeSet)) {// 退出
            selectSchedule = null;

        } else {// 保存
            selectSchedule.setSelect(true);
            selectSchedule.setType(typeSet.getScheduleType().getValue());
            selectSchedule.setContent(typeSet.getTitle());
        }

        if (ValueUtil.isEmpty(selectSchedule) || ValueUtil.isListEmpty(scheduleList)) {
            return;
        }

        // The item with the same id is replaced by the edited one (the last match if ids repeat);
        // re-sorting by id then puts it back in its grid cell.
        Schedule needRemove = null;
        for (Schedule each : scheduleList) {
            if (each.getId() == selectSchedule.getId()) {
                needRemove = each;
            }
        }

        if (ValueUtil.isNotEmpty(needRemove)) {
            scheduleList.remove(needRemove);
        }
        scheduleList.add(selectSchedule);
        sortScheduleList();
        adapter.notifyDataSetChanged(scheduleList);

        // 提交修改
        commitScheduleSetting();
    }

    private void commitScheduleSetting() {
        if (ValueUtil.isListEmpty(scheduleList)) {
            return;
        }

        // Only editable items contribute, taken in the id order left by the last sort.
        newDateSet = "";
        for (Schedule each : scheduleList) {
            if (each.isClick()) {
                getSelectScheduleDate(each);
            }
        }

        changeDoctorScheduleDate();
    }

    private void getSelectScheduleDate(Schedule each) {
        int week = each.getWeekType();
        int dayType = each.getDayType();
        int type = each.getType();

        // Morning starts a day group with the week number followed by its type, other slots append
        // their type, and night closes the group with a colon, except on Sunday. Example: week 2
        // with types 1, 0 and 3 for morning, a middle slot and night gives "2103:".
        if (ScheduleDay.morning.getValue() == dayType) {// 上午，追加星期和类型
            newDateSet = newDateSet + week + type;

        } else if (ScheduleDay.night.getValue() == dayType) {// 晚上
            if (ScheduleWeek.Sunday.getValue() == week) {// 周日没有冒号
                newDateSet += type;

            } else {
                newDateSet += type + ":";
            }

        } else {// 其他时段，直接追加
            newDateSet += type;
        }
    }

    private void changeDoctorScheduleDate() {
        final UserInfo newUserInfo = UserData.instance().getUser();
        if (ValueUtil.isEmpty(newUserInfo)) {
            return;
        }
        // The previous schedule is kept so both error paths can roll back.
        final String oldSchedule = newUserInfo.getSchedule();

        List<TemplateGroup> list = newUserInfo.getTemplateGroupList();
        if (ValueUtil.isListNotEmpty(list)) {
            // The template groups are reduced to an id string before the user info is sent.
            String Ids = IfuUtils.getSubTemplateGroupIds(list);
            newUserInfo.setSubTemplateGroupIds(Ids);
        }

        newUserInfo.setSchedule(newDateSet);
        dao.editUserInfo(OperateCode.EDIT_DOCTOR_INFO, newUserInfo,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        // 通知修改坐诊时间
                        UserInfoChangeManager.getInstance()
                                .notifyScheduleChange();
                        // MyQrActivity subscribes to this event and redraws its schedule rows when
                        // it sees -1.
                        EventBus.getDefault().post(new SimpleEvent(-1));

                        // Reloading refreshes the cached user and rebuilds the grid from the saved
                        // server data.
                        getDoctorInfo();
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        // The old schedule is restored and the grid rebuilt, so the unsaved choice
                        // disappears before the toast.
                        newUserInfo.setSchedule(oldSchedule);
                        user = newUserInfo;
                        fillScheduleDate();
                        ToastHelper.showToast(error.getResDesc());
                    }

                    @Override
                    public void loginAgain() {
                        newUserInfo.setSchedule(oldSchedule);
                        user = newUserInfo;
                        fillScheduleDate();
                        openLoginAct();
                    }
                });
    }

    private void getDoctorInfo() {
        String token = UserData.instance().getToken();
        // With no token, nothing happens and the grid keeps its current state.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        dao.userInfo(OperateCode.GET_USER_INFO, token, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                user = UserData.instance().getUser();
                if (ValueUtil.isEmpty(user)) {
                    return;
                }
                fillScheduleDate();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });

    }

    private void sortScheduleList() {
        if (ValueUtil.isListEmpty(scheduleList)) {
            return;
        }

        Collections.sort(scheduleList, new Comparator<Schedule>() {
            @Override
            public int compare(Schedule left, Schedule right) {
                // Items sort in ascending id order; the ids are boxed to Integer so compareTo can
                // be used.
                Integer firstVal = left.getId();
                Integer lastVal = right.getId();
                return firstVal.compareTo(lastVal);
            }
        });
    }
}
