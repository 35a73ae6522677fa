/*
 * Shows and edits the signed-in doctor's profile: avatar, name, sex, hospital, department, title,
 * specialty, template groups, description and schedule. initData either requests the user and the
 * certification status from the server or, when offline, fills the views from the cached UserData
 * user. fillUserInfoView and checkCertifyStatus then set cStatus and style the rows, and onClick
 * uses cStatus to decide whether a row opens an editor or the support dialog. Each edit updates
 * fields such as hospitalId, departId or specialtyId and calls saveEditUserInfo. Edits arrive
 * through onActivityResult, a dialog, the sex selector or the UserInfoChangeManager listener.
 * saveEditUserInfo builds a whole new UserInfo from those fields and the visible text, posts it,
 * and on success requests the user again so the views refill.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.AndroidUtil;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.ifucommond.CommondKey;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.adapter.SpecialtyAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.TemplateGroupData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateGroupEntity;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.listener.UIListener;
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
import com.lannorix.doctor.widget.SelectSexView;
import com.lannorix.doctor.widget.SpecialView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;
import com.lannorix.doctor.widget.dialog.DoctorQRcodeDialog;
import com.lannorix.doctor.widget.dialog.PictureDialog;
import com.lannorix.doctor.widget.dialog.SelectSexDialog;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the click listener for every editable row, dispatching on the view id in onClick.
 */
public class EditUserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * These fields are assigned by x.view().inject in installViews and stay null until that call.
	 */
	@ViewInject(R.id.iv_head_icon)
	MLImageView ivHeadIcon;
	@ViewInject(R.id.iv_status)
	ImageView ivStatus;
	@ViewInject(R.id.tv_cerfity_status)
	TextView tvCerfityStatus;
	@ViewInject(R.id.et_name)
	TextView etName;
	@ViewInject(R.id.tv_sex)
	TextView tvSex;
	@ViewInject(R.id.tv_hospital)
	TextView tvHospital;
	@ViewInject(R.id.tv_department)
	TextView tvDepartment;
	@ViewInject(R.id.tv_position)
	TextView tvPosition;
	@ViewInject(R.id.ll_name)
	LinearLayout llName;
	@ViewInject(R.id.ll_hospital)
	LinearLayout llHospital;
	@ViewInject(R.id.ll_department)
	LinearLayout llDepartment;
	@ViewInject(R.id.ll_position)
	LinearLayout llPosition;
	@ViewInject(R.id.ll_major_field)
	LinearLayout llMajorField;
	@ViewInject(R.id.rl_head)
	RelativeLayout rlHead;
	@ViewInject(R.id.tv_phone)
	TextView tvPhone;
	@ViewInject(R.id.tv_desc)
	TextView tvDesc;
	@ViewInject(R.id.tv_professional)
	TextView tvProfessional;
	@ViewInject(R.id.tv_commit_info)
	TextView tvCommitInfo;
	@ViewInject(R.id.tv_certify_prompt)
	TextView tvCertifyPrompt;
	@ViewInject(R.id.tv_prompt)
	TextView tvPrompt;
	@ViewInject(R.id.ll_mobile)
	LinearLayout llMobile;
	@ViewInject(R.id.ll_desc)
	LinearLayout llDesc;
	@ViewInject(R.id.specialView)
	SpecialView specialView;
	@ViewInject(R.id.ll_schedule)
	LinearLayout llSchedule;
	@ViewInject(R.id.tv_schedule)
	TextView tvSchedule;
	@ViewInject(R.id.rl_my_qrcode)
	RelativeLayout rlMyQRcode;
	@ViewInject(R.id.rl_certify)
	RelativeLayout rlCerfity;
	@ViewInject(R.id.txt_desc)
	TextView txtDesc;
	@ViewInject(R.id.sex_view)
	SelectSexView sexView;
	@ViewInject(R.id.txt_write_hint)
	TextView txtWriteHint;

	/**
	 * Local copy of UserData's user, reloaded by fillUserInfoView, checkCertifyStatus and the
	 * schedule listener; saveEditUserInfo reads its hospital id, city, face and schedule.
	 */
	private UserInfo user;
	/**
	 * Holds the from_activity extra; the value cerfitying switches the screen into certification
	 * mode. Bundle.getString yields null when the extra is absent, and the equals checks below are
	 * written so null compares as false.
	 */
	private String fromAct = "";
	private Context mContext;
	/**
	 * Selected hospital id; a value of 0 makes the department row ask for a hospital first.
	 */
	private int hospitalId;
	private String hospitalName = "", doctorName;
	private int positionId, departId;
	private String cityName;
	/**
	 * The city fields are set only by cityChange, or copied from user in saveEditUserInfo when the
	 * hospital id is unchanged.
	 */
	private int cityId;
	private String departName = "", doctorSex;
	private String position = "";// 职称
	private String specialtyName = "";// 专业名称
	private int specialtyId;
	/**
	 * Stays null until checkCertifyStatus runs. While it is null, the name and description rows
	 * open their editors, while sex, hospital, department, position and specialty show the support
	 * dialog.
	 */
	private BundleKey.CertifyStatus cStatus;
	/**
	 * URL of an uploaded avatar. Once set, fillUserInfoView keeps it in place of user.getFace, and
	 * each successful save writes it into UserData's user.
	 */
	private String newHead = "";
	/**
	 * Comma-style id string from the SpecialtyAdapter callbacks or from IfuUtils; sent with each
	 * save, or as an empty string when unset.
	 */
	private String subTemplateGroupIds;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_user_info);
		// Binds every @ViewInject field from the inflated layout, so it must follow
		// setContentView.
		x.view().inject(this);
		mContext = EditUserInfoActivity.this;
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.title_wode);
	}

	/**
	 * Template groups last given to specialView; doCheckIsNeedAddTemplate reads their selection
	 * flags after a save.
	 */
	private List<TemplateGroup> list;

	@Override
	protected void registerEvents() {
		// Every row below routes its click to onClick on this activity.
		AndroidUtil.setFocus(tvPhone);
		rlHead.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		tvHospital.setOnClickListener(this);
		tvDepartment.setOnClickListener(this);
		llDesc.setOnClickListener(this);
		tvPosition.setOnClickListener(this);
		tvProfessional.setOnClickListener(this);
		llSchedule.setOnClickListener(this);
		rlMyQRcode.setOnClickListener(this);
		rlCerfity.setOnClickListener(this);
		etName.setOnClickListener(this);
		tvCommitInfo.setOnClickListener(this);
		// The title-bar back button goes through finished, so a certification camera screen left
		// open underneath is closed as well.
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finished();
			}
		});
		// A sex pick saves at once. doctorSex holds the localized label, which saveEditUserInfo
		// maps back to the sex code.
		sexView.setSelectlistener(new SelectSexView.SelectSex() {

			@Override
			public void woman() {
				doctorSex = getString(R.string.lb_woman);
				saveEditUserInfo();
			}

			@Override
			public void man() {
				doctorSex = getString(R.string.lb_man);
				saveEditUserInfo();
			}
		});
		// 添加信息修改监听
		UserInfoChangeManager.getInstance().addListener(changeListener);
	}

	@Override
	protected void initData() {
		// Reads the entry mode, shows or hides the certification-only parts, then loads data.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromAct = bundle.getString("from_activity");
		}

		// In certification mode the phone row is hidden and the prompt and commit button appear;
		// any other mode does the reverse.
		if ("cerfitying".equals(fromAct)) {
			llMobile.setVisibility(View.GONE);
			tvCertifyPrompt.setVisibility(View.VISIBLE);
			tvCommitInfo.setVisibility(View.VISIBLE);
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证");

		} else {
			llMobile.setVisibility(View.VISIBLE);
			tvCertifyPrompt.setVisibility(View.GONE);
			tvCommitInfo.setVisibility(View.GONE);
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.title_wode);
		}
		// The two requests answer independently, and each callback redraws part of the screen.
		// updateNetStatus(true) is turned back to false in both getUserInfo callbacks.
		if (NetUtil.isNetworkConnected(mContext)) {
			mTitleBar.updateNetStatus(true);
			getUserInfo();
			// 刷新认证情况
			getCertifyInfo();
		} else {
			// Offline, only the cached user is shown and the title switches to the no-network
			// text.
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.title_wode_no_net);
			fillUserInfoView();
		}
	}

	/**
	 * 设置控件值
	 */
	private void fillUserInfoView() {
		// Stops when there is no cached user. Otherwise it copies ids and names into the fields
		// that saveEditUserInfo later sends.
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			return;
		}
		hospitalId = user.getHospitalId();
		hospitalName = user.getHospital();
		if (ValueUtil.isStrNotEmpty(hospitalName)) {
			setHospitalName(hospitalName);
		}
		int status = user.getStatus();
		// Editability is decided from the user's status before the fields are filled.
		checkCertifyStatus(status);
		doctorName = user.getDoctorName();
		if (ValueUtil.isStrEmpty(doctorName)) {
			tvPrompt.setVisibility(View.GONE);
		} else {
			tvPrompt.setVisibility(View.GONE);
			etName.setText(doctorName);
		}
		
		departId = user.getDepartmentId();
		departName = user.getDepartment();
		positionId = user.getPositionId();
		setDepartmentName(departName);
		String doctorDescInfo = user.getDoctorDesc();
		setDescContent(doctorDescInfo);
		// A freshly uploaded avatar in newHead wins over the server face, so a reload keeps
		// showing it.
		if (ValueUtil.isStrEmpty(newHead)) {
			newHead = user.getFace();
		}
		IfuUtils.showHead(mContext, ivHeadIcon, user.getPositionType(),
				user.getSex(), newHead);
		position = user.getPosition();
		if (ValueUtil.isStrNotEmpty(position)) {
			tvPosition.setText(position);
		}
		String phone = user.getMobile();
		// The raw mobile number is inserted into the toast_text_mobile format string before it is
		// shown.
		phone = String.format(ValueUtil.getString(R.string.toast_text_mobile),
				phone);
		if (ValueUtil.isStrNotEmpty(phone)) {
			tvPhone.setText(phone);
		}
		specialtyName = user.getSpecialtyName();
		specialtyId = user.getSpecialtyId();
		if (ValueUtil.isStrNotEmpty(specialtyName)) {
			tvProfessional.setText(specialtyName);
		}
		// The empty list is replaced by the user's list. When it has entries, the selected
		// sub-group ids seed subTemplateGroupIds, and each later selection change in specialView
		// is saved immediately.
		List<TemplateGroup> templateGroupList = new ArrayList<>();
		templateGroupList = user.getTemplateGroupList();
		if (templateGroupList.size() > 0) {
			subTemplateGroupIds = IfuUtils.getSubTemplateGroupIds(templateGroupList);
			specialView.setVisibility(View.VISIBLE);
			specialView.setTemplateGroups(templateGroupList, true,
					new SpecialtyAdapter.CallBackChoose() {
						@Override
						public void onResult(String ids, String names) {
							subTemplateGroupIds = ids;
							DataAnalysisManager
									.recordEvent("Doctor_Info_Professional_Click");
							saveEditUserInfo();
						}

						@Override
						public void onGroupIndex(int index) {

						}
					});
			// Assigned only when the user has groups; otherwise list keeps what an earlier call or
			// doGetTemplateGroupList stored.
			list = templateGroupList;
		}
		
		setScheduleDate();
	}
	
	private void setScheduleDate() {
		// Parses the stored schedule in the UserInfo style and needs user to be non-null. An empty
		// result or an empty first entry both blank the text, so an old schedule does not linger.
		List<String> dateList = CommondUtils.parseSchedule(CommondKey.ScheduleStyle.UserInfo, user.getSchedule());
		if (ValueUtil.isListNotEmpty(dateList)) {
			//因为在此只是取第一条内容的时间显示，所以这里取第一条的时间值
			String date = dateList.get(0);
			//显示选了之后的时间值
			if (ValueUtil.isStrNotEmpty(date)) {
				tvSchedule.setText(date);
			}else {
				tvSchedule.setText("");
			}
		} else {
			tvSchedule.setText("");
		}
	}

	/**
	 * 检查认证状态
	 * 
	 * @param status
	 */
	private void checkCertifyStatus(int status) {
		// Reloads user from UserData, because this also runs from the certify-info callback. The
		// QR and certify rows are hidden and the sex selector enabled as defaults, and each branch
		// below adjusts them.
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			return;
		}
		rlMyQRcode.setVisibility(View.GONE);// 默认不显示-隐藏二维码
		rlCerfity.setVisibility(View.GONE);
		setSexStyle(true);
		// Example: a status equal to the CertifySuccess value sets cStatus to CertifySuccess. It
		// also swaps in plain right arrows, shows the certify row with its label, and turns sex
		// back into plain text.
		if (status == BundleKey.CertifyStatus.CertifySuccess.getValue()) {
			cStatus = BundleKey.CertifyStatus.CertifySuccess;
			ivStatus.setImageResource(R.drawable.action_status_verify_success);
			checkDoctorInfoEditStatus(false);
			rlMyQRcode.setVisibility(View.GONE);
			rlCerfity.setVisibility(View.VISIBLE);
			tvCerfityStatus.setText("已认证");
			txtWriteHint.setVisibility(View.GONE);
			setSexStyle(false);
		} else if (status == BundleKey.CertifyStatus.CertifyFail.getValue()) {// 认证失败
			cStatus = BundleKey.CertifyStatus.CertifyFail;
			ivStatus.setImageResource(R.drawable.action_status_verify_failure);
			// 可修改
			checkDoctorInfoEditStatus(true);
			// 性别可编辑：因为在完善个人信息，可直接编辑
			tvSex.setVisibility(View.GONE);
			sexView.setVisibility(View.VISIBLE);
			txtWriteHint.setVisibility(View.GONE);
		} else if (status == BundleKey.CertifyStatus.CertifyNotAudit.getValue()) {
			cStatus = BundleKey.CertifyStatus.CertifyNotAudit;
			ivStatus.setImageResource(R.drawable.action_status_verify_failure);
			if ("cerfitying".equals(fromAct)) {
				txtWriteHint.setVisibility(View.GONE);
			} else {
				txtWriteHint.setVisibility(View.VISIBLE);
			}
			checkDoctorInfoEditStatus(true);
		} else {
			// Any other status code, including unknown ones, is treated as Certifying: the fields
			// are locked and the certify row is shown.
			cStatus = BundleKey.CertifyStatus.Certifying;
			ivStatus.setImageResource(R.drawable.action_status_verify_process);
			checkDoctorInfoEditStatus(false);
			txtWriteHint.setVisibility(View.GONE);
			rlCerfity.setVisibility(View.VISIBLE);
			tvCerfityStatus.setText("认证中");
			setSexStyle(false);
		}
	}

	/**
	 * 设置性别view是textview或是selectstatusview来显示
	 * 
	 * @param isEdit
	 *            true-> selectstatusview
	 */
	private void setSexStyle(boolean isEdit) {
		// A true isEdit shows the selector and hides the text, and false does the reverse. Either
		// way both views are synced from the user's sex code.
		if (isEdit) {
			tvSex.setVisibility(View.GONE);
			sexView.setVisibility(View.VISIBLE);
		} else {
			tvSex.setVisibility(View.VISIBLE);
			sexView.setVisibility(View.GONE);
		}
		String sex = user.getSex();
		// Resets doctorSex from the stored user, discarding any pick that was not saved. A code
		// matching neither WOMAN nor MAN leaves the selector as it was.
		doctorSex = ValueUtil.getSex(sex);
		tvSex.setText(doctorSex);
		if (BundleKey.SexType.WOMAN.getValue().equals(sex)) {
			sexView.updateSelection(false);
		} else if (BundleKey.SexType.MAN.getValue().equals(sex)) {
			sexView.updateSelection(true);
		}
	}

	/**
	 * 控制编辑项是否能编辑
	 * 
	 * @param isClick
	 */
	private void checkDoctorInfoEditStatus(boolean isClick) {
		// Only swaps the right-hand drawable on each row to signal editability. Clicks stay
		// enabled, and onClick gates them on cStatus instead.
		if (isClick) {
			etName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_edit_arrow, 0);
			tvSex.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_edit_arrow, 0);
			tvHospital.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_edit_arrow, 0);
			tvDepartment.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_edit_arrow, 0);
			tvPosition.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_edit_arrow, 0);
			tvProfessional.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_edit_arrow, 0);
			txtDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_edit_arrow, 0);
		} else {
			etName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_arrow_right, 0);
			tvSex.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_arrow_right, 0);
			tvHospital.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_arrow_right, 0);
			tvDepartment.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_arrow_right, 0);
			tvPosition.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_arrow_right, 0);
			tvProfessional.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_arrow_right, 0);
			txtDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.action_status_arrow_right, 0);
		}
	}

	/**
	 * Shared exit path for the title-bar button and the back key.
	 */
	protected void finished() {
		// 关闭认证
		closeCertifyCameraActivity();
		finish();
	}

	/**
	 * Posts a SimpleEvent with refreshMy set to EventBus subscribers after each successful save.
	 */
	private void sendEvent() {
		SimpleEvent event = new SimpleEvent();
		event.setRefreshMy(true);
		EventBus.getDefault().post(event);
	}

	protected void saveEditUserInfo() {
		// Builds a fresh UserInfo from the fields and visible text instead of patching user, so
		// every save sends the whole profile. No request is made when there is no cached user.
		if (ValueUtil.isEmpty(user)) {
			return;
		}
		UserInfo u = new UserInfo();
		// doctorSex is a localized label; the lb_woman text maps to the WOMAN code, lb_man to MAN,
		// and anything else sends an empty sex.
		if (getString(R.string.lb_woman).equals(doctorSex)) {
			u.setSex(BundleKey.SexType.WOMAN.getValue());
		} else if (getString(R.string.lb_man).equals(doctorSex)) {
			u.setSex(BundleKey.SexType.MAN.getValue());
		} else {
			u.setSex("");
		}
		// The name is read from the view. An empty name skips the isIllegalName check and is sent
		// empty; a name that fails the check dismisses the wait dialog, shows a toast and stops
		// the save.
		String doctorName = etName.getText().toString();
		if (ValueUtil.isStrNotEmpty(doctorName)) {
			if (PhoneUtils.isIllegalName(doctorName)) {
				DialogUtils.dismissDialog();
				ToastHelper.showToast("请填写正确姓名");
				return;
			}
		}
		// When the hospital id matches the stored one, the user's own city is reused; after a
		// hospital change, the values left by cityChange are sent.
		if (hospitalId == user.getHospitalId()) {
			cityId = user.getCityId();
			cityName = user.getCity();
		}
		u.setDoctorName(doctorName);
		u.setCity(cityName);
		u.setCityId(cityId);
		u.setHospital(hospitalName);
		u.setHospitalId(hospitalId);
		// Department and position names come from the view text, so hospitalChange clearing
		// tvDepartment sends an empty department name.
		String department = tvDepartment.getText().toString();
		u.setDepartment(department);
		u.setDepartmentId(departId);
		String position = tvPosition.getText().toString();
		u.setPositionId(positionId);
		u.setPosition(position);
		String doctorDesc = tvDesc.getText().toString();
		u.setDoctorDesc(doctorDesc);

		// qiNiuUpload writes the new URL into user before saving, so an uploaded avatar goes out
		// through this face.
		if (ValueUtil.isStrNotEmpty(user.getFace())) {
			u.setFace(user.getFace());
		}
		u.setSpecialtyName(specialtyName);
		u.setSpecialtyId(specialtyId);
		if (ValueUtil.isStrNotEmpty(subTemplateGroupIds)) {
			u.setSubTemplateGroupIds(subTemplateGroupIds);
		} else {
			u.setSubTemplateGroupIds("");
		}
		specialView.setVisibility(View.VISIBLE);

		// The schedule is set only when the user has one; otherwise the field on u is left
		// untouched.
		String date = user.getSchedule();
		if (ValueUtil.isStrNotEmpty(date)) {
			u.setSchedule(date);
		}
		
		// On success, this broadcasts the refresh event, requests the user again, stores any new
		// avatar, and then checks whether templates should be added.
		dao.editUserInfo(OperateCode.EDIT_DOCTOR_INFO, u,
				new ResponseResultListener() {
					@Override
					public void onSuccess() {
						sendEvent();
						getUserInfo();
						// 保存头像：如果更换头像，更新数据，否则不需动态更新
						if (ValueUtil.isStrNotEmpty(newHead)) {
							// Writes the uploaded URL into UserData's user so later reads of the
							// cached user keep it.
							UserInfo userData = UserData.instance().getUser();
							userData.setFace(newHead);
							IfuUtils.showHead(mContext, ivHeadIcon,
									user.getPositionType(), user.getSex(),
									newHead);
						}
						// 判断是否需要设置模板
						doCheckIsNeedAddTemplate();
					}

					@Override
					public void onFailed(ErrorResponse errorResponse) {
						ToastHelper.showToast(errorResponse.getResDesc());
					}

					@Override
					public void loginAgain() {
						openLoginAct();
					}
				});
	}

	private void getCertifyInfo() {
		// On success, the status read from CertifyInfoData goes through checkCertifyStatus. Since
		// fillUserInfoView also applies user.getStatus, whichever response lands last sets the
		// final styling. Failures and relogin requests are ignored here.
		dao.auditStatus(OperateCode.GET_CERTIFY_INFO,
				new ResponseResultListener() {
					@Override
					public void onSuccess() {
						CertifyInfo certifyInfo = CertifyInfoData
								.getCertifyInfo();
						if (certifyInfo == null)
							return;
						int status = certifyInfo.getStatus();
						checkCertifyStatus(status);
					}

					@Override
					public void onFailed(ErrorResponse errorResponse) {
					}

					@Override
					public void loginAgain() {

					}
				});
	}

	/**
	 * Handles picks from both the camera and the gallery. Each non-empty path is compressed by
	 * MbitmapUtils and uploaded, and every upload ends in its own save.
	 */
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (resultList != null) {
				for (PhotoInfo bean : resultList) {
					if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())) {
						String imgSrc = MbitmapUtils.compressImage(
								bean.getPhotoPath(), EditUserInfoActivity.this);
						qiNiuUpload(imgSrc);
					}
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			// A picker failure only shows its message; nothing is saved.
			ToastHelper.showToast(errorMsg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results return before data is read.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bundle bundle = data.getExtras();
		switch (requestCode) {
		case 1:
			// 个人描述
			if (ValueUtil.isNotEmpty(bundle)) {
				String descInfo = bundle.getString("userInfo");
				setDescContent(descInfo);
				saveEditUserInfo();
			}
			break;
		case 9:
			if (ValueUtil.isNotEmpty(bundle)) {
				String nameInfo = bundle.getString("userInfo");
				etName.setText(nameInfo);
				// Once a name has been set, it is drawn in the primary dark text color.
				int color = getResources().getColor(
						R.color.frame_material_text_color_primary_dark);
				etName.setTextColor(color);
				saveEditUserInfo();
			}
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// With no extras the profile is requested again. With extras only fromAct changes, and the
		// views are not redrawn for the new mode.
		super.onNewIntent(intent);
		Bundle bun = intent.getExtras();
		if (bun == null) {
			getUserInfo();
		} else {
			fromAct = bun.getString("from_activity");
		}
	}

	/**
	 * 上传文件
	 */
	private void qiNiuUpload(String path) {
		// Uploads the compressed image by path through QiNiuUploadUtil.
		QiNiuUploadUtil qinIuUploadUtil = new QiNiuUploadUtil();
		UploadFileEntity entity = new UploadFileEntity();
		entity.setPath(path);
		entity.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
		entity.setType(BundleKey.UploadFileType.img.getValue());
		// upLoadForQiniu:七牛异步上传文件
		qinIuUploadUtil.upLoadForQiniu(dao,entity,
				new QiNiuUploadUtil.UploadCallback() {
					@Override
					public void success(String key,
							ResponseInfo ResponseInfo, JSONObject jsonObjectRes) {
						// A null response dismisses the wait dialog and returns without saving.
						if (jsonObjectRes == null) {
							DialogUtils.dismissDialog();
							return;
						}
						// A non-empty URL parsed from the response becomes both user's face and
						// newHead. The save runs even when no URL is found, keeping the old face.
						String url = QiNiuUtil
								.jsonParseObjectUrl(jsonObjectRes);
						if (ValueUtil.isStrNotEmpty(url)) {
							user.setFace(url);
							newHead = url;
						}
						saveEditUserInfo();
					}

					@Override
					public void onProcess(String key, double percent) {
					}

					@Override
					public void onFailure() {
						// A failed upload still saves, which resends the profile with the existing
						// face.
						saveEditUserInfo();
					}
				});
		// The wait dialog is shown after the upload call returns.
		DialogUtils.waitDialog(EditUserInfoActivity.this);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// Without a token nothing is requested and the views are not refreshed.
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		dao.userInfo(OperateCode.GET_USER_INFO, token,
				new ResponseResultListener() {
					@Override
					public void onSuccess() {
						// Success and failure both refill from the cached UserData and reset the
						// title bar, so a failed request still shows the last known data.
						fillUserInfoView();
						mTitleBar.updateNetStatus(false);
					}

					@Override
					public void onFailed(ErrorResponse errorResponse) {
						fillUserInfoView();
						mTitleBar.updateNetStatus(false);
					}

					@Override
					public void loginAgain() {
						openLoginAct();
					}
				});
	}

	/**
	 * Adds the selected template groups when the doctor has no templates yet
	 */
	protected void doCheckIsNeedAddTemplate() {
		// Does nothing when the doctor already has templates or no groups are listed.
		if (TemplateData.hasMyTemplateList()) {
			return;
		}
		if (ValueUtil.isListEmpty(list)) {
			return;
		}
		String templateGroupIds = "";
		// Joins the ids of selected groups with commas; for example, groups 4 and 7 selected give
		// 4,7. With none selected, an empty string is still sent.
		for (TemplateGroup each : list) {
			if (each.isSelected()) {
				if (ValueUtil.isStrEmpty(templateGroupIds)) {
					templateGroupIds += each.getId();
				} else {
					templateGroupIds += "," + each.getId();
				}
			}
		}
		// Sent with a null listener, so the result is not handled here.
		dao.addTemplatesByGroup(166, templateGroupIds, null);
	}

	/**
	 * 设置医院名字
	 * 
	 * @param item
	 */
	private void setHospitalName(String item) {
		// Empty values leave the previous text in place.
		if (ValueUtil.isStrNotEmpty(item)) {
			tvHospital.setText(item);
		}
	}

	/**
	 * 设置科室名字
	 * 
	 * @param item
	 */
	private void setDepartmentName(String item) {
		if (ValueUtil.isStrNotEmpty(item)) {
			tvDepartment.setText(item);
		}
	}

	/**
	 * 设置个人介绍
	 * 
	 * @param item
	 */
	private void setDescContent(String item) {
		// Unlike the hospital and department setters, empty text here also hides the description
		// view.
		if (ValueUtil.isStrNotEmpty(item)) {
			tvDesc.setText(item);
			tvDesc.setVisibility(View.VISIBLE);
		} else {
			tvDesc.setText(item);
			tvDesc.setVisibility(View.GONE);
		}
	}

	@Override
	protected void resumeData() {
		// Restores the white row backgrounds that the commit validation may have turned red.
		setViewBackground();
	}

	private void setViewBackground() {
		llName.setBackgroundResource(R.drawable.bg_white);
		llHospital.setBackgroundResource(R.drawable.bg_white);
		llDepartment.setBackgroundResource(R.drawable.bg_white);
		llPosition.setBackgroundResource(R.drawable.bg_white);
		llMajorField.setBackgroundResource(R.drawable.bg_white);
	}

	private void showPicDialog() {
		// Only the photos and camera choices react; both open the picker for a single image.
		PictureDialog pictureDialog = new PictureDialog(EditUserInfoActivity.this);
		pictureDialog.setFileListener(new SelectFileListener() {
			@Override
			public void fromText() {
			}

			@Override
			public void fromTempFile() {

			}

			@Override
			public void fromPhotos() {
				openPhoto(false, 1);
			}

			@Override
			public void fromMedia() {
			}

			@Override
			public void fromCamera() {
				openPhoto(true, 1);
			}
		});
		// 选择图片
		pictureDialog.showForType(null);
	}

	private void openPhoto(final boolean isOpenCamera, final int maxSelected) {
		// The picker opens only after GalleryFinalUtil hands back the FunctionConfig in the
		// callback; maxSelected is passed through as given.
		GalleryFinalUtil.openPic(EditUserInfoActivity.this, false, false, false, false,
				maxSelected, new GalleryFinalUtil.ConfigCallback() {
					@Override
					public void back(FunctionConfig configTemp) {
						if (isOpenCamera) {
							// The camera path uses REQUEST_CODE_CAMERA, while the other path uses
							// the gallery request code. Both report to the same result handler.
							GalleryFinal.openCamera(
									GalleryFinalUtil.REQUEST_CODE_CAMERA,
									configTemp, mOnHanlderResultCallback);
						} else {
							GalleryFinal.openGallerySingle(
									GalleryFinalUtil.REQUEST_CODE_GALLERY,
									configTemp, mOnHanlderResultCallback);
						}
					}
				});
	}


	/**
	 * 选择性别
	 */
	protected void showSexDialog() {
		// Sets tvSex from the chosen value but leaves doctorSex as it was, so the save that
		// follows sends the sex that doctorSex already holds.
		SelectSexDialog sd = new SelectSexDialog(this, SelectSexDialog.ViewType.SEX);
		sd.show();
		sd.setListener(new UIListener() {
			@Override
			public void notifyUI(Object... object) {
				String gender = (String) object[0];
				if (ValueUtil.isStrNotEmpty(gender)) {
					tvSex.setText(gender);
				}
				saveEditUserInfo();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Rows are gated on cStatus in two ways. Name and description open editors unless the
		// status is certified or certifying, while the other rows open them only when it is
		// not-audited or failed.
		int id = view.getId();
		Bundle bundle = new Bundle();
		switch (id) {
		case R.id.rl_head:
			// 更换头像
			showPicDialog();
			DataAnalysisManager
					.recordEvent("Doctor_Info_Change_Head_Icon");
			break;
		// Certified or certifying goes to the result screen; any other status, including null,
		// reopens the camera flow.
		case R.id.rl_certify:
			// 我的认证
			if (BundleKey.CertifyStatus.CertifySuccess == cStatus
					|| BundleKey.CertifyStatus.Certifying == cStatus) {
				// 我的认证-认证成功
				startCOActivity(CertifyResultActivity.class);
				return;
			}
			// 审核失败 --> 重新进入认证页面
			startCOActivity(CertifyCameraActivity.class);
			
			break;
		case R.id.et_name:
			if (BundleKey.CertifyStatus.CertifySuccess == cStatus
					|| BundleKey.CertifyStatus.Certifying == cStatus) {
				showChangeCertifyStatusDialog();
				return;
			}
			// Returns through onActivityResult with request code 9.
			startCOActivityForResult(EditDoctorNameActivity.class, bundle,
					9);
			break;
		case R.id.tv_commit_info:
			// When needEditUserInfo is true, this checks the cached user, not the views, in the
			// order name, hospital, department, position, specialty. The first empty row turns red
			// and the method stops. If all are filled it only breaks; the camera screen opens and
			// this screen finishes only when needEditUserInfo is false.
			if (UserData.instance().needEditUserInfo()) {
				if (ValueUtil.isStrEmpty(user.getDoctorName())) {
					llName.setBackgroundColor(getResources().getColor(
							R.color.red_hint));
					ToastHelper.showError("请补充姓名");
					return;
				}
				if (ValueUtil.isStrEmpty(user.getHospital())) {
					llHospital.setBackgroundColor(getResources().getColor(
							R.color.red_hint));
					ToastHelper.showError("请补充医院信息");
					return;
				}
				if (ValueUtil.isStrEmpty(user.getDepartment())) {
					llDepartment.setBackgroundColor(getResources().getColor(
							R.color.red_hint));
					ToastHelper.showError("请补充科室信息");
					return;
				}
				if (ValueUtil.isStrEmpty(user.getPosition())) {
					llPosition.setBackgroundColor(getResources().getColor(
							R.color.red_hint));
					ToastHelper.showError("请补充职称信息");
					return;
				}
				if (ValueUtil.isStrEmpty(user.getSpecialtyName())) {
					llMajorField.setBackgroundColor(getResources().getColor(
							R.color.red_hint));
					ToastHelper.showError("请补充专业信息");
					return;
				}
				break;
			}
			startCOActivity(CertifyCameraActivity.class);
			finish();
			break;
		case R.id.tv_sex:
			if (BundleKey.CertifyStatus.CertifyNotAudit == cStatus
					|| BundleKey.CertifyStatus.CertifyFail == cStatus) {
				// A name must already be shown before the sex dialog opens.
				String name = etName.getText().toString();
				if (ValueUtil.isStrEmpty(name)) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast("请填写您的姓名");
					return;
				}
				// 选择性别
				showSexDialog();
			} else {
				showChangeCertifyStatusDialog();
			}
			break;
		case R.id.tv_hospital:
			if (BundleKey.CertifyStatus.CertifyNotAudit == cStatus
					|| BundleKey.CertifyStatus.CertifyFail == cStatus) {
				startCOActivity(ChooseCityActivity.class);
			} else {
				// A certified or certifying user with no hospital gets the row background reset
				// before the support dialog.
				if (StringUtil.isEmpty(hospitalName)) {
					llHospital.setBackgroundResource(R.drawable.bg_white);
				}
				showChangeCertifyStatusDialog();
			}
			break;
		case R.id.tv_department:
			// A hospital is required before the status check, so the prompt appears for any
			// status.
			if (ValueUtil.isStrEmpty(hospitalName) || hospitalId == 0) {
				showSelectHospitalDialog();
				return;
			}
			if (BundleKey.CertifyStatus.CertifyNotAudit == cStatus
					|| BundleKey.CertifyStatus.CertifyFail == cStatus) {
				// The hospital id travels under the userInfo key, and the result uses request code
				// 3.
				bundle.putInt("userInfo", hospitalId);
				startCOActivityForResult(DepartmentActivity.class, bundle,
						3);
			} else {
				showChangeCertifyStatusDialog();
			}
			break;
		case R.id.tv_position:
			if (BundleKey.CertifyStatus.CertifyNotAudit == cStatus
					|| BundleKey.CertifyStatus.CertifyFail == cStatus) {
				startCOActivity(PositionActivity.class);
			} else {
				showChangeCertifyStatusDialog();
			}
			break;
		case R.id.tv_professional:
			// 主修专业
			if (BundleKey.CertifyStatus.CertifyNotAudit == cStatus
					|| BundleKey.CertifyStatus.CertifyFail == cStatus) {
				// The hospital name is passed under the from_activity key.
				bundle.putString("from_activity", hospitalName);
				startCOActivity(SpecialtyActivity.class, bundle);
			} else {
				showChangeCertifyStatusDialog();
			}
			// Recorded even when editing was refused.
			DataAnalysisManager
					.recordEvent("Doctor_Info_Change_Special");
			break;
		case R.id.ll_desc:
			if (BundleKey.CertifyStatus.CertifySuccess == cStatus
					|| BundleKey.CertifyStatus.Certifying == cStatus) {
				showChangeCertifyStatusDialog();
				return;
			}
			String fType = tvDesc.getText().toString();
			// The current description text is passed under FileType, and the result uses request
			// code 1.
			bundle.putString("FileType", fType);
			startCOActivityForResult(DescActivity.class, bundle,
					1);
			break;
		case R.id.ll_schedule:
			if (ValueUtil.isEmpty(user)) {
				return;
			}
			Bundle bun = new Bundle();
			// The raw schedule string is passed under modelkey; the displayed date is refreshed by
			// ScheduleChangeListener.
			bun.putString("modelkey", user.getSchedule());
			startCOActivity(ScheduleSettingActivity.class, bun);
			DataAnalysisManager
					.recordEvent("Doctor_Info_Change_Shcdule_Date");
			break;
		case R.id.rl_my_qrcode:
			DoctorQRcodeDialog qRcodeDialog = new DoctorQRcodeDialog(
					EditUserInfoActivity.this,
					R.style.frame_dialog_normal_style);
			qRcodeDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 联系客服-认证成功后不能修改信息
	 */
	private void showChangeCertifyStatusDialog() {
		// The title is set only for certified and certifying states and stays empty for any other.
		// Confirming dials the customer service number from resources.
		String title = "";
		if (BundleKey.CertifyStatus.CertifySuccess == cStatus) {
			title = "修改认证信息，请联系客服";
		} else if (BundleKey.CertifyStatus.Certifying == cStatus) {
			title = "此信息已提交认证\n需修改请联系客服";
		}
		String content = getString(R.string.text_update_for_verify);
		CallMobileDialog weiboDialog = new CallMobileDialog(this, title,
				content, new CallMobileDialog.CallBtn() {

					@Override
					public void onSure() {
						PhoneUtils
								.callPhone(
										EditUserInfoActivity.this,
										getString(R.string.toast_text_customer_service));
					}

					@Override
					public void onCancel() {

					}
				});
		weiboDialog.show();
	}

	/**
	 * 选择医院
	 */
	private void showSelectHospitalDialog() {
		// Purely informational; all three callbacks are empty.
		DialogUtils.showDialog(this, "请先选择医院", true,
				new DialogCallBack() {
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

	/**
	 * 获取模板列表
	 */
	protected void doGetTemplateGroupList() {
		// Requests page 1 of template groups for the current specialtyId, and stops when there is
		// no token.
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		TemplateGroupEntity entity = new TemplateGroupEntity();
		entity.setToken(token);
		entity.setPage(1 + "");
		entity.setSpecialtyId(specialtyId + "");
		dao.templateGroupList(161,
				entity, new ResponseResultListener() {
					@Override
					public void onSuccess() {
						// Replaces list from TemplateGroupData and redraws specialView, hiding it
						// when empty; selection changes save immediately, as in fillUserInfoView.
						list =TemplateGroupData.instance().getGroupList();
						if(ValueUtil.isListEmpty(list)){
							specialView.setVisibility(View.GONE);
						}else{
							specialView.setVisibility(View.VISIBLE);
							specialView.setTemplateGroups(list, true, new SpecialtyAdapter.CallBackChoose() {
								@Override
								public void onResult(String ids, String names) {
									subTemplateGroupIds = ids;
									DataAnalysisManager
											.recordEvent("Doctor_Info_Professional_Click");
									saveEditUserInfo();
								}
								@Override
								public void onGroupIndex(int index) {
								}
							});
						}
					}

					@Override
					public void onFailed(ErrorResponse errorResponse) {
					}

					@Override
					public void loginAgain() {
						openLoginAct();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finished();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The listener is removed in finish and in onDestroy, so it is also unregistered when the
	 * system destroys the screen without finish.
	 */
	@Override
	public void finish() {
		super.finish();
		// 销毁监听
		UserInfoChangeManager.getInstance().removeListener(changeListener);
	}

	/**
	 * Receives choices made on the other editing screens through UserInfoChangeManager; registered
	 * in registerEvents.
	 */
	private UserInfoChangeListener changeListener = new UserInfoChangeListener() {
		@Override
		public void hospitalChange(Hospital hp) {
			// Only a hospital different from the stored one rewrites the text and clears the
			// department text; the save runs either way.
			int hosId = user.getHospitalId();
			// 医院确认
			hospitalId = hp.getId();
			hospitalName = hp.getHospitalName();
			if (hospitalId != hosId) {
				tvHospital.setText(hospitalName);
				tvDepartment.setText("");
			}
			saveEditUserInfo();
		}

		@Override
		public void departmentChange(Department depart) {
			// 处理科室
			departId = depart.getDepartmentId();
			departName = depart.getDepartmentName();
			tvDepartment.setText(departName);
			saveEditUserInfo();
		}

		@Override
		public void ScheduleChangeListener() {
			// Reloads the cached user so the schedule text reflects the new selection.
			user = UserData.instance().getUser();
			if(ValueUtil.isNotEmpty(user)) {
				// 当可预约时间选择后需要更新控件数据
				setScheduleDate();
			}
		}

		@Override
		public void cityChange(String strName, AreaDomain item) {
			// Only stores the city; it is sent by the next save, and only if the hospital id then
			// differs from the stored one.
			cityName = item.getName();
			cityId = item.getId();
		}

		@Override
		public void positionChange(Position p) {
			// The avatar is redrawn with the new position type and the stored face before the
			// save.
			positionId = p.getId();
			position = p.getTitle();
			tvPosition.setText(position);
			IfuUtils.showHead(
					mContext, ivHeadIcon,
					p.getPositionType(), user.getSex(),
					user.getFace());
			saveEditUserInfo();
		}

		@Override
		public void professionalChange(SpecialtyDomain sd) {
			specialtyId = sd.getId();
			specialtyName = sd.getTitle();
			tvProfessional.setText(specialtyName);
			// The template list is fetched asynchronously, and the save below goes out at once,
			// with the previous specialty's subTemplateGroupIds cleared.
			subTemplateGroupIds = "";
			doGetTemplateGroupList();
			saveEditUserInfo();
		}

		@Override
		public void CreditNumChangeListener(int num) {
		}

		@Override
		public void CerfityChangeListener(int status) {
			if(ValueUtil.isEmpty(user) || ValueUtil.isEmpty(status)){
				return;
			}
			// A request is made only when the reported status differs from the cached user's.
			if(status != user.getStatus()){
				getUserInfo();
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册的事件
		EventBus.getDefault().unregister(this);
		UserInfoChangeManager.getInstance().removeListener(changeListener);
	}

	private void closeCertifyCameraActivity() {
		// Runs only in certification mode and finishes every CertifyCameraActivity in
		// BaseApp.activityList, so none stays open behind this screen once it closes.
		if (!"cerfitying".equals(fromAct)) {
			return;
		}
		for (BaseActivity act : BaseApp.activityList) {
			if (act instanceof CertifyCameraActivity) {
				act.finish();
			}
		}
	}
}
