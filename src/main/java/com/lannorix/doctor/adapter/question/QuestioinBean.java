/*
 * Contract for question-list rows: says if it is a title or option, and builds its view.
 */
package com.lannorix.doctor.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface QuestioinBean {
    boolean isQuestionTitle();

    boolean isQuestionOption();

    View getView(Context context,View convertView,LayoutInflater inflater);
}
