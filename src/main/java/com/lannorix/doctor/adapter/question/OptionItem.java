/*
 * Renders one answer option of a question as a row. The question type picks which of three
 * sections is shown: the selectable text row, the seek bar or the free-text editor. Single, judge
 * and multiple choice show the option text with an icon that depends on whether the option is
 * selected; single and judge share the "_4" icons and multiple choice uses "_3". A type outside
 * the five handled keeps the layout's default visibility for all sections.
 */
package com.lannorix.doctor.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.view.EditTemplateView;
import com.lannorix.doctor.activity.home.template.view.XSeekBar;
import com.lannorix.doctor.bean.vo.QuestionOption;
import com.lannorix.doctor.constants.BundleKey;

public class OptionItem implements QuestioinBean {
    /**
     * The option supplies the text and selected state, and the type picks the layout section.
     */
    private QuestionOption option;
    private BundleKey.QuestionType questionType;

    public OptionItem(QuestionOption option, BundleKey.QuestionType questionType) {
        this.option = option;
        this.questionType = questionType;
    }

    /**
     * Marks this entry as an option row, never a title row.
     */
    @Override
    public boolean isQuestionTitle() {
        return false;
    }

    @Override
    public boolean isQuestionOption() {
        return true;
    }

    @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        // A new view is inflated each call without a parent, and convertView is not reused.
        View view = inflater.inflate(R.layout.activity_question_option_item, null);
        LinearLayout llSelectOption = (LinearLayout) view.findViewById(R.id.ll_select_option);
        ImageView ivSelectOption = (ImageView) view.findViewById(R.id.iv_select_option);
        TextView tvOptionTitle = (TextView) view.findViewById(R.id.tv_option_title);
        LinearLayout llSeekBar = (LinearLayout) view.findViewById(R.id.ll_seek_bar);
        XSeekBar mySeekBar = (XSeekBar) view.findViewById(R.id.mySeek);
        EditTemplateView edit_template = (EditTemplateView) view.findViewById(R.id.edit_template);
        // Types are compared by identity, so a null type matches no branch.
        if (BundleKey.QuestionType.SingleAnswer == questionType) {
            llSelectOption.setVisibility(View.VISIBLE);
            tvOptionTitle.setText(option.getCustomerOptionText());
            if (option.isSelected()) {
                ivSelectOption.setImageResource(R.drawable.btn_select_4);
            } else {
                ivSelectOption.setImageResource(R.drawable.btn_selected_4);
            }
            llSeekBar.setVisibility(View.GONE);
            edit_template.setVisibility(View.GONE);
        } else if (BundleKey.QuestionType.DoubleAnswer == questionType) {
            llSelectOption.setVisibility(View.VISIBLE);
            tvOptionTitle.setText(option.getCustomerOptionText());
            if (option.isSelected()) {
                ivSelectOption.setImageResource(R.drawable.btn_select_3);
            } else {
                ivSelectOption.setImageResource(R.drawable.btn_selected_3);
            }
            llSeekBar.setVisibility(View.GONE);
            edit_template.setVisibility(View.GONE);
        } else if (BundleKey.QuestionType.JudgeAnswer == questionType) {
            llSelectOption.setVisibility(View.VISIBLE);
            tvOptionTitle.setText(option.getCustomerOptionText());
            if (option.isSelected()) {
                ivSelectOption.setImageResource(R.drawable.btn_select_4);
            } else {
                ivSelectOption.setImageResource(R.drawable.btn_selected_4);
            }
            llSeekBar.setVisibility(View.GONE);
            edit_template.setVisibility(View.GONE);
        } else if (BundleKey.QuestionType.EditAnswer == questionType) {
            // The editor section is only made visible; no option text or value is bound to it
            // here.
            edit_template.setVisibility(View.VISIBLE);
            llSelectOption.setVisibility(View.GONE);
            llSeekBar.setVisibility(View.GONE);
        } else if (BundleKey.QuestionType.StarAnswer == questionType) {
            // The seek bar is only made visible; its range and value are not set from the option
            // here.
            llSeekBar.setVisibility(View.VISIBLE);
            llSelectOption.setVisibility(View.GONE);
            edit_template.setVisibility(View.GONE);
        }
        return view;
    }
}
