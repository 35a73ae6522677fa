/*
 * Shows one team member's avatar, name and certification badge from the launching Intent, then
 * loads that member's permissions in the team and draws two on/off switches: one for adding
 * templates and one for inviting members. A tap flips the switch field and icon at once, then
 * sends the new value to the server. On success the detail is fetched again so the switches follow
 * the server's answer; on failure the switch is put back to its prior value. The fields
 * addTemplateStatus and addDoctorStatus hold the state the taps read, and only
 * setAddTemplateSwitch and setAddDoctorSwitch change them, always together with their icon.
 */
package com.lannorix.doctor.activity.team.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.RoundImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamMemberData;
import com.lannorix.doctor.bean.to.SetMemberEntity;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.constants.BundleKey.MemberPowerType;
import com.lannorix.doctor.constants.BundleKey.SwitchStatus;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeamMemberPowerActivity extends BaseActivity {
    @ViewInject(R.id.iv_add_template)
    ImageView ivAddTemplate;
    @ViewInject(R.id.iv_ask_member)
    ImageView ivAskMember;

    @ViewInject(R.id.iv_member_head)
    RoundImageView ivMemberHead;
    @ViewInject(R.id.tv_member_name)
    TextView tvMemberName;
    @ViewInject(R.id.tv_certify_status)
    TextView tvCertifyStatus;

    private UserInfo doctor; // 成员的基本信息
    private String teamId;  // 团队ID

    private TeamMember member; // 根据团队id和用户id获取到成员的权限

    /**
     * Both switches start closed until the member detail arrives, so a tap before then sends the
     * open value.
     */
    private SwitchStatus addTemplateStatus = SwitchStatus.close;
    private SwitchStatus addDoctorStatus = SwitchStatus.close;

    @Override
    protected void installViews() {
        setContentView(R.layout.aty_team_member_power);
        // xUtils injection fills every @ViewInject field, so views touched in initData or the
        // listeners must already be injected here.
        x.view().inject(this);

        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "成员权限");

    }

    @Override
    protected void registerEvents() {
        ivAddTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field and icon are flipped first, so the request below reads the new state,
                // e.g. close becomes open and open's value is sent.
                if (SwitchStatus.close == addTemplateStatus) {
                    setAddTemplateSwitch(SwitchStatus.open.getValue());
                } else {
                    setAddTemplateSwitch(SwitchStatus.close.getValue());
                }
                setTeamMemberPermission(addTemplateStatus.getValue(), MemberPowerType.AddTemplate.getValue());
            }
        });

        ivAskMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SwitchStatus.close == addDoctorStatus) {
                    setAddDoctorSwitch(SwitchStatus.open.getValue());
                } else {
                    setAddDoctorSwitch(SwitchStatus.close.getValue());
                }
                // The invite switch follows the same flip-then-send order as the template switch
                // above.
                setTeamMemberPermission(addDoctorStatus.getValue(), MemberPowerType.InviteMember.getValue());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        // Here "modelkey" holds the team id; if it is missing, both the detail load and the
        // permission update return early.
        teamId = bundle.getString("modelkey");
        doctor = (UserInfo) bundle.getSerializable("userInfo");
        // Without a member, neither the header nor the permission fetch runs, and the switches
        // keep their closed state.
        if (ValueUtil.isEmpty(doctor)) {
            return;
        }
        IfuUtils.loadImage(this, ivMemberHead, doctor.getFace(), R.drawable.ic_head);
        tvMemberName.setText(doctor.getDoctorName());
        int status = doctor.getStatus();
        // Only the CertifySuccess status changes the label, color and icon; any other status
        // leaves the layout's defaults.
        if (CertifyStatus.CertifySuccess.getValue() == status) {
            tvCertifyStatus.setText("已认证");
            tvCertifyStatus.setTextColor(getResources().getColor(R.color.color_green));
            tvCertifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_certify, 0, 0, 0);
        }

        getTeamMemberDetail();
    }

    @Override
    protected void resumeData() {

    }

    private void updateUI() {
        // The success callback carries no data, so the member is read from TeamMemberData; if it
        // is empty, the switches keep their current state.
        member = TeamMemberData.getTeamMember();
        if (ValueUtil.isEmpty(member)) {
            return;
        }

        int addTemplateStatus = member.getTemplateSwitch();
        setAddTemplateSwitch(addTemplateStatus);

        int addDoctorStatus = member.getRequestSwitch();
        setAddDoctorSwitch(addDoctorStatus);
    }

    private void setAddTemplateSwitch(int status) {
        // Any value other than close's value counts as open.
        if (SwitchStatus.close.getValue() == status) {
            this.addTemplateStatus = SwitchStatus.close;
            ivAddTemplate.setImageResource(R.drawable.ic_icon_setting_close);
        } else {
            this.addTemplateStatus = SwitchStatus.open;
            ivAddTemplate.setImageResource(R.drawable.ic_icon_setting_open);
        }
    }

    private void setAddDoctorSwitch(int status) {
        if (SwitchStatus.close.getValue() == status) {
            this.addDoctorStatus = SwitchStatus.close;
            ivAskMember.setImageResource(R.drawable.ic_icon_setting_close);
        } else {
            this.addDoctorStatus = SwitchStatus.open;
            ivAskMember.setImageResource(R.drawable.ic_icon_setting_open);
        }
    }

    /**
     * 团队成员的权限
     */
    private void getTeamMemberDetail() {
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        // doctor is non-null here because initData returns before calling this when it is empty,
        // and setTeamMemberPermission checks it too.
        String otherDoctorId = String.valueOf(doctor.getId());
        dao.teamDoctorDetail(241, teamId, otherDoctorId, new ResponseResultListener() {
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
     * 成员添加模板／邀请成员的权限设置
     */
    private void setTeamMemberPermission(final int status, final int type) {
        // Both the member and the team id are needed to build the request; without them the tapped
        // switch stays flipped locally.
        if (ValueUtil.isEmpty(doctor)) {
            return;
        }
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        SetMemberEntity data = new SetMemberEntity();
        data.setDoctorId(doctor.getId());
        data.setTeamId(teamId);
        data.setStatus(status);
        data.setType(type);
        dao.teamDoctorSetting(223, data, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The detail is reloaded so the switches show the state the server stored.
                getTeamMemberDetail();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // The previous value is the opposite of the one sent, e.g. sending open gives
                // close, which undoes the optimistic flip.
                int previous = SwitchStatus.close.getValue() == status
                        ? SwitchStatus.open.getValue() : SwitchStatus.close.getValue();
                // Any type other than AddTemplate is treated as the invite switch.
                if (MemberPowerType.AddTemplate.getValue() == type) {
                    setAddTemplateSwitch(previous);
                } else {
                    setAddDoctorSwitch(previous);
                }
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }
}
