/*
 * Shows the signed-in doctor's card: avatar, name, hospital, certification state, department and
 * operation schedule, and, once certified, a QR code built from the user's URL. Each onResume runs
 * initData, which draws from the cached UserData user at once and again after the user-info
 * request succeeds, so updateUI must tolerate repeated calls and resets every visibility it
 * controls. updateUI also stores the certification state in cStatus, which chooseAction reads when
 * the status button is tapped. Other taps share the card, open schedule settings or apply for a
 * paper card.
 */
package com.lannorix.doctor.activity.fragment;

import com.renbenix.toolslib.http.ErrorResponse;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.utils.ifucommond.CommondKey.ScheduleStyle;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.cerfity.CerfityInfoActivity;
import com.lannorix.doctor.activity.cerfity.CerfityResultActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.my.userinfo.ScheduleSettingActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.renbenix.toolslib.utils.ImageUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.QiNiuUtil.Qiniu;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.base.BaseFragment;
import com.lannorix.doctor.util.BitmapUtil;
import com.lannorix.doctor.bean.to.ReqQrCard;
import com.renbenix.toolslib.utils.ImageLoad;

import java.util.List;

/**
 * 二维码
 */
public class QRcodeFragment extends BaseFragment {
    private View parentView;
    private Titlebar title;
    private MLImageView ivHead;
    private TextView tvName;
    private TextView tvHospital;
    private LinearLayout llStatus;
    private TextView tvSchedule;
    private TextView tvDepartment;
    private TextView tvOperation;
    private ImageView ivQRCode;

    private TextView tvStatus;
    /**
     * Last certification state mapped by updateUI; it stays null until updateUI runs with a
     * non-empty user, and while it is null chooseAction does nothing.
     */
    private BundleKey.CertifyStatus cStatus;
    private RelativeLayout rlQRCode;

    private LinearLayout rightLayout;
    private LinearLayout llDepartment;
    private LinearLayout llOperation;
    private LinearLayout llAskCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_qrcode, container, false);

        ivHead = (MLImageView) parentView.findViewById(R.id.iv_head);
        tvName = (TextView) parentView.findViewById(R.id.tv_name);
        tvHospital = (TextView) parentView.findViewById(R.id.tv_hospital);
        ivQRCode = (ImageView) parentView.findViewById(R.id.iv_qr);
        llStatus = (LinearLayout) parentView.findViewById(R.id.ll_status);
        tvStatus = (TextView) parentView.findViewById(R.id.tv_status);
        rlQRCode = (RelativeLayout) parentView.findViewById(R.id.rl_qrcode);
        rightLayout = (LinearLayout) parentView.findViewById(R.id.rightLayout);

        tvSchedule = (TextView) parentView.findViewById(R.id.tv_schedule);
        llDepartment = (LinearLayout) parentView.findViewById(R.id.ll_department);
        llOperation = (LinearLayout) parentView.findViewById(R.id.ll_operation);
        tvDepartment = (TextView) parentView.findViewById(R.id.tv_department);
        tvOperation = (TextView) parentView.findViewById(R.id.tv_operation);

        title = (Titlebar) parentView.findViewById(R.id.titlebar);
        // The title starts in the QRcodeBtn style; updateUI switches it to Menu and back to
        // QRcodeBtn only for a certified user.
        title.setTitleByResId(TitleSyle.QRcodeBtn, R.string.menu_qrcode);
        llAskCard = (LinearLayout)parentView.findViewById(R.id.llAskCard);
        // parentAct is cast to MainActivity, so this fragment expects MainActivity as its host;
        // the left title button relies on that cast to open the menu.
        parentAct = (MainActivity) getActivity();

        title.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainActivity) parentAct).openMenu();
            }
        });

        llStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAction();
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQRCode();
            }
        });

        tvSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentAct.startCOActivity(ScheduleSettingActivity.class);
            }
        });

        llAskCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the request is sent, so it counts taps,
                // not successful applications.
                DataAnalysisManager.recordEvent("Doctor_MyCode_ApplyCardBtn");
                requestCard();
            }
        });

        return parentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    //分享
    final void shareQRCode(){
        ShareBean shareBean = new ShareBean();
        shareBean.setLoadFinish(true);
        shareBean.setToken(UserData.instance().getToken());
        shareBean.setType(ShareConfig.ShareModelType.doctorMyqr.getType());
        shareBean.setApkType(com.renbenix.sharelib.shareutil.ShareConfig.ApkType.isDocotorApk.getValue());
        shareBean.setTitle(UserData.instance().getUser().getDoctorName());
        shareBean.setId(UserData.instance().getDocotrId());

        ShareUtil.showShareDialog(parentAct, shareBean, new ShareCallBack.ReturnCallback<String>() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void back(String object) {

            }

            @Override
            public void onCancel() {

            }

            public void error(Throwable e) {

            }
        });
        DataAnalysisManager.recordEvent("Doctor_QRCode_Share");
    }

    //申请实体名片
    protected void requestCard() {
        ReqQrCard card = new ReqQrCard();
        card.setToken(UserData.instance().getToken());
        dao.applyQrCard(OperateCode.GET_PAPER_CARD, card,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        showDialog();
                    }

                    @Override
                    public void onFailed(ErrorResponse errorInfo) {
                        ToastHelper.showToast(errorInfo.getResDesc());
                    }

                    @Override
                    public void loginAgain() {
                    }
                });
    }

    //dialog
    protected  void  showDialog(){
        DialogUtils.showDialog(parentAct, "感谢您申请纸质名片,稍后示例医疗将会联系您获取快递地址。", true, new DialogCallBack() {
            @Override
            public void onSure() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String content) {
            }
        });
    }

    private void initData() {
        // With an empty token nothing is requested or redrawn, so the views keep whatever the last
        // updateUI or the layout left in them.
        String token = UserData.instance().getToken();
        if (!ValueUtil.isStrEmpty(token)) {// 如果不为空,调用刷新用户信息,更新本地数据
            dao.userInfo(OperateCode.GET_USER_INFO, token,
                    new ResponseResultListener() {
                        @Override
                        public void onSuccess() {
                            updateUI();
                        }

                        @Override
                        public void onFailed(ErrorResponse errorInfo) {
                        }

                        @Override
                        public void loginAgain() {
                        }
                    });
            // Draws the cached user right away without waiting for the network; the success
            // callback redraws with refreshed data, and a failed request leaves the cached version
            // on screen.
            updateUI();
        }
    }


    /**
     * Redraws from UserData and changes nothing when the user is empty. Empty face, name or
     * hospital values are skipped, so a previous value stays visible instead of being cleared.
     */
    final void updateUI() {
        UserInfo user = UserData.instance().getUser();
        if (!ValueUtil.isEmpty(user)) {
            String face = user.getFace();
            if (ValueUtil.isStrNotEmpty(face)) {
                String faceUrl = QiNiuUtil.getQiniuImg(face, Qiniu.img2.getType());
                ImageLoad.loadImage(parentAct, ivHead, faceUrl, R.drawable.icon_head_d);
            }

            String doctorName = user.getDoctorName();
            if (ValueUtil.isStrNotEmpty(doctorName)) {
                tvName.setText(doctorName);
            }

            String hospital = user.getHospital();
            if (ValueUtil.isStrNotEmpty(hospital)) {
                tvHospital.setText(hospital);
            }

            // Defaults for an uncertified user; only the certified branch below overrides them.
            llStatus.setVisibility(View.VISIBLE); // 认证状态按钮显示
            llAskCard.setVisibility(View.GONE);
            title.setTitleByResId(TitleSyle.Menu, R.string.menu_qrcode);
            int status = user.getStatus();
            // Three outcomes. Success shows the QR image and the paper-card entry and hides the
            // status button. Certifying or CertifyWait both map to Certifying with a blue "in
            // progress" button. Any other status maps to CertifyNotAudit with an orange button.
            if (CertifyStatus.CertifySuccess.getValue() == status) { // 认证成功,显示二维码
                cStatus = CertifyStatus.CertifySuccess;
                String qrUrl = user.getWeixinUrl();
                // With no URL the QR image is still made visible but keeps whatever bitmap it last
                // held.
                if (ValueUtil.isStrNotEmpty(qrUrl)) {
                    createQRCode(qrUrl);
                }
                rlQRCode.setVisibility(View.GONE);
                ivQRCode.setVisibility(View.VISIBLE);
                llStatus.setVisibility(View.GONE); // 认证状态按钮隐藏
                llAskCard.setVisibility(View.VISIBLE);
                title.setTitleByResId(TitleSyle.QRcodeBtn, R.string.menu_qrcode);
            } else if (CertifyStatus.Certifying.getValue() == status
                    || CertifyStatus.CertifyWait.getValue() == status) {
                // 未认证,待审核
                cStatus = CertifyStatus.Certifying;
                rlQRCode.setVisibility(View.VISIBLE);
                ivQRCode.setVisibility(View.GONE);
                llStatus.setBackgroundResource(R.drawable.button_circle_blue);
                tvStatus.setText("认证中");
            } else {// 未认证,未申请
                cStatus = CertifyStatus.CertifyNotAudit;
                rlQRCode.setVisibility(View.VISIBLE);
                ivQRCode.setVisibility(View.GONE);
                llStatus.setBackgroundResource(R.drawable.button_circle_orange);
                tvStatus.setText("认证");
            }

            String department = "";
            String operation = "";
            // Of the parsed list only index 0 (department) and index 1 (operation) are used. A
            // list of two strings fills both rows and hides tvSchedule. A list of one fills only
            // the department row. A null or empty list hides both rows and shows tvSchedule
            // instead.
            String schedule = user.getSchedule();
            List<String> chooseList = CommondUtils.parseSchedule(ScheduleStyle.QRCode,
                    schedule);
            if (ValueUtil.isListNotEmpty(chooseList)) {
                int size = chooseList.size();
                department = chooseList.get(0);
                if (size > 1) {
                    operation = chooseList.get(1);
                }
            }

            if (ValueUtil.isStrNotEmpty(department)) {
                llDepartment.setVisibility(View.VISIBLE);
                tvDepartment.setText(department);
            } else {
                llDepartment.setVisibility(View.GONE);
            }

            if (ValueUtil.isStrNotEmpty(operation)) {
                llOperation.setVisibility(View.VISIBLE);
                tvOperation.setText(operation);
            } else {
                llOperation.setVisibility(View.GONE);
            }

            // The schedule-setting link appears only when neither department nor operation has
            // text.
            if (ValueUtil.isStrEmpty(department)
                    && ValueUtil.isStrEmpty(operation)) {
                tvSchedule.setVisibility(View.VISIBLE);
            } else {
                tvSchedule.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes the status tap by cStatus. The success and in-progress states open the result screen,
     * while the failed and not-applied states open the info form.
     */
    protected void chooseAction() {
        if (!ValueUtil.isEmpty(cStatus)) {
            if (CertifyStatus.CertifySuccess == cStatus) { // 认证成功
                parentAct.startCOActivity(CerfityResultActivity.class);
            } else if (CertifyStatus.CertifyFail == cStatus) { // 认证失败
                parentAct.startCOActivity(CerfityInfoActivity.class);
            } else if (CertifyStatus.Certifying == cStatus) { // 认证中
                parentAct.startCOActivity(CerfityResultActivity.class);
            } else if (CertifyStatus.CertifyWait == cStatus) { // 待审核
                parentAct.startCOActivity(CerfityResultActivity.class);
            } else if (CertifyStatus.CertifyNotAudit == cStatus) { // 未申请
                parentAct.startCOActivity(CerfityInfoActivity.class);
            }
        }
    }

    private void createQRCode(String urlValue) {
        // Renders the URL into ivQRCode as a 450 by 450 code.
        BitmapUtil.createQRCode(urlValue, ivQRCode, 450, 450, true);
    }
}
