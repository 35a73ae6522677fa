/*
 * Lets a newly registered doctor fill in their basic profile: name, sex, hospital with its city,
 * job title, avatar and schedule, with their phone number shown read-only. On start it fetches the
 * profile with the session token and fills the views from the UserData singleton. Most edits
 * arrive from other screens through a shared UserInfoChangeListener or through onActivityResult,
 * and each edit calls saveEditUserInfo. That method builds one reused UserInfo request from the
 * screen's fields and, on success, refreshes the views from UserData again. Back and the title
 * bar's left button are blocked until UserData reports that both basic and professional info are
 * complete.
 */
package com.lannorix.doctor.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.utils.ifucommond.CommondKey;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyPhotoCommitActivity;
import com.lannorix.doctor.activity.my.userinfo.ChooseCityActivity;
import com.lannorix.doctor.activity.my.userinfo.EditDoctorNameActivity;
import com.lannorix.doctor.activity.my.userinfo.PositionActivity;
import com.lannorix.doctor.activity.my.userinfo.ScheduleSettingActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.SelectSexView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;
import com.qiniu.android.http.ResponseInfo;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 完善个人资料
 */
public class RegisterUserBaseInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * These view fields are bound by the x.view().inject call in installViews, so they are null
     * until that call has run.
     */
    @ViewInject(R.id.rl_head)
    private RelativeLayout rlHead;
    @ViewInject(R.id.iv_head_icon)
    private MLImageView ivHeadIcon;
    @ViewInject(R.id.btn_nextStep)
    private Button btnNextStep;

    @ViewInject(R.id.et_name)
    private TextView etName;
    // 性别
    @ViewInject(R.id.sex_view)
    private SelectSexView sexView;

    @ViewInject(R.id.tv_hospital_name)
    private TextView tvHospital;

    @ViewInject(R.id.tv_position)
    private TextView tvPosition;

    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;

    @ViewInject(R.id.tv_schedule)
    private TextView tvSchedule;

    // 从哪个activity跳到此activity
    private String fromAct = "";
    /**
     * Latest profile read from UserData, reloaded after each fetch, save or schedule change; it
     * stays null until the first fetch succeeds, so handlers check it before use.
     */
    private UserInfo user;

    // 用户头像
    private String newHeadFace = "";
    /**
     * doctorSex holds the localized man/woman label from the string resources, not the stored sex
     * code; cityName is set by the city picker, or copied from user when the hospital has not
     * changed.
     */
    private String cityName,doctorName,doctorSex;
    private String position = "";// 职位

    private String hospitalName = "";// 所属医院
	/**
	 * hospitalId is compared with the saved profile's hospital id in saveEditUserInfo to decide
	 * whether the picker's city or the stored city is sent.
	 */
	private int departId,hospitalId,
			cityId, positionId = 0;
	/**
	 * Request body for editUserInfo, created once in initData and reused by every save, so a field
	 * set by an earlier save keeps its value unless a later save overwrites it.
	 */
	private UserInfo newUser;

	@ViewInject(R.id.ll_schedule)
    private LinearLayout llSchedule;



    @Override
    protected void installViews() {
        setContentView(R.layout.user_base_info_activity);
        x.view().inject(this);
        this.initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.save_info);
        BaseApp.activityList.add(this);
    }

    /**
     * changeListener is added to the shared manager here and removed in onDestroy; picker screens
     * report their choices through it.
     */
    @Override
    protected void registerEvents() {
        rlHead.setOnClickListener(this);
        tvHospital.setOnClickListener(this);
        tvPosition.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        llSchedule.setOnClickListener(this);
        etName.setOnClickListener(this);
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving is blocked while either completion flag in UserData is set. onKeyDown
                // applies the same rule to the hardware back key.
                if (UserData.instance().isNeedEditBaseUserInfo()) {
                    ToastHelper.showToast("请填写基本信息");
                } else if(UserData.instance().isNeedEditProfessionUserInfo()){
                    ToastHelper.showToast("请填写专业信息");
                }
                else {
                    finished();
                }
            }
        });
        UserInfoChangeManager.getInstance().addListener(changeListener);

        // Choosing a sex saves at once rather than waiting for the next step.
        sexView.setSelectlistener(new SelectSexView.SelectSex() {
            @Override
            public void man() {
                doctorSex = getString(R.string.man);
                saveEditUserInfo();
            }

            @Override
            public void woman() {
                doctorSex = getString(R.string.woman);
                saveEditUserInfo();
            }
        });
    }

    /**
     * newUser is created before the fetch starts, so a save triggered by early user input always
     * has a request object to fill.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromAct = bundle.getString("from_activity");
        }

        newUser = new UserInfo();
        getUserInfo();
    }

    /**
     * Called after the profile fetch and after each successful save. It reads the cached profile,
     * not the server response, so UserData must already be updated at that point.
     */
    private void initUserData2View() {

        user = UserData.instance().getUser();
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        doctorName = user.getDoctorName();
        if(ValueUtil.isStrNotEmpty(doctorName)){
            etName.setText(doctorName);
        }

        //性别
        String sex = user.getSex();
        // A sex value that matches neither code leaves the selector as it was.
        if (BundleKey.SexType.WOMAN.getValue().equals(sex)) {
            sexView.updateSelection(false);
        }else if (BundleKey.SexType.MAN.getValue().equals(sex)) {
            sexView.updateSelection(true);
        }

        //医院与城市
        String areaName = user.getCity();
        hospitalId = user.getHospitalId();
        hospitalName = user.getHospital();
        // With city "Hangzhou" and hospital "People's Hospital" the row reads "Hangzhou, People's
        // Hospital". With no city only the hospital is shown, and setHospitalName leaves the row
        // unchanged when the text is empty.
        if (ValueUtil.isStrNotEmpty(areaName)) {
            setHospitalName(areaName + ", " + hospitalName);
        }else{
            setHospitalName(hospitalName);
        }

        departId = user.getDepartmentId();

        //职称
        positionId = user.getPositionId();

        //头像
        String facePath = user.getFace();
        // With no avatar URL the default head resource from IfuUtils is shown instead of loading
        // an image.
        if (ValueUtil.isStrNotEmpty(facePath)) {
            showHead(user.getPositionType(), facePath);
        }
        else{
            int headId = IfuUtils.getUserDefaultHead();
            ivHeadIcon.setImageResource(headId);
        }

        position = user.getPosition();
        if (ValueUtil.isStrNotEmpty(position)) {
            tvPosition.setText(position);
        }


        String phone = user.getMobile();
        // The mobile number is inserted into the connect_number string resource with
        // String.format.
        String phone1 = String.format(ValueUtil.getString(R.string.connect_number), phone);
        if(ValueUtil.isStrNotEmpty(phone1)){
            tvPhone.setText(phone1);
        }
        setScheduleDate();
    }


    /**
     * 点击下一步的操作
     *
     */
    protected void checkAction() {
        // The name is checked on the saved profile, not on etName, so an edited name counts only
        // after a save has reloaded user.
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        String name = user.getDoctorName();
        if (ValueUtil.isStrEmpty(name)) {
            ToastHelper.showToast("请输入您的姓名");
            return;
        }
        if (ValueUtil.isStrEmpty(hospitalName)) {
            ToastHelper.showToast("请选择医院");
            return;
        }

        if(ValueUtil.isStrEmpty(position)){
            ToastHelper.showToast("请输入职称");
            return;
        }

        // The saved profile is handed to the professional-info screen under "modelkey", and this
        // screen finishes so back does not return to it.
        Bundle nextBundle = new Bundle();
        nextBundle.putSerializable("modelkey", user);

        startCOActivity(RegisterProfessionalInforActivity.class, nextBundle);
        finish();

    }


    /**
     * Only the first entry parsed from the schedule is shown. If the parse yields nothing, the
     * previous text stays, whereas changeListener clears it in that case.
     */
    private void setScheduleDate() {
        List<String> dateList = CommondUtils.parseSchedule(CommondKey.ScheduleStyle.UserInfo, user.getSchedule());
        if (ValueUtil.isListNotEmpty(dateList)) {
            String scheduleDate = dateList.get(0);
            if (ValueUtil.isStrNotEmpty(scheduleDate)) {
                tvSchedule.setText(scheduleDate);
            }
        }
    }


    /**
     * When opened from the certification flow, the certification photo screen is restarted before
     * closing. fromAct is reset so a second call does not start it again.
     */
    protected void finished() {
        if ("from_certify".equals(fromAct)) {

            startCOActivity(CertifyPhotoCommitActivity.class);
            fromAct = "";
        }
        finish();
    }

    /**
     * Shared save path for sex, name, hospital, department, position and avatar changes. It copies
     * the screen state into newUser and sends it, and on success redraws the whole view from the
     * refreshed cache.
     */
    protected void saveEditUserInfo() {
        if (ValueUtil.isEmpty(user)) {
            return;
        }

        // The localized label is mapped back to the stored code. With no sex chosen, an empty
        // string is sent.
        if (getString(R.string.woman).equals(doctorSex)) {
            newUser.setSex(BundleKey.SexType.WOMAN.getValue());
        } else if (getString(R.string.man).equals(doctorSex)) {
            newUser.setSex(BundleKey.SexType.MAN.getValue());
        } else {
            newUser.setSex("");
        }

        String name = etName.getText().toString();
        // The dialog is dismissed here because this path can run from the upload callbacks, where
        // a wait dialog is open.
        if (ValueUtil.isStrNotEmpty(name) && PhoneUtils.hasIllegalCharacters(name)) {
            DialogUtils.dismissDialog();
            ToastHelper.showToast("请填写正确姓名");
            return;
        }

        newUser.setDoctorName(name);

        // The current avatar URL is carried over so that a save of another field keeps the face
        // set by the upload.
        if (ValueUtil.isStrNotEmpty(user.getFace())) {
            newUser.setFace(user.getFace());
        }

        // When the hospital is unchanged the stored city is used. After picking a new hospital,
        // the cityName and cityId set by cityChange are sent with it.
        if(hospitalId == user.getHospitalId()){
            cityId = user.getCityId();
            cityName = user.getCity();
        }
		newUser.setHospital(hospitalName);
		newUser.setCity(cityName);
        newUser.setCityId(cityId);
        newUser.setHospitalId(hospitalId);
        // This local reads the title from the text view and hides the position field. The text
        // view is updated in positionChange before the save.
        String position = tvPosition.getText().toString();
        // 职位
        newUser.setPositionId(positionId);
        newUser.setPosition(position);
        if (ValueUtil.isStrNotEmpty(newHeadFace)) {
            newUser.setFace(newHeadFace);
        }

        // On success UserData is read again rather than the response, so the redraw depends on the
        // dao having stored the updated profile.
        dao.editUserInfo(OperateCode.EDIT_DOCTOR_INFO, newUser, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                user = UserData.instance().getUser();
                if (ValueUtil.isEmpty(user)) {
                    return;
                }
                initUserData2View();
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

    /*
     * 打开拍照
     */
    private void openPhoto(final boolean isOpenCamera, final int maxSize) {
        // With maxSize 1 from showPicDialog, the camera or the single-pick gallery opens with the
        // config built by GalleryFinalUtil. Both report to mOnHanlderResultCallback.
        GalleryFinalUtil.openPic(this, true, false, false, true, maxSize,
                new GalleryFinalUtil.ConfigCallback() {
                    @Override
                    public void back(FunctionConfig functionConfig) {
                        if (isOpenCamera) {
                            GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA,
                                    functionConfig, mOnHanlderResultCallback);
                        } else {
                            GalleryFinal
                                    .openGallerySingle(GalleryFinalUtil.REQUEST_CODE_GALLERY,
                                            functionConfig,
                                            mOnHanlderResultCallback);
                        }
                    }
                });
    }

    /**
     * Each returned photo with a path is compressed and uploaded on its own, so a multi-photo
     * result would start one upload and one save per photo.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode,
                                     List<PhotoInfo> resultList) {
            if (resultList != null) {

                // 压缩图片

                for (PhotoInfo bean : resultList) {
                    if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())) {
                        String path = MbitmapUtils.compressImage(bean.getPhotoPath(),
                                RegisterUserBaseInfoActivity.this);
                        qiNiuUpload(path);
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * 七牛上传图片
     *
     * @param path
     */
    private void qiNiuUpload(String path) {
        // The file is uploaded by local path as an image. The wait dialog opens after the upload
        // starts and is closed in both the success and failure callbacks.
        QiNiuUploadUtil qinIuUploadUtil = new QiNiuUploadUtil();
        UploadFileEntity entity = new UploadFileEntity();
        entity.setPath(path);
        entity.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
        entity.setType(BundleKey.UploadFileType.img.getValue());

        qinIuUploadUtil.upLoadForQiniu(dao, entity,
                new QiNiuUploadUtil.UploadCallback() {

                    @Override
                    public void onProcess(String key, double percent) {

                    }

                    @Override
                    public void success(String key, ResponseInfo rinfo,
                                        JSONObject response) {

                        // The URL parsed from the response is stored on user first, so the
                        // following save copies it into newUser as the new face. Without a
                        // response the save still runs, with the old face.
                        if (null != response) {
                            String url = QiNiuUtil.jsonParseObjectUrl(response);
                            user.setFace(url);
                            showHead(user.getPositionType(), url);

                        }
                        saveEditUserInfo();
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onFailure() {
                        saveEditUserInfo();
                        DialogUtils.dismissDialog();
                    }
                });
        DialogUtils.waitDialog(this);
    }

	/**
	 * Receives changes made on other screens through UserInfoChangeManager. Only schedule,
	 * position, city, department and hospital changes are handled here.
	 */
	private UserInfoChangeListener changeListener = new UserInfoChangeListener() {

        @Override
        public void ScheduleChangeListener() {
            // The cached profile is re-read here because the schedule screen changes it, and the
            // schedule text is cleared when no usable first entry exists.
            user = UserData.instance().getUser();
            if (ValueUtil.isEmpty(user)) {
                return;
            }
            List<String> dateList = CommondUtils.parseSchedule(CommondKey.ScheduleStyle.UserInfo, user.getSchedule());
            if (ValueUtil.isListNotEmpty(dateList)) {
                String scheduleDate = dateList.get(0);
                if (ValueUtil.isStrNotEmpty(scheduleDate)) {
                    tvSchedule.setText(scheduleDate);
                }
                else{
                    tvSchedule.setText("");
                }
            }
            else {
                tvSchedule.setText("");
            }
        }

        @Override
        public void CreditNumChangeListener(int num) {

        }

        @Override
        public void CerfityChangeListener(int status) {

        }

        @Override
        public void professionalChange(SpecialtyDomain dm) {
        }

        @Override
        public void positionChange(Position hp) {
            // The title and its id are stored before saving, because saveEditUserInfo reads
            // positionId and the text view.
            positionId = hp.getId();
            position = hp.getTitle();
            tvPosition.setText(position);
			saveEditUserInfo();
        }

        @Override
        public void cityChange(String name,AreaDomain area) {
            // A city choice alone does not save. It is held until hospitalChange, which sends it
            // together with the new hospital.
            cityName = area.getName();
            cityId = area.getId();
        }

        @Override
        public void departmentChange(Department dt) {
            departId = dt.getId();
            saveEditUserInfo();
        }

        @Override
        public void hospitalChange(Hospital hp) {
            if (ValueUtil.isEmpty(user)) {
                return;
            }
            // The text is set here only when the hospital changed. For the same hospital, the
            // redraw after the save rebuilds the "city, hospital" text.
            int hosId = user.getHospitalId();
            hospitalId = hp.getId();
            hospitalName = hp.getHospitalName();
            if(hospitalId != hosId)
                tvHospital.setText(hospitalName);
            saveEditUserInfo();
        }
    };

    @Override
    protected void resumeData() {
    }

    /**
     * Of the dialog's choices, only camera and photo library do anything, each allowing one image.
     */
    private void showPicDialog() {

        PictureDialog dialog = new PictureDialog(this);
        dialog.setFileListener(new SelectFileListener() {

            @Override
            public void fromText() {

            }

            @Override
            public void fromTempFile() {

            }

            @Override
            public void fromMedia() {

            }

            @Override
            public void fromCamera() {
                openPhoto(true, 1);
            }

            @Override
            public void fromPhotos() {
                openPhoto(false, 1);
            }
        });
        dialog.showForType(null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is ignored, so the name stays unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bundle bundle = data.getExtras();
        switch (requestCode) {

            // 9 is the request code used when the name row opens EditDoctorNameActivity; the
            // edited name comes back under "userInfo" and is saved at once.
            case 9:
                if (ValueUtil.isNotEmpty(bundle)) {
                    doctorName = bundle.getString("userInfo");
                    etName.setText(doctorName);
                    saveEditUserInfo();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                showPicDialog();
                break;

            case R.id.tv_hospital_name:

                // The hospital row opens the city picker, and its choices come back through
                // changeListener rather than onActivityResult.
                startCOActivity(ChooseCityActivity.class);
                break;

            case R.id.tv_position:
                startCOActivity(PositionActivity.class);
                break;

            case R.id.btn_nextStep: // 下一步
                checkAction();
                // The event is recorded after checkAction, even when validation stopped the move
                // to the next step.
                DataAnalysisManager.recordEvent("Doctor_NextStep_RegisterBaseUserInfo");
                break;
		case R.id.et_name:
			startCOActivityForResult(EditDoctorNameActivity.class,
					new Bundle(), 9);
			break;

		case R.id.ll_schedule://日程设置
			// The schedule screen gets the cached profile, so it cannot open before the first
			// fetch succeeds.
			if (ValueUtil.isEmpty(user)) {
			    return;
			}
			Bundle bun = new Bundle();
			bun.putSerializable("userInfo",user);
			startCOActivity(ScheduleSettingActivity.class,bun);
			break;
		}

    }

    /**
     * A new intent with no extras refetches the profile; one with extras only updates the screen
     * this one was opened from.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            getUserInfo();
        } else {
            fromAct = bundle.getString("from_activity");
        }
    }

    private void getUserInfo() {

        // Without a token no request is sent and no wait dialog is shown.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        dao.userInfo(OperateCode.GET_USER_INFO, token,
                new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        initUserData2View();
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        ToastHelper.showToast(error.getResDesc());
                    }

                    @Override
                    public void loginAgain() {
                    }
                });

        DialogUtils.waitDialog(this);
    }

    /**
     * 显示头像
     *
     * @param positionType
     * @param url
     */
    private void showHead(int positionType, String url) {
        // The URL is rewritten by QiNiuUtil.getQiniuImg with the img2 type before loading, and the
        // default head resource is passed along with it.
        String qiniuImg = QiNiuUtil.getQiniuImg(url,
                QiNiuUtil.Qiniu.img2.getType());
        ImageLoad.loadImage(this, ivHeadIcon, qiniuImg,
                IfuUtils.getUserDefaultHead());
    }

    private void setHospitalName(String hospital) {
        if (ValueUtil.isStrNotEmpty(hospital)) {
            tvHospital.setText(hospital);
        }
    }

    /**
     * The back key is always consumed. The activity closes only through finished(), once both
     * completion flags are cleared.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(UserData.instance().isNeedEditBaseUserInfo()){
                ToastHelper.showToast("请填写基本信息");
            }
            else if(UserData.instance().isNeedEditProfessionUserInfo()){
                ToastHelper.showToast("请填写专业信息");
            }
            else {
                finished();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch hides the soft keyboard before normal dispatch continues.
        ViewUtil.hideInputMethodManager(mBaseLayout);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops later profile changes from reaching views of a destroyed
        // activity.
        UserInfoChangeManager.getInstance().removeListener(changeListener);

    }

}
