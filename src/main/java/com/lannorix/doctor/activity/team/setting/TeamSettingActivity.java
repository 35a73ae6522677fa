/*
 * Lets a team's rules for applying to join, inviting members and creating team templates be viewed
 * and changed. initData reads the team id from the "modelkey" extra and requests the team detail.
 * On success, updateUI copies the three current values from TeamData into fields. Tapping one of
 * the three rows opens a TeamSettingDialog of choices, with the item matching the cached field
 * marked selected. A picked item is mapped by its string resource id to a power type and status
 * pair that setTeam sends. A successful save fetches the detail again, so the fields follow the
 * server's values.
 */
package com.lannorix.doctor.activity.team.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.ValueUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.to.SetTeamEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey.TeamAddTemplateType;
import com.lannorix.doctor.constants.BundleKey.TeamApplyType;
import com.lannorix.doctor.constants.BundleKey.TeamInviteType;
import com.lannorix.doctor.constants.BundleKey.TeamPowerType;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.TeamSettingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 团队设置
 */
public class TeamSettingActivity extends BaseActivity {
    @ViewInject(R.id.tv_apply_join_team_setting)
    TextView tvApplyJoinTeamSetting;//申请入团队
    @ViewInject(R.id.tv_invite_join_team_setting)
    TextView tvInviteJoinTeamSetting;//邀请入团队
    @ViewInject(R.id.tv_add_template_team_setting)
    TextView tvAddTemplateTeamSetting;//创建团队执行模板

    /**
     * Set from the "modelkey" extra. While it is blank, no detail is requested, and any option
     * picked in a dialog is dropped by doActionByChooseItem and setTeam.
     */
    private String teamId;

    /**
     * Defaults that decide which dialog item shows as selected until the team detail arrives. Once
     * a team is loaded, updateUI overwrites all three. The click listener compares each field with
     * the getValue() of its enum.
     */
    private int applyType = TeamApplyType.Specialty.getValue();
    private int inviteType = TeamInviteType.Authorize.getValue();
    private int addTemplateType = TeamAddTemplateType.Authorize.getValue();

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_setting);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "设置");
    }

    @Override
    protected void registerEvents() {
        tvApplyJoinTeamSetting.setOnClickListener(listener);
        tvInviteJoinTeamSetting.setOnClickListener(listener);
        tvAddTemplateTeamSetting.setOnClickListener(listener);
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras teamId stays null, so the dialogs still open with the default selections,
        // but picking an item sends nothing.
        if (ValueUtil.isNull(bundle)) return;

        teamId = bundle.getString("modelkey");

        if (StringUtil.isBlank(teamId)) {
            return;
        }

        getTeamDetail();
        // The wait dialog is opened only after the detail request has been issued.
        DialogUtils.waitDialog(this);
    }

    private void updateUI() {
        // Reads the team that TeamData holds. If there is none, the fields keep their defaults or
        // their last loaded values.
        Team team = TeamData.getTeam();
        if (ValueUtil.isNull(team)) return;

        // None of the text rows are touched here. These fields only decide which item is shown as
        // selected the next time a dialog opens.
        applyType = team.getApplyType();
        inviteType = team.getRequestType();
        addTemplateType = team.getAddTemplateType();
    }

    /**
     * 显示设置团队设置
     *
     * @param list
     */
    private void showSettingTeamDialog(List<BottomBean> list) {
        TeamSettingDialog dialog = new TeamSettingDialog(this, list, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean bean) {
                doActionByChooseItem(bean);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * 根据用户选择的动作
     *
     * @param bean
     */
    private void doActionByChooseItem(BottomBean bean) {
        // StringUtil.isNull is used here as the null check on the clicked bean.
        if (StringUtil.isNull(bean) || StringUtil.isBlank(teamId)) return;

        // An item is identified by the string resource id that the click listener stored with
        // setTextResId, so each case label must match one of those ids. An id with no case sends
        // nothing. For example, picking only_creater_invite sends type InviteJoinTeam with status
        // Creator.
        int resId = bean.getTextResId();
        switch (resId) {
            case R.string.allow_same_specialty_doctor:
                setTeam(TeamPowerType.ApplyJoinTeam.getValue(), TeamApplyType.Specialty.getValue());
                break;
            case R.string.not_apply_join_team:
                setTeam(TeamPowerType.ApplyJoinTeam.getValue(), TeamApplyType.NoApply.getValue());
                break;
            case R.string.not_allow_search_team:
                setTeam(TeamPowerType.ApplyJoinTeam.getValue(), TeamApplyType.NoSearch.getValue());
                break;
            case R.string.allow_member_invite:
                setTeam(TeamPowerType.InviteJoinTeam.getValue(), TeamInviteType.Authorize.getValue());
                break;
            case R.string.only_creater_invite:
                setTeam(TeamPowerType.InviteJoinTeam.getValue(), TeamInviteType.Creator.getValue());
                break;
            case R.string.allow_member_add_template:
                setTeam(TeamPowerType.AddTeamTemplate.getValue(), TeamAddTemplateType.Authorize.getValue());
                break;
            case R.string.only_create_template:
                setTeam(TeamPowerType.AddTeamTemplate.getValue(), TeamAddTemplateType.Creator.getValue());
                break;
        }
    }


    /**
     * Builds a fresh option list on each click, so the selection marks always come from the
     * current field values.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            List<BottomBean> list = new ArrayList<BottomBean>();

            switch (view.getId()) {
                case R.id.tv_add_template_team_setting: {//创建团队执行模板
                    BottomBean addBeanAuthorize = new BottomBean();
                    addBeanAuthorize.setTitle(getString(R.string.allow_member_add_template));
                    addBeanAuthorize.setTextResId(R.string.allow_member_add_template);
                    // The selection mirrors addTemplateType. If it equals neither the Authorize
                    // value nor the Creator value, both items show as unselected.
                    if (TeamAddTemplateType.Authorize.getValue() == addTemplateType) {
                        addBeanAuthorize.setSelected(true);
                    } else {
                        addBeanAuthorize.setSelected(false);
                    }
                    list.add(addBeanAuthorize);

                    BottomBean addBeanCreator = new BottomBean();
                    addBeanCreator.setTitle(getString(R.string.only_create_template));
                    addBeanCreator.setTextResId(R.string.only_create_template);
                    if (TeamAddTemplateType.Creator.getValue() == addTemplateType) {
                        addBeanCreator.setSelected(true);
                    } else {
                        addBeanCreator.setSelected(false);
                    }
                    list.add(addBeanCreator);
                    break;
                }
                // Three options. At most one is selected, and one is selected only when applyType
                // equals the Specialty, NoApply or NoSearch value.
                case R.id.tv_apply_join_team_setting: {//申请加入团队
                    BottomBean applyBean = new BottomBean();
                    applyBean.setTitle(getString(R.string.allow_same_specialty_doctor));
                    applyBean.setTextResId(R.string.allow_same_specialty_doctor);
                    if (TeamApplyType.Specialty.getValue() == applyType) {
                        applyBean.setSelected(true);
                    } else {
                        applyBean.setSelected(false);
                    }
                    list.add(applyBean);

                    BottomBean applyBeanNo = new BottomBean();
                    applyBeanNo.setTitle(getString(R.string.not_apply_join_team));
                    applyBeanNo.setTextResId(R.string.not_apply_join_team);
                    if (TeamApplyType.NoApply.getValue() == applyType) {
                        applyBeanNo.setSelected(true);
                    } else {
                        applyBeanNo.setSelected(false);
                    }
                    list.add(applyBeanNo);

                    BottomBean applyBeanSearch = new BottomBean();
                    applyBeanSearch.setTitle(getString(R.string.not_allow_search_team));
                    applyBeanSearch.setTextResId(R.string.not_allow_search_team);
                    if (TeamApplyType.NoSearch.getValue() == applyType) {
                        applyBeanSearch.setSelected(true);
                    } else {
                        applyBeanSearch.setSelected(false);
                    }
                    list.add(applyBeanSearch);
                    break;
                }
                case R.id.tv_invite_join_team_setting: {//邀请加入团队
                    BottomBean inviteBeanAuthorize = new BottomBean();
                    inviteBeanAuthorize.setTitle(getString(R.string.allow_member_invite));
                    inviteBeanAuthorize.setTextResId(R.string.allow_member_invite);
                    if (TeamInviteType.Authorize.getValue() == inviteType) {
                        inviteBeanAuthorize.setSelected(true);
                    } else {
                        inviteBeanAuthorize.setSelected(false);
                    }
                    list.add(inviteBeanAuthorize);

                    BottomBean inviteBeanCreator = new BottomBean();
                    inviteBeanCreator.setTitle(getString(R.string.only_creater_invite));
                    inviteBeanCreator.setTextResId(R.string.only_creater_invite);
                    if (TeamInviteType.Creator.getValue() == inviteType) {
                        inviteBeanCreator.setSelected(true);
                    } else {
                        inviteBeanCreator.setSelected(false);
                    }
                    list.add(inviteBeanCreator);
                    break;
                }
            }

            // The list is empty only when the clicked view's id matches none of the three cases,
            // and then no dialog opens.
            if (ValueUtil.isEmpty(list)) return;
            showSettingTeamDialog(list);
        }
    };


    //-------------------------与后台交互-------------------------------------
    /**
     * 获取团队详情
     */
    private void getTeamDetail() {
        // Only the success path acts, by refreshing the cached fields. A failure or a re-login
        // request from this call is silently ignored.
        dao.teamDetail(216, teamId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {

            }

            @Override
            public void loginAgain() {

            }
        });
    }

    /**
     * 设置团队
     *
     * @param type   设置类型
     * @param status 设置状态
     */
    private void setTeam(int type, int status) {
        // Repeats the teamId check, so this method cannot be called with a blank id from anywhere.
        if (StringUtil.isBlank(teamId)) return;

        SetTeamEntity setTeamEntity = new SetTeamEntity();
        setTeamEntity.setId(teamId);
        setTeamEntity.setType(type);
        setTeamEntity.setStatus(status);

        // On success, a toast is shown and the detail is fetched again, so the next dialog
        // reflects the saved choice. Until that fetch succeeds, the fields keep the old value. On
        // failure, the server's description is shown, and loginAgain opens the login screen.
        dao.teamSetting(228, setTeamEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("设置成功！");
                getTeamDetail();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });

        // As in initData, the wait dialog is opened after the request has been issued.
        DialogUtils.waitDialog(this);
    }


}
