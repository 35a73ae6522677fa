/*
 * Shows one team member's doctor profile. When the team's creator views another member, it offers
 * removal through a title bar menu. initData reads the Team ("model") and TeamMember ("modelkey")
 * extras and requests the member's doctor detail. On success, fillTeamMemberInfo reads the doctor
 * from TeamMemberData, fills the header and decides which settings rows and title buttons appear.
 * It also sets showPop, which gates the menu. The menu's single item opens a remark dialog, and
 * the confirmed remark drives removeTeamMember, which posts a member-list refresh event and closes
 * this screen.
 */
package com.lannorix.doctor.activity.team.member;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.RoundImageView;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.view.DoctorSpecialView;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamMemberData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.RemoveDoctorEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.RemoveTeamMemberDailog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeamMemberDetailActivity extends BaseActivity {

    @ViewInject(R.id.ivTeamMemberHead)
    RoundImageView ivTeamMemberHead;
    @ViewInject(R.id.tvMemberName)
    TextView tvMemberName;
    @ViewInject(R.id.tvMemberHospital)
    TextView tvMemberHospital;
    @ViewInject(R.id.tvCertifyStatus)
    TextView tvCertifyStatus;
    @ViewInject(R.id.tvMemberCreditNum)
    TextView tvMemberCreditNum;
    @ViewInject(R.id.llMemberDesc)
    LinearLayout llMemberDesc;
    @ViewInject(R.id.tvMemberPower)
    TextView tvMemberPower;
    @ViewInject(R.id.tvMemberCustomer)
    TextView tvMemberCustomer;
    @ViewInject(R.id.llSetting)
    LinearLayout llSetting;
    @ViewInject(R.id.tvMemberDesc)
    TextView tvMemberDesc;
    @ViewInject(R.id.doctorSpecial)
    DoctorSpecialView doctorSpecial;
    @ViewInject(R.id.llPower)
    LinearLayout llPower;

    private TeamMember member;
    /**
     * Stays null until the detail request succeeds. The settings clicks and the removal dialog
     * check it before acting.
     */
    private UserInfo doctor;
    private Team team;

    /**
     * Starts false, so the title button does nothing until fillTeamMemberInfo confirms that the
     * creator is viewing someone else.
     */
    private boolean showPop = false;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_member_detail);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "成员详情");
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPop) {
                    initPopWindow(v);
                }
            }
        });
        tvMemberCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // team comes from the intent and doctor from the request; if either is missing
                // there is nothing to pass on.
                if (ValueUtil.isEmpty(team) || ValueUtil.isEmpty(doctor)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("model", team.getId());
                bundle.putSerializable("modelkey", doctor);
                startCOActivity(TeamMemberUnTeamCustomerActivity.class, bundle);
            }
        });

        llPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isEmpty(doctor)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The team id here comes from member, not from the team field, so this path does
                // not read team at all.
                bundle.putString("modelkey", member.getTeamId());
                bundle.putSerializable("userInfo", doctor);
                startCOActivity(TeamMemberPowerActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        team = (Team) bundle.getSerializable("model");
        member = (TeamMember) bundle.getSerializable("modelkey");
        // Without a member there is no doctor id to request, so the screen stays blank apart from
        // the title.
        if (ValueUtil.isEmpty(member)) {
            return;
        }
        // The long doctor id is sent as its decimal string, e.g. 42 becomes "42".
        getDoctorDetail(member.getDoctorId() + "");
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {

    }

    private void fillTeamMemberInfo() {
        doctor = TeamMemberData.getDoctor();
        if (ValueUtil.isEmpty(doctor)) {
            return;
        }
        IfuUtils.loadImage(this, ivTeamMemberHead, doctor.getFace(), R.drawable.xdefault_head);
        tvMemberName.setText(doctor.getDoctorName());
        tvMemberHospital.setText(doctor.getHospital());
        int status = doctor.getStatus();
        ValueUtil.setDoctorCertifyStatus(tvCertifyStatus, this, status);
        tvMemberCreditNum.setText(String.valueOf(doctor.getCreditNum()));
        String desc = doctor.getDoctorDesc();
        // An empty description hides the whole block rather than showing a blank row.
        if (StringUtil.isNotEmpty(desc)) {
            tvMemberDesc.setText(desc);
            llMemberDesc.setVisibility(View.VISIBLE);
        } else {
            llMemberDesc.setVisibility(View.GONE);
        }
        doctorSpecial.fillDoctorSpecial(doctor.getSpecialtyName(), doctor.getTemplateGroupList(), true, false);

        long memberId = member.getDoctorId();
        int doctorId = UserData.instance().getDocotrId();
        // Three cases follow. A viewer who is not the creator sees no settings and no menu. The
        // creator viewing their own entry sees settings with the customer row but not the
        // permission row, and no menu. The creator viewing another doctor gets both rows, the
        // two-button title and the menu. With current doctor 5, creator 5 and member 7, the last
        // case applies and showPop becomes true.
        if (doctorId != team.getCreatorId()) {//不是创建人
            showPop = false;
            //成员权限设置布局
            llSetting.setVisibility(View.GONE);
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "成员详情");
        } else {
            // The int id of the current doctor is widened to long for this comparison with the
            // member's id.
            if (doctorId == memberId) {
                showPop = false;
                llSetting.setVisibility(View.VISIBLE);
                tvMemberCustomer.setVisibility(View.VISIBLE);
                tvMemberPower.setVisibility(View.GONE);
                initTitleSyle(Titlebar.TitleSyle.LeftBtn, "成员详情");
            } else {
                showPop = true;
                llSetting.setVisibility(View.VISIBLE);
                tvMemberCustomer.setVisibility(View.VISIBLE);
                tvMemberPower.setVisibility(View.VISIBLE);
                initTitleSyle(Titlebar.TitleSyle.TeamTwoBtn, "成员详情");
            }
        }
    }

    private void getDoctorDetail(String doctorId) {

        // The callback carries no data; fillTeamMemberInfo reads the result from TeamMemberData.
        dao.doctorDetail(233, doctorId, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                fillTeamMemberInfo();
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
    }

    private void removeTeamMember(String remark) {
        if (ValueUtil.isEmpty(member)) {
            return;
        }
        RemoveDoctorEntity removeDoctorInfo = new RemoveDoctorEntity();
        removeDoctorInfo.setRemark(remark);
        String teamId = member.getTeamId();
        removeDoctorInfo.setTeamId(teamId);
        long doctorId = member.getDoctorId();
        removeDoctorInfo.setDoctorId(doctorId);

        dao.removeTeamDoctor(222, removeDoctorInfo, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                // The refresh flag makes the member list screen's subscriber reload, so the
                // removed doctor drops out of that list.
                SimpleEvent event = new SimpleEvent();
                event.setRefreshTeamMember(true);
                EventBus.getDefault().post(event);
                // The screen finishes before the toast is shown. The toast needs the doctor's
                // name, so without a loaded doctor no toast appears.
                finish();
                if (ValueUtil.isEmpty(doctor)) {
                    return;
                }
                String content = doctor.getDoctorName() + "已移出本团队";
                ToastHelper.showFinish(content);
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
    }

    private void showRemoveMemberDialog() {
        if (ValueUtil.isEmpty(doctor)) {
            return;
        }
        RemoveTeamMemberDailog dialog = new RemoveTeamMemberDailog(this, new UIListener() {
            @Override
            public void notifyUI(Object... object) {
                // The dialog hands back the remark as its first argument, and it is sent with the
                // removal request.
                String remark = (String) object[0];
                removeTeamMember(remark);
            }
        });
        dialog.show();
    }

    //init PopWindow
    private void initPopWindow(View v) {
        new MPopWin(this, v, MPopWin.PopType.TEMPLATE_INFO, new MPopWin.OnItemOnClickListener() {
            @Override
            public void onItemClick(PopBeanItem popBeanItem, int position) {
                // Only one PopBeanItem is passed below, so position 0 is the remove entry and no
                // other position occurs.
                switch (position) {
                    case 0:
                        showRemoveMemberDialog();
                        break;
                }
            }
        }, new PopBeanItem(getString(R.string.team_member_title_remove), R.drawable.title_more));
    }
}
