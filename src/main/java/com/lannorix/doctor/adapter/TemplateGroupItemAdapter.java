/*
 * Shows a mixed list of TemplateGroupItem entries, each building its own row view from the
 * activity, parent and one shared LayoutInflater. Taps go to checkOpenActivity, which acts only on
 * items that are both clickable and groups. For those it builds the same title and id bundle as
 * TemplateGroupAdapter. Ordinary groups open AddMyTemplateActivity; the prefecture type opens
 * TemplateGroupActivity and records an analytics event. Any other type value opens nothing.
 */
package com.lannorix.doctor.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.doctor.activity.home.template.AddMyTemplateActivity;
import com.lannorix.doctor.activity.home.template.TemplateGroupActivity;
import com.lannorix.doctor.adapter.templategroup.TemplateGroupItem;
import com.lannorix.doctor.adapter.templategroup.TemplateItem;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.constants.BundleKey.TemplateGroupType;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class TemplateGroupItemAdapter extends COBaseAdapter<TemplateGroupItem> {

    private BaseActivity act;
    private boolean isFromAddTemp = false;
    private Team team;
    private LayoutInflater inflater;


    public TemplateGroupItemAdapter(BaseActivity act, List<TemplateGroupItem> dataList, boolean isFromAddTemp) {
        super(dataList);
        this.act = act;
        inflater = LayoutInflater.from(act);
        this.isFromAddTemp = isFromAddTemp;
    }

    public void setTeamInfo(Team team) {
        this.team = team;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not passed to the item, so each call gets its view from the item itself
        // rather than reusing the recycled one.
        TemplateGroupItem item = getData(position);
        View view = item.getView(act, parent, inflater);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TemplateGroupItem item = getData(position);
                checkOpenActivity(item);
            }
        });
        return view;
    }


    /**
     * The cast to TemplateItem runs only after isClickable and isGroup both pass; it relies on
     * every group item being a TemplateItem.
     */
    private void checkOpenActivity(TemplateGroupItem item){
        //如果可以点击的，而且是选择的是分组
        if(item.isClickable() && item.isGroup()){
            TemplateItem groupItem = (TemplateItem)item;
            TemplateGroup templateGroup = groupItem.getTemplateGroup();
            int type = templateGroup.getType();
            final Bundle bundle = new Bundle();
            bundle.putString("customerInfo", templateGroup.getTitle());
            bundle.putString("customerGroup", ""+templateGroup.getId());

            if(isFromAddTemp){
                bundle.putBoolean("from_activity",isFromAddTemp);
            }
            if(ValueUtil.isNotEmpty(team)){
                bundle.putSerializable("modelkey",team);
            }
            // Only the group and prefecture types launch a screen; for any other type the bundle
            // is built but unused.
            if(TemplateGroupType.group.getValue() == type){
                act.startCOActivity(AddMyTemplateActivity.class,bundle);
            }else if(TemplateGroupType.prefecture.getValue() == type){
                act.startCOActivity(TemplateGroupActivity.class,bundle);
                DataAnalysisManager.recordEvent("Doctor_All_Template_Click_Special");
            }
        }
    }



}
