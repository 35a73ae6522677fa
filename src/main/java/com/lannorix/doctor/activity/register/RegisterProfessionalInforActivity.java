/*
 * Second registration step, where the doctor's department, specialty, template groups and
 * introduction are collected into a UserInfo passed in by the first step. installViews reads that
 * UserInfo, and initData fills the views from it. Department and specialty choices come back
 * through changeListener, and the introduction comes back through onActivityResult. A specialty
 * change triggers doGetTemplateGroupList, which refills the group picker. Submitting runs
 * saveEditUserInfo, which validates, writes the fields into userInfo, sends it, and on success
 * opens MainActivity and closes the first-step screens.
 */
package com.lannorix.doctor.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.my.userinfo.DepartmentActivity;
import com.lannorix.doctor.activity.my.userinfo.DescActivity;
import com.lannorix.doctor.activity.my.userinfo.SpecialtyActivity;
import com.lannorix.doctor.adapter.SpecialtyAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.TemplateGroupData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateGroupEntity;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SpecialView;
import com.lannorix.doctor.widget.Titlebar;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册第二步
 */
public class RegisterProfessionalInforActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.btnCommint)
	Button btnCommint;
	/** 电话 **/
	@ViewInject(R.id.tvRegisterPhone)
	TextView tvRegisterPhone;
	/** 科室 **/
	@ViewInject(R.id.rlDept)
	RelativeLayout rlDept;
	/** 专业方向 **/
	@ViewInject(R.id.rlProfessional)
	RelativeLayout rlProfessional;
	@ViewInject(R.id.tvDeptName)
	TextView tvDeptName;
	/** 专业 **/
	@ViewInject(R.id.tvProfessional)
	TextView tvProfessional;
	@ViewInject(R.id.llIntro)
	LinearLayout llIntro;
	@ViewInject(R.id.tvIntroduce)
	TextView tvIntroduce;
	@ViewInject(R.id.specialView)
	SpecialView specialView;

	private String specialtyName = "";
	/**
	 * Zero means no department was picked on this screen, and saveEditUserInfo then keeps the
	 * department id already in userInfo.
	 */
	private int departId;
	private String departName;
	/**
	 * Zero means no specialty; initData fetches template groups only when this is above zero.
	 */
	private int specialtyId = 0;
	/**
	 * Selected template group ids as reported by the picker or computed by IfuUtils; sent only
	 * when non-empty.
	 */
	private String subTemplateGroupIds;
	/**
	 * Groups loaded by doGetTemplateGroupList; doCheckIsNeedAddTemplate reads only this field, not
	 * the groups shown by initData.
	 */
	private List<TemplateGroup> list;

	private UserInfo userInfo;

	@Override
	protected void installViews() {
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.professional_info_title);
		setContentView(R.layout.activity_register_my_information);
		x.view().inject(this);
		// Registration adds this screen to the shared list that the submit callback scans to close
		// first-step screens.
		BaseApp.activityList.add(this);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras userInfo stays null, and initData then leaves every view unfilled.
		if (ValueUtil.isEmpty(bundle)) {
			return;
		}
		userInfo = (UserInfo) bundle.getSerializable("modelkey");
	}

	@Override
	protected void registerEvents() {
		rlProfessional.setOnClickListener(this);
		btnCommint.setOnClickListener(this);
		rlDept.setOnClickListener(this);
		llIntro.setOnClickListener(this);
		UserInfoChangeManager.getInstance().addListener(changeListener);
		mTitleBar.setLeftBtnOnclick(new OnClickListener() {

			public void onClick(View v) {
				// The title back button behaves like the hardware back key in onKeyDown.
				checkData();
			}
		});
	}

	@Override
	protected void initData() {
		if (ValueUtil.isEmpty(userInfo)) {
			return;
		}

		if (ValueUtil.isStrEmpty(userInfo.getMobile())) {
			registerEvents();
		}
		tvRegisterPhone.setText(userInfo.getMobile());
		String department = userInfo.getDepartment();
		if (StringUtil.isNotEmpty(department)) {
			tvDeptName.setText(department);
		}

		specialtyId = userInfo.getSpecialtyId();
		specialtyName = userInfo.getSpecialtyName();
		if (StringUtil.isNotEmpty(specialtyName)) {
			tvProfessional.setText(specialtyName);
		}
		String desc = userInfo.getDoctorDesc();
		if (StringUtil.isNotEmpty(desc)) {
			tvIntroduce.setVisibility(View.VISIBLE);
			tvIntroduce.setText(desc);
		} else {
			tvIntroduce.setVisibility(View.GONE);
		}
		// This local variable hides the field, so groups that came with userInfo never reach the
		// field list.
		List<TemplateGroup> list = userInfo.getTemplateGroupList();
		if (ValueUtil.isListNotEmpty(list)) {
			subTemplateGroupIds = IfuUtils.getSubTemplateGroupIds(list);
			specialView.setVisibility(View.VISIBLE);
			specialView.setTemplateGroups(list, true,
					new SpecialtyAdapter.CallBackChoose() {

						@Override
						public void onResult(String id, String name) {
							// As with groups fetched later, the choice is only stored until
							// submit.
							subTemplateGroupIds = id;
						}

						@Override
						public void onGroupIndex(int idx) {

						}
					});

		} else if (specialtyId > 0)
			doGetTemplateGroupList();
	}

	@Override
	protected void resumeData() {

	}

	private UserInfoChangeListener changeListener = new UserInfoChangeListener() {

		@Override
		public void ScheduleChangeListener() {

		}

		@Override
		public void CreditNumChangeListener(int creditNum) {
			// 不用处理
		}

		@Override
		public void CerfityChangeListener(int status) {
			// 不用处理

		}

		@Override
		public void professionalChange(SpecialtyDomain specialty) {
			specialtyId = specialty.getId();
			specialtyName = specialty.getTitle();
			tvProfessional.setText(specialtyName);
			// A new specialty replaces the group picker, and a failed fetch clears the earlier
			// selection.
			doGetTemplateGroupList();
		}

		@Override
		public void positionChange(Position position) {
			// 不用处理

		}

		@Override
		public void cityChange(String city, AreaDomain areaDomain) {
			// 不用处理

		}

		@Override
		public void departmentChange(Department department) {
			// Both id and name are kept, since saveEditUserInfo validates the shown name but sends
			// the id only when it is above zero.
			departId = department.getDepartmentId();
			departName = department.getDepartmentName();
			tvDeptName.setText(departName);
		}

		@Override
		public void hospitalChange(Hospital hospital) {
			// 不用处理

		}
	};

	/** 保存数据 */
	protected void saveEditUserInfo() {
		// Checks run on the shown text, and the dialog is dismissed on each failure path before
		// returning.
		String dept = tvDeptName.getText().toString().trim();
		if (ValueUtil.isStrEmpty(dept)) {
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请选择科室");
			return;
		}
		// The department is written into userInfo before the specialty check, so a failed check
		// still leaves userInfo changed.
		userInfo.setDepartment(dept);
		if (departId > 0)
			userInfo.setDepartmentId(departId);
		String intro = tvIntroduce.getText().toString();
		// An empty introduction leaves the previous doctorDesc in userInfo.
		if (ValueUtil.isStrNotEmpty(intro)) {
			userInfo.setDoctorDesc(intro);
		}
		if (ValueUtil.isStrEmpty(specialtyName)) {
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请选择专业方向");
			return;
		}
		userInfo.setSpecialtyName(specialtyName);
		userInfo.setSpecialtyId(specialtyId);
		if (ValueUtil.isStrNotEmpty(subTemplateGroupIds))
			userInfo.setSubTemplateGroupIds(subTemplateGroupIds);

		dao.editUserInfo(OperateCode.EDIT_DOCTOR_INFO, userInfo,
				new ResponseResultListener() {

					@Override
					public void onSuccess() {
						// Runs before this screen finishes and reads the field list while it is
						// still set.
						doCheckIsNeedAddTemplate();
						SpfUtil.setHintFirstState(RegisterProfessionalInforActivity.this);

						//隐藏其他页面
						for (Activity act : BaseApp.activityList) {
							// First-step screens are finished so that back from MainActivity does
							// not return into registration.
							if(act instanceof RegisterUserBaseInfoActivity){
								act.finish();
							}
						}

						startCOActivity(MainActivity.class);
						finish();
					}

					@Override
					public void onFailed(ErrorResponse errors) {
						ToastHelper.showToast(errors.getResDesc());
					}

					@Override
					public void loginAgain() {
						openLoginAct();
					}
				});
		// The wait dialog is shown after the request is queued, and the response callbacks
		// themselves do not dismiss it here.
		DialogUtils.waitDialog(RegisterProfessionalInforActivity.this);
	}

	protected void doCheckIsNeedAddTemplate() {

		// Only for a user with no templates yet and a loaded group list, the selected groups are
		// joined, e.g. ids 3 and 7 give "3,7", and if none is selected an empty string is sent.
		if (!TemplateData.hasMyTemplateList() && !ValueUtil.isListEmpty(list)) {
			String groupStr = "";
			for (TemplateGroup templateGroup : list) {
				if (templateGroup.isSelected()) {
					if (ValueUtil.isStrEmpty(groupStr))
						groupStr += templateGroup.getId();
					else
						groupStr += "," + templateGroup.getId();
				}
			}
			dao.addTemplatesByGroup(166, groupStr,null);
		}
	}

	/**
	 * 根据专业方向获取模版组
	 */
	protected void doGetTemplateGroupList() {
		// Without a token the fetch is skipped, and the picker keeps whatever it showed before.
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token))
			return;
		TemplateGroupEntity requestEntity = new TemplateGroupEntity();
		requestEntity.setToken(token);
		// Only the first page is requested for the specialty id, which is sent as a string.
		requestEntity.setPage("1");
		requestEntity.setSpecialtyId(specialtyId + "");
		dao.templateGroupList(161, requestEntity,
				new ResponseResultListener() {

					@Override
					public void onSuccess() {

						// The groups are read from the TemplateGroupData singleton, not from an
						// argument of the callback.
						list = TemplateGroupData.instance().getGroupList();
						if (ValueUtil.isListEmpty(list)) {
							specialView.setVisibility(View.GONE);
						} else {
							specialView.setVisibility(View.VISIBLE);
							specialView.setTemplateGroups(list, true,
									new SpecialtyAdapter.CallBackChoose() {

										@Override
										public void onResult(String id,
												String name) {
											subTemplateGroupIds = id;
										}

										@Override
										public void onGroupIndex(int idx) {

										}
									});
						}

					}

					@Override
					public void onFailed(ErrorResponse errors) {
						ToastHelper.showToast(errors.getResDesc());
						// Clearing both fields keeps a stale selection from being sent after a
						// failed fetch.
						list = null;
						subTemplateGroupIds = null;
						specialView.setVisibility(View.GONE);
					}

					@Override
					public void loginAgain() {
						openLoginAct();
					}
				});

	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.rlDept:// 科室
			// The department list depends on the hospital, so no hospital id means no picker.
			if (ValueUtil.isEmpty(userInfo.getHospitalId())) {
				ToastHelper.showToast("请选择医院");
				return;
			}
			bundle.putInt("userInfo", userInfo.getHospitalId());
			// onActivityResult has no case for code 3, so this screen updates the department only
			// in departmentChange.
			startCOActivityForResult(DepartmentActivity.class, bundle, 3);
			break;
		case R.id.rlProfessional:// 专业方向
			// No result is expected here; a new specialty reaches this screen through
			// professionalChange.
			startCOActivity(SpecialtyActivity.class);
			break;
		case R.id.llIntro:
			String content = tvIntroduce.getText().toString();
			// The current introduction is passed so that the editor can start from it.
			bundle.putString("FileType", content);
			startCOActivityForResult(DescActivity.class, bundle, 1);
			break;
		case R.id.btnCommint:// 提交
			saveEditUserInfo();
			// The event is recorded even when saveEditUserInfo stops on a validation toast.
			DataAnalysisManager
					.recordEvent("Doctor_NextStep_RegisterProfessionalInfo");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 个人介绍：
			if (RESULT_OK == resultCode) {
				Bundle extras = data.getExtras();
				if (ValueUtil.isNotEmpty(extras)) {
					// An empty returned string clears and hides the introduction, while missing
					// extras leave it unchanged.
					String selectModel = extras.getString("userInfo");
					if (ValueUtil.isStrNotEmpty(selectModel)) {
						tvIntroduce.setText(selectModel);
						tvIntroduce.setTextColor(getResources().getColor(
								R.color.text_gray));
						tvIntroduce.setVisibility(View.VISIBLE);
					} else {
						tvIntroduce.setText("");
						tvIntroduce.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled as a return to the first step, not as a plain finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkData();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the listener stops the shared manager from calling into this destroyed screen.
		UserInfoChangeManager.getInstance().removeListener(changeListener);
		super.onDestroy();
	}

	private void checkData() {
		// A new first-step screen is started, and this one is finished, so the user moves back a
		// step.
		startCOActivity(RegisterUserBaseInfoActivity.class);
		finish();
		overridePendingTransition(R.anim.r2l_in, R.anim.l2r_out);
	}

}
