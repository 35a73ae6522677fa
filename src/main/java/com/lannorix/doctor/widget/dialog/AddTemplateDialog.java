/*
 * A dialog that shows the user's specialty name, lists template groups fetched from the server,
 * and adds the templates of the chosen group. showWithCallBack shows the dialog, then builds its
 * content and requests the group list to fill a SpecialView. The SpecialView's selection callback
 * stores selectedGroupId. Confirm dismisses the dialog and submits that id. On success the
 * caller's callback fires, and the id is written into the user info and sent with a further edit
 * request whose outcome is ignored.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.SpecialtyAdapter;
import com.lannorix.doctor.bean.data.TemplateGroupData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateGroupEntity;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.AddTemplateCallBack;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SpecialView;

import java.util.List;

/**
 * 选择亚专业后添加病历模板
 *
 */
public class AddTemplateDialog extends AlertDialog {

	private LayoutInflater inflater;
	private Context context;
	private View contentView;
	private TextView specialtyNameText, cancelText, confirmText;
	private SpecialView specialView;
	private UserInfo userInfo;
	private BasicRequestDao requestDao = new BasicRequestDao();
	private AddTemplateCallBack callBack;
	/**
	 * Empty until a group is picked. Because it is a field, a choice carries over to later shows
	 * of the same dialog instance.
	 */
	private String selectedGroupId = "";

	public AddTemplateDialog(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void showWithCallBack(AddTemplateCallBack callBack) {
		// The content is set after show() so it replaces the layout AlertDialog installs while it
		// is first created.
		super.show();
		this.callBack = callBack;
		initView();
	}

	private void initView() {
		// Inflated once and reused. Views are looked up and listeners attached again on every
		// show.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_add_template, null);
		}
		setContentView(contentView);
		specialtyNameText = (TextView) contentView.findViewById(R.id.specialty_name_text);
		specialView = (SpecialView) contentView.findViewById(R.id.special_view);
		cancelText = (TextView) contentView.findViewById(R.id.btn_cancel);
		confirmText = (TextView) contentView.findViewById(R.id.confirm_text);
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				submitTemplate();
			}
		});
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		userInfo = UserData.instance().getUser();
		if (ValueUtil.isNotEmpty(userInfo)) {
			String specialtyName = userInfo.getSpecialtyName();
			if (ValueUtil.isStrNotEmpty(specialtyName)) {
				specialtyNameText.setText(specialtyName);
			}
		}
		loadTemplateGroups();
	}

	private void loadTemplateGroups() {
		final String token = UserData.instance().getToken();
		// Without a token or a user, no request is made and the SpecialView stays as inflated.
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		if (ValueUtil.isEmpty(userInfo)) {
			return;
		}
		TemplateGroupEntity entity = new TemplateGroupEntity();
		entity.setToken(token);
		entity.setPage("1");
		entity.setSpecialtyId(userInfo.getSpecialtyId()+"");
		// The callback gets no data. onSuccess reads the list from the shared TemplateGroupData
		// holder.
		requestDao.templateGroupList(161, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				List<TemplateGroup> list = TemplateGroupData.instance().getGroupList();
				// A null or empty list hides the selector, so no group can be picked and confirm
				// then only shows the "choose first" toast.
				if (ValueUtil.isListEmpty(list)) {
					specialView.setVisibility(View.GONE);
				} else {
					specialView.setVisibility(View.VISIBLE);
					specialView.setTemplateGroups(list, true, new SpecialtyAdapter.CallBackChoose() {
						@Override
						public void onResult(String templateGroupId, String templateGroupName) {
							selectedGroupId = templateGroupId;
						}
						@Override
						public void onGroupIndex(int index) {

						}
					});
				}
			}

			@Override
			public void onFailed(ErrorResponse error) {
				ToastHelper.showToast(error.getResDesc());
			}

			@Override
			public void loginAgain() {

			}
		});
	}

	private void submitTemplate() {
		if (ValueUtil.isEmpty(userInfo)) {
			return;
		}

		// Without a selection nothing is sent. The confirm click has already dismissed the dialog
		// by this point.
		if (ValueUtil.isStrEmpty(selectedGroupId)) {
			ToastHelper.showToast("请先选择亚专业!");
			return;
		}
		requestDao.addTemplatesByGroup(
				166, selectedGroupId, new ResponseResultListener() {
					@Override
					public void onSuccess() {
						ToastHelper.showFinish("修改成功");
						// The callback is optional and receives an empty string.
						if (ValueUtil.isNotEmpty(callBack)) {
							callBack.addTemplateSuccess("");
						}
						saveSubTemplateGroupIds();
					}

					@Override
					public void onFailed(ErrorResponse error) {
						ToastHelper.showToast(error.getResDesc());
					}

					@Override
					public void loginAgain() {

					}
				});
	}

	private void saveSubTemplateGroupIds() {
		UserInfo info = UserData.instance().getUser();
		// Changes the user object held by UserData in place before sending it.
		info.setSubTemplateGroupIds(selectedGroupId);
		requestDao.editUserInfo(OperateCode.EDIT_DOCTOR_INFO, info, new ResponseResultListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailed(ErrorResponse error) {

			}

			@Override
			public void loginAgain() {

			}
		});
	}
}
