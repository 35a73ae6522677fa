/*
 * Supplies list rows for medical records held by the base adapter. The item_medical layout is
 * inflated once per recycled view. Its title, content, picture strip and action icon views are
 * cached in a Holder kept as the view's tag.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 病历的适配器
 */

public class MedicalAdapter extends COBaseAdapter<MedicalRecord> {
    private Context mContext;

    public MedicalAdapter(Context ctx, List<MedicalRecord> dataList) {
        super(dataList);
        mContext = ctx;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        // ValueUtil.isEmpty is the test for whether a recycled view was passed. When it was, the
        // Holder from its tag is reused instead of searching the layout again.
        if (ValueUtil.isEmpty(view)) {
            view = ViewUtil.buildView(R.layout.item_medical);
            holder = new Holder();
            holder.tvMedicalTitle = (TextView) view.findViewById(R.id.tvMedicalTitle);
            holder.tvMedicalContent = (TextView) view.findViewById(R.id.tvMedicalContent);
            holder.pictures = (LinearLayout) view.findViewById(R.id.llMedicalImage);
            holder.ivAction = (ImageView) view.findViewById(R.id.ivAction);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }


        return view;
    }


    private class Holder {

        TextView tvMedicalTitle;
        TextView tvMedicalContent;
        LinearLayout pictures;
        ImageView ivAction;
    }

}
