/*
 * Lets the user pick template subgroups for their specialty in a centred dialog and saves the
 * choice to the server. showDialog shows the window and then builds the view, which shows the
 * user's specialty name and requests the groups; the group view reports its selected ids back into
 * selectedGroupIds. Save closes the dialog and submits those ids. On success it fires the caller's
 * callback and writes the same ids onto the user record in a second request. Loading and
 * submitting both depend on the user read from UserData during setup.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.data.TemplateGroupData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.entity.TemplateGroupEntity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.AddTemplateCallBack;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SpacialCallBack.ReturnCallback;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.SpecialView;

import java.util.List;

public class AddTemplateDialog extends AlertDialog{
	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	private TextView saveButton,cancelButton;
	private TextView specialtyText;
	SpecialView groupView;
	AddTemplateCallBack callBack;
	/**
	 * Holds the id string the group view last reported. It starts empty, which submit treats as
	 * nothing selected.
	 */
	String selectedGroupIds="";
	private BasicRequestDao requestDao = new BasicRequestDao();
	private UserInfo user;
	
	public AddTemplateDialog(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * show runs first, so the window exists when initView sets its size and gravity. The callback
	 * is stored before setup so a later submit can reach it.
	 */
	public void showDialog(AddTemplateCallBack callBack){
		super.show();
		this.callBack = callBack;
		initView();
	}
	
	private void initView(){
		// The content view is inflated only once and reused on later showDialog calls. Lookups,
		// listeners and the group request are redone each time.
		if(contentView==null){
			contentView = inflater.inflate(R.layout.add_template_dialog, null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);
		specialtyText = (TextView) contentView.findViewById(R.id.specialty);
		groupView = (SpecialView) contentView.findViewById(R.id.sub_groups);
		cancelButton = (TextView) contentView.findViewById(R.id.cancel);
		saveButton = (TextView) contentView.findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent, so a missing-selection warning or
				// a server error appears as a toast over the underlying screen.
				dismiss();
				submit();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Kept in a field because loadGroups and submit both skip their work when it is empty.
		user = UserData.instance().getUser();
		if(ValueUtil.isNotEmpty(user)){
			String specialtyName = user.getSpecialtyName();
			if(ValueUtil.isStrNotEmpty(specialtyName)){
				specialtyText.setText(specialtyName);
			}
		}
		loadGroups();
	}
	
	private void loadGroups(){
		String token = UserData.instance().getToken();
		// Groups are requested only when there is both a token and a user. Otherwise the group
		// view keeps its layout visibility, and nothing can be selected.
		if(!ValueUtil.isStrEmpty(token) && !ValueUtil.isEmpty(user)){
			TemplateGroupEntity entity = new TemplateGroupEntity();
			entity.setToken(token);
			entity.setPage("1");
			// Concatenating with an empty string turns the specialty id into text, e.g. 12 becomes
			// "12".
			entity.setSpecialtyId(user.getSpecialtyId()+"");
			requestDao.requestTemplateGroups(161, entity, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					// The callback carries no data, so the group list is read from the
					// TemplateGroupData singleton after success. An empty list hides the group
					// view.
					List<TemplateGroup> groups = TemplateGroupData.instance().getGroupList();
					if(ValueUtil.isListEmpty(groups)){
						groupView.setVisibility(View.GONE);
					}else{
						groupView.setVisibility(View.VISIBLE);
						// Whenever SpecialView calls back, the object it passes is cast to String
						// and replaces selectedGroupIds. Any non-String object would throw
						// ClassCastException here.
						groupView.setGroups(groups, true, new ReturnCallback() {
							@Override
							public void back(Object obj) {
								setSelectedIds((String)obj);
							}
							public void setSelectedIds(String ids){
								selectedGroupIds = ids;
							}
						});
					}
				}
				// Load failure and re-login are ignored, leaving the group view as it was.
				@Override
				public void onFailed(String er) {
				}
				@Override
				public void loginAgain() {
				}
			});
		}
	}
	
	final void submit(){
		if(!ValueUtil.isEmpty(user)){
			// An empty selection stops here with a warning toast and sends no request.
			if(ValueUtil.isStrEmpty(selectedGroupIds)){
				ToastHelper.showToast("请先选择亚专业!");
			}else{
				requestDao.submitTemplateGroupIds(166, selectedGroupIds, new ResponseResultListener() {
					@Override
					public void onSuccess() {
						ToastHelper.showToast("修改成功");
						// The caller's callback is optional. saveSubTemplateGroups runs after it
						// in either case.
						if(ValueUtil.isNotEmpty(callBack)){
							callBack.addTemplateSuccess();
						}
						saveSubTemplateGroups();
					}
					@Override
					public void onFailed(String er) {
						ToastHelper.showToast(er);
					}
					@Override
					public void loginAgain() {
					}
				});
			}
		}
	}
	
	/**
	 * Reads the user fresh from UserData, not from the field, and writes the selected ids onto
	 * that object before sending it. The outcome of this second request is not acted on.
	 */
	final void saveSubTemplateGroups(){
		UserInfo user = UserData.instance().getUser();
		user.setSubTemplateGroupIds(selectedGroupIds);
		requestDao.updateUserInfo(124, user, new ResponseResultListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailed(String er) {
			}

			@Override
			public void loginAgain() {
			}
		});
	}
}
