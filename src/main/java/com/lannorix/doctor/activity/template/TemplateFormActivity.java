/*
 * Displays one survey form read-only and lets the doctor edit or share it. initBasicData reads a
 * FormNoticeParams from the extras, copies its ids into fields, sets the edit/share icons and
 * calls getFormInfo. That method sends request 120 through dao, and on success updateUI reads the
 * result from SurveyFormData to fill the title, score, modifier note, description and question
 * list. Edit and share both reuse params and the copied ids, so they assume initBasicData has run
 * with non-null params. onNewIntent runs the same setup again for a new bundle.
 */
package com.lannorix.doctor.activity.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.shareutil.ShareConfig.ApkType;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareMarketType;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareModelType;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.ShareCustomerActivity;
import com.lannorix.doctor.adapter.QuestionAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.ShareType;
import com.lannorix.doctor.data.SurveyFormData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Question;
import com.lannorix.doctor.domain.ShareSuccess;
import com.lannorix.doctor.domain.SurveyForm;
import com.lannorix.doctor.entity.FormEntity;
import com.lannorix.doctor.entity.FormNoticeParams;
import com.lannorix.doctor.entity.ShareInsideEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.ShareListener;
import com.lannorix.doctor.service.ShareService;
import com.lannorix.doctor.util.DateUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PointListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 模版量表（参考量表） 量表列表中选择显示
 * 
 */
public class TemplateFormActivity extends BaseActivity
{
	@ViewInject(R.id.ll_back)
	private LinearLayout llBack;
	@ViewInject(R.id.tv_form_title)
	private TextView tvFormTitle;
	@ViewInject(R.id.tv_form_num)
	private TextView tvNum;
	@ViewInject(R.id.tv_form_desc)
	private TextView tvFormDesc;
	@ViewInject(R.id.iv_edit)
	private ImageView ivEdit;
	@ViewInject(R.id.iv_share)
	private ImageView ivShare;
	@ViewInject(R.id.tv_form_score)
	private TextView tvScore;
	@ViewInject(R.id.tv_form_msg_)
	private TextView tvMsg;
	@ViewInject(R.id.lv_form_all_questions)
	private PointListView lvQuestion;
	@ViewInject(R.id.sv_form)
	ScrollView svForm;
	
	/**
	 * Created empty in initBasicData, so updateUI normally reaches the notifyDataSetChanged branch
	 * rather than building a new adapter.
	 */
	private QuestionAdapter adapter = null;
	private List<Question> dataList;
	private String title = "";
	/**
	 * Question count shown in tvNum; if a response has no questions it keeps the previous count.
	 */
	private int allIndex = 0;
	private int surveyId = 0;
	private int linkPointId = 0;
	
	private FormNoticeParams params;
	
	/**
	 * Taken from the "from_activity" extra; it gates doEditTemplateForm and decides whether the
	 * share sheet shows its bottom part.
	 */
	private boolean canEditAnswer = false;

	/**
	 * Sent as customerExtHosp or extHospitalId, as text, but only for non-template forms.
	 */
	private int recordId = 0;   //随访记录id
	
	private int pointId = 0;
	
	@Override
	protected void installViews()
	{
		setContentView(R.layout.activity_form_template_layout);
		ViewUtils.inject(this);  // 自动注入
	}

	@Override
	protected void registerEvents()
	{
		llBack.setOnClickListener(listener);
		ivEdit.setOnClickListener(listener);
		ivShare.setOnClickListener(listener);
	}

	@Override
	protected void resumeData()
	{
		
	}

	@Override
	protected void initData()
	{
		Bundle bundle = getIntent().getExtras();
		
		// Without extras nothing is set up and no request is made, so the screen stays empty.
		if(!ValueUtil.isEmpty(bundle))
			initBasicData(bundle);
	}
	
	private void initBasicData(Bundle bundle)
	{
		canEditAnswer = bundle.getBoolean("from_activity"); 
		
		// 取量表前的参数
		params = (FormNoticeParams)bundle.getSerializable("current_index");
		
		// Everything below, including the request and the wait dialog, is skipped when the bundle
		// has no "current_index" params.
		if(!ValueUtil.isEmpty(params))
		{
			surveyId = params.getLinkId();
			linkPointId = params.getLinkPointId();
			pointId = params.getPointId();
			recordId = params.getRecordId();
			
			title = params.getTitle();
			tvFormTitle.setText(title);
			
			// Template forms hide edit and leave share at its layout default. Other forms show
			// edit, and hide share only for doctor-only forms.
			if(params.isTemplate())
			{
				ivEdit.setVisibility(View.GONE);
			}
			else
			{
				ivEdit.setVisibility(View.VISIBLE);
				
				if(params.isDoctorOnly())
				{
					ivShare.setVisibility(View.GONE);
				}
				else
					ivShare.setVisibility(View.VISIBLE);
			}
			
			dataList = new ArrayList<Question>();
			adapter = new QuestionAdapter(this, dataList);
			lvQuestion.setAdapter(adapter);
			
			// The wait dialog is shown after the request has been sent.
			getFormInfo();
			DialogUtils.waitDialog(this);
		}
	}

	private void getFormInfo()
	{
		String token = UserData.instance().getToken();
		// No request is sent without a login token.
		if(!ValueUtil.isStrEmpty(token))
		{
			int customerId = 0;
			
			if(ValueUtil.isNotEmpty(params))
				customerId = params.getCustomerId();
			
			FormEntity entity = new FormEntity();
			entity.setToken(token);
			// A customer id of 0 means none, so the field is left unset.
			if(customerId != 0)
				entity.setCustomerId(customerId);
			
			entity.setFormId(surveyId);
			entity.setLinkPointId(linkPointId);
			if(!params.isTemplate())
				entity.setCustomerExtHosp(recordId + "");
			
			dao.request(120, entity, new ResponseResultListener()
			{
				@Override
				public void onSuccess()
				{
					updateUI();
				}

				@Override
				public void onFailed(String msg)
				{
					ToastHelper.showToast(msg);
				}

				@Override
				public void loginAgain()
				{
					openLoginAct();
				}
			});
		}
	}
	
	protected void updateUI()
	{
		// Reads the form that request 120 stored in SurveyFormData, not a value passed to the
		// callback.
		SurveyForm surveyForm = SurveyFormData.getSurveyForm();
		
		if(!ValueUtil.isEmpty(surveyForm))
		{
			title = surveyForm.getTitle();
			if(ValueUtil.isStrNotEmpty(title))
			{
				tvFormTitle.setText(title);
				// Writes the server title back into params, so the bundle passed to
				// FormAnswerActivity carries the latest title.
				params.setTitle(title);
			}
			
			float base = surveyForm.getScore();
			// The score line is only set for a positive score other than exactly 9999.0f;
			// otherwise tvScore keeps its earlier text.
			if(base > 0.0f && base != 9999.0f)
			{
				String score = ValueUtil.getScore(base);
				tvScore.setText(getString(R.string.str_form_score) + score + "分");
			}
			
			String docName = surveyForm.getDoctorName();
			if(ValueUtil.isStrEmpty(docName))
			{
				tvMsg.setVisibility(View.GONE);
			}
			else
			{
				tvMsg.setVisibility(View.VISIBLE);
				String time = "";
				long tempTime = surveyForm.getModifyDate();
				if(tempTime > 0)
					time = DateUtils.getDateByLong(tempTime) + "  ";
				tvMsg.setText(time + docName + "医生修改了表单");
			}
				
			String surveyDesc = surveyForm.getSurveyDesc();
			if(ValueUtil.isStrEmpty(surveyDesc))
			{
				tvFormDesc.setVisibility(View.GONE);
			}
			else
			{
				tvFormDesc.setVisibility(View.VISIBLE);
				tvFormDesc.setText(surveyDesc);
			}
			
			// Replaces the list reference, and the adapter is handed the new list; with 12
			// questions, allIndex becomes 12 and tvNum shows 12.
			dataList = surveyForm.getQuestionList();
			if(ValueUtil.isListNotEmpty(dataList))
			{
				allIndex = dataList.size();
				if(adapter == null)
				{
					adapter = new QuestionAdapter(this, dataList);
					lvQuestion.setAdapter(adapter);
				}
				else
					adapter.notifyDataSetChanged(dataList);
			}
			
			tvNum.setText(String.format(getString(R.string.str_form_all_num), allIndex));
			
			// Scrolls back to the top 100 ms later, after the list update above has been queued.
			svForm.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					svForm.scrollTo(0, 0);
				}
			}, 100);
		}
	}
	
	
	private View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.ll_back:
				finish();
				break;
				
				
			case R.id.iv_edit:
				doEditTemplateForm();
				break;
				
			case R.id.iv_share:
				shareTo();
				break;
			}
		}
	};

	/**
	 * 编辑量表
	 */
	protected void doEditTemplateForm()
	{
		// The edit screen gets the same params object that loaded this form.
		if(canEditAnswer)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("current_index", params);
			startCOActivity(FormAnswerActivity.class, bundle);
		}
		else
			ToastHelper.showToast("此随访节点还未开始，不能修改量表");
	}
	
	/**
	 * 分享量表给病友
	 */
	protected void doShareTemplateFormToCustomer(String title)
	{
		String token = UserData.instance().getToken();
		if(!ValueUtil.isStrEmpty(token))
		{
			ShareInsideEntity entity = new ShareInsideEntity();
			entity.setToken(token);
			// All ids go out as strings, e.g. surveyId 8 becomes "8".
			entity.setLinkPointId(linkPointId + "");
			entity.setPointId(pointId + "");
			entity.setTargetId(surveyId + "");
			entity.setTargetType(ShareType.form.getValue());
			if(!params.isTemplate())
				entity.setExtHospitalId(recordId + "");
			
			if(ShareMarketType.shareSerivceCustomer.getValue().equals(title))
			{
				// Shares straight to the customer from params; the other branch opens
				// ShareCustomerActivity to pick recipients.
				entity.setToCustomerIds(params.getCustomerId() + "");
				
				shareToCurrentCustomer(entity);
			}
			else if(ShareMarketType.shareToCustomer.getValue().equals(title))
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("show_share", entity);
				startCOActivity(ShareCustomerActivity.class, bundle);
			}
		}
	}
	
	private void shareToCurrentCustomer(ShareInsideEntity entity)
	{
		ShareService.getInstance().showShareCustomerDialog(this, ShareMarketType.shareSerivceCustomer, entity, new ShareListener()
		{
			@Override
			public void shareSuccess()
			{
				// A successful share closes this screen; failures are ignored.
				finish();
			}

			public void shareFailed(String msg)
			{
			}
		});
	}
	
	final void shareTo()
	{
		ShareBean bean = new ShareBean();
		bean.setLoadFinish(true);
		bean.setToken(UserData.instance().getToken());
		bean.setType(ShareModelType.doctorTemplate.getValue());
		// The bottom part is shown only for a non-template form that may be edited; in every other
		// case it is hidden.
		if(params.isTemplate())
		{
			bean.setGoneBottom(true);
		}
		else
		{
			if(canEditAnswer)
				bean.setGoneBottom(false);
			else
				bean.setGoneBottom(true);
		}
		
		bean.setTitle(title);
		
		bean.setId(surveyId);
		bean.setApkType(ApkType.isDocotorApk.getValue());
		
		// Built before the sheet opens and passed to getShareSuccessback only when the sheet
		// reports success.
		final ShareSuccess success = new ShareSuccess();
		success.setToken(UserData.instance().getToken());
		success.setType(ShareModelType.doctorTemplate.getValue());
		success.setTargetId(surveyId);

		ShareUtil.showShare(TemplateFormActivity.this, bean, new ShareCallBack.ReturnCallback<String>() {

			@Override
			public void back(String obj) {
				doShareTemplateFormToCustomer(obj);
			}

			@Override
			public void onSuccess() {
				getShareSuccessback(success);
			}

			@Override
			public void onCancel() {

			}

			public void error(Throwable ex) {

			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		if(!ValueUtil.isEmpty(intent))
		{
			Bundle bundle = intent.getExtras();
			
			if(!ValueUtil.isEmpty(bundle))
			{
				// Reloads with the new bundle. initBasicData creates a new list and adapter, so
				// the old questions are dropped before the new request returns.
				initBasicData(bundle);
			}
		}
	}
	
}
