/*
 * Edits a doctor's profile. getUserInfo and getCertifyInfo fetch data from the server.
 * fillUserInfoView copies the cached UserData user into the views and into plain fields. Picker
 * screens report their choices through a UserInfoChangeListener registered with
 * UserInfoChangeManager, which updates those fields. The certification status, held in cStatus by
 * checkCertifyStatus, decides whether tapping a field opens its picker or CerfityResultActivity,
 * and whether the name can be typed. The title bar's right button runs checkAction, which calls
 * saveEditUserInfo: it validates, builds a fresh UserInfo, sends it, then refreshes or closes. A
 * new avatar is picked through GalleryFinal, uploaded to Qiniu, then saved at once.
 */
package com.lannorix.doctor.activity.userinfo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.utils.BitmapUtils;
import com.renbenix.toolslib.utils.ifucommond.CommondKey.ScheduleStyle;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.cerfity.CerfityInfoActivity;
import com.lannorix.doctor.activity.cerfity.CerfityPhotoCommitActivity;
import com.lannorix.doctor.activity.cerfity.CerfityResultActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.CertifyStatus;
import com.lannorix.doctor.comparam.BundleKey.FileType;
import com.lannorix.doctor.comparam.BundleKey.SexType;
import com.lannorix.doctor.comparam.BundleKey.UploadFileType;
import com.lannorix.doctor.data.CertifyInfoData;
import com.lannorix.doctor.data.TemplateData;
import com.lannorix.doctor.data.TemplateGroupData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.AreaDomain;
import com.lannorix.doctor.domain.CertifyInfo;
import com.lannorix.doctor.domain.Department;
import com.lannorix.doctor.domain.Hospital;
import com.lannorix.doctor.domain.Position;
import com.lannorix.doctor.domain.SpecialtyDomain;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.domain.chat.to.UploadFileEntity;
import com.lannorix.doctor.entity.TemplateGroupEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.listener.SpacialCallBack.ReturnCallback;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.service.UpdateApkService;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.GalleryFinalUtil.ConfigCallback;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ImageUtil;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.QinIuUploadUtil;
import com.lannorix.doctor.util.QinIuUploadUtil.UploadCallback;
import com.lannorix.doctor.util.QinIuUtil;
import com.lannorix.doctor.util.QinIuUtil.Qiniu;
import com.lannorix.doctor.util.QinIuUtil.QiniuUploadType;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.SpecialView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.dialog.PictureDialog;
import com.lannorix.doctor.view.dialog.SelectSexDialog;
import com.lannorix.doctor.view.dialog.SelectSexDialog.ViewType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：修改个人信息。
 */
public class EditUserInfoActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.iv_head_icon)
	private MLImageView ivHeadIcon;
	@ViewInject(R.id.iv_status)
	private ImageView ivStatus;
	@ViewInject(R.id.iv_level)
	private ImageView ivLevel;
	@ViewInject(R.id.tv_level)
	private TextView tvLevel;
	@ViewInject(R.id.rl_level)
	private RelativeLayout rlLevel;
	@ViewInject(R.id.et_name)
	private EditText etName;
	@ViewInject(R.id.tv_phone)
	private TextView tvPhone;
	@ViewInject(R.id.tv_hong)
	TextView tvSex;
	@ViewInject(R.id.tv_city)
	TextView tvHospital;
	@ViewInject(R.id.tv_department)
	TextView tvDepartment;
	@ViewInject(R.id.tv_description)
	private TextView tvDesc;
	@ViewInject(R.id.tv_position)
	TextView tvPosition;
	@ViewInject(R.id.tv_professional)
	TextView tvProfessional;
	@ViewInject(R.id.tv_prompt)
	private TextView tvPrompt;
	@ViewInject(R.id.ll_schedule)
	private LinearLayout llSchedule;
	@ViewInject(R.id.tv_schedule)
	private TextView tvSchedule;
	// 专科小组
	@ViewInject(R.id.specialView)
	SpecialView specialView;
	/**
	 * Re-read from UserData.instance().getUser() in fillUserInfoView, checkCertifyStatus and
	 * ScheduleChangeListener. saveEditUserInfo stops early when it is empty.
	 */
	UserInfo user;
	/**
	 * Set from extras in initData and onNewIntent. When it equals "from_certify", finished() opens
	 * CerfityPhotoCommitActivity before closing the screen.
	 */
	private String fromAct = "";
	/**
	 * True when the server's doctor name is empty. After a successful save, this makes the screen
	 * close instead of refilling.
	 */
	boolean isNewDoctor = false;
	private String doctorName;
	/**
	 * Stays null until checkCertifyStatus runs. While it is null, the status icon does nothing,
	 * locked fields open CerfityResultActivity and the level row shows the "立即认证" dialog.
	 */
	private CertifyStatus cStatus;
	/**
	 * The pending selections live in fields rather than being read back from views.
	 * saveEditUserInfo takes hospital, city and specialty from these fields, but department and
	 * position text from their TextViews.
	 */
	String hospitalName = "";
	int hospitalId;
	String cityName;
	int cityId;
	int departId;
	String departName = "";
	String position = "";
	String specialtyName = "";
	int specialtyId = 0;
	int positionId = 0;
	/**
	 * Template groups shown in specialView. doCheckIsNeedAddTemplate reads the selected ones from
	 * here.
	 */
	List<TemplateGroup> list;
	/**
	 * Selected group ids, from IfuUtils or the SpecialView callback. It is sent as "" when empty.
	 */
	String subTemplateGroupIds;
	/**
	 * Once an upload sets this, fillUserInfoView keeps it instead of taking user.getFace() again.
	 */
	String newHead = "";

	/**
	 * 界面布局
	 */
	@Override
	protected void installViews() {
		setContentView(R.layout.mine_userinfo);
		// Must run after setContentView so the @ViewInject fields find their views in the inflated
		// layout.
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.Commit, R.string.btn_commit);
	}

	/**
	 * 注册事件
	 */
	@Override
	protected void registerEvents() {
		ivHeadIcon.setOnClickListener(this);
		ivStatus.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		tvHospital.setOnClickListener(this);
		tvDepartment.setOnClickListener(this);
		tvDesc.setOnClickListener(this);
		tvPosition.setOnClickListener(this);
		tvProfessional.setOnClickListener(this);
		rlLevel.setOnClickListener(this);
		llSchedule.setOnClickListener(this);
		mTitleBar.setLeftBtnOnclick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the back key in onKeyDown: leaving is refused while UserData
				// reports the profile as incomplete.
				if (UserData.instance().isNeedEditUserInfo()) {
					ToastHelper.showToast("请完善个人信息");
				} else {
					finished();
				}
			}
		});
		mTitleBar.setRightBtnOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkAction();
			}
		});
		// Removed again in finish and in onDestroy, so picker events stop reaching this screen
		// once it closes.
		UserInfoChangeManager.getInstance().addListener(changeListener);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			fromAct = b.getString("from_activity");
		}
		// The two requests run independently. Each ends in checkCertifyStatus, so the status from
		// whichever reply arrives last is what the screen shows.
		getUserInfo();
		getCertifyInfo();
	}

	/**
	 * Every setter used here skips empty values, so a view keeps its previous text when the server
	 * field is empty.
	 */
	final void fillUserInfoView() {
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			return;
		}
		String sex = ValueUtil.getSex(user.getSex());
		tvSex.setText(sex);
		hospitalId = user.getHospitalId();
		hospitalName = user.getHospital();
		String city = user.getCity();
		cityName = city;
		cityId = user.getCityId();
		if (ValueUtil.isStrNotEmpty(hospitalName)) {
			// The city is prefixed unless the hospital name already contains it. With city "X" and
			// hospital "General", the view shows "X,  General". With hospital "X General", it
			// shows "X General".
			if (ValueUtil.isStrNotEmpty(city) && !hospitalName.contains(city)) {
				setHospitalName(user.getCity() + ",  " + hospitalName);
			} else {
				setHospitalName(hospitalName);
			}
		}
		checkCertifyStatus(user.getStatus());
		doctorName = user.getDoctorName();
		// An empty name marks a new doctor: the status icon is hidden, the prompt is shown and the
		// name box is left blank.
		if (ValueUtil.isStrEmpty(doctorName)) {
			ivStatus.setVisibility(View.INVISIBLE);
			isNewDoctor = true;
			tvPrompt.setVisibility(View.VISIBLE);
		} else {
			isNewDoctor = false;
			tvPrompt.setVisibility(View.GONE);
			etName.setText(doctorName);
		}
		departId = user.getDepartmentId();
		departName = user.getDepartment();
		positionId = user.getPositionId();
		setDepartmentName(departName);
		setDescContent(user.getDoctorDesc());
		if (ValueUtil.isStrEmpty(newHead)) {
			newHead = user.getFace();
		}
		if (ValueUtil.isStrNotEmpty(newHead)) {
			// The stored face value is turned into an image URL of type img2 by QinIuUtil before
			// loading. The default avatar is used while the image loads or fails.
			String qiniuImg = QinIuUtil.getQiniuImg(newHead,
					Qiniu.img2.getType());
			ImageUtil.loadImageByPath(ivHeadIcon, qiniuImg,
					R.drawable.ic_avatar_default);
		}
		position = user.getPosition();
		if (ValueUtil.isStrNotEmpty(position)) {
			tvPosition.setText(position);
		}
		String mobile = user.getMobile();
		String format = ValueUtil.getString(R.string.info_find_pwd);
		String phoneText = String.format(format, mobile);
		if (ValueUtil.isStrNotEmpty(phoneText)) {
			tvPhone.setText(phoneText);
		}
		specialtyName = user.getSpecialtyName();
		specialtyId = user.getSpecialtyId();
		if (ValueUtil.isStrNotEmpty(specialtyName)) {
			tvProfessional.setText(specialtyName);
		}
		List<TemplateGroup> list = new ArrayList<TemplateGroup>();
		// The empty list made above is replaced at once, so getTemplateGroupList must return a
		// non-null list for the size check.
		list = user.getTemplateGroupList();
		if (list.size() > 0) {
			subTemplateGroupIds = IfuUtils.getSubTemplateGroupIds(list);
			specialView.setVisibility(View.VISIBLE);
			// A later change of selection stores the new ids and switches the title bar to
			// FileBtn.
			specialView.setGroups(list, true, new ReturnCallback<String>() {
				@Override
				public void back(String tip) {
					subTemplateGroupIds = tip;
					initTitleSyle(TitleSyle.FileBtn, R.string.btn_commit);
				}
			});
			// Only a non-empty list replaces the field, so an earlier list survives an empty one.
			this.list = list;
		}
		setScheduleDate();
	}

	final void setScheduleDate() {
		// Only the first formatted entry is shown. Callers make sure user is non-null first.
		List<String> scheduleList = CommondUtils.getScheduleList(ScheduleStyle.UserInfo,
				user.getSchedule());
		if (ValueUtil.isListNotEmpty(scheduleList)) {
			String schedule = scheduleList.get(0);
			if (ValueUtil.isStrNotEmpty(schedule)) {
				tvSchedule.setText(schedule);
			}
		}
	}

	final void checkCertifyStatus(int status) {
		// The status argument can come from CertifyInfoData rather than from the cached user. The
		// user is still re-read here for the credit number.
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			return;
		}
		int creditNum = user.getCreditNum();
		// Credit decides the badge: below 1000 is level 1, 1000 to 4999 is level 2, and 5000 or
		// more is level 3. So 4999 gives level 2 and 5000 gives level 3.
		if (creditNum < 1000) {
			ivLevel.setImageResource(R.drawable.ic_class_level_1);
		} else if (creditNum < 5000) {
			ivLevel.setImageResource(R.drawable.ic_class_level_2);
		} else {
			ivLevel.setImageResource(R.drawable.ic_class_level_3);
		}
		setCreditNum(creditNum);
		if (status == CertifyStatus.CertifySuccess.getCode()) {
			cStatus = CertifyStatus.CertifySuccess;
			ivStatus.setImageResource(R.drawable.ic_certify_status_success);
			initTitleSyle(TitleSyle.LeftBtn, R.string.btn_commit);
			checkDoctorNameEditStatus(false);
		} else if (status == CertifyStatus.CertifyFail.getCode()) {
			cStatus = CertifyStatus.CertifyFail;
			ivStatus.setImageResource(R.drawable.ic_certify_status_faile);
			initTitleSyle(TitleSyle.FileBtn, R.string.btn_commit);
			checkDoctorNameEditStatus(true);
		} else if (status == CertifyStatus.CertifyNotAudit.getCode()) {
			cStatus = CertifyStatus.CertifyNotAudit;
			ivStatus.setImageResource(R.drawable.ic_certify_status_unupload);
			initTitleSyle(TitleSyle.FileBtn, R.string.btn_commit);
			checkDoctorNameEditStatus(true);
		} else {
			cStatus = CertifyStatus.Certifying;
			ivStatus.setImageResource(R.drawable.ic_certify_status_certifying);
			initTitleSyle(TitleSyle.LeftBtn, R.string.btn_commit);
			checkDoctorNameEditStatus(false);
		}
	}

	private void checkDoctorNameEditStatus(boolean editable) {
		// Focus is requested only when the name becomes editable. Locking it only clears both
		// focusable flags.
		if (editable) {
			etName.setFocusable(true);
			etName.setFocusableInTouchMode(true);
			etName.requestFocus();
		} else {
			etName.setFocusable(false);
			etName.setFocusableInTouchMode(false);
		}

	}

	protected void checkAction() {
		// The wait dialog is shown first. Each validation failure in saveEditUserInfo dismisses it
		// before showing its toast.
		DialogUtils.waitDialog(this, "正在修改个人信息,请稍后...");
		saveEditUserInfo();
	}

	/**
	 * 完成操作
	 */
	protected void finished() {
		// fromAct is cleared after use, so the certification photo screen opens at most once per
		// marker.
		if ("from_certify".equals(fromAct)) {
			startCOActivity(CerfityPhotoCommitActivity.class);
			fromAct = "";
		}
		finish();
	}

	/**
	 * 保存修改
	 */
	protected void saveEditUserInfo() {
		if (ValueUtil.isEmpty(user)) {
			DialogUtils.dismissDialog();
			return;
		}
		// A new UserInfo is filled rather than the cached user. Checks run in order: name,
		// hospital, department, position, specialty. The first one that fails shows a toast and
		// stops the save.
		final UserInfo info = new UserInfo();
		String sex = tvSex.getText().toString();
		// The shown label is mapped back to a SexType value. Any other text, including an empty
		// view, is sent as "".
		if (getString(R.string.lab_woman).equals(sex)) {
			info.setSex(SexType.WOMAN.getValue());
		} else if (getString(R.string.lab_man).equals(sex)) {
			info.setSex(SexType.MAN.getValue());
		} else {
			info.setSex("");
		}
		String name = etName.getText().toString();
		if (ValueUtil.isStrEmpty(name)) {
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请填写您的姓名");
			return;
		} else if (PhoneUtils.isNumeric(name)) {
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请填写正确姓名");
			return;
		}
		info.setDoctorName(name);
		info.setCity(cityName);
		info.setCityId(cityId);
		if (ValueUtil.isStrEmpty(hospitalName)) {
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请选择医院");
			return;
		}
		info.setHospital(hospitalName);
		info.setHospitalId(hospitalId);
		String department = tvDepartment.getText().toString();
		if (ValueUtil.isStrEmpty(department)) {
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请选择科室");
			return;
		}
		info.setDepartment(department);

		info.setDepartmentId(departId);
		String positionText = tvPosition.getText().toString();
		if (ValueUtil.isStrEmpty(positionText)) {
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请输入职称");
			return;
		}
		info.setPositionId(positionId);
		info.setPosition(positionText);
		String desc = tvDesc.getText().toString();
		if (ValueUtil.isStrNotEmpty(desc)) {
			info.setDoctorDesc(desc);
		}
		// qiNiuUpload writes the uploaded URL into user's face before calling this method, so a
		// new avatar is included here.
		if (ValueUtil.isStrNotEmpty(user.getFace())) {
			info.setFace(user.getFace());
		}
		if (ValueUtil.isStrEmpty(specialtyName)) {
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请选择专业方向");
			return;
		}
		info.setSpecialtyName(specialtyName);
		info.setSpecialtyId(specialtyId);
		if (ValueUtil.isStrNotEmpty(subTemplateGroupIds)) {
			info.setSubTemplateGroupIds(subTemplateGroupIds);
		} else {
			info.setSubTemplateGroupIds("");
		}
		specialView.setVisibility(View.VISIBLE);
		dao.updateUserInfo(124, info, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				ToastHelper.showToast("修改成功");
				// A new doctor leaves after the first successful save. Others see the refreshed
				// cached data. Either way, the template check below runs.
				if (isNewDoctor) {
					finished();
				} else {
					fillUserInfoView();
				}
				doCheckIsNeedAddTemplate();
			}

			@Override
			public void onFailed(String msg) {
				ToastHelper.showToast(msg);
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
	}

	private void getCertifyInfo() {
		// Failures and re-login are ignored here. The status changes only when CertifyInfoData
		// holds info after success.
		dao.getCertifyInfo(139, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				CertifyInfo certifyInfo = CertifyInfoData
						.getCertifyInfo();
				if (certifyInfo != null) {
					int status = certifyInfo.getStatus();
					checkCertifyStatus(status);
				}
			}

			@Override
			public void onFailed(String msg) {

			}

			@Override
			public void loginAgain() {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1 comes from the description editor started in onClick. The edited text
			// returns under the key "userInfo".
			case 1:
				Bundle b = data.getExtras();
				if (ValueUtil.isNotEmpty(b)) {
					String desc = b.getString("userInfo");
					tvDesc.setText(desc);
					tvDesc.setTextColor(getResources().getColor(R.color.txt_1b));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle b = intent.getExtras();
		// With no extras, the user info is reloaded. With extras, only fromAct is updated and the
		// views are left as they are.
		if (b == null) {
			getUserInfo();
		} else {
			fromAct = b.getString("from_activity");
		}
	}

	final void qiNiuUpload(final String path) {
		QinIuUploadUtil qinIuUploadUtil = new QinIuUploadUtil();
		UploadFileEntity entity = new UploadFileEntity();
		entity.setPath(path);
		// Uploaded as an image taken from a local file path.
		entity.setUploadType(QiniuUploadType.Path.getType());
		entity.setType(UploadFileType.img.getType());
		qinIuUploadUtil.upLoadForQiniu(dao, entity,
				new UploadCallback() {

					@Override
					public void success(String key, ResponseInfo info,
							JSONObject res) {
						// A null response ends here without saving, but the dialog is dismissed. A
						// non-empty url becomes the new face before the save, so saveEditUserInfo
						// sends it.
						if (res != null) {
							String string = QinIuUtil.jsonParseObjectUrl(res);
							if (ValueUtil.isStrNotEmpty(string)) {
								user.setFace(string);
								newHead = string;
							}
							saveEditUserInfo();
						}
						DialogUtils.dismissDialog();
					}

					@Override
					public void onProcess(String key, double percent) {
					}

					@Override
					public void onFailure() {
						// A failed upload still saves the profile, using the face already stored
						// on user.
						saveEditUserInfo();
					}
				});
		// The wait dialog is shown after the upload starts. The success callback dismisses it.
		DialogUtils.waitDialog(this);
	}

	/**
	 * 获取用户信息
	 */
	final void getUserInfo() {
		String token = UserData.instance().getToken();
		// Without a token nothing is requested, so the views stay empty.
		if (!ValueUtil.isStrEmpty(token)) {
			dao.getUserInfo(130, token, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					// On success the app version is checked, then the views are filled from the
					// cache the request has just updated.
					UpdateApkService.getInstance().checkVersion(
							EditUserInfoActivity.this);
					fillUserInfoView();
				}

				@Override
				public void onFailed(String msg) {
					ToastHelper.showToast(msg);
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
			DialogUtils.waitDialog(this);
		}
	}

	protected void doCheckIsNeedAddTemplate() {
		boolean hasTemplates = TemplateData.hasMyTemplateList();
		// Runs only when the doctor has no templates of their own and groups are listed. Selected
		// ids are joined with commas: selected groups 3 and 7 give "3,7". With none selected, ""
		// is sent.
		if ( (!hasTemplates) && (!ValueUtil.isListEmpty(list))) { // 如果模板列表为空
			
			String groupIds = "";
			for (TemplateGroup group : list) {
				if (group.isSelected()) {
					groupIds = ValueUtil.isStrEmpty(groupIds) ? groupIds
							+ group.getId() : groupIds + ","
							+ group.getId();
				}
			}
			
			dao.addTemplateGroups(166, groupIds, null);
		}
	}

	/**
	 * An empty name is ignored so the current hospital text stays. The two setters below follow
	 * the same rule.
	 */
	private void setHospitalName(String name) {
		if (ValueUtil.isStrNotEmpty(name)) {
			tvHospital.setText(name);
		}
	}

	private void setDepartmentName(String dName) {
		if (ValueUtil.isStrNotEmpty(dName)) {
			tvDepartment.setText(dName);
		}
	}

	private void setDescContent(String desc) {
		if (ValueUtil.isStrNotEmpty(desc)) {
			tvDesc.setText(desc);
		}
	}

	@Override
	protected void resumeData() {
	}

	private void showPicDialog() {

		PictureDialog selectDialog = new PictureDialog(this);
		// Only the photo album and the camera options act. Each asks for a single image.
		selectDialog.setListener(new SelectFileListener() {

			@Override
			public void fromTempFile() {

			}

			@Override
			public void fromText() {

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
		selectDialog.show((FileType) null);
	}

	final void openPhoto(final boolean isOpenCamera, int count) {
		// The config arrives through a callback. Then either the camera or the single-image
		// gallery opens, and both report to mOnHanlderResultCallback.
		GalleryFinalUtil.openPic(this, true, false, true, true, count,
				new ConfigCallback() {
					@Override
					public void back(FunctionConfig cfg) {
						if (isOpenCamera) {
							GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA,
									cfg, mOnHanlderResultCallback);
						} else {
							GalleryFinal.openGallerySingle(GalleryFinalUtil.REQUEST_CODE_GALLERY,
									cfg, mOnHanlderResultCallback);
						}
					}
				});
	}

	OnHanlderResultCallback mOnHanlderResultCallback = new OnHanlderResultCallback() {

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// Each photo with a non-empty path is passed through BitmapUtils.b and then uploaded.
			// Every upload ends in its own save through qiNiuUpload.
			if (resultList != null) {
				for (PhotoInfo photoInfo : resultList) {
					if (ValueUtil.isStrNotEmpty(photoInfo.getPhotoPath())) {
						String photoPath = BitmapUtils.b(
								photoInfo.getPhotoPath(), EditUserInfoActivity.this);
						qiNiuUpload(photoPath);
						initTitleSyle(TitleSyle.FileBtn, R.string.btn_commit);
					}
				}

			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ToastHelper.showToast(errorMsg);
		}

	};

	protected void showSexDialog() {
		SelectSexDialog sexDialog = new SelectSexDialog(this, ViewType.sex);
		sexDialog.show();
		// The first argument is the chosen label. saveEditUserInfo maps it back through lab_woman
		// and lab_man.
		sexDialog.setListener(new UIListener() {
			@Override
			public void notifyUI(Object... objArr) {
				String sex = (String) objArr[0];
				if (ValueUtil.isStrNotEmpty(sex)) {
					tvSex.setText(sex);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One Bundle is shared by the cases below. Each case puts in only the keys its target
		// screen reads.
		Bundle b = new Bundle();
		switch (id) {
		case R.id.iv_head_icon:
			showPicDialog();
			DataAnalysisManager
					.onEvent("Doctor_Info_Change_Head_Icon");
			break;
		// A not-audited doctor is sent to fill in certification info. Every other known status
		// opens the result screen.
		case R.id.iv_status:
			if (CertifyStatus.CertifySuccess == cStatus) {
				startCOActivity(CerfityResultActivity.class);

			} else if (CertifyStatus.CertifyFail == cStatus) {
				startCOActivity(CerfityResultActivity.class);

			} else if (CertifyStatus.Certifying == cStatus) {
				startCOActivity(CerfityResultActivity.class);

			} else if (CertifyStatus.CertifyWait == cStatus) {
				startCOActivity(CerfityResultActivity.class);
			} else if (CertifyStatus.CertifyNotAudit == cStatus) {
				startCOActivity(CerfityInfoActivity.class);
			}
			break;
		case R.id.rl_level:
			// The credit history opens only when certified. Otherwise showLevelDialog explains
			// why.
			if (CertifyStatus.CertifySuccess == cStatus) {
				startCOActivity(CreditNumActivity.class);
			} else {
				showLevelDialog();
			}
			DataAnalysisManager
					.onEvent("Doctor_Info_Click_Credit_Num");
			break;
		case R.id.tv_hong:
			// Sex, hospital, specialty and position can be changed only when not audited or
			// failed. Otherwise the result screen opens with the marker
			// "userInfo"="from_activity".
			if (CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus) {
				showSexDialog();
			} else {
				b.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class, b);
			}
			break;
		case R.id.tv_city:
			if (CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus) {
				startCOActivity(CityActivity.class);
			} else {
				b.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class, b);
			}
			break;
		case R.id.tv_department:
			// The hospital check comes before the status check, so even a locked profile gets the
			// "choose a hospital first" prompt. The department picker receives hospitalId and uses
			// request code 3.
			if (ValueUtil.isEmpty(hospitalId)) {
				showSelectHospitalDialog();
			} else if (CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus) {
				b.putInt("userInfo", hospitalId);
				startCOActivityForResult(DepartmentActivity.class, b, 3);
			} else {
				b.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class, b);
			}
			break;
		case R.id.tv_description:
			// The current text goes to the description editor under "FileType". onActivityResult
			// reads the result as request 1.
			b.putString("FileType", tvDesc.getText().toString());
			startCOActivityForResult(DescActivity.class, b, 1);
			break;
		case R.id.tv_professional:
			if (CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus) {
				// The specialty picker receives the hospital name under the key "from_activity".
				b.putString("from_activity", hospitalName);
				startCOActivity(SpecialtyActivity.class, b);
			} else {
				b.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class, b);
			}
			DataAnalysisManager.onEvent("Doctor_Info_Change_Special");
			break;
		case R.id.tv_position:
			if (CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus) {
				startCOActivity(PositionActivity.class);
			} else {
				b.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class, b);
			}
			break;
		case R.id.ll_schedule:
			if (!ValueUtil.isEmpty(user)) {
				Bundle bundle = new Bundle();
				// The schedule editor gets the raw schedule string under "modelkey". Changes come
				// back through ScheduleChangeListener.
				bundle.putString("modelkey",
						user.getSchedule());
				startCOActivity(ScheduleSettingActivity.class, bundle);
				DataAnalysisManager
						.onEvent("Doctor_Info_Change_Shcdule_Date");
			}
			break;
		}
	}

	private void showSelectHospitalDialog() {
		// The dialog only informs the user, so all its callbacks are empty.
		DialogUtils.showDialog(this, "请先选择医院", true, new DialogCallBack() {

			@Override
			public void onSure() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void getInputContent(String str) {

			}
		});

	}

	private void showLevelDialog() {
		HintDialog dialog;
		// Only reached when the doctor is not certified. While Certifying, an info-only dialog
		// appears. Any other status, including null, offers a button to CerfityInfoActivity.
		if (CertifyStatus.Certifying == cStatus) {
			String string = "认证后才能获取医数值" + "\n"
					+ "正在认证中";
			dialog = new HintDialog(this, string, true, new DialogCallBack() {

				@Override
				public void onSure() {

				}

				@Override
				public void onCancel() {

				}

				@Override
				public void getInputContent(String str) {

				}
			});
		} else {
			dialog = new HintDialog(this, "认证后才能获取医数值", "取消", "立即认证",
					new DialogCallBack() {

						@Override
						public void onSure() {
							startCOActivity(CerfityInfoActivity.class);
						}

						@Override
						public void onCancel() {

						}

						@Override
						public void getInputContent(String str) {

						}
					});
		}
		dialog.show();
	}

	/**
	 * Picker screens report choices through UserInfoChangeManager. These callbacks update the
	 * pending fields, and saveEditUserInfo sends them.
	 */
	private UserInfoChangeListener changeListener = new UserInfoChangeListener() {

		@Override
		public void hospitalChange(Hospital hospital) {
			int oldHospitalId = user.getHospitalId();
			hospitalId = hospital.getId();
			hospitalName = hospital.getHospitalName();
			// The view changes only when the hospital differs from the saved one. The department
			// text is cleared, so saving then demands a new department.
			if (hospitalId != oldHospitalId) {
				tvHospital.setText(cityName + ",  " + hospitalName);
				tvDepartment.setText("");
			}
		}

		@Override
		public void departmentChange(Department department) {
			departId = department.getDepartmentId();
			departName = department.getDepartmentName();
			tvDepartment.setText(departName);
		}

		@Override
		public void cityChange(String province, AreaDomain area) {
			cityName = area.getName();
			cityId = area.getId();
			// A city different from the saved one clears the department text. The hospital view is
			// left unchanged here.
			if (cityId != user.getCityId()) {
				tvDepartment.setText("");
			}
		}

		@Override
		public void positionChange(Position position) {
			positionId = position.getId();
			// Qualified because the parameter named position hides the field.
			EditUserInfoActivity.this.position = position.getTitle();
			tvPosition.setText(EditUserInfoActivity.this.position);
		}

		@Override
		public void professionalChange(SpecialtyDomain specialty) {
			specialtyId = specialty.getId();
			specialtyName = specialty.getTitle();
			tvProfessional.setText(specialtyName);
			// A new specialty changes which template groups apply, so they are fetched again.
			doGetTemplateGroupList();
		}

		@Override
		public void CerfityChangeListener(int status) {
			if (ValueUtil.isEmpty(user) || ValueUtil.isEmpty(status)) {
				return;
			}
			// The user info is reloaded only when the reported status differs from the cached one.
			if (status != user.getStatus()) {
				getUserInfo();
			}
		}

		@Override
		public void ScheduleChangeListener() {
			user = UserData.instance().getUser();
			if (ValueUtil.isNotEmpty(user)) {
				setScheduleDate();
			}
		}

		@Override
		public void CreditNumChangeListener(int num) {
			setCreditNum(num);
		}
	};

	protected void doGetTemplateGroupList() {
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			TemplateGroupEntity reqentity = new TemplateGroupEntity();
			reqentity.setToken(token);
			// Only the first page of groups for the chosen specialty is requested.
			reqentity.setPage("1");
			reqentity.setSpecialtyId(specialtyId+"");
			dao.getTemplateGroups(161, reqentity, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					// The new group list replaces the field. An empty list hides specialView.
					list = TemplateGroupData.instance().getGroupList();
					if (ValueUtil.isListEmpty(list)) {
						specialView.setVisibility(View.GONE);
					} else {
						specialView.setVisibility(View.VISIBLE);
						specialView.setGroups(list, true,
								new ReturnCallback<String>() {
									@Override
									public void back(String tip) {
										subTemplateGroupIds = tip;
									}
								});
					}
				}

				@Override
				public void onFailed(String msg) {

				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
		}
	}

	final void setCreditNum(int num) {
		tvLevel.setText("" + num);
		tvLevel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		if (ValueUtil.isNotEmpty(user)) {
			// The value is also written into the cached user so later screens read the same
			// number.
			user.setCreditNum(num);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The back key is always consumed. It closes the screen only when the profile is complete.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (UserData.instance().isNeedEditUserInfo()) {
				ToastHelper.showToast("请完善个人信息");
			} else {
				finished();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void finish() {
		super.finish();
		// Removes the listener added in registerEvents. onDestroy removes it too when the system
		// destroys the screen without finish().
		UserInfoChangeManager.getInstance().removeListener(changeListener);
	}

	@Override
	protected void onDestroy() {
		UserInfoChangeManager.getInstance().removeListener(changeListener);
		super.onDestroy();
	}

}
