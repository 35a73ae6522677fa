/*
 * Form for adding a participant, given by name and mobile number, to a project. initData reads the
 * project id under "modelkey" and the ProjectDomain under "model". It shows the authority row only
 * when the current user's role in the project is sponsor. The add button runs checkInputData,
 * which validates the name and phone and settles the permission type. Then addDoctorForProject
 * sends the request with the user's token, opens a wait dialog and records an analytics event. On
 * success the inputs are cleared and a hint dialog appears; confirming that dialog resets the
 * chosen type and closes the screen.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ProjectAddDoctorEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddDoctorForProjectActivity extends BaseActivity {

	@ViewInject(R.id.et_add_doctor_name)
	EditText etAddDoctorName;
	@ViewInject(R.id.et_add_doctor_phone)
	EditText etAddDoctorPhone;
	@ViewInject(R.id.ll_authority)
	LinearLayout llAuthority;
	@ViewInject(R.id.tv_authority)
	TextView tvAuthority;
	@ViewInject(R.id.ll_bottom_item)
	LinearLayout llbottomItem;
	@ViewInject(R.id.tv_add_doctor)
	TextView tvAddDoctor;

	private String projectId;
	private ProjectDomain project;

	private String doctorPhone;
	private String doctorName;
	
	/**
	 * Permission type sent with the request. It is null until chosen, 0 for manager and 4 for
	 * reportor. It is reset to null after a successful add is confirmed.
	 */
	private Integer type;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_add_doctor_for_project);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "添加参与者");
	}

	@Override
	protected void registerEvents() {
		tvAddDoctor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkInputData();
			}
		});
		
		llAuthority.setOnClickListener(listener);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			projectId = bundle.getString("modelkey");
			project = (ProjectDomain) getIntent().getExtras().getSerializable(
					"model");
			// Without a project, the method returns and the bottom row keeps its layout
			// visibility.
			if (ValueUtil.isEmpty(project)) {
				return;
			}
			// Only a sponsor sees the authority row and so can choose between the two permission
			// types.
			if (project.getCurrentMyType() == BundleKey.DoctorType.sponsor.getValue()) {
				llbottomItem.setVisibility(View.VISIBLE);
				
			} else {
				llbottomItem.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void resumeData() {

	}

	/**
	 * 检查用户输入
	 */
	private void checkInputData() {
		// Trimmed, so a name made only of spaces counts as empty.
		doctorName = etAddDoctorName.getText().toString().trim();
		if (ValueUtil.isStrEmpty(doctorName)) {
			ToastHelper.showToast(R.string.inputDoctorName);
			return;
		}

		// Name is checked first, then phone presence, then phone format. The first failure shows
		// its toast and stops.
		doctorPhone = etAddDoctorPhone.getText().toString().trim();
		if (ValueUtil.isStrEmpty(doctorPhone)) {
			ToastHelper.showToast(R.string.inputDoctorPhone);
			return;
		}

		if (!PhoneUtils.isMobileNumber(doctorPhone)) {
			ToastHelper.showToast(R.string.inputPhoneError);
			return;
		}
		
		// 两种权限类型，共同管理人还是仅查看
		if (project.getCurrentMyType() == BundleKey.DoctorType.sponsor.getValue()) {
			// A sponsor must have picked a permission through the dialog before the request is
			// sent.
			if (ValueUtil.isEmpty(type)) {
				ToastHelper.showToast(R.string.input_dialog_hint);
				return;
			}
		} else if (project.getCurrentMyType() == BundleKey.DoctorType.manager.getValue()) {
			// A manager always adds with type 0. For any other role, type is left as it is, which
			// is null unless clickButton set it.
			type = 0;
		}

		addDoctorForProject();
	}

	/**
	 * Each option carries its string resource id, so clickButton can switch on that id to map the
	 * choice to a type.
	 */
	private void showAuthorityDialog() {
		List<BottomBean> list = new ArrayList<>();
		BottomBean bottomBean = new BottomBean();
		bottomBean.setTextResId(R.string.manager);
		bottomBean.setTitle(getString(R.string.manager));
		list.add(bottomBean);

		bottomBean = new BottomBean();
		bottomBean.setTextResId(R.string.reportor);
		bottomBean.setTitle(getString(R.string.reportor));
		list.add(bottomBean);

		ButtonActionDialog buttonActionDialog = new ButtonActionDialog(this,
				list, new ButtonClickListener() {

					@Override
					public void onClickButton(BottomBean bean) {
						clickButton(bean.getTextResId());
					}

					@Override
					public void onCancel() {
					}
				});
		buttonActionDialog.show();
	}

	/**
	 * Maps the chosen option to the label and the type value: manager gives 0 and reportor gives
	 * 4. Any other id changes nothing.
	 */
	private void clickButton(int txtId) {
		switch (txtId) {
		case R.string.manager:
			tvAuthority.setText(getString(R.string.manager));
			type = 0;
			break;
		case R.string.reportor:
			tvAuthority.setText(getString(R.string.reportor));
			type = 4;
			break;
		default:
			break;
		}
	}

	/**
	 * Shared click listener, currently attached only to the authority row.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_authority:
				showAuthorityDialog();
				break;
			}

		}
	};

	/**
	 * 给项目添加一个新的成员
	 * 
	 */
	private void addDoctorForProject() {
		String token = UserData.instance().getToken();
		// With no token or project id, nothing is sent, and no toast or wait dialog is shown.
		if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(projectId)) {
			return;
		}
		ProjectAddDoctorEntity to = new ProjectAddDoctorEntity();
		to.setToken(token);
		to.setProjectId(projectId);
		to.setMobile(doctorPhone);
		to.setDoctorName(doctorName);
					
		to.setType(type);

		// onSuccess clears both inputs and shows the hint dialog. onFailed toasts the server's
		// description, and loginAgain opens the login screen.
		dao.addProjectDoctor(173, to, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				etAddDoctorName.setText("");
				etAddDoctorPhone.setText("");
				showAddDoctorDialog();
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
		DialogUtils.waitDialog(this);
		
		// Recorded each time a request is sent, whatever its outcome.
		DataAnalysisManager.recordEvent("Doctor_My_Project_Add_New_Doctor");
	}

	/**
	 * 新增参与者 弹窗
	 */
	private void showAddDoctorDialog() {
		String msg = "已收到您的请求。<br>客服会帮您添加参与者。";
		HintDialog dialog = new HintDialog(this, msg, true, new DialogCallBack() {

			@Override
			public void onSure() {
				// Type and label are reset before finishing, so the selection state does not carry
				// over.
				type = null;
				tvAuthority.setText("");
				AddDoctorForProjectActivity.this.finish();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void getInputContent(String msg) {

			}
		});
		dialog.show();
	}
}
