/*
 * Renders a specialty heading plus a SpecialView of specialties, fed either from a doctor's
 * template groups or from a team's specialty list. Both fill methods first set the heading through
 * fillSpecialName. They then show or hide specialView depending on whether the list has anything
 * to display. Child views are found by id in initView, which each constructor runs before any fill
 * can happen.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.SpecialtyAdapter;
import com.lannorix.doctor.bean.vo.TeamSpecialty;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SpecialView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生主要特色布局
 */
public class DoctorSpecialView extends LinearLayout{
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	TextView tvMainSpecial;
	SpecialView specialView;
	
	public DoctorSpecialView(Context context) {
		super(context);
		initView(context);
	}
	public DoctorSpecialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	private void initView(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.v_doctor_special_layout, this);
		tvMainSpecial = (TextView)findViewById(R.id.tv_main_special);
		specialView = (SpecialView)findViewById(R.id.special_view);
	}
	
	/**
	 * 通过医生信息填充医生特色
	 * @param specialName
	 * @param templateList
	 * @param footerGone
	 * @param canEdit
	 */
	public void fillDoctorSpecial(String specialName, List<TemplateGroup> templateList, boolean footerGone, boolean canEdit){
		//特色专科信息
		fillSpecialName(specialName);
		//医生主要特色信息
		if(ValueUtil.isListEmpty(templateList)){
			// An empty list hides only the specialty grid; the heading was handled just above and
			// can still show.
			specialView.setVisibility(View.GONE);
		} else {
			specialView.setVisibility(View.VISIBLE);
			specialView.setFooterGone(footerGone);
			//过滤非选中项目
			if(!canEdit){
				List<TemplateGroup> hasSelectedList = new ArrayList<TemplateGroup>();
				for(TemplateGroup item : templateList){
					boolean selected = item.isSelected();
					if(selected){
						hasSelectedList.add(item);
					}
				}
				// If nothing is selected, the grid is hidden and the method returns before the
				// caller's list is touched.
				if(ValueUtil.isListEmpty(hasSelectedList)){
					specialView.setVisibility(View.GONE);
					return;
				}
				// Replaces the contents of the caller's list in place, so afterwards the list
				// passed in holds only the selected groups. For example, three groups with one
				// selected leave a one-element list.
				templateList.clear();
				templateList.addAll(hasSelectedList);
			}
			// The callbacks are empty, so choices made in the grid are not reported back through
			// this view.
			specialView.setTemplateGroups(templateList, canEdit, new SpecialtyAdapter.CallBackChoose() {
				@Override
				public void onResult(String id, String name) {}
				@Override
				public void onGroupIndex(int index) {}
			});
		}
	}
	/**
	 * 通过团队数据填充特色专科
	 * @param teamSpecialName
	 * @param teamSpecialList
	 */
	public void fillTeamSpecial(String teamSpecialName, List<TeamSpecialty> teamSpecialList){
		//特色专科信息
		fillSpecialName(teamSpecialName);
		//团队主要特色信息
		if(ValueUtil.isListEmpty(teamSpecialList)){
			specialView.setVisibility(View.GONE);
		} else {
			specialView.setVisibility(View.VISIBLE);
			// Team data gets no selection filter; the whole list is handed to SpecialView.
			specialView.setTeamSpecialties(teamSpecialList);
		}
	}
	
	/**
	 * 通用特色专科信息填充
	 * @param specialName
	 */
	private void fillSpecialName(String specialName){
		// Hides the heading rather than leaving an empty line when the name is missing.
		if(StringUtil.isNotEmpty(specialName)){
			tvMainSpecial.setText(specialName);
			tvMainSpecial.setVisibility(View.VISIBLE);
		} else {
			tvMainSpecial.setVisibility(View.GONE);
		}
	}
	
}
