/*
 * One row for a survey, built in code from a SurveyInfo. The constructor inflates
 * custom_survey_item_view, finds the name text and the doctor-only icon, and calls bindView once.
 * Nothing calls bindView again, so later changes to the SurveyInfo do not reach the row.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.domain.SurveyInfo;
import com.lannorix.doctor.util.ValueUtil;

public class SurveyItemView extends LinearLayout {

    private Context context;
    private SurveyInfo surveyInfo;
    private ImageView doctorOnlyIcon;
    private TextView nameView;

    public SurveyItemView(Context context, SurveyInfo info) {
        super(context);
        this.context = context;
        this.surveyInfo = info;
        View view = inflate(context, R.layout.custom_survey_item_view, this);
        nameView= (TextView) view.findViewById(R.id.name);
        doctorOnlyIcon= (ImageView) view.findViewById(R.id.doctor_only_icon);
        bindView();
    }

    /**
     * With an empty name, no text is set and the icon keeps its layout visibility; INVISIBLE keeps
     * the icon's space in the row.
     */
    private void bindView() {
        String name=surveyInfo.getName();
        if(!ValueUtil.isStrEmpty(name)){
            nameView.setText(name);
            if(surveyInfo.isDoctorOnly()){
                doctorOnlyIcon.setVisibility(VISIBLE);
            }else{
                doctorOnlyIcon.setVisibility(INVISIBLE);
            }
        }
    }
}
