/*
 * Shows one follow-up survey form and lets the doctor open it for editing or share it. The
 * launching bundle supplies a FormNoticeParams, which drives which buttons appear and which form
 * getFormInfo requests. A successful request leads to updateUI, which reads the result from
 * SurveyFormData. The questions are revealed ten at a time through a tap-to-load footer. The share
 * dialog's callbacks route either to a direct share with the current customer or to a customer
 * picker.
 */
package com.lannorix.doctor.activity.home.template;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack.ReturnCallback;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareMarketType;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareModelType;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.widget.PointListView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.ShareCustomerActivity;
import com.lannorix.doctor.activity.home.template.view.FormTitleView;
import com.lannorix.doctor.adapter.QuestionAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.SurveyFormData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.FormEntity;
import com.lannorix.doctor.bean.to.FormNoticeParams;
import com.lannorix.doctor.bean.to.ShareInsideEntity;
import com.lannorix.doctor.bean.vo.Question;
import com.lannorix.doctor.bean.vo.ShareSuccess;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.SurveyForm;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.constants.BundleKey.ShareType;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.ShareListener;
import com.lannorix.doctor.manager.ShareManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.XListViewFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The Handler.Callback is used only for message 1, which closes the wait dialog about one second
 * after a "load more" tap.
 */
public class TemplateFormActivity extends BaseActivity implements Handler.Callback {

	@ViewInject(R.id.ll_back)
	private LinearLayout llBack;
	@ViewInject(R.id.tv_form_title)
	private TextView tvFormTitle;
	@ViewInject(R.id.iv_edit)
	private ImageView ivEdit;
	@ViewInject(R.id.lv_question)
	private PointListView lvQuestion;
	@ViewInject(R.id.fromTitleView)
	private FormTitleView fromTitleView;
	/**
	 * Appended to the question list as a tap-to-load-more footer rather than injected from the
	 * layout.
	 */
	private XListViewFooter footView;
	@ViewInject(R.id.sv_form)
	private ScrollView svForm;
	private QuestionAdapter adapter = null;
	private List<Question> dataList;
	private List<Question> allList;
	private String title = "";
	/**
	 * Total number of questions in the form. It is set only when the question list is non-empty,
	 * so an empty result keeps the previous value.
	 */
	private int allIndex = 0;
	private int surveyId = 0;
	private int linkPointId = 0;
	private boolean canEditAnswer = false;
	private FormNoticeParams params;
	private int recordId = 0;
	private int pointId = 0;
	private String pointDate;// 这里是关联的随访节点上的时间
	private SurveyForm form;// 这个是表单内容实体
	private Team team;
	private Handler handler;

	/**
	 * Zero-based page of ten questions revealed so far. It is reset to 0 each time initBasicData
	 * runs.
	 */
	private int currentIndex = 0;// 当前显示的页码
	private int yu = 0;// 剩下不够一页的项数
	@ViewInject(R.id.tv_haveedit)
	private TextView tvHasEdit;
	@ViewInject(R.id.iv_share)
	private ImageView ivShare;
	private Template template;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_form);
		x.view().inject(this);
		footView = new XListViewFooter(this);
		footView.setmHintViewContent("点击加载更多");
	}

	@Override
	protected void registerEvents() {
		llBack.setOnClickListener(listener);
		ivEdit.setOnClickListener(listener);
		ivShare.setOnClickListener(listener);
		// The one-second delayed message closes the wait dialog that addMoreQuestionData2UI opens.
		// Removing any pending message first makes repeated taps restart the timer instead of
		// stacking dismissals.
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 1000);
				addMoreQuestionData2UI();
			}
		});
		// The handler is created after the footer listener is attached, which works because that
		// listener only reads it when tapped.
		handler = new Handler(this);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isEmpty(bundle)) {
			return;
		}
		initBasicData(bundle);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUseThread(SimpleEvent event) {
		if (event.isRefreshTemplateForm()) {
			getFormInfo();
		}
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.iv_edit:
				doEditTemplateForm();
				break;
			case R.id.ll_back:
				finish();
				break;
			case R.id.iv_share:
				shareTo();
				break;
			default:
				break;
			}

		}
	};

	private void initBasicData(Bundle bundle) {
		// The "from_activity" flag decides later whether editing is allowed and whether the share
		// dialog hides its bottom section.
		canEditAnswer = bundle.getBoolean("from_activity");
		params = (FormNoticeParams) bundle.getSerializable("current_index");
		team = (Team) bundle.getSerializable("teamTo");
		template = (Template) bundle.getSerializable("model");
		// Without params nothing else is set up: the form is not fetched and edit and share are
		// refused.
		if (ValueUtil.isEmpty(params)) {
			return;
		}
		surveyId = params.getLinkId();
		linkPointId = params.getLinkPointId();
		pointId = params.getPointId();
		recordId = params.getRecordId();
		pointDate = params.getPointDate();
		title = params.getTitle();
		tvFormTitle.setText(title);
		// When a team is supplied, share is always shown and edit only when the template's doctor
		// id equals the signed-in doctor's. Without a team, a template hides edit and leaves share
		// as the layout has it.
		if (ValueUtil.isNotEmpty(team)) {
			long docotrId = UserData.instance().getDocotrId();
			if (template.getDoctorId() == docotrId) {
				ivEdit.setVisibility(View.VISIBLE);
				ivShare.setVisibility(View.VISIBLE);
			} else {
				ivEdit.setVisibility(View.GONE);
				ivShare.setVisibility(View.VISIBLE);
			}
		} else {
			if (params.isTemplate()) {
				ivEdit.setVisibility(View.GONE);
			} else {
				ivEdit.setVisibility(View.VISIBLE);
				
				if (params.isDoctorOnly()) {// 是否仅自己可见
					ivShare.setVisibility(View.GONE);
				} else {
					ivShare.setVisibility(View.VISIBLE);
				}
			}
		}
		// onNewIntent also calls this method, so checking the footer count keeps the footer from
		// being added twice.
		if (lvQuestion.getFooterViewsCount() == 0) {
			lvQuestion.addFooterView(footView);
		}
		// The footer stays hidden until splitQuestionData knows how many pages exist.
		footView.setVisibility(View.INVISIBLE);

		currentIndex = 0;
		dataList = new ArrayList<>();
		getFormInfo();
		DialogUtils.waitDialog(this);
	}

	private void getFormInfo() {
		String token = UserData.instance().getToken();
		// A missing token ends the request silently, with no error shown.
		if (ValueUtil.isStrEmpty(token))
			return;

		int customerId = 0;
		if (ValueUtil.isNotEmpty(params)) {
			customerId = params.getCustomerId();
		}
		FormEntity entity = new FormEntity();
		entity.setToken(token);
		// A customer id of 0 means none, so the field is left unset.
		if (customerId != 0) {
			entity.setCustomerId(customerId);
		}
		entity.setFormId(surveyId);
		entity.setLinkPointId(linkPointId);

		// Only a non-template form is tied to a hospital record, sent as the record id in string
		// form.
		boolean isTemplate = params.isTemplate();
		if (!isTemplate) {
			entity.setCustomerExtHosp(recordId + "");
		}
		// 模板报表
		dao.surveyForm(OperateCode.GET_SURVEY_FORM, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				updateUI();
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

	protected void updateUI() {
		form = SurveyFormData.getSurveyForm();
		if (ValueUtil.isEmpty(form))
			return;
		title = form.getTitle();
		if (ValueUtil.isStrNotEmpty(title)) {
			tvFormTitle.setText(title);
			// The server title is copied into params, so later edit and share screens use it
			// instead of the one passed in.
			params.setTitle(title);
		}
		allList = form.getQuestionList();
		if (ValueUtil.isListNotEmpty(allList)) {
			allIndex = allList.size();
			splitQuestionData();
		}

		String doctorName = form.getDoctorName();
		// 是否仅自己可见，1是，0否
		if (ValueUtil.isStrNotEmpty(form.getIsDoctorOnly())) {
			if (form.getIsDoctorOnly().equals(BundleKey.DoctorOnly.notOnly.getValue())) {// 公有的
				tvHasEdit.setVisibility(View.GONE);// 不显示编辑
			} else {// 私有的
				if (ValueUtil.isStrEmpty(doctorName)) {// 是自己编辑的
					tvHasEdit.setVisibility(View.GONE);
				} else {
					tvHasEdit.setVisibility(View.VISIBLE);
					tvHasEdit.setText(getString(R.string.usergourp_group_edit));
				}
			}
		}
		// A new adapter replaces the one splitQuestionData may have just built, bound to the same
		// dataList.
		adapter = new QuestionAdapter(this, dataList, form.isFinished());
		lvQuestion.setAdapter(adapter);
		fromTitleView.updateUI(form, allIndex, form.isFinished(), pointDate, false);
		// The scroll to the top is deferred by 100 ms so it runs after the new adapter's rows are
		// applied.
		svForm.postDelayed(new Runnable() {
			@Override
			public void run() {
				svForm.scrollTo(0, 0);
			}
		}, 100);

	}

	private void addMoreQuestionData2UI() {
		DialogUtils.waitDialog(this);
		currentIndex++;
		splitQuestionData();
	}

	private void splitQuestionData() {
		// Each page holds ten questions and the visible list always starts at question 0. Example:
		// 25 questions give page=2 and yu=5, so ends of 10, 20 and then all 25 as currentIndex
		// goes 0, 1, 2. Fewer than ten questions give page=0 and the whole list.
		yu = allIndex % 10;
		int page = allIndex / 10;
		if (page > 0) {
			if (currentIndex == page) {
				dataList = allList.subList(currentIndex * 0, allIndex);
			} else {
				dataList = allList.subList(currentIndex * 0, (currentIndex + 1) * 10);
			}
		} else {
			dataList = allList;
		}

		// The footer is hidden by default and shown only while more pages remain. With 20
		// questions (page=2, yu=0), index 1 already shows everything, so the first branch keeps
		// the footer hidden. With 25 questions, index 2 is not below page, so the footer
		// disappears.
		footView.setVisibility(View.GONE);
		if (currentIndex == page - 1 && yu == 0) {
			footView.setVisibility(View.GONE);
		} else if (currentIndex < page) {
			footView.setVisibility(View.VISIBLE);
		}
		// The first visible row is restored after the data changes so the list does not jump back
		// to the top.
		int selectPosition = lvQuestion.getFirstVisiblePosition();
		if (ValueUtil.isEmpty(adapter)) {
			adapter = new QuestionAdapter(this, dataList, form.isFinished());
			lvQuestion.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(dataList);
		}
		lvQuestion.setSelection(selectPosition);
	}

	// 编辑随访表单
	protected void doEditTemplateForm() {
		// Editing is allowed only when the launching bundle's "from_activity" flag was true;
		// otherwise a toast says the follow-up node has not started yet.
		if (canEditAnswer) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("current_index", params);
			startCOActivity(FormAnswerActivity.class, bundle);
		} else {
			String msg = "此随访节点还未开始\n不能修改量表";
			ToastHelper.showToast(msg);
		}
	}

	/**
	 * The type string comes from the share dialog's back callback. Only two types act and any
	 * other value does nothing.
	 */
	protected void doShareTemplateFormToCustomer(String type) {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		ShareInsideEntity entity = new ShareInsideEntity();
		entity.setToken(token);
		entity.setLinkPointId(linkPointId + "");
		entity.setPointId(pointId + "");
		entity.setTargetId(surveyId + "");
		entity.setTargetType(ShareType.form.getValue());
		// 模板 true;
		if (!params.isTemplate()) {
			entity.setExtHospitalId(recordId + "");
		}
		if (ShareMarketType.shareSerivceCustomer.getValue().equals(type)) {
			// 分享至随访客户
			entity.setToCustomerIds(params.getCustomerId() + "");
			shareToCurrentCustomer(entity);
		} else if (ShareMarketType.shareToCustomer.getValue().equals(type)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("show_share", entity);
			startCOActivity(ShareCustomerActivity.class, bundle);
		}
	}

	/**
	 * 分享至当前客户
	 */
	private void shareToCurrentCustomer(ShareInsideEntity entity) {

		// A successful share closes this screen. A failure is ignored.
		ShareManager.getInstance().confirmShare(this, ShareMarketType.shareSerivceCustomer, entity,
				new ShareListener() {

					@Override
					public void shareSuccess() {
						TemplateFormActivity.this.finish();
					}

					public void shareFailed(String message) {

					}

				});
	}

	private void shareTo() {
		ShareBean bean = new ShareBean();
		bean.setLoadFinish(true);
		bean.setToken(UserData.instance().getToken());
		ShareModelType doctorTemplate = ShareModelType.doctorTemplate;
		bean.setType(doctorTemplate.getType());
		// Without params no dialog opens, even though the bean is already partly filled.
		if (ValueUtil.isEmpty(params)) {
			return;
		}
		boolean isTemp = params.isTemplate();
		// The dialog's bottom section is shown only for a customer form that may still be edited,
		// that is, not a template and with canEditAnswer true.
		if (isTemp) {
			bean.setGoneBottom(true);
		} else {
			if (canEditAnswer) {
				bean.setGoneBottom(false);
			} else {// 还未开始，不编辑
				bean.setGoneBottom(true);
			}
		}
		bean.setTitle(title);
		bean.setId(surveyId);
		bean.setApkType(ShareConfig.ApkType.isDocotorApk.getValue());

		// Captured by the dialog callback and passed to getShareSuccessback once a share
		// completes.
		ShareSuccess s = new ShareSuccess();
		s.setToken(UserData.instance().getToken());
		s.setType(doctorTemplate.getType());
		s.setTargetId(surveyId);
		ShareUtil.showShareDialog(this, bean, new ReturnCallback<String>() {

			@Override
			public void onCancel() {

			}

			@Override
			public void onSuccess() {
				getShareSuccessback(s);
			}

			public void error(Throwable iue) {

			}

			@Override
			public void back(String type) {
				doShareTemplateFormToCustomer(type);
			}

		});
	}

	@Override
	protected void resumeData() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (ValueUtil.isEmpty(intent)) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (ValueUtil.isEmpty(bundle)) {
			return;
		}
		initBasicData(bundle);

	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 1:
			DialogUtils.dismissDialog();
			break;
		default:
			break;
		}
		// Returning false reports the message as unhandled to the Handler.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
