/*
 * Shows a summary of a Template: the point count, the start and end point, one SurveyItemView row
 * per survey entry and an optional description. Both constructors inflate the layout and look up
 * the child views first. Only the Template constructor then binds data, so a view built from XML
 * shows nothing until bindTemplate is called.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.SurveyInfo;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class IntroduceView extends LinearLayout{

    private Context context;

    private TextView pointCountView;

    private TextView startPointView;

    private TextView endPointView;

    private LinearLayout surveyContainer;

    private TextView descriptionView;

    /**
     * Used from code; binds temp right away, after initViews has set the view fields that
     * bindTemplate writes to.
     */
    public IntroduceView(Context context, Template temp) {
        super(context);
        this.context = context;
        initViews();
        bindTemplate(temp);
    }

    public IntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this view and finds each child once; the fields stay valid for every later
        // bindTemplate call.
        View v = inflate(context, R.layout.v_introduce, this);
        pointCountView = (TextView)v.findViewById(R.id.point_count);
        startPointView = (TextView)v.findViewById(R.id.start_point_view);
        endPointView = (TextView)v.findViewById(R.id.end_point_view);
        descriptionView = (TextView)v.findViewById(R.id.template_desc_textview);
        surveyContainer = (LinearLayout) v.findViewById(R.id.survey_container);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.container);
    }


    public void bindTemplate(Template temp){
        // An empty template returns without touching the views, so values bound earlier stay
        // shown.
        if (ValueUtil.isEmpty(temp)) return;
        // The quantity is wrapped in fixed text, e.g. a point quantity of 5 gives 共5个.
        String num = "共"+ temp.getPointQuantity() +"个";
        pointCountView.setText(num);
        startPointView.setText(temp.getStartPoint());
        endPointView.setText(temp.getEndPoint());
        List<SurveyInfo> list = temp.getSurveyList();
        // Old rows are cleared only when the new list has entries; an empty or missing list leaves
        // the previous rows in place.
        if (ValueUtil.isListNotEmpty(list)) {
            surveyContainer.removeAllViews();
            for (SurveyInfo info : list) {
                SurveyItemView surveyItemView = new SurveyItemView(context, info);
                surveyContainer.addView(surveyItemView);
            }
        }
        String desc = temp.getTemplateDesc();
        if (ValueUtil.isStrEmpty(desc)){
            descriptionView.setVisibility(GONE);
        }else {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(desc);
        }
    }
}
