/*
 * Grid of template groups, built from XML, that lets the user tick groups and reports the
 * selection as a string. setGroups puts a SpecialSelectAdapter over the given list and, only in
 * multi mode, routes item clicks to toggleSelection. Each toggle flips the selected flag on the
 * group object in that same list, refreshes the adapter, and passes the callback the string that
 * IfuUtils.getSubTemplateGroupIds builds from the whole list.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.SpecialSelectAdapter;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.listener.SpacialCallBack;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class SpecialView extends LinearLayout {

    private Context context;

    private LayoutInflater inflater;

    private PointGridView pointGridView;

    private List<TemplateGroup> templateGroups;

    private SpecialSelectAdapter selectAdapter;

    private boolean multiSelect;


    public SpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.custom_spacial_selectview, this);
        pointGridView = (PointGridView) findViewById(R.id.result_group);
    }


    /**
     * A list that ValueUtil.isListEmpty reports as empty leaves the previous groups, adapter and
     * click listener in place. With multi false the click listener is cleared, so taps change
     * nothing and the callback is never called.
     */
    public void setGroups(List<TemplateGroup> templateGroups,boolean multi,final SpacialCallBack.ReturnCallback<String> callback){
        if(!ValueUtil.isListEmpty(templateGroups)){
            this.templateGroups=templateGroups;
            this.multiSelect=multi;
            selectAdapter=new SpecialSelectAdapter(this.templateGroups);
            pointGridView.setAdapter(selectAdapter);
            if(multi){
                pointGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        toggleSelection(position,callback);
                    }
                });
            }else{
                pointGridView.setOnItemClickListener(null);
            }
        }
    }

    /**
     * position indexes templateGroups directly, which matches the adapter built from the same
     * list. Because the flag is stored on the shared TemplateGroup objects, the caller's list sees
     * the change, and the callback gets ids computed over every group, not only the one tapped.
     */
    protected void toggleSelection(int position,final SpacialCallBack.ReturnCallback<String> callback){
        TemplateGroup g=this.templateGroups.get(position);
        g.setSelected(!g.isSelected());
        selectAdapter.notifyDataSetChanged(templateGroups);
        if(templateGroups.size()>0){
            callback.back(IfuUtils.getSubTemplateGroupIds(templateGroups));
        }
    }

}
