/*
 * Shows the signed-in doctor's profile page: head image, name, hospital, credit count,
 * certification state and a new-version marker, plus links to settings, feedback, contact and
 * about screens. onCreateView inflates the layout once, rebinds views through initView, and asks
 * the server for the user only when the stored last-update time is missing or at least two minutes
 * old. onResume repaints from the cached UserData user, then requests the audit status and an
 * update check. Server callbacks fill the UserData, CertifyInfoData and UpdateApkInfoData
 * singletons, which the fragment reads back to refresh views. showCerfitystatus records cStatus,
 * which starAct later reads to pick the credit screen.
 */
package com.lannorix.doctor.activity.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.AboutUsActivity;
import com.lannorix.doctor.activity.my.FeedbackActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.activity.my.creditnum.CreditNumDetailActivity;
import com.lannorix.doctor.activity.my.creditnum.CreditNumRuleActivity;
import com.lannorix.doctor.activity.my.setting.SettingActivity;
import com.lannorix.doctor.activity.my.userinfo.EditUserInfoActivity;
import com.lannorix.doctor.base.BaseFragment;
import com.lannorix.doctor.base.IfuCallBack;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.UpdateApkInfoData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.UpdateApkInfo;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;

public class MyFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout rlContactUs,rlAboutIfu,rlUserInfo;
    private View parentView;
    private TextView tvDoctorName, tvDoctorHosptial, tvSetting, tvNewVersion,
            tvFeedback, tvContactUs, tvAboutIfu, txtIfuCount, tvIfuCount, tvCerfityState,tvQuickCerfity;
    private MLImageView ivHeadIcon;
    /**
     * Last certification code: taken from the user in initUserInfoView and overwritten by a
     * getCertifyInfo success.
     */
    private int status;
    private LinearLayout llUserInfo,llUserCenter;
    /**
     * Local copy of the UserData user, reloaded in onResume, initUserInfoView and getUserInfo's
     * success callback; the change listener reads the head fields from it.
     */
    private UserInfo user;
    private Titlebar title;
    /**
     * Assigned in onCreateView; getUserInfo reads the token again from UserData rather than from
     * this field.
     */
    private String token;
    private ImageView ivCerfity,ivNeedEdit;
    private UpdateApkInfo updateApkInfo;
    /**
     * Enum form of the status last drawn by showCerfitystatus. It is null until that first runs,
     * and then starAct falls through to the rule screen, because null equals neither
     * CertifySuccess nor Certifying.
     */
    private BundleKey.CertifyStatus cStatus;
    /**
     * Only position and certification changes do anything here; the other callbacks are empty.
     * initView registers this listener and onDestroyView removes it.
     */
    private UserInfoChangeListener changeListener = new UserInfoChangeListener() {
        @Override
        public void professionalChange(SpecialtyDomain professional) {
        }

        @Override
        public void positionChange(Position position) {
            //更新用户信息
            getUserInfo();
        }

        @Override
        public void hospitalChange(Hospital hp) {
        }

        @Override
        public void departmentChange(Department department) {
        }

        @Override
        public void cityChange(String city, AreaDomain area) {
        }

        @Override
        public void CreditNumChangeListener(int number) {
        }

        @Override
        public void ScheduleChangeListener() {
        }

        @Override
        public void CerfityChangeListener(int status) {
            // Redraws only the head image, from the user fields as last loaded into the user
            // field.
            IfuUtils.showHead(parentAct, ivHeadIcon, user.getPositionType(), user.getSex(), user.getFace());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field across view recreation, so inflation happens only
        // on the first call.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_my, container, false);
        }
        // Cast to MainActivity, since later code calls showCertifyMsg and showNewMsg, which are
        // MainActivity methods.
        parentAct = (MainActivity) getActivity();
        token = UserData.instance().getToken();

        // This runs on every onCreateView, so the view references are bound again and the change
        // listener is registered again each time; onDestroyView removes it.
        initView();
        // A retained view may still be attached to the container of an earlier view; Android
        // throws if a child that already has a parent is added again, so it is detached before
        // being returned.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // No stored update time means the user has never been fetched here: the title's net status
        // is set to true, and both getUserInfo callbacks set it back to false.
        if (ValueUtil.isStrEmpty(SpfUtil.getSpfValue(parentAct, SpfUtil.SpfEnum.updateMyTime.getType()))) {
            title.updateNetStatus(true);
            getUserInfo();
        } else {
            // Long.parseLong throws NumberFormatException if the stored value is not a plain
            // number. Example: stored 1,000,000 and now 1,119,999 gives 119,999, so no fetch; at
            // now 1,120,000 the difference is 120,000 and the fetch runs.
            long upTime = Long.parseLong(SpfUtil.getSpfValue(parentAct, SpfUtil.SpfEnum.updateMyTime.getType()));
            long nowTime = System.currentTimeMillis();
            long resultTime = nowTime - upTime;
            //距上次更新用户信息已达两分钟时,重新获取用户信息
            if (resultTime == 120000 || resultTime > 120000) {
                getUserInfo();
            }
        }
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the addListener in initView, so the manager stops calling into views of a
        // destroyed layout.
        UserInfoChangeManager.getInstance().removeListener(changeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        user = UserData.instance().getUser();
        // With no user, nothing is refreshed, not even the version check.
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        initUserInfoView();
        // false means the result only repaints the status area instead of opening a certification
        // screen.
        getCertifyInfo(false);
        checkVersion();
    }

    private void initUserInfoView() {
        user = UserData.instance().getUser();
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        // A non-empty "cerfitying" preference asks for one extra status fetch; saving null clears
        // it so later runs skip this. onClick passes the same string as "from_activity" to
        // EditUserInfoActivity.
        String cerfigying = SpfUtil.getSpfValue(parentAct, "cerfitying");
        if (ValueUtil.isStrNotEmpty(cerfigying)) {
            getCertifyInfo(false);
            SpfUtil.saveSpfValue(parentAct, "cerfitying", null);
        }
        status = UserData.instance().getUser().getStatus();
        tvIfuCount.setText(String.valueOf(user.getCreditNum()));
        // Only the success branch of showCerfitystatus leaves tvIfuCount's text alone; fail,
        // not-audit and certifying set it to "". So the credit number set just above stays visible
        // only for a certified user.
        showCerfitystatus(status);
        IfuUtils.showHead(parentAct, ivHeadIcon, user.getPositionType(), user.getSex(), user.getFace());
        String hospitalName = user.getHospital();
        String doctorName = user.getDoctorName();
        // With neither name nor hospital, the "no info" block replaces the user center. Otherwise
        // the user center shows, with a placeholder text for whichever value is missing.
        if (ValueUtil.isStrEmpty(doctorName)&&StringUtil.isEmpty(hospitalName)) {
            llUserCenter.setVisibility(View.GONE);
            tvDoctorHosptial.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.VISIBLE);
        } else {
            llUserCenter.setVisibility(View.VISIBLE);
            tvDoctorHosptial.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.GONE);

            if (ValueUtil.isStrNotEmpty(hospitalName)) {
                tvDoctorHosptial.setText(hospitalName);
            } else {
                tvDoctorHosptial.setText("未设置医院");
            }
            if (ValueUtil.isStrNotEmpty(doctorName)) {
                // The edit marker shows only while the doctor's name is missing.
                ivNeedEdit.setVisibility(View.GONE);
                tvDoctorName.setText(doctorName);
            } else {
                ivNeedEdit.setVisibility(View.VISIBLE);
                tvDoctorName.setText("未设置姓名");
            }
        }
    }

    public void getUserInfo() {
        String token = UserData.instance().getToken();
        // Without a token no request is made, and the title keeps whatever net status onCreateView
        // gave it.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        dao.userInfo(OperateCode.GET_USER_INFO, token, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                title.updateNetStatus(false);
                // The time is saved only on success, and onCreateView's two-minute check reads it.
                // A failed fetch leaves the old time, so the next onCreateView tries again.
                SpfUtil.saveSpfValue(parentAct, SpfUtil.SpfEnum.updateMyTime.getType(), String.valueOf(System.currentTimeMillis()));
                user = UserData.instance().getUser();
                if (ValueUtil.isEmpty(user)) {
                    return;
                }
                int creditNum = user.getCreditNum();
                // initUserInfoView, called next, sets the same count again and may then clear it
                // according to the status.
                tvIfuCount.setText(String.valueOf(creditNum));
                initUserInfoView();
            }

            @Override
            public void onFailed(ErrorResponse response) {
                title.updateNetStatus(false);
                // A failure still repaints from whatever user UserData already holds.
                initUserInfoView();
            }

            @Override
            public void loginAgain() {
                // The session is handed to the activity's login screen; each request in this class
                // reacts to loginAgain the same way.
                parentAct.openLoginAct();
            }
        });
    }

    /**
     * With isOnclick true the fetched status opens a screen through checkCertifyStatus; with false
     * it only repaints. Both calls in this class pass false.
     */
    private void getCertifyInfo(final boolean isOnclick) {
        dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                CertifyInfo mCertifyInfo = CertifyInfoData.getCertifyInfo();
                // Null info, like onFailed, leaves status and the views unchanged.
                if (mCertifyInfo == null) {
                    return;
                }
                //认证状态
                status = mCertifyInfo.getStatus();
                // Writes the code back into the shared user, because initUserInfoView reads status
                // from there on its next run; otherwise it would redraw the old state.
                UserData.instance().getUser().setStatus(status);
                if (isOnclick) {
                    checkCertifyStatus(status);
                } else {
                    showCerfitystatus(status);
                }
            }

            @Override
            public void onFailed(ErrorResponse response) {
            }

            @Override
            public void loginAgain() {
                parentAct.openLoginAct();
            }
        });
    }

    private void showCerfitystatus(int status) {
        Drawable drawableright = ContextCompat.getDrawable(parentAct, R.mipmap.my_arrow);
        // setCompoundDrawables draws a drawable only within bounds that are already set, so each
        // icon gets bounds equal to its minimum size before use.
        drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
        // Only success, fail and not-audit codes are matched; any other code, the CertifyWait code
        // included, falls into the certifying branch and sets cStatus to Certifying.
        if (status == BundleKey.CertifyStatus.CertifySuccess.getCode()) {
            cStatus = BundleKey.CertifyStatus.CertifySuccess;
            tvCerfityState.setText("已认证");
            tvCerfityState.setVisibility(View.VISIBLE);
            tvQuickCerfity.setVisibility(View.GONE);
            ivCerfity.setVisibility(View.VISIBLE);
            ivCerfity.setImageResource(R.mipmap.ic_certify_success);
            tvIfuCount.setVisibility(View.VISIBLE);
        } else if (status == BundleKey.CertifyStatus.CertifyFail.getCode()) {
            cStatus = BundleKey.CertifyStatus.CertifyFail;
            ivCerfity.setVisibility(View.GONE);
            tvQuickCerfity.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(parentAct, R.mipmap.certify_fail);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Fail icon on the left of the text, arrow on the right, as in the not-audit branch.
            tvQuickCerfity.setCompoundDrawables(drawable, null, drawableright, null);
            tvQuickCerfity.setText("认证失败");
            tvCerfityState.setVisibility(View.GONE);
            tvQuickCerfity.setBackgroundColor(ContextCompat.getColor(parentAct, R.color.color_cerfity_fail));
            tvIfuCount.setText("");
        } else if (status == BundleKey.CertifyStatus.CertifyNotAudit.getCode()) {
            cStatus = BundleKey.CertifyStatus.CertifyNotAudit;
            ivCerfity.setVisibility(View.GONE);
            tvCerfityState.setVisibility(View.GONE);
            tvQuickCerfity.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(parentAct, R.mipmap.certify_remind);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 状态图标在文字左边,箭头在文字右边
            tvQuickCerfity.setCompoundDrawables(drawable, null, drawableright, null);
            tvQuickCerfity.setText("快速认证");
            tvQuickCerfity.setBackgroundColor(ContextCompat.getColor(parentAct, R.color.color_cerfity_none));
            tvIfuCount.setText("");
        } else {
            cStatus = BundleKey.CertifyStatus.Certifying;
            ivCerfity.setVisibility(View.VISIBLE);
            ivCerfity.setImageResource(R.mipmap.cerify_ing);
            tvQuickCerfity.setVisibility(View.GONE);
            tvCerfityState.setText("认证中");
            tvCerfityState.setVisibility(View.VISIBLE);
            tvIfuCount.setText("");
        }
        // The activity's certification marker is shown only for a failed certification and hidden
        // in every other branch.
        if (status == BundleKey.CertifyStatus.CertifyFail.getCode()) {
            ((MainActivity) parentAct).showCertifyMsg(true);
        } else {
            ((MainActivity) parentAct).showCertifyMsg(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each handled branch opens a screen or dialog and then records an analytics event with a
        // fixed name.
        switch (v.getId()) {
            case R.id.ll_user_info:
                parentAct.startCOActivity(EditUserInfoActivity.class);
                DataAnalysisManager.recordEvent("Doctor_User_Open_Info_Click");
                break;
            case R.id.tv_credit_num:
                starAct();
                DataAnalysisManager.recordEvent("Doctor_User_CreditNum_Click");
                break;
            case R.id.tv_cerfity_quick:
                // The callback's param is cast to Integer, so a null param would throw on
                // unboxing. Certified does nothing; wait, certifying or fail opens the result
                // screen; any other code opens the profile editor with the "cerfitying" marker.
                IfuUtils.checkUserCertyify(parentAct, new IfuCallBack() {
                    @Override
                    public void back(Object param) {
                        int status = (Integer) param;
                        if (status==BundleKey.CertifyStatus.CertifySuccess.getCode()) {
                            return;
                        }
                        if (status == BundleKey.CertifyStatus.CertifyWait.getCode()
                                || status == BundleKey.CertifyStatus.Certifying.getCode()
                                || status == BundleKey.CertifyStatus.CertifyFail.getCode()) {
                            parentAct.startCOActivity(CertifyResultActivity.class);
                        } else {
                            Bundle b = new Bundle();
                            b.putString("from_activity", "cerfitying");
                            parentAct.startCOActivity(EditUserInfoActivity.class, b);
                        }
                    }
                });
                DataAnalysisManager.recordEvent("Doctor_User_Certify_Quickly_Click");
                break;
            case R.id.tv_setting:
                parentAct.startCOActivity(SettingActivity.class);
                DataAnalysisManager.recordEvent("Doctor_User_Setting_Click");
                break;
            case R.id.tv_customer_service:
            case R.id.rl_contact:
                showCallMobile();
                DataAnalysisManager.recordEvent("Doctor_User_Contact_US_Click");
                break;
            case R.id.tv_feedback_us:
                parentAct.startCOActivity(FeedbackActivity.class);
                DataAnalysisManager.recordEvent("Doctor_User_Feedback_Click");
                break;
            case R.id.tv_about_lannorix:
            case R.id.rl_about_us:
                parentAct.startCOActivity(AboutUsActivity.class);
                DataAnalysisManager.recordEvent("Doctor_User_About_Ifu_Click");
                break;
            default:
                break;
        }
    }

    private void showCallMobile() {
        // Cancel only closes the dialog; confirm dials the number from the customer_mobile string
        // resource.
        CallMobileDialog callMobileDialog = new CallMobileDialog(parentAct, new CallMobileDialog.CallBtn() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {
                PhoneUtils.callPhone(parentAct, getString(R.string.customer_mobile));
            }
        });
        callMobileDialog.show();
    }

    /**
     * Runs on each onCreateView: it looks up every view again in the kept layout and makes this
     * fragment the click handler for the tappable ones.
     */
    private void initView() {
        title = (Titlebar) parentView.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setTitleByResId(Titlebar.TitleSyle.My, R.string.mine);
        title.setTitleBackgroundImage(R.mipmap.user_bac);

        ivHeadIcon = (MLImageView) parentView.findViewById(R.id.iv_head_icon);
        tvDoctorName = (TextView) parentView.findViewById(R.id.tv_doctor_name);
        tvQuickCerfity = (TextView) parentView.findViewById(R.id.tv_cerfity_quick);
        tvDoctorHosptial = (TextView) parentView.findViewById(R.id.tv_doctor_hospital);
        tvSetting = (TextView) parentView.findViewById(R.id.tv_setting);
        tvFeedback = (TextView) parentView.findViewById(R.id.tv_feedback_us);
        tvContactUs = (TextView) parentView.findViewById(R.id.tv_customer_service);
        tvAboutIfu = (TextView) parentView.findViewById(R.id.tv_about_lannorix);
        rlAboutIfu = (RelativeLayout) parentView.findViewById(R.id.rl_about_us);
        llUserInfo = (LinearLayout) parentView.findViewById(R.id.ll_user_info);
        txtIfuCount = (TextView) parentView.findViewById(R.id.tv_credit_num);
        tvIfuCount = (TextView) parentView.findViewById(R.id.tv_ifu_number);
        tvNewVersion = (TextView) parentView.findViewById(R.id.tv_have_new);
        tvCerfityState = (TextView) parentView.findViewById(R.id.tv_cerfity_state);
        ivCerfity = (ImageView) parentView.findViewById(R.id.iv_cerfity_flag);
        rlContactUs = (RelativeLayout) parentView.findViewById(R.id.rl_contact);
        llUserCenter = (LinearLayout) parentView.findViewById(R.id.ll_user_center);
        rlUserInfo = (RelativeLayout) parentView.findViewById(R.id.rl_user_no_info);
        ivNeedEdit= (ImageView) parentView.findViewById(R.id.iv_doctor_edit);

        tvQuickCerfity.setOnClickListener(this);
        rlContactUs.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        tvAboutIfu.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        txtIfuCount.setOnClickListener(this);
        rlAboutIfu.setOnClickListener(this);

        // Paired with removeListener in onDestroyView, so each view lifetime adds and removes it
        // once.
        UserInfoChangeManager.getInstance().addListener(changeListener);
    }

    private void checkCertifyStatus(int status) {
        // Success, fail, certifying and wait all open the result screen, and not-audit opens the
        // camera screen. A code outside these five opens nothing.
        if (status == BundleKey.CertifyStatus.CertifySuccess.getCode()
                || status == BundleKey.CertifyStatus.CertifyFail.getCode()
                || status == BundleKey.CertifyStatus.Certifying.getCode()
                || status == BundleKey.CertifyStatus.CertifyWait.getCode()) {
            parentAct.startCOActivity(CertifyResultActivity.class);
        } else if (status == BundleKey.CertifyStatus.CertifyNotAudit.getCode()) {
            parentAct.startCOActivity(CertifyCameraActivity.class);
        }
    }

    private void starAct() {
        // Certified or certifying users see their credit details; fail, not-audit or a null
        // cStatus open the credit rules instead.
        if (BundleKey.CertifyStatus.CertifySuccess == cStatus || BundleKey.CertifyStatus.Certifying == cStatus) {
            parentAct.startCOActivity(CreditNumDetailActivity.class);
        } else {
            parentAct.startCOActivity(CreditNumRuleActivity.class);
        }
    }

    private void checkVersion() {
        // Cached update info is cleared before the request, and the success branch treats empty
        // info as no update, hiding the marker.
        UpdateApkInfoData.instance().clearData();
        dao.checkUpdateApp(157, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // getActivity returns null once the fragment is detached, so a late callback would
                // throw on showNewMsg; the catch prints the exception instead of crashing.
                try {
                    updateApkInfo = UpdateApkInfoData.instance().getUpdateApkInfo();
                    if (ValueUtil.isEmpty(updateApkInfo)) {
                        tvNewVersion.setVisibility(View.GONE);
                        ((MainActivity) getActivity()).showNewMsg(false);
                    } else {
                        tvNewVersion.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).showNewMsg(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ErrorResponse response) {
            }

            @Override
            public void loginAgain() {
                parentAct.openLoginAct();
            }
        });
    }
}
