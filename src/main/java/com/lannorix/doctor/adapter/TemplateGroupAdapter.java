/*
 * Renders TemplateGroup rows with title, subtitle and count, and opens AddMyTemplateActivity when
 * a row is tapped. The launch bundle carries the group title and id as strings. It adds a
 * from_activity flag only when the adapter was built with isFromAddTemp true, and the team under
 * modelkey only once setTeamInfo has supplied one. The bundle is assembled at tap time, so a team
 * set after the list is shown still reaches later launches.
 */
package com.lannorix.doctor.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.AddMyTemplateActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TemplateGroupAdapter extends COBaseAdapter<TemplateGroup>{

    private BaseActivity act;
    private boolean isFromAddTemp;
    private Team team;

    public TemplateGroupAdapter(BaseActivity act, List<TemplateGroup> dataList,
                                boolean isFromAddTemp) {
        super(dataList);
        this.act = act;
        this.isFromAddTemp = isFromAddTemp;
    }
    public void setTeamInfo(Team team){
        this.team = team;
    }
    private class Holder{
        TextView tvGroupName;
        TextView tvGroupDesc;
        TextView tvGroupNum;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.adapter_templategroup_item);
            holder = new Holder();
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvGroupDesc= (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tvGroupNum= (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        TemplateGroup group = getData(position);
        holder.tvGroupName.setText(group.getTitle());
        holder.tvGroupDesc.setText(group.getSubTitle());
        // Concatenating with an empty string turns the count into text; passing the bare int to
        // setText would be taken as a string resource id.
        holder.tvGroupNum.setText(""+group.getNum());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateGroup group = getData(position);
                final Bundle bundle = new Bundle();
                bundle.putString("customerInfo", group.getTitle());
                // The numeric id is sent as a string, for example 12 becomes "12".
                bundle.putString("customerGroup", ""+group.getId());
                // The flag is written only when true, so a receiver sees it absent rather than
                // false in the other case.
                if(isFromAddTemp){
                    bundle.putBoolean("from_activity",isFromAddTemp);
                }
                if(ValueUtil.isNotEmpty(team)){
                    bundle.putSerializable("modelkey",team);
                }
                act.startCOActivity(AddMyTemplateActivity.class,bundle);
            }
        });

        return convertView;
    }
}
