/*
 * Shows one template question either as an editable answer box or as a read-only answer, and
 * reports each edit to a listener. The layout is inflated and its child views are found once in
 * the constructor; a text watcher then keeps a trimmed copy of the input in content, refreshes the
 * length label and forwards the text to the listener. updateUI stores the question, the answered
 * flag and the listener, and must be called before setData, which reads them.
 */
package com.lannorix.doctor.activity.template.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.domain.Question;
import com.lannorix.doctor.domain.QuestionOption;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class EditTemplateView extends LinearLayout {

	private Context mContext;
	private LayoutInflater mInflater;

	private TextView tvEditTemplateTitle;
	EditText etQuestionContent;
	private TextView tvLength;
	private RelativeLayout etLayout;
	private TextView tvOptionContent;

	UIListener uiListener;

	private Question bean;
	private boolean hasAnswer;

	/**
	 * Trimmed copy of the input, refreshed by onTextChanged. It is shared with afterTextChanged
	 * and setLength, which run after it for the same edit.
	 */
	String content;

	public EditTemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.edit_template_view, this);

		etQuestionContent = (EditText) findViewById(R.id.et_question_content);
		tvEditTemplateTitle = (TextView) findViewById(R.id.tv_edit_template_title);
		tvLength = (TextView) findViewById(R.id.tv_length);
		etLayout = (RelativeLayout) findViewById(R.id.edit_layout);
		tvOptionContent = (TextView) findViewById(R.id.tv_option_content);

		// onTextChanged runs before afterTextChanged for each edit, so afterTextChanged always
		// sees a fresh content.
		etQuestionContent.addTextChangedListener(new TextWatcher() {
			// maximum number of characters allowed
			private int num = 200;
			private int selectionStart = 0;
			private int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				content = etQuestionContent.getText().toString().trim();
				setLength();
				if (ValueUtil.isNotEmpty(uiListener)) {
					uiListener.notifyUI(content);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = etQuestionContent.getSelectionStart();
				selectionEnd = etQuestionContent.getSelectionEnd();
				// The limit is checked on the trimmed text. For example, 205 characters typed with
				// the cursor at the end gives excess 5 and selectionStart 205, so characters 200
				// to 205 are deleted and the cursor ends at 200. If the cursor sits before the
				// excess, the tail of the text is cut instead.
				if (content.length() > num) {
					int excess = content.length() - num;
					boolean beforeCursor = selectionStart >= excess;
					int delStart = beforeCursor ? selectionStart - excess : s.length() - excess;
					s.delete(delStart, beforeCursor ? selectionEnd : s.length());
					int tempSelection = delStart;
					// setText fires this watcher again, but the text is now within the limit, so
					// the branch is not re-entered. The cursor is clamped so it never points past
					// the shortened text.
					etQuestionContent.setText(s);
					etQuestionContent.setSelection(Math.min(tempSelection, etQuestionContent.length()));
					ToastHelper.showToast("已超出字数限制");
				}
			}
		});
	}

	/**
	 * A null or empty question is ignored and the earlier state is kept. The listener is stored
	 * before setData so that setData notifies the new listener.
	 */
	public void updateUI(Question question, boolean hasAnswer, UIListener uiListener) {
		if(!ValueUtil.isEmpty(question)){
			this.bean = question;
			this.uiListener = uiListener;
			this.hasAnswer = hasAnswer;
			setData();
		}
	}

	/**
	 * The first option's text is treated as the saved answer. When answered, it is shown in a
	 * read-only label with the edit box hidden. Otherwise it is preloaded into the edit box and
	 * passed to the listener.
	 */
	public void setData() {
		String optionContent = "";
		List<QuestionOption> list = bean.getOptionList();
		if (ValueUtil.isListNotEmpty(list)) {
			optionContent = list.get(0).getOptionText();
		}
		if (hasAnswer) {
			etLayout.setVisibility(View.GONE);

			tvEditTemplateTitle.setVisibility(View.GONE);
			tvOptionContent.setVisibility(View.VISIBLE);
			if (ValueUtil.isStrNotEmpty(bean.getQuestionTitle())) {
				tvEditTemplateTitle.setText(Html.fromHtml(bean.getQuestionTitle()
						.toString()));
			}
			if (ValueUtil.isStrNotEmpty(optionContent)) {
				tvOptionContent.setText(optionContent);
				tvOptionContent.setBackgroundResource(R.color.app_color_content_bg);
			} else {
				tvOptionContent.setBackgroundResource(R.drawable.message_right_bg);
			}
		} else {
			etLayout.setVisibility(View.VISIBLE);
			tvOptionContent.setVisibility(View.GONE);
			tvEditTemplateTitle.setVisibility(View.VISIBLE);
			if (ValueUtil.isStrNotEmpty(optionContent)) {
				etQuestionContent.setText(optionContent);
				if (ValueUtil.isNotEmpty(uiListener)) {
					uiListener.notifyUI(optionContent);
				}
			}
		}
	}

	/**
	 * Shows the trimmed length through a format string resource, and shows 0 when content is null
	 * or empty.
	 */
	final void setLength() {
		int length = 0;
		if (ValueUtil.isStrNotEmpty(content)) {
			length = content.length();
		}
		tvLength.setText(String.format(ValueUtil.getString(R.string.give_edit_text),
				length));
	}
}
