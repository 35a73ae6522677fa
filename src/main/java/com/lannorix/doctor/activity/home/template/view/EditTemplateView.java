/*
 * Shows a free-text answer for a question. It appears either as an editable field limited to 200
 * characters, or as read-only text when an answer is being viewed. updateUI stores the question,
 * listener and mode, then setData fills the view from the first option's text. While editing, each
 * text change updates the character counter and is passed to the listener. setData also passes any
 * preset text, so the listener starts out with the current value.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.EmojiFilter;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Question;
import com.lannorix.doctor.bean.vo.QuestionOption;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

/**
 * 简述：编辑输入自定义模板
 */
public class EditTemplateView extends LinearLayout {
    private Context mContext;

    private LayoutInflater mInflater;
    private EditText etQuestionContent;
    private TextView tvLength;
    private TextView tvEditTemplateTitle;
    /**
     * Question being shown. setData reads it, so updateUI has to run before setData is called.
     */
    private Question bean;
    private UIListener uiListener;
    private RelativeLayout etLayout;
    private TextView tvOptionContent;
    /**
     * True shows the stored answer read-only; false shows the input field.
     */
    private boolean hasAnswer;

    public EditTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.edit_template_view_layout, this);
        etQuestionContent = (EditText) findViewById(R.id.et_question_content);
        tvEditTemplateTitle = (TextView) findViewById(R.id.tv_edit_template_title);
        tvLength = (TextView) findViewById(R.id.tv_length);
        etLayout = (RelativeLayout) findViewById(R.id.et_layout);
        tvOptionContent = (TextView) findViewById(R.id.tv_option_content);
        // The filter calls back with the text after a change. uiListener can still be null here
        // because updateUI may not have run yet, hence the check before notifying.
        EmojiFilter.addLengthLimit(mContext, etQuestionContent, 200, new EmojiFilter.CallBackText() {
            @Override
            public void back(String str) {
                setLength(str);
                if (ValueUtil.isNotEmpty(uiListener)) {
                    uiListener.notifyUI(str);
                }
            }
        });
    }

    public void updateUI(Question question, boolean hasAnswer, UIListener uiListener) {
        if (ValueUtil.isEmpty(question)) {
            return;
        }
        this.bean = question;
        this.uiListener = uiListener;
        this.hasAnswer = hasAnswer;
        setData();
    }

    public void setData() {
        String optionContent = "";
        List<QuestionOption> options = bean.getOptionList();
        // With no options the content stays an empty string rather than null, so the later
        // non-empty checks take their empty branches.
        if (ValueUtil.isListNotEmpty(options)) {
            optionContent = options.get(0).getOptionText();
        }
        // In read-only mode the input area is hidden and the answer text view is shown instead.
        if (hasAnswer) {
            etLayout.setVisibility(View.GONE);
            tvEditTemplateTitle.setVisibility(View.GONE);
            tvOptionContent.setVisibility(View.VISIBLE);
            if (ValueUtil.isStrNotEmpty(bean.getQuestionTitle())) {
                tvEditTemplateTitle.setText(Html.fromHtml(bean.getQuestionTitle().toString()));
            }
            // When there is text it is shown on a white background. With no answer text, the
            // input-area background is used so the empty box still looks like an answer field.
            if (ValueUtil.isStrNotEmpty(optionContent)) {
                tvOptionContent.setText(optionContent);
                tvOptionContent.setBackgroundResource(R.color.white);
            } else {
                tvOptionContent.setBackgroundResource(R.drawable.temp_input_area_bg);
            }
        } else {
            etLayout.setVisibility(View.VISIBLE);
            tvOptionContent.setVisibility(View.GONE);
            tvEditTemplateTitle.setVisibility(View.GONE);
            if (ValueUtil.isStrNotEmpty(optionContent)) {
                etQuestionContent.setText(optionContent);
                // The listener is told about the preset content directly, so it holds the same
                // value the field now shows.
                if (ValueUtil.isNotEmpty(uiListener))
                    uiListener.notifyUI(optionContent);
            }
        }
    }

    /**
     * 文字长度
     *
     * @param content
     */
    private void setLength(String content) {
        // Null or empty content counts as 0. For example, "abc" gives 3, and that number is
        // formatted into the tip string shown under the field.
        int length = 0;
        if (ValueUtil.isStrNotEmpty(content)) {
            length = content.length();
        }
        tvLength.setText(String.format(ValueUtil.getString(R.string.tv_input_pic_bit_tips), length));
    }

}
