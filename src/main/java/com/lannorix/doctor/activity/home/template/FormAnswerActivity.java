/*
 * Shows a survey form one question per page in a pager that cannot be swiped, collects the answers
 * by question id and submits them to the server. initData reads the launch parameters, builds
 * formKey and requests the form. The success callback runs updateUI, which builds one QuestionView
 * per question and, for an unfinished form, restores the locally saved answers and page index.
 * Each answer change updates answerList, refreshes the buttons through checkAnswerEnough and,
 * while the form is unfinished, writes a local database record. Moving forward goes through
 * handler message 1, sent at once by the next button or one second after a question view reports
 * next.
 */
package com.lannorix.doctor.activity.home.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.TemplateRecordDetailActivity;
import com.lannorix.doctor.activity.home.template.view.QuestionView;
import com.lannorix.doctor.adapter.ViewPagerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.SurveyFormData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AnswerContent;
import com.lannorix.doctor.bean.to.FormEntity;
import com.lannorix.doctor.bean.to.FormNoticeParams;
import com.lannorix.doctor.bean.to.SaveFormEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.FormAnswerRecord;
import com.lannorix.doctor.bean.vo.Question;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.SurveyForm;
import com.lannorix.doctor.listener.OptionListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.NoScrollViewPager;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FormAnswerActivity extends BaseActivity implements Handler.Callback{

	@ViewInject(R.id.pb_answer)  
	private ProgressBar pbAnswer;
	@ViewInject(R.id.vp_question)  
	private NoScrollViewPager vpQuestion;
	@ViewInject(R.id.bottom_layout)  
	private LinearLayout buttomLayout;
	@ViewInject(R.id.rl_commit)  
	private RelativeLayout rlCommit;
	@ViewInject(R.id.tv_up)  
	private TextView tvUp;
	@ViewInject(R.id.tv_next)  
	private TextView tvNext;
	@ViewInject(R.id.iv_commit)  
	private ImageView ivCommit;
	
	/**
	 * Delay in milliseconds before the automatic move to the next question after a view calls
	 * next.
	 */
	private static final int WAIT_TIME = 1000;

	private String title = "";
	/**
	 * Number of questions, set in updateUI. It is the progress bar maximum and the answer count
	 * needed to enable submission.
	 */
	private int allIndex = 0;
	/**
	 * Zero-based index of the shown page. For an unfinished form it is restored from preferences
	 * under formKey and written back in finish.
	 */
	private int currentIndex = 0;
	private  ViewPagerAdapter adapter;
	private  Handler handler;
	/**
	 * Holds one entry per question id, because addOrChangeAnswerContent replaces any existing
	 * entry for the same question.
	 */
	private List<AnswerContent> answerList;
	private List<Question> dataList;
	private List<View> viewList;
	private List<QuestionView> questionViewList;
	private String token = "";
	private int linkPointId = 0;
	private int surveyId = 0;
	private int customerId = 0;
	private Customer customer = null;
	private int recordId = 0;
	private String formKey;
	/**
	 * Set when a delayed move is scheduled, so the next button first removes the pending message
	 * and only one move happens. openNextQuestion clears it.
	 */
	private boolean isGoingNext = false;
	/**
	 * True when the server reports the form as finished, which means edit mode. No local records
	 * are written, leftover ones are deleted on load, and finish does not store the page index.
	 */
	private boolean hasFinishAnswer = false;
	private boolean isDoctorOnly = false;
	private boolean fromHome = false;
	private FormNoticeParams params;
	/**
	 * Binds the annotated fields through xUtils injection, so they are null until this runs.
	 */
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_answer);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "病情评估表答题中");
	}

	@Override
	protected void registerEvents() {
		// The commit button is clickable only after checkAnswerEnough finds every question
		// answered. Doctor-only forms submit directly, others ask for confirmation first.
		rlCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isDoctorOnly){
					saveFormAnswer(isDoctorOnly);
				}else{
					showComfirmChangeFormAnswerDialog();
				}
			}
		});
		tvUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommondUtils.isFastClick()){
					return;
				}
				// Cancels a pending delayed move, so an automatic step forward cannot follow the
				// step back.
				handler.removeMessages(1);
				openUpQuestion();
			}
		});
		tvNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewUtil.hideInputMethodManager(tvNext);
				if(CommondUtils.isFastClick()){//防止快速点击两次       
					return;
				}
				// Removing a scheduled delayed move before sending message 1 keeps one tap from
				// skipping two questions.
				if(isGoingNext){
					handler.removeMessages(1);
				}
		        handler.sendEmptyMessage(1);
			}
		});
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCancelCommitAnswerDialog();
			}
		});
		// Both click listeners that use the handler read this field only when tapped, after this
		// assignment.
		handler = new Handler(this);
	}

	@Override
	protected void resumeData() {
		
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras or parameters the method stops here, so no request is sent and formKey
		// stays unset.
		if(ValueUtil.isEmpty(bundle)){
			return;
		}
		 params = (FormNoticeParams)bundle.getSerializable("current_index");
		if(ValueUtil.isEmpty(params)){
			return;
		}
		isDoctorOnly = params.isDoctorOnly();
		fromHome = params.isFromHome();
		surveyId = params.getLinkId();//受访问卷
		linkPointId = params.getLinkPointId();
		recordId = params.getRecordId();
		title = params.getTitle();
		answerList = new ArrayList<AnswerContent>();
		getFormInfo(surveyId,linkPointId);
		DialogUtils.waitDialog(this);
		// Doctor id, recordId and linkPointId joined with "_". For example 12, 3 and 45 give
		// "12_3_45". updateUI, finish and the local answer store all read this key.
		formKey = ""+UserData.instance().getDocotrId()+"_"+recordId+"_"+linkPointId;
	}
	private void getFormInfo(int surveyId,int linkPointId) {
		 token = UserData.instance().getToken();
			// Without a login token no request is sent and the form never loads.
			if(ValueUtil.isStrEmpty(token)){
				return;
			}
			if(ValueUtil.isNotEmpty(params)){
				customerId = params.getCustomerId();
			}
			FormEntity entity = new FormEntity();
			entity.setToken(token);
			// A customerId of 0 means none was given, so the field is left out of the request.
			if(customerId!=0){
				entity.setCustomerId(customerId);
			}
			entity.setFormId(surveyId);
			entity.setLinkPointId(linkPointId);
			// On success the loaded form is read from SurveyFormData in updateUI rather than
			// passed to the callback.
			dao.surveyForm(OperateCode.GET_SURVEY_FORM, entity,new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					updateUI();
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
	protected void updateUI() {
		SurveyForm form = SurveyFormData.getSurveyForm();
		if(ValueUtil.isEmpty(form)){
			return;
		}
		// This flag picks edit mode or first-fill mode for loading, saving and closing.
		hasFinishAnswer = form.isFinished();
		dataList = form.getQuestionList();
		if(ValueUtil.isListNotEmpty(dataList)){
			allIndex = dataList.size();
			pbAnswer.setMax(allIndex);
			viewList = new ArrayList<View>();
			questionViewList = new ArrayList<QuestionView>();
			for (int i = 0; i < allIndex; i++) {
				Question question = dataList.get(i);
				QuestionView view = new QuestionView(this);
				view.setSelectOptionListener(new OptionListener() {
					
					@Override
					public void next(int index,AnswerContent answer) {
						isGoingNext = true;//防止快速点击会相应多次
						// Removing before sending keeps at most one pending move. A new selection
						// within the second restarts the delay.
						handler.removeMessages(1);
				        handler.sendEmptyMessageDelayed(1, WAIT_TIME);//延迟1秒后跳转到下一题
					}
					
					@Override
					public void getSingleOptionAnswer(int index,AnswerContent answer) {
						addAnswerContent(answer);
					}
					
					@Override
					public void getProgressAnswer(int index, AnswerContent answer) {
						addAnswerContent(answer);
					}
					
					@Override
					public void getEditAnswer(int index,AnswerContent answer,boolean isAdd) {
						// In fill mode, text and drawing changes count only from the page now
						// shown. In edit mode a change from any page is applied.
						if(hasFinishAnswer){
							addOrDeleteAnswer(isAdd, answer);
						}else{
							if(index!=currentIndex){
								return;
							}
							addOrDeleteAnswer(isAdd,answer);
						}
					}
					
					@Override
					public void getDrawPicAnswer(int index, AnswerContent answerContent,boolean isAdd) {
						if(hasFinishAnswer){
							addOrDeleteAnswer(isAdd, answerContent);
						}else{
							if(index!=currentIndex){
								return;
							}
							addOrDeleteAnswer(isAdd, answerContent);
						}
					}

					@Override
					public void getDoubleOptionAnswer(int index, AnswerContent answer,
							boolean isAdd) {
						// Multi-select changes are added or removed without the page check.
						addOrDeleteAnswer(isAdd, answer);
					}

					public void up(int index, AnswerContent answer) {
						
					}

				});
				// Per-question key is formKey, "_" and the question id. For example "12_3_45" and
				// question 7 give "12_3_45_7".
				String questionKey = formKey+"_"+question.getId();
				// The index and total let the view show its position. questionKey ties its stored
				// input to this form and question.
				view.updateViewByData(question,form,i,allIndex,questionKey);
				viewList.add(view);
				questionViewList.add(view);
			}
			adapter = new ViewPagerAdapter(viewList);
			vpQuestion.setAdapter(adapter);
			vpQuestion.setNoScroll(true);//不滚动
		}
		// In fill mode, saved answers are merged and the saved page restored, so a stored "4"
		// reopens on the fifth question. In edit mode local records for this key are deleted
		// instead.
		if(!hasFinishAnswer){
			checkLocalSaveFormAnswer();
			String indexRecord = ReferenceUtils.getStringByKey(formKey);
			// A key cleared to an empty string is skipped here, so parsing sees only stored
			// indexes.
			if(ValueUtil.isStrNotEmpty(indexRecord)){
				currentIndex = Integer.valueOf(indexRecord);
			}
		}else{
			DBUtils.getInstance().deleteOneFormData(formKey);
		}
	    // Progress and button states are computed for the restored page.
	    vpQuestion.setCurrentItem(currentIndex);
	    checkAnswerEnough();
	}
	private void addOrDeleteAnswer(boolean isAdd, AnswerContent answerContent) {
		// Deletion matches the stored entry by the answer's question id, not by page.
		if(isAdd){
			addAnswerContent(answerContent);
		}else{
			deleteAnswerContent(currentIndex,answerContent);
		}
	}

	/**
	 * Rebuilds an AnswerContent from each stored record and merges it without writing back to the
	 * database or refreshing buttons. updateUI refreshes the buttons afterwards.
	 */
	private void checkLocalSaveFormAnswer() {
		List<FormAnswerRecord> localAnswerList = DBUtils.getInstance().findFormAnswerByFormId(formKey);
		if(ValueUtil.isListEmpty(localAnswerList)){
			return;
		}
		for (FormAnswerRecord each : localAnswerList) {
			AnswerContent answer = new AnswerContent();
			answer.setQ(each.getQuestionId());
			answer.setO(each.getOptionId());
			answer.setV(each.getOptionValue());
			addOrChangeAnswerContent(answer);
		}
	}

	/**
	 * 检查回答量是否达标
	 */
	private void checkAnswerEnough() {
		// Progress counts from one, so page index 2 of 5 shows 3 of 5.
		pbAnswer.setProgress(currentIndex+1);
		buttomLayout.setVisibility(View.VISIBLE);
		int hasAnswerIndex = 0;
		// With no answers yet, commit, Previous and Next are all disabled.
		if(ValueUtil.isListEmpty(answerList)){
			rlCommit.setClickable(false);
			ivCommit.setImageResource(R.drawable.bg_btn_disable);
			setBtnUpBackground(false);
			setBtnNextBackground(false);
			return;
		}else{
			hasAnswerIndex = answerList.size();
		}
		// Submission is enabled only when the answer count equals the question count: 5 of 5
		// enables it, 4 of 5 keeps it disabled.
		if(hasAnswerIndex==allIndex){
			//全部答完,显示提交按钮
			rlCommit.setClickable(true);
			ivCommit.setImageResource(R.drawable.bg_btn_enable);
		}else{
			rlCommit.setClickable(false);
			ivCommit.setImageResource(R.drawable.bg_btn_disable);
		}
		// A single-question form has no navigation, so both arrows stay disabled.
		if(allIndex==1){
			setBtnUpBackground(false);
			setBtnNextBackground(false);
			return;
		}
		AnswerContent currentAnswer = null;	
		Question currentQuestion = dataList.get(currentIndex);
		String questionId = ""+currentQuestion.getId();
		// Finds the stored answer for the shown question. Next is enabled only if one exists, so
		// an unanswered question cannot be skipped.
		for (AnswerContent each : answerList) {
			String qid = each.getQ();
			if(questionId.equals(qid)){
				currentAnswer = each;
			}
		}
		boolean canClick = ValueUtil.isNotEmpty(currentAnswer)?true:false;
		// The first page disables Previous. The last page disables Next even when answered.
		if(currentIndex==0){
			setBtnUpBackground(false);
			setBtnNextBackground(canClick);
		}else if(currentIndex==allIndex-1){
			setBtnUpBackground(true);
			setBtnNextBackground(false);
		}else{
			setBtnUpBackground(true);
			setBtnNextBackground(canClick);
		}
	}
	
	/**
	 * Clickability and background always change together, so a grey button never responds to taps.
	 */
	private void setBtnNextBackground(boolean canClick){
		if(canClick){
			tvNext.setClickable(true);
			tvNext.setBackgroundResource(R.drawable.bg_btn_next);
		}else{
			tvNext.setClickable(false);
			tvNext.setBackgroundResource(R.drawable.bg_btn_disable_next);
		}
	}
	private void setBtnUpBackground(boolean canClick){
		if(canClick){
			tvUp.setClickable(true);
			tvUp.setBackgroundResource(R.drawable.bg_btn_up);
		}else{
			tvUp.setClickable(false);
			tvUp.setBackgroundResource(R.drawable.bg_btn_disable_up);
		}
	}
	/**
	 * Runs from handleMessage. On the last page the index stays the same and only the buttons
	 * refresh.
	 */
	private void openNextQuestion() {
		ViewUtil.hideInputMethodManager(mBaseLayout);
		isGoingNext = false;
		if(currentIndex<allIndex-1){
			currentIndex++;
			vpQuestion.setCurrentItem(currentIndex);
			// Input already present in the new page's text or drawing view is added as its answer,
			// so it counts toward completion.
			checkCurrentQuestionAnswer();
		}
		checkAnswerEnough();
	}
	
	private void openUpQuestion() {
		// On the first page nothing happens.
		if(currentIndex<=0){
			return;
		}
		currentIndex--;
		vpQuestion.setCurrentItem(currentIndex);
		ViewUtil.hideInputMethodManager(mBaseLayout);
		checkAnswerEnough();
	}
	private void checkCurrentQuestionAnswer(){
		if(ValueUtil.isListEmpty(questionViewList)){
			return;
		}
		// Any exception from reading the view is printed and ignored, leaving answerList
		// unchanged.
		try {
			QuestionView view = questionViewList.get(currentIndex);
			AnswerContent answerContent = view.getDrawOrEditAnswer();
			if(ValueUtil.isEmpty(answerContent)){
				return;
			}
			addAnswerContent(answerContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	protected void addAnswerContent(AnswerContent answer) {
		if(ValueUtil.isEmpty(answer)){
			return;
		}
		// The order is merge, refresh buttons, then store. Storing is skipped in edit mode.
		addOrChangeAnswerContent(answer);
		checkAnswerEnough();
		saveQuestionAnswerRecord2DB(answer);
	}
	
	private void addOrChangeAnswerContent(AnswerContent answer) {
		// Stored entries need a non-null question id, since equals is called on each. A replaced
		// answer moves to the end: [q1, q2] plus a new q1 gives [q2, q1].
		String qid = answer.getQ();
		// A null or empty list is recreated holding just this answer.
		if(ValueUtil.isListEmpty(answerList)){
			answerList = new ArrayList<AnswerContent>();
			answerList.add(answer);
		}else{
			AnswerContent oldAnswer = null;
			for (AnswerContent each : answerList) {
				String eId = each.getQ();
				if(eId.equals(qid)){
					oldAnswer = each;
				}
			}
			if(ValueUtil.isNotEmpty(oldAnswer)){
				answerList.remove(oldAnswer);
			}
			answerList.add(answer);
		}
	}
	private void saveQuestionAnswerRecord2DB(AnswerContent answer){
		if(hasFinishAnswer){
			return;
		}
		// The record is tied to recordId and linkPointId so it can be found again under formKey.
		FormAnswerRecord record = new FormAnswerRecord(answer,recordId,linkPointId);
		DBUtils.getInstance().saveFormAnswerRecord(record);
	}

	
	private void deleteAnswerContent(int index,AnswerContent answer) {
		if(ValueUtil.isEmpty(answer)||ValueUtil.isListEmpty(answerList)){
			return;
		}
		AnswerContent deleteAnswer = null;
		String qid = answer.getQ();
		for (AnswerContent each : answerList) {
			String eId = each.getQ();
			if(eId.equals(qid)){
				deleteAnswer = each;
			}
		}
		// The list entry is removed and the buttons refreshed first. The local record is then
		// deleted only in fill mode.
		if(ValueUtil.isNotEmpty(deleteAnswer)){
			answerList.remove(deleteAnswer);
		}
		checkAnswerEnough();
		if(hasFinishAnswer){
			return;
		}
		FormAnswerRecord record = new FormAnswerRecord(answer,recordId,linkPointId);
		DBUtils.getInstance().deleteFormAnswerRecord(record);
	}

	/**
	 * 弹出确认提交
	 */
	private void showComfirmChangeFormAnswerDialog() {
		String msg = "确认修改患者填写量表？<br>修改结果将会发送给患者";
		HintDialog dialog = new HintDialog(this,msg,"取消","确认修改",new DialogCallBack() {
			
			@Override
			public void onSure() {
				// Confirming submits as a change to the patient's answers, which takes the
				// non-doctor-only success path.
				saveFormAnswer(false);
			}
			
			@Override
			public void onCancel() {
			}

			@Override
			public void getInputContent(String content) {
				
			}
		});
		dialog.show();
	}
	
	/**
	 *  提交问题回答
	 */
	protected void saveFormAnswer(final boolean isDoctorOnly) {
		// Nothing is sent without a token or with an empty answer list.
		if(ValueUtil.isStrEmpty(token)||ValueUtil.isListEmpty(answerList)){
			return;
		}
		SaveFormEntity entity = new SaveFormEntity();
		entity.setToken(token);
		// Ids are sent as strings, with recordId carried in the customerExtHosp field.
		entity.setLinkPointId(""+linkPointId);
		entity.setAnswerContent(answerList);
		entity.setCustomerExtHosp(""+recordId);
		dao.saveSurveyAnswer(152, entity,new ResponseResultListener() {
			
			@Override
			public void onSuccess() {
				if(isDoctorOnly){
					ToastHelper.showFinish("提交成功");
					refreshAnswerSurvery();
				}else{
					refreshNearReceiveSurvery();
					ToastHelper.showFinish("量表修改成功");
				}
				// Local records and the saved index are cleared so a reopened form starts from the
				// beginning.
				DBUtils.getInstance().deleteOneFormData(formKey);
				ReferenceUtils.setString(formKey, "");
				Bundle bundle = new Bundle();
				bundle.putInt("pointId", surveyId);
				bundle.putString("customerName", title);
				bundle.putInt("linkPointId", linkPointId);
				bundle.putInt("current_index", recordId);
				// Only customerId is known here, so a Customer holding just that id is built for
				// the detail screen.
				if(ValueUtil.isEmpty(customer)){
					customer = new Customer();
					customer.setCustomerId(customerId);
				}
				// From home, every open TemplateFormActivity is closed. Otherwise the action is
				// broadcast and the record detail opens with the bundle.
				if(fromHome){
					for (Activity act : BaseApp.activityList) {
						 if(act instanceof TemplateFormActivity){
							 act.finish();
						 }
					}
				}else{
					Intent intent = new Intent();
					intent.setAction("doctor_has_finish_survey");
					sendBroadcast(intent);
					bundle.putSerializable("customerInfo", customer);
					startCOActivity(TemplateRecordDetailActivity.class, bundle);
				}
				finish();
				// finish above stores currentIndex under formKey in fill mode, so the key is
				// cleared again. Without this, the next opening would restore the old page.
				ReferenceUtils.setString(formKey, "");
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
		DialogUtils.waitDialog(this,"正在提交,请稍等...");
	}
	/**
	 * 刷新待回答界面
	 */
	private void refreshAnswerSurvery() {
		// A single event carries both refresh flags. Subscribers registered with EventBus act on
		// them.
		SimpleEvent event = new SimpleEvent();
		event.setRefreshAnswerSurvery(true);
		event.setRefreshTeamInfo(true);
		EventBus.getDefault().post(event);
	}
	/**
	 * 刷新最近接收界面
	 */
	private void refreshNearReceiveSurvery() {
		SimpleEvent event = new SimpleEvent();
		event.setRefreshNearReceiveSurvery(true);
		event.setRefreshTemplateForm(true);
		event.setRefreshCustomerInfo(true);
		EventBus.getDefault().post(event);
	}
	/**
	 * 放弃填写/修改量表弹框
	 */
	private void showCancelCommitAnswerDialog() {
		// The message depends on whether answers are being changed or filled in for the first
		// time.
		String msg = hasFinishAnswer?"放弃修改量表？":"放弃填写量表？";  
		HintDialog dialog = new HintDialog(this,msg,new DialogCallBack() {
			
			@Override
			public void onSure() {
				// Closing without submitting keeps the local answers, and finish stores the page
				// index for the next visit.
				finish();
			}
			
			@Override
			public void onCancel() {
			}

			@Override
			public void getInputContent(String content) {
				
			}
		});
		dialog.show();
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Only message 1 is handled. Returning false also lets the Handler's own handleMessage
		// run, which a plain Handler leaves empty.
		switch (msg.what) {
		case 1://下一题
			openNextQuestion();
			break;

		default:
			break;
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and the same discard dialog as the title bar button is shown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showCancelCommitAnswerDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void finish() {
		super.finish();
		// Stores the page index as a string, for example "3", which updateUI reads on the next
		// opening.
		if(!hasFinishAnswer){
			ReferenceUtils.setString(formKey, ""+currentIndex);
		}
	}
	
}
