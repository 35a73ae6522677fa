/*
 * Lists team members as rows of name and position and hands the tapped member to an IfuCallBack.
 * Rows reuse convertView through a Holder stored in the view's tag, so each bind overwrites both
 * text fields. The one-argument constructor leaves the callback null, so rows built with it do
 * nothing when tapped.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.IfuCallBack;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 选择好要求诊的医生
 */
public class ChooseDoctorAdapter extends COBaseAdapter<TeamMember> {


    private Context mContext;
    private IfuCallBack mCallBack;

    public ChooseDoctorAdapter(List<TeamMember> dataList) {
        super(dataList);
    }

    public ChooseDoctorAdapter(Context ctx, final List<TeamMember> dataList,
                               IfuCallBack callBack) {
        super(dataList);
        mContext = ctx;
        mCallBack = callBack;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.select_doctor_list_item);
            holder = new Holder();

            holder.tvDoctorName = (TextView) convertView
                    .findViewById(R.id.tv_doctor_name);
            holder.tvDoctorPosition = (TextView) convertView
                    .findViewById(R.id.tv_doctor_position);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The member is captured final for the click listener set below. Because that listener is
        // replaced on every bind, a recycled row always reports the member it currently shows.
        final TeamMember member = getData(position);
        // A name or position is set when non-empty and cleared otherwise.
        if (ValueUtil.isStrNotEmpty(member.getDoctorName())) {
            holder.tvDoctorName.setText(member.getDoctorName());
        } else {
            // Clearing matters because rows are recycled. Without it, a member with no name would
            // show the text left by the row's previous occupant.
            holder.tvDoctorName.setText("");
        }

        if (ValueUtil.isStrNotEmpty(member.getPosition())) {
            holder.tvDoctorPosition.setText(member.getPosition());
        } else {
            holder.tvDoctorPosition.setText("");
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null callback, as left by the single-argument constructor, turns taps into
                // no-ops.
                if (mCallBack != null) {
                    mCallBack.back(member);
                }
            }
        });
        return convertView;
    }

    private class Holder {

        TextView tvDoctorName, tvDoctorPosition;
    }


}
