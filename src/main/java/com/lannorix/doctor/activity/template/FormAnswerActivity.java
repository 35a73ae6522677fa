/*
 * Shows a survey form as a pager with one question view per question, collects the answers, and
 * uploads them. The launch parameters arrive as a FormNoticeParams extra, and initData stores
 * their ids. getFormInfo then requests the form with the login token. On success, updateUI reads
 * the loaded form from SurveyFormData and builds the pages. Each QuestionView reports answers and
 * up/next moves through an OptionListener, which updates answerList and moves the pager.
 * checkAnswerEnough runs after every change and shows the commit button once the list holds one
 * entry per question; committing calls saveFormAnswer, and success opens
 * CustomerAndRecordActivity.
 */
package com.lannorix.doctor.activity.template;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.CustomerAndRecordActivity;
import com.lannorix.doctor.adapter.ViewPagerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.SurveyFormData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.Question;
import com.lannorix.doctor.domain.SurveyForm;
import com.lannorix.doctor.entity.AnswerContent;
import com.lannorix.doctor.entity.FormEntity;
import com.lannorix.doctor.entity.FormNoticeParams;
import com.lannorix.doctor.entity.SaveFormEntity;
import com.lannorix.doctor.listener.OptionListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.NoScrollViewPager;
import com.lannorix.doctor.view.QuestionView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/***
 * “量表”任务答案填写界面 手机上问卷答题
 * 
 */
public class FormAnswerActivity extends BaseActivity {

	String title = "";// 量表标题
	@ViewInject(R.id.tv_form_title)
	private TextView tvFormTitle;
	@ViewInject(R.id.tv_num)
	private TextView tvNum;
	@ViewInject(R.id.tv_commit)
	private TextView tvCommit;
	@ViewInject(R.id.tv_formdesc)
	TextView tvFormDesc;
	@ViewInject(R.id.vp_question)
	NoScrollViewPager vpQuestion;

	/**
	 * Stays 0 until updateUI loads questions; checkAnswerEnough compares the answer count against
	 * it.
	 */
	int allIndex = 0;// 题目总数
	int currentIndex = 0;// 当前位置
	private List<View> viewList;// 每个题目视图装在这里
	private List<Question> dataList;// 量表题目信息
	private ViewPagerAdapter adapter;// 量表适配器
	/**
	 * Filled only inside getFormInfo and reused by saveFormAnswer, which does nothing while it is
	 * empty.
	 */
	private String token = "";// 登录token
	int linkPointId = 0;// 点位id
	int surveyId = 0;// 量表id
	int customerId = 0;// 患者/顾客id
	private int templateId = 0; // 模板ID
	Customer customer = null;// 顾客信息
	int recordId = 0;// 顾客记录id
	private FormNoticeParams params;
	/**
	 * Keyed by AnswerContent.getQ(): the add and delete methods keep at most one entry per
	 * question name, so its size counts answered questions.
	 */
	private List<AnswerContent> answerList;// 答案内容

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_form_answer);
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn, "量表详情");
	}

	@Override
	protected void registerEvents() {
		tvCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFormAnswer();// 上传答案
			}
		});
	}

	@Override
	protected void initData() {
		// 获取传过来的数据
		Bundle b = this.getIntent().getExtras();
		if (ValueUtil.isEmpty(b))
			return;
		// The parameters object is read under the key "current_index"; if it is missing, the
		// activity stays blank and no request is sent.
		params = (FormNoticeParams) b.getSerializable("current_index");
		if (ValueUtil.isEmpty(params))
			return;
		surveyId = params.getLinkId();
		linkPointId = params.getLinkPointId();
		templateId = params.getTemplateId();
		recordId = params.getRecordId();
		title = params.getTitle();
		tvFormTitle.setText(title);// 设置量表标题

		answerList = new ArrayList<AnswerContent>();
		getFormInfo(surveyId, linkPointId);// 获取量表详情
		// The token is assigned inside getFormInfo, so this check has to come after that call. The
		// wait dialog appears only when a request was actually sent, and each of its callbacks
		// dismisses it.
		if (ValueUtil.isStrNotEmpty(token))
			DialogUtils.waitDialog(this);// 等待对话框
	}

	/***
	 * 获取量表详情
	 * 
	 */
	private void getFormInfo(int surveyId, int linkPointId) {
		token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token))
			return;
		if (ValueUtil.isNotEmpty(params))
			customerId = params.getCustomerId();
		FormEntity entity = new FormEntity();
		entity.setToken(token);
		// A customer id of 0 is treated as absent and left out of the request.
		if (customerId != 0)
			entity.setCustomerId(customerId);
		entity.setFormId(surveyId);
		entity.setLinkPointId(linkPointId);
		// Request code 120 fetches the form, but onSuccess receives no data, so updateUI reads the
		// result back from SurveyFormData.
		dao.request(120, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				DialogUtils.dismissDialog();
				updateUI();
			}
			@Override
			public void loginAgain() {
				// 重新登录
				DialogUtils.dismissDialog();
				openLoginAct();
			}
			@Override
			public void onFailed(String message) {
				// 获取失败
				DialogUtils.dismissDialog();
				ToastHelper.showToast(message);
			}
		});
	}

	protected void updateUI() {
		// If no form is stored, the method returns before the pager, question count or commit
		// button are touched.
		SurveyForm surveyForm = SurveyFormData.getSurveyForm();
		if (ValueUtil.isEmpty(surveyForm)) {
			return;
		}
		dataList = surveyForm.getQuestionList();
		if (ValueUtil.isListNotEmpty(dataList)) {
			allIndex = dataList.size();// 题目总数
			viewList = new ArrayList<View>();
			for (int i = 0; i < allIndex; i++) {
				Question question = dataList.get(i);
				QuestionView view = new QuestionView(this);
				view.setQuestion(question, i, allIndex, new OptionListener() {
					// 向上
					@Override
					public void up(int q_index, AnswerContent answer) {
						// Pages change only through these callbacks, because swiping is turned off
						// after the adapter is set.
						currentIndex = q_index - 1;
						vpQuestion.setCurrentItem(currentIndex);
						checkAnswerEnough();
					}

					// 当结束最后一题及以前的题目处理
					@Override
					public void next(int q_index, AnswerContent answer) {
						tvFormDesc.setVisibility(View.GONE);
						// With 5 questions, next on index 4 gives currentIndex 5, which equals
						// allIndex, so the pager stays on the last page and only the commit check
						// runs.
						currentIndex = q_index + 1;
						if (currentIndex != allIndex) {// 如果是最后一题不跳转
							vpQuestion.setCurrentItem(currentIndex);
						}
						checkAnswerEnough();
					}

					// 滚动输入框的回调
					@Override
					public void getProgressAnswer(int q_index,
							AnswerContent answer) {
						addAnswerContent(q_index, answer, false);
					}

					// 多选选项的回调
					@Override
					public void getDoubleOptionAnswer(int q_index,
							AnswerContent answer, boolean checked) {
						// Unchecking deletes the stored entry for this question's name, whichever
						// option that entry holds.
						if (checked)
							addAnswerContent(q_index, answer, false);
						else
							deleteAnswerContent(q_index, answer);// 取消选择就删除
					}

					// 单选选项的回调
					@Override
					public void getSingleOptionAnswer(int q_index,
							AnswerContent answer) {
						addAnswerContent(q_index, answer, true);
					}

					// 输入框的回调
					@Override
					public void getEditAnswer(int q_index,
							AnswerContent answer, boolean haveAnswer) {
						if (haveAnswer)
							addAnswerContent(q_index, answer, false);
						else
							deleteAnswerContent(q_index, answer);
					}

				});
				viewList.add(view);
			}
			adapter = new ViewPagerAdapter(viewList);
			vpQuestion.setAdapter(adapter);
			vpQuestion.setCurrentItem(currentIndex);
			// With swiping disabled, the user can leave a question only through its up or next
			// action.
			vpQuestion.setNoScroll(true);
		}
		String desc = surveyForm.getSurveyDesc();
		if (ValueUtil.isStrNotEmpty(desc))
			tvFormDesc.setText(desc);
		// When the form has no questions, allIndex is still 0 here and the count shows 0.
		tvNum.setText(String.format(getString(R.string.question_size), allIndex));// 显示量表总数
		checkAnswerEnough();
	}

	final void checkAnswerEnough() {
		// If there are no questions and the list is empty, the first test fails and the button
		// stays hidden. For example, 3 answers for 3 questions enable it, while 2 of 3 hide it.
		if (ValueUtil.isListNotEmpty(answerList)
				&& answerList.size() == allIndex) {// 如果答题数量达到
			tvCommit.setBackgroundResource(R.drawable.bg_orange_selector);// 修改背景
			tvCommit.setClickable(true);// 设置可点击
			if (tvCommit.getVisibility() != View.VISIBLE) {// 如果不是显示状态，显示并播放淡入动画
				tvCommit.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.ff_anim_fadein);
				tvCommit.setAnimation(animation);
			}
		} else {// 如果没做完
			// Clearing the animation and hiding the button lets the fade-in play again the next
			// time every question is answered.
			tvCommit.clearAnimation();
			tvCommit.setBackgroundResource(R.drawable.bg_corners_grey);// 变回灰色背景
			tvCommit.setClickable(false);// 不可点击
			tvCommit.setVisibility(View.GONE);
		}
	}

	/***
	 * 添加答案到集合中
	 * 
	 * @param q_index
	 *            当前题目位置
	 * @param answer
	 *            答案内容
	 * @param isSingle
	 *            是否是单选
	 */
	protected void addAnswerContent(int q_index, AnswerContent answer,
			boolean isSingle) {
		if (ValueUtil.isEmpty(answer))// 空内容不添加
			return;
		String name = answer.getQ();
		// Re-creating the list covers the case where initData returned before it could create one.
		if (ValueUtil.isListEmpty(answerList)) {
			answerList = new ArrayList<AnswerContent>();
			answerList.add(answer);
		} else {
			AnswerContent answer_delete = null;
			// An earlier entry with the same question name is replaced, so picking another single
			// option or editing the text keeps one entry per question.
			for (AnswerContent an : answerList) {
				if (an.getQ().equals(name))
					answer_delete = an;
			}
			if (ValueUtil.isNotEmpty(answer_delete)) {
				answerList.remove(answer_delete);
			}
			answerList.add(answer);
		}
		checkAnswerEnough();
	}

	/***
	 * 删除答案对象
	 * 
	 * @param q_index
	 *            当前题目位置
	 * @param answer
	 *            答案内容
	 */
	final void deleteAnswerContent(int q_index, AnswerContent answer) {
		if (ValueUtil.isEmpty(answer))
			return;
		if (ValueUtil.isListEmpty(answerList))
			return;
		AnswerContent ac_delete = null;
		String name = answer.getQ();
		for (AnswerContent an : answerList) {
			if (an.getQ().equals(name))
				ac_delete = an;
		}
		// When the question has no stored answer, nothing is removed, but the commit state is
		// still rechecked.
		if (ValueUtil.isNotEmpty(ac_delete))
			answerList.remove(ac_delete);
		checkAnswerEnough();
	}

	/***
	 * 提交答案
	 */
	protected void saveFormAnswer() {
		if (ValueUtil.isStrEmpty(token))
			return;
		if (ValueUtil.isListEmpty(answerList))// 没有答案不进行保存
			return;
		SaveFormEntity entity = new SaveFormEntity();
		entity.setToken(token);
		// Ids are sent as strings, and recordId goes into the customerExtHosp field.
		entity.setLinkPointId("" + linkPointId);
		entity.setAnswerContent(answerList);
		entity.setCustomerExtHosp("" + recordId);
		dao.request(152, entity, new ResponseResultListener() {
			@Override
			public void loginAgain() {
				// 重新登录
				DialogUtils.dismissDialog();
				openLoginAct();
			}
			@Override
			public void onSuccess() {
				// 保存成功
				DialogUtils.dismissDialog();
				showPushAnswerSuccess();
			}
			@Override
			public void onFailed(String message) {
				// 保存失败
				DialogUtils.dismissDialog();
				ToastHelper.showToast(message);
			}
		});
		// The wait dialog is shown after the request is issued, and each callback dismisses it.
		DialogUtils.waitDialog(this, "正在提交,请稍等...");
	}

	/***
	 * 展示答案上传成功提示
	 */
	protected void showPushAnswerSuccess() {
		DialogUtils.showDialog(this, "表单答案提交成功", true, new DialogCallBack() {
			@Override
			public void onSure() {
				Bundle b = new Bundle();
				b.putInt("pointId", surveyId);
				b.putString("customerName", title);
				b.putInt("linkPointId", linkPointId);
				b.putInt("current_index", recordId);
				// Nothing in this class assigns customer, so this builds a Customer that carries
				// only customerId.
				if (ValueUtil.isEmpty(customer)) {
					customer = new Customer();
					customer.setCustomerId(customerId);
				}
				b.putSerializable("customerInfo", customer);
				startCOActivity(CustomerAndRecordActivity.class, b);
				// finish() closes the answered form, so Back from the record screen does not
				// return to it.
				finish();
			}
			@Override
			public void onCancel() {
			}
			@Override
			public void getInputContent(String content) {
			}
		});
	}

	@Override
	protected void resumeData() {
	}
}
