/*
 * Title row of a question list, holding only the question text; it reports itself as a title and
 * never as an option.
 */
package com.lannorix.doctor.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class QuestionItem implements QuestioinBean {

    private String questionTitle;

    public QuestionItem(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    @Override
    public boolean isQuestionTitle() {
        return true;
    }

    @Override
    public boolean isQuestionOption() {
        return false;
    }

    @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        // Inflates a new view without a parent on each call, ignoring convertView, and shows the
        // stored title text.
        View view = inflater.inflate(R.layout.activity_question_title_item, null);
        TextView tv_questiontitle = (TextView) view.findViewById(R.id.tv_questiontitle);
        tv_questiontitle.setText(questionTitle);
        return  view;
    }
}
