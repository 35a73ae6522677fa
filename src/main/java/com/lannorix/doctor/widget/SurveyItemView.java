/*
 * Builds one survey row in code from a SurveyInfo. The constructor inflates the row layout into
 * this view, finds the name label and the doctor-only icon, and fills them from the stored info
 * straight away; nothing rebinds the row afterwards.
 */
package com.lannorix.doctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.SurveyInfo;
import com.lannorix.doctor.util.ValueUtil;

/**
 * Suppressed because the only constructor needs a SurveyInfo, so this view can't be created from
 * an XML layout.
 */
@SuppressLint("ViewConstructor")
public class SurveyItemView extends LinearLayout {

    private SurveyInfo info;

    private TextView nameView;

    private ImageView doctorOnlyIcon;

    public SurveyItemView(Context context, SurveyInfo bean) {
        super(context);
        this.info = bean;
        View v = inflate(context, R.layout.item_survey_litem, this);

        nameView = (TextView) v.findViewById(R.id.name_view);
        doctorOnlyIcon = (ImageView) v.findViewById(R.id.doctor_only_icon_view);
        bindInfo();
    }

    private void bindInfo() {
        // An empty name returns before the icon is touched, leaving the icon at its layout-defined
        // visibility.
        if (ValueUtil.isStrEmpty(info.getName())) {
            return;
        }

        nameView.setText(info.getName());

        if (info.isDoctorOnly()) {
            doctorOnlyIcon.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            doctorOnlyIcon.setVisibility(INVISIBLE);
        }
    }
}
