/*
 * Shows the result of looking up a doctor by mobile number for a team invitation. The caller
 * supplies the mobile, the looked-up UserInfo and an InviteResult. onCreate sets the layout and
 * injects the views with xUtils, then toggleButtonState picks which views are visible and which
 * result text appears for that outcome, and setupViews fills in the profile data. The invite
 * button is visible only for NORMAL, and pressing invite or return reports to the InviteCallBack
 * and then dismisses.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.SpecialtyAdapter;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SpecialView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeamInviteDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private UserInfo userInfo;
    /**
     * Read once in onCreate through toggleButtonState. It has no setter, so the constructor fixes
     * the state.
     */
    private InviteResult inviteResult;
    private String inviteMobile;
    private InviteCallBack inviteCallBack;

    @ViewInject(R.id.avatarView)
    MLImageView avatarView;

    @ViewInject(R.id.returnButton)
    TextView returnButton;

    @ViewInject(R.id.nameText)
    TextView nameText;

    @ViewInject(R.id.hospitalText)
    TextView hospitalText;

    @ViewInject(R.id.specialtyText)
    TextView specialtyText;

    @ViewInject(R.id.descText)
    TextView descText;

    @ViewInject(R.id.mobileText)
    TextView mobileText;

    @ViewInject(R.id.authStatusText)
    TextView authStatusText;

    @ViewInject(R.id.inviteButton)
    TextView inviteButton;

    @ViewInject(R.id.closeIcon)
    ImageView closeIcon;

    @ViewInject(R.id.resultMessage)
    TextView resultMessage;

    @ViewInject(R.id.authTag)
    TextView authTag;

    @ViewInject(R.id.specialView)
    SpecialView specialView;

    @ViewInject(R.id.divider)
    View divider;

    @ViewInject(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @ViewInject(R.id.inviteContainer)
    View inviteContainer;

    @ViewInject(R.id.contentScroll)
    ScrollView contentScroll;

    /**
     * Outcome of the invite lookup. Each value gets its own visibility and message setup in
     * toggleButtonState.
     */
    public enum InviteResult {
        NORMAL, NO_REGISTER, NO_AUTH, HAS_INVITE, DATA_ERROR
    }

    /**
     * Implemented by the caller: onInvite receives the doctor name from UserInfo and onReturn
     * takes nothing. The dialog dismisses itself after either call.
     */
    public interface InviteCallBack {
        public void onInvite(String doctorName);

        public void onReturn();
    }

    public TeamInviteDialog(Context context, String inviteMobile, UserInfo userInfo, InviteResult inviteResult, InviteCallBack inviteCallBack) {
        super(context, R.style.dialog);
        this.context = context;

        this.userInfo = userInfo;
        this.inviteResult = inviteResult;
        this.inviteMobile = inviteMobile;
        this.inviteCallBack = inviteCallBack;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_invite_dialog);
        x.view().inject(this, this.getWindow().getDecorView());
        // Both steps use the injected fields, so they must run after inject. Visibility is chosen
        // first and the profile data is filled afterwards.
        toggleButtonState();
        setupViews();
    }

    private void toggleButtonState() {

        // NORMAL hides the result message and the tag, and every other outcome sets fixed message
        // text and colour. The profile views are shown for NORMAL, DATA_ERROR and HAS_INVITE and
        // hidden for NO_AUTH and NO_REGISTER.
        switch (inviteResult) {
            case NORMAL:
                inviteButton.setVisibility(View.VISIBLE);
                inviteContainer.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);

                resultMessage.setVisibility(View.GONE);
                authTag.setVisibility(View.GONE);

                authStatusText.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;

            case NO_AUTH:
                inviteButton.setVisibility(View.GONE);
                inviteContainer.setVisibility(View.GONE);
                resultMessage.setVisibility(View.VISIBLE);

                // The message says the number is registered but not yet authenticated, so the user
                // cannot be invited; the tag below marks the user as unauthenticated in orange.
                resultMessage.setText("该手机号已在本平台注册，但未认证或者认证在途，很抱歉，本版本软件" + "目前无法邀请未认证用户。");
                resultMessage.setTextColor(context.getResources().getColor(R.color.colorF55353));
                authTag.setVisibility(View.VISIBLE);

                authTag.setText("未认证");
                authTag.setTextColor(context.getResources().getColor(R.color.colorF5A623));
                authTag.setBackgroundResource(R.drawable.orange_shape_bg);

                bottomLayout.setVisibility(View.GONE);

                avatarView.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                avatarView.setVisibility(View.GONE);

                authStatusText.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                contentScroll.setVisibility(View.GONE);
                break;

            case DATA_ERROR:
                inviteButton.setVisibility(View.GONE);
                inviteContainer.setVisibility(View.GONE);

                resultMessage.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);

                // The message says the user's department or hospital does not match this team's
                // settings. The profile stays visible but no invite is offered.
                resultMessage.setText("对不起，该用户的科室/医院与本团队设置不符，" +
                        "无法邀请!");
                resultMessage.setTextColor(context.getResources().getColor(R.color.color4B5158));

                authTag.setVisibility(View.GONE);
                authStatusText.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;

            case NO_REGISTER:
                inviteButton.setVisibility(View.GONE);
                inviteContainer.setVisibility(View.GONE);

                // The message says the number is not registered on the platform. The grey tag
                // marks the user as unregistered, and the profile area is hidden.
                resultMessage.setText("对不起，该手机号未在平台注册，无法邀请!");
                resultMessage.setTextColor(context.getResources().getColor(R.color.colorF55353));

                authTag.setText("未注册");
                authTag.setTextColor(context.getResources().getColor(R.color.color4B5158));
                authTag.setBackgroundResource(R.drawable.gray_shape_bg);

                avatarView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                resultMessage.setVisibility(View.VISIBLE);
                authTag.setVisibility(View.VISIBLE);

                authStatusText.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                contentScroll.setVisibility(View.GONE);
                break;

            case HAS_INVITE:
                inviteButton.setVisibility(View.GONE);
                inviteContainer.setVisibility(View.GONE);
                resultMessage.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);

                // The message says the user was already invited and cannot be invited twice. The
                // profile stays visible.
                resultMessage.setText("用户已被邀请过，无法重复邀请!");
                resultMessage.setTextColor(context.getResources().getColor(R.color.color4B5158));

                authTag.setVisibility(View.GONE);
                authStatusText.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);

                bottomLayout.setVisibility(View.VISIBLE);
                break;

        }

        // Listeners are attached after the switch, so both buttons get them whatever the outcome,
        // though the invite button is visible only for NORMAL.
        inviteButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }

    private void setupViews() {

        // The mobile is set before the UserInfo check, so it appears even when no profile came
        // back.
        if (ValueUtil.isStrNotEmpty(inviteMobile)) {
            mobileText.setText(inviteMobile);
        }

        // Without a profile, the remaining fields keep the text from their layout.
        if (ValueUtil.isEmpty(userInfo)) {
            return;
        }

        // Joins the name and position. For example, a name with an empty position gives just the
        // name, and when both are present the result is name/position.
        String name = joinNonEmpty(userInfo.getDoctorName(), "/", userInfo.getPosition());

        if (ValueUtil.isStrNotEmpty(name)) {
            nameText.setText(name);
        }

        // Hospital and department are joined with two spaces, using the same rule.
        String hospitalDepart = joinNonEmpty(userInfo.getHospital(), "  ", userInfo.getDepartment());
        if (ValueUtil.isStrNotEmpty(hospitalDepart)) {
            hospitalText.setText(hospitalDepart);
        }

        String desc = userInfo.getDoctorDesc();
        if (ValueUtil.isStrNotEmpty(desc)) {
            descText.setText(desc);
        }

        String specialty = userInfo.getSpecialtyName();
        if (ValueUtil.isStrNotEmpty(specialty)) {
            specialtyText.setText(specialty);
        }

        // Set before the template-group check, so the footer is hidden even when the doctor has no
        // groups.
        specialView.setFooterGone(true);

        // The text, meaning authenticated, is set for any profile that is supplied. For NO_AUTH
        // and NO_REGISTER, toggleButtonState has already hidden this view.
        authStatusText.setText("已认证");

        IfuUtils.showHead(context, avatarView, userInfo.getPositionType(), userInfo.getSex(), userInfo.getFace());

        List<TemplateGroup> groups = userInfo.getTemplateGroupList();
        if (ValueUtil.isListEmpty(groups)) {
            return;
        }

        // Only groups flagged as selected are kept. If none are selected, the grid is never
        // filled.
        List<TemplateGroup> gridDatas = new ArrayList<>();
        for (TemplateGroup group : groups) {
            if (group.isSelected()) {
                gridDatas.add(group);
            }
        }

        if (ValueUtil.isListNotEmpty(gridDatas)) {
            // Shown with grey text and a grey background. Both choose callbacks are empty, so
            // nothing is reported back when a group is tapped.
            specialView.setTemplateGroupsWithColors(gridDatas, R.color.color4B5158, R.drawable.gray_shape_bg, true, new SpecialtyAdapter.CallBackChoose() {
                @Override
                public void onResult(String tgId, String tgName) {

                }

                @Override
                public void onGroupIndex(int groupIndex) {

                }

            });
        }
    }

    /**
     * Returns first, separator and second joined when both are non-empty, otherwise whichever one
     * is non-empty, and an empty string when neither is. For example, ("x", "/", "y") gives "x/y"
     * and ("", "/", "y") gives "y".
     */
    private String joinNonEmpty(String first, String separator, String second) {
        if (!ValueUtil.isStrNotEmpty(first)) {
            return ValueUtil.isStrNotEmpty(second) ? second : "";
        }
        return ValueUtil.isStrNotEmpty(second) ? first + separator + second : first;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inviteButton:
                // The callback runs before dismiss, so the caller gets the name while the dialog
                // is still showing.
                inviteCallBack.onInvite(userInfo.getDoctorName());
                dismiss();
                break;

            case R.id.returnButton:
                inviteCallBack.onReturn();
                dismiss();
                break;
        }
    }
}
