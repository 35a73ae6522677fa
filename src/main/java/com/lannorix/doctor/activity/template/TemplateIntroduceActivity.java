/*
 * Shows a template's introduction, author and hospital, and a left button whose label and action
 * follow the doctor's relation to the template. initData takes the Template from the intent extras
 * and requests its details. On success fillData reads the loaded Template from TemplateData,
 * rebuilds the introduction view and derives status. A tap on the left button dispatches on status
 * to a stop, activate or add request. Each success path sets the new status and redraws the
 * button. The right button opens TemplateInfoActivity with the same Template.
 */
package com.lannorix.doctor.activity.template;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.ActiveStatus;
import com.lannorix.doctor.comparam.BundleKey.TemplateStatus;
import com.lannorix.doctor.data.TemplateData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.entity.AddTemplateEntity;
import com.lannorix.doctor.entity.TemplateActionEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.TemplateManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.IntroduceView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TemplateIntroduceActivity extends BaseActivity {
	@ViewInject(R.id.ll_left) private LinearLayout llLeft;
	@ViewInject(R.id.tv_left) private TextView tvLeft;
	@ViewInject(R.id.ll_right) private LinearLayout llRight;
	@ViewInject(R.id.ll_introduce) private LinearLayout llIntroduce;
	@ViewInject(R.id.tv_template_title) private TextView tvTemplateTitle;
	@ViewInject(R.id.tv_template_author) private TextView tvTemplateAuthor;
	@ViewInject(R.id.tv_template_hospital) private TextView tvTemplateHospital;
	/**
	 * Starts as the Template from the intent extras; fillData replaces it with the one loaded from
	 * TemplateData, and the action requests read its id.
	 */
	Template template;
	/**
	 * Null until fillData or an action callback assigns it; doSelectAction and the view update
	 * both depend on it being set.
	 */
	TemplateStatus status;
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_introduce);
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn,"方案简介");
	}

	@Override
	protected void registerEvents() {
		llLeft.setOnClickListener(listener);
		llRight.setOnClickListener(listener);
	}

	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_left:
				doSelectAction();
				break;

			case R.id.ll_right:
				Bundle bundle=new Bundle();
				bundle.putSerializable("userInfo", template);
				// The Template is passed under the same "userInfo" key that TemplateInfoActivity
				// reads.
				startCOActivity(TemplateInfoActivity.class,bundle);
				DataAnalysisManager.trackEvent("Doctor_Template_Introduce_Info");
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (!ValueUtil.isEmpty(bundle)) {
			template = (Template) bundle.getSerializable("userInfo");
			if (!ValueUtil.isEmpty(template)) {
				tvTemplateTitle.setText(template.getTemplateName());
				doGetTemplateInfo();
			}
		}
	}
	
	/**
	 * Used for the first load and again after a successful add, so the screen refreshes with
	 * server data.
	 */
	final void doGetTemplateInfo() {
		String token = UserData.instance().getToken();
		// Concatenating with "" never yields an empty string, so in practice only a missing token
		// stops the request.
		String templateId = "" + template.getId();
		if (ValueUtil.isStrEmpty(token)||ValueUtil.isStrEmpty(templateId)) {
			return;
		}
		dao.getById(115, templateId, new ResponseResultListener() {
			
			@Override
			public void onSuccess() {
				fillData();
			}
			
			@Override
			public void onFailed(String message) {
				ToastHelper.showToast(message);
			}
			
			@Override
			public void loginAgain() {
				
				openLoginAct();
			}
		});
		DialogUtils.waitDialog(this);
	}

	final void fillData() {
		// Clearing first keeps a refetch, such as the one after adding, from stacking a second
		// IntroduceView.
		llIntroduce.removeAllViews();
		template=TemplateData.getTemplate();
		if(!ValueUtil.isEmpty(template)){
			IntroduceView introduceView=new IntroduceView(this,template);
			llIntroduce.addView(introduceView);
			tvTemplateAuthor.setText(template.getAuthor());  
			tvTemplateHospital.setText(template.getHospitalName());
			String templateName=template.getTemplateName();
			if(ValueUtil.isStrNotEmpty(templateName)){
				tvTemplateTitle.setText(templateName);
			}
			// Example: a template the doctor already has, with a status equal to
			// ActiveStatus.canUse, becomes active; if it matches neither value, status keeps its
			// previous value, null on first load.
			if(template.isHasTemplate()){
				String active=template.getStatus();
				if(ActiveStatus.canUse.getValue().equals(active)){
					status=TemplateStatus.active;
				}else if(ActiveStatus.stopUse.getValue().equals(active)){
					status=TemplateStatus.stop;
				}
			}else{
				status=TemplateStatus.canAdd;
			}
			// With status still null the button keeps its layout defaults, and taps are ignored by
			// doSelectAction.
			if (status != null) {
				setTemplateStatusView();
			}
		}
	}

	@Override
	protected void resumeData() {
		
	}
	
	protected void doSelectAction() {
		// status is only known once the template info has been loaded
		if (status == null) {
			return;
		}
		// Each status triggers the opposite request: active stops, stop activates, canAdd adds;
		// hasAdd falls to default and does nothing.
		switch (status) {
			case active:
				doStopTemplate();
				break;
			case stop:
				doActiveTemplate();
				break;
			case canAdd:
				doAddTemplate();
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Only hasAdd makes the left button unclickable; every other status keeps it tappable with its
	 * own label and background.
	 */
	final void setTemplateStatusView(){
		switch (status) {
		case active:
			llLeft.setClickable(true);
			tvLeft.setText(R.string.active);
			tvLeft.setBackgroundResource(R.drawable.btn_active);
			break;
		case stop:
			llLeft.setClickable(true);
			tvLeft.setText(R.string.stop);
			tvLeft.setBackgroundResource(R.drawable.btn_red_round);
			break;
		case hasAdd:
			llLeft.setClickable(false);
			tvLeft.setText(R.string.added);
			tvLeft.setBackgroundResource(R.drawable.btn_gray_round);
			break;
		case canAdd:
			llLeft.setClickable(true);
			tvLeft.setText(R.string.add_treament);
			tvLeft.setBackgroundResource(R.drawable.btn_red_round);
			break;

		default:
			break;
		}
		
	}
	/**
	 * 启用模板
	 */
	private void doActiveTemplate() {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		TemplateActionEntity actionEntity = new TemplateActionEntity();
		actionEntity.setToken(token);
		actionEntity.setTemplateIds(template.getId());
		// Unlike stop, no wait dialog is shown here; on success the status and button change
		// locally without reloading the details.
		dao.sendEntity(163, actionEntity, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				ToastHelper.showToast("启用方案成功");
				status=TemplateStatus.active;
				setTemplateStatusView();
			}

			@Override
			public void onFailed(String message) {
				ToastHelper.showToast(message);
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
		DataAnalysisManager.trackEvent("Doctor_Template_Introduce_Start");
	}
	/**
	 * 停用模板
	 */
	private void doStopTemplate() {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		TemplateActionEntity actionEntity = new TemplateActionEntity();
		actionEntity.setToken(token);
		actionEntity.setTemplateIds(template.getId());
		// On success the button changes to the stop state locally; the details are not reloaded.
		dao.postEntity(140, actionEntity, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				ToastHelper.showToast("停用方案成功");
				status=TemplateStatus.stop;
				setTemplateStatusView();
			}

			@Override
			public void onFailed(String message) {
				ToastHelper.showToast(message);
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
		DialogUtils.waitDialog(this);
		DataAnalysisManager.trackEvent("Doctor_Template_Introduce_Stop");
	}
	
	private void doAddTemplate() {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		AddTemplateEntity actionEntity = new AddTemplateEntity();
		actionEntity.setToken(token);
		actionEntity.setTemplateId(template.getId());
		dao.postEntity(125, actionEntity, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// The button switches to active right away; doGetTemplateInfo then reloads, and
				// fillData may override this status with the server's value.
				status=TemplateStatus.active;
				setTemplateStatusView();
				doGetTemplateInfo();
				// Tells TemplateManager that a template was added.
				TemplateManager.getInstance().notifyTemplateAdded();
			}

			@Override
			public void onFailed(String message) {
				ToastHelper.showToast(message);
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
	}
}
