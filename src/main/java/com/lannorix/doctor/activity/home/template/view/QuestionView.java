/*
 * Shows one survey question in a single layout and reports the user's answer to an OptionListener.
 * updateViewByData takes a question and copies any saved FormAnswerRecord onto its options: the
 * text for fill-in and drawing questions, the selected flags for choice questions.
 * checkQuestionStatus then shows only the widget for that question type and wires its callback.
 * Each callback stores the latest input in selectOption, edContent or drawPicUrl and builds an
 * AnswerContent (question id, option id, value), which it reports with currentIndex. The listener
 * must be set before updateViewByData, or the restored answer is not reported when the question is
 * first shown.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.renbenix.toolslib.widget.ExpandTextView;
import com.renbenix.toolslib.widget.PointListView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.to.AnswerContent;
import com.lannorix.doctor.bean.vo.FormAnswerRecord;
import com.lannorix.doctor.bean.vo.Question;
import com.lannorix.doctor.bean.vo.QuestionOption;
import com.lannorix.doctor.bean.vo.SurveyForm;
import com.lannorix.doctor.constants.BundleKey.QuestionType;
import com.lannorix.doctor.listener.OptionListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the callback of its own handler, so messages posted by
 * getAnswerBySingleOption reach handleMessage below.
 */
public class QuestionView extends RelativeLayout implements Handler.Callback {
	private Context mContext;
	private ArrayList<QuestionOption> optionList;
	private Question question;
	/**
	 * currentIndex is the zero-based position of this question, used for the header, for the
	 * fallback number and as the key in every listener call. allIndex is handed to the form
	 * header.
	 */
	private int currentIndex = 0;
	private int allIndex = 0;
	private SurveyForm form;
	private boolean hasSend = false;
	/**
	 * Holds the last answer built by any of the get...Answer methods. Each call replaces it rather
	 * than merging, and openNext forwards whatever is here.
	 */
	private AnswerContent answerContent = null;
	private Handler handler;
	private String edContent;
	/**
	 * For star and single-choice questions this is the chosen option. For fill-in questions it is
	 * a new option carrying only the question id.
	 */
	private QuestionOption selectOption;
	private String drawPicUrl;// 手绘图

	private OptionListener optionlistener;
	private QuestionType type;
	private LinearLayout seekLayout;
	private LinearLayout llEditTxt;
	private ExpandTextView tvQuestionTitle;
	private FormTitleView fromTitleView;
	private TextView tvDoubleHint;
	private XSeekBar xseekBar;
	private PointListView lvOption;
	private EditTemplateView editTemplateView;
	private DrawPicView drawPicView;
	private LayoutInflater mInflater;

	public QuestionView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public QuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Inflates into this layout so the findViewById calls below find its children. The handler is
	 * bound to the looper of the thread that builds the view.
	 */
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.view_question, this);
		lvOption = findViewById(R.id.lvOption);
		xseekBar = findViewById(R.id.xseek);
		editTemplateView = findViewById(R.id.editTemplateView);
		drawPicView = findViewById(R.id.drawPicView);
		seekLayout = findViewById(R.id.llSeekLayout);
		tvQuestionTitle = findViewById(R.id.tvQuestionTitle);
		fromTitleView = findViewById(R.id.fromTitleView);
		llEditTxt = findViewById(R.id.llEditTxt);
		tvDoubleHint = findViewById(R.id.tvDoubleHint);
		handler = new Handler(this);
	}

	public void setSelectOptionListener(OptionListener l) {
		this.optionlistener = l;
	}

	/**
	 * userId is the key for the saved answer record. The order matters: question, form and
	 * allIndex must be stored before setPosition and checkQuestionStatus read them.
	 */
	public void updateViewByData(Question qt, SurveyForm form, int currentIndex, int allIndex, String userId) {
		this.question = qt;
		this.currentIndex = currentIndex;
		this.allIndex = allIndex;
		this.form = form;
		tvQuestionTitle.setText(question.getQuestionCode() + "、 " + question.getQuestionTitle());
		// 更新题目标题
		if (ValueUtil.isStrNotEmpty(String.valueOf(question.getQuestionCode()))) {
			tvQuestionTitle.setText(question.getQuestionCode() + "、" + question.getQuestionTitle());
		} else {
			// Falls back to a 1-based number from the position, e.g. currentIndex 2 shows "3、".
			tvQuestionTitle.setText((currentIndex + 1) + "、" + question.getQuestionTitle());
		}
		setPosition(currentIndex);
		tvDoubleHint.setVisibility(View.GONE);
		optionList = question.getOptionList();
		// 更新问题选项
		FormAnswerRecord userRecord = DBUtils.getInstance().findFormAnswerRecordByKey(userId);
		String questionType = question.getQuestionType();
		// For fill-in questions the option list is replaced by one option holding the saved text,
		// so the question itself carries the earlier answer.
		if (QuestionType.EditAnswer.getValue().equals(questionType)) {// 填空问题
			if (ValueUtil.isNotEmpty(userRecord)) {
				ArrayList<QuestionOption> list = new ArrayList<QuestionOption>();
				QuestionOption option = new QuestionOption();
				option.setOptionText(userRecord.getOptionValue());
				list.add(option);
				question.setOptionList(list);
			}
		} else if (QuestionType.DrawPic.getValue().equals(questionType)) {
			if (ValueUtil.isListNotEmpty(optionList)) {
				QuestionOption option = optionList.get(0);
				// Writes the saved value into the first option only when it is non-empty, so an
				// empty record keeps the option's existing text.
				if (ValueUtil.isNotEmpty(userRecord)) {
					if (ValueUtil.isStrNotEmpty(userRecord.getOptionValue())) {
						option.setOptionText(userRecord.getOptionValue());
					}
				}
			}
			question.setOptionList(optionList);
		} else if (QuestionType.DoubleAnswer.getValue().equals(questionType)) {
			tvDoubleHint.setVisibility(View.VISIBLE);
			updateQuestionOptionList(userRecord);
		} else {
			updateQuestionOptionList(userRecord);
		}
		checkQuestionStatus();
	}

	/**
	 * Restores the selected flags from the saved comma-separated option ids, e.g. "12,15" gives
	 * ["12","15"] and "12" gives ["12"].
	 */
	private void updateQuestionOptionList(FormAnswerRecord userRecord) {
		if (ValueUtil.isListEmpty(optionList) || ValueUtil.isEmpty(userRecord)) {
			return;
		}
		List<String> userOption = new ArrayList<String>();
		String optionIds = userRecord.getOptionId();
		if (optionIds.contains(",")) {
			// 多选题
			String[] opId = optionIds.split(",");
			for (String optionId : opId) {
				userOption.add(optionId);
			}
		} else {
			userOption.add(optionIds);
		}
		// This list can still be empty: ",".split(",") returns no elements, because split drops
		// trailing empty strings.
		if (ValueUtil.isListEmpty(userOption)) {
			return;
		}
		// 恢复选中状态
		for (QuestionOption eachOption : optionList) {
			String eachOptionId = eachOption.getId() + "";
			for (String eachUserOption : userOption) {
				if (eachOptionId.equals(eachUserOption)) {
					eachOption.setSelected(true);
					break;
				} else {
					eachOption.setSelected(false);
					continue;
				}
			}
		}
	}

	/**
	 * The form header appears only above the first question. This needs form and allIndex to be
	 * set, so it runs after updateViewByData stores them.
	 */
	public void setPosition(int position) {
		if (position == 0) {
			fromTitleView.updateUI(form, allIndex, form.isFinished(),null, true);
			fromTitleView.setVisibility(View.VISIBLE);
		} else {
			fromTitleView.setVisibility(View.GONE);
		}
	}

	/**检查问题状态**/
	private void checkQuestionStatus() {
		// 检查问题状态
		String questionType = question.getQuestionType();
		// Reads the list again because updateViewByData may have replaced it for fill-in
		// questions. When several options are flagged, the loop leaves selectOption on the last
		// one in list order.
		optionList = question.getOptionList();
		if (QuestionType.EditAnswer.getValue().equals(questionType)) {
			selectOption = new QuestionOption();
			selectOption.setQuestionId(question.getId());
		} else if (ValueUtil.isListNotEmpty(optionList)) {
			for (QuestionOption everyOption : optionList) {
				boolean isSelect = everyOption.isSelected();
				if (isSelect) {
					selectOption = everyOption;
				}
			}
		}
		// Each type branch shows its own widget and hides the others, because the same layout is
		// reused for every question type.
		if (QuestionType.StarAnswer.getValue().equals(questionType)) {// 星级题
			type = QuestionType.StarAnswer;
			drawPicView.setVisibility(View.GONE);
			lvOption.setVisibility(View.GONE);
			seekLayout.setVisibility(View.VISIBLE);
			llEditTxt.setVisibility(View.GONE);
			xseekBar.updateUI(optionList, true, new UIListener() {
				@Override
				public void notifyUI(Object... obj) {
					// The star bar reports an index into optionList, which becomes the selected
					// option.
					int index = (Integer) obj[0];
					selectOption=optionList.get(index);
					getStartAnswerContent();
				}
			});
			// Reports a restored selection at once; it does nothing when no option was selected.
			getStartAnswerContent();
		} else if (QuestionType.EditAnswer.getValue().equals(questionType)) {// 填空问题
			type = QuestionType.EditAnswer;
			drawPicView.setVisibility(View.GONE);
			seekLayout.setVisibility(View.GONE);
			lvOption.setVisibility(View.GONE);
			llEditTxt.setVisibility(View.VISIBLE);
			editTemplateView.updateUI(question, false, new UIListener() {

				@Override
				public void notifyUI(Object... obj) {
					edContent = (String) obj[0];
					getEditAnswerContent();
				}
			});
			// Reports the current text as soon as the question is shown, even before the user
			// types anything.
			getEditAnswerContent();
		} else if (QuestionType.SingleAnswer.getValue().equals(questionType)|| QuestionType.JudgeAnswer.getValue().equals(questionType)) {// 单选
			type = QuestionType.SingleAnswer;
			drawPicView.setVisibility(View.GONE);
			lvOption.setVisibility(View.VISIBLE);
			seekLayout.setVisibility(View.GONE);
			llEditTxt.setVisibility(View.GONE);
			SingleOptionAdapter optionAdapter = new SingleOptionAdapter(optionList);
			lvOption.setAdapter(optionAdapter);
			getSingleAnswerContent();
		} else if (QuestionType.DoubleAnswer.getValue().equals(questionType)) {// 多选
			type = QuestionType.DoubleAnswer;
			drawPicView.setVisibility(View.GONE);
			lvOption.setVisibility(View.VISIBLE);
			seekLayout.setVisibility(View.GONE);
			editTemplateView.setVisibility(View.GONE);
			OptionDoubleAdapter optionDoubleAdapter = new OptionDoubleAdapter(optionList);
			lvOption.setAdapter(optionDoubleAdapter);
			// Reports the restored multi-choice selection; with nothing selected it is still
			// reported, with isAdd false.
			getDoubleOptionSelected();
		} else if (QuestionType.DrawPic.getValue().equals(questionType)) {// 手绘图
			type = QuestionType.DrawPic;
			lvOption.setVisibility(View.GONE);
			seekLayout.setVisibility(View.GONE);
			llEditTxt.setVisibility(View.GONE);
			drawPicView.setVisibility(VISIBLE);
			drawPicView.updateUI(question, false, new UIListener() {

				@Override
				public void notifyUI(Object... obj) {
					drawPicUrl = (String) obj[0];
					getDrawPicAnswer();
				}
			});
			// Runs once at display time so a saved drawing held in the first option is reported
			// before the user draws.
			getDrawPicAnswer();
		}
	}

	/**获取星级题答案**/
	private void getStartAnswerContent() {
		if (ValueUtil.isEmpty(selectOption)) {
			return;
		}
		// Star answers carry the option id and an empty value.
		answerContent = getSelectAnswerContent(selectOption.getId() + "");
		if (optionlistener != null && ValueUtil.isNotEmpty(answerContent)) {
			optionlistener.getProgressAnswer(currentIndex, answerContent);
		}
	}
	/**获取单选题答案**/
	private void getSingleAnswerContent() {
		if (ValueUtil.isEmpty(selectOption)) {
			return;
		}
		answerContent = getSelectAnswerContent(selectOption.getId() + "");
		if (optionlistener != null && ValueUtil.isNotEmpty(answerContent)) {
			optionlistener.getSingleOptionAnswer(currentIndex, answerContent);
		}
	}

	/**
	 * At most one of the two calls builds an answer, because each returns null unless type
	 * matches. Whichever runs also notifies the listener.
	 */
	public AnswerContent getDrawOrEditAnswer() {
		AnswerContent answer = getEditAnswerContent();
		if (ValueUtil.isEmpty(answer)) {
			answer = getDrawPicAnswer();
		}
		return answer;
	}
	/**获取编辑题答案**/
	private AnswerContent getEditAnswerContent() {
		if (QuestionType.EditAnswer != this.type) {
			return null;
		}
		answerContent = new AnswerContent();
		answerContent.setQ(question.getId() + "");
		// Both text and drawing answers use "-1" as the option id, and the content goes in the
		// value instead.
		answerContent.setO("-1");
		answerContent.setV(edContent);
		if (ValueUtil.isNotEmpty(optionlistener)) {
			optionlistener.getEditAnswer(currentIndex, answerContent, true);
		}
		return answerContent;
	}

	/**获取手绘图答案**/
	public AnswerContent getDrawPicAnswer() {
		if (QuestionType.DrawPic != this.type) {
			return null;
		}
		answerContent = new AnswerContent();
		answerContent.setQ(question.getId() + "");
		answerContent.setO("-1");
		if (ValueUtil.isStrEmpty(drawPicUrl) && ValueUtil.isListNotEmpty(question.getOptionList())) {
			// This falls back to the saved drawing stored in the first option by updateViewByData.
			// It is skipped when the option list is empty.
			if (ValueUtil.isStrNotEmpty(((QuestionOption) question.getOptionList().get(0)).getOptionText())) {
				drawPicUrl = ((QuestionOption) question.getOptionList().get(0)).getOptionText();
			}
		}
		// drawPicUrl may still be empty here when nothing was drawn and no saved drawing exists.
		answerContent.setV(drawPicUrl);
		if (ValueUtil.isNotEmpty(optionlistener)) {
			optionlistener.getDrawPicAnswer(currentIndex, answerContent, true);
		}
		return answerContent;
	}

	/**
	 * Builds a choice answer without touching the field of the same name; callers assign the
	 * result themselves.
	 */
	private AnswerContent getSelectAnswerContent(String optionId) {
		AnswerContent answerContent = new AnswerContent();
		answerContent.setQ(question.getId() + "");
		answerContent.setO(optionId);
		answerContent.setV("");
		return answerContent;
	}

	/**
	 * Only called after a click has set selectOption, so selectOption is not null here. The
	 * isSelected check skips reporting an option that is no longer marked.
	 */
	private void getAnswerBySingleOption() {
		String optionId = selectOption.getId() + "";
		if (ValueUtil.isStrEmpty(optionId) || !selectOption.isSelected()) {
			return;
		}
		answerContent = getSelectAnswerContent(optionId);
		if (ValueUtil.isNotEmpty(optionlistener) && ValueUtil.isNotEmpty(optionId)) {
			optionlistener.getSingleOptionAnswer(currentIndex, answerContent);
			// Removing pending messages first keeps at most one message 1 queued on the handler.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
	}

	/**获取多选题答案**/
	private void getDoubleOptionSelected() {
		// Joins the selected ids in list order, e.g. options 3 and 7 give "3,7", the same format
		// updateQuestionOptionList parses back.
		if (ValueUtil.isListEmpty(optionList)) {
			return;
		}
		String optionId = "";
		for (QuestionOption eachOption : optionList) {
			if (eachOption.isSelected()) {
				if (ValueUtil.isStrEmpty(optionId)) {
					optionId += eachOption.getId();
				} else {
					optionId += "," + eachOption.getId();
				}
			}
		}
		answerContent = getSelectAnswerContent(optionId);
		boolean isAdd = true;
		// With no option selected the answer is still sent, with an empty option id and isAdd
		// false.
		if (ValueUtil.isStrEmpty(optionId)) {
			isAdd = false;
		}
		if (ValueUtil.isNotEmpty(optionlistener) && ValueUtil.isNotEmpty(answerContent)) {
			optionlistener.getDoubleOptionAnswer(currentIndex, answerContent, isAdd);
		}
	}

	/**
	 * Forwards the last built answer, which may be null if nothing was answered on this question.
	 */
	public void openNext() {
		hasSend = false;
		if (ValueUtil.isNotEmpty(optionlistener)) {
			optionlistener.next(currentIndex, answerContent);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		return false;
	}

	/**
	 * Works on the same QuestionOption objects as the outer optionList, so toggling a row changes
	 * the question's data directly.
	 */
	private class OptionDoubleAdapter extends COBaseAdapter<QuestionOption> {
		private List<QuestionOption> optionList;
		Resources res;

		public OptionDoubleAdapter(List<QuestionOption> options) {
			super(options);
			this.optionList = options;
			res = mContext.getResources();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows have their child views looked up again and their click listener
			// rebound, so the captured position always matches the row shown.
			if (convertView == null) {
				convertView = ViewUtil.buildView(R.layout.item_double_option);
			}
			ImageView ivDoubleSelect = convertView.findViewById(R.id.ivDoubleSelect);
			TextView tvOptionTitle = convertView.findViewById(R.id.tvOptionTitle);
			View topLine = convertView.findViewById(R.id.topLine);
			View buttomLine = convertView.findViewById(R.id.buttomLine);
			QuestionOption option = getData(position);
			if (ValueUtil.isStrNotEmpty(option.getOptionText())) {
				tvOptionTitle.setText(option.getOptionText());
			} else {
				tvOptionTitle.setText("");
			}
			if (option.isSelected()) {
				ivDoubleSelect.setImageResource(R.drawable.icon_double_true);
				topLine.setBackgroundColor(res.getColor(R.color.blue_1679f9));
				buttomLine.setBackgroundColor(res.getColor(R.color.blue_1679f9));
			} else {
				ivDoubleSelect.setImageResource(R.drawable.icon_double_false);
				topLine.setBackgroundColor(res.getColor(R.color.leftLineColor));
				buttomLine.setBackgroundColor(res.getColor(R.color.leftLineColor));
			}
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the flag, rebuilds the joined answer from every option, then redraws
					// all rows.
					QuestionOption option=getData(position);
					if(option.isSelected()){
						option.setSelected(false);
					}else{
						option.setSelected(true);
					}
					getDoubleOptionSelected();
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	/**
	 * The view fields are overwritten for each row and are only used inside getView.
	 */
	private class SingleOptionAdapter extends COBaseAdapter<QuestionOption> {

		ImageView ivSelect;
		TextView tvTitle;
		View topLine, buttomLine;
		Resources res;

		/**
		 * lastPosition starts at 0, so a fast first click on row 0 is also ignored.
		 */
		int lastPosition = 0;

		public SingleOptionAdapter(List<QuestionOption> options) {
			super(options);
			res = mContext.getResources();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = ViewUtil.buildView(R.layout.item_single_option);
			}
			ivSelect = convertView.findViewById(R.id.ivSingle);
			tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			topLine = convertView.findViewById(R.id.topLine);
			buttomLine = convertView.findViewById(R.id.buttomLine);
			QuestionOption selectOptionAnswer = getData(position);
			if (ValueUtil.isStrNotEmpty(selectOptionAnswer.getOptionText())) {
				tvTitle.setText(selectOptionAnswer.getOptionText());
			} else {
				tvTitle.setText("");
			}
			boolean isSelect = selectOptionAnswer.isSelected();
			if (isSelect) {
				ivSelect.setImageResource(R.drawable.icon_option_true);
				topLine.setBackgroundColor(res.getColor(R.color.blue_1679f9));
				buttomLine.setBackgroundColor(res.getColor(R.color.blue_1679f9));
			} else {
				ivSelect.setImageResource(R.drawable.icon_option_false);
				topLine.setBackgroundColor(res.getColor(R.color.leftLineColor));
				buttomLine.setBackgroundColor(res.getColor(R.color.leftLineColor));
			}
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignored only when CommondUtils.isFastClick reports a fast click on the row
					// last tapped; a tap on a different row is always handled.
					if (CommondUtils.isFastClick() && lastPosition == position) {
						return;
					} else {
						selectOption = getData(position);
						selectOption.setSelected(true);
						// Clears every other option in the outer optionList, the same list this
						// adapter was built from, so only one option stays selected.
						for (int i = 0; i < optionList.size(); i++) {
							if (i != position) {
								optionList.get(i).setSelected(false);
							}
						}
						notifyDataSetChanged();
						// Runs after the flags are updated, so the isSelected check in
						// getAnswerBySingleOption passes for the tapped row.
						getAnswerBySingleOption();
						lastPosition = position;
					}
				}
			});
			return convertView;
		}

	}
}
