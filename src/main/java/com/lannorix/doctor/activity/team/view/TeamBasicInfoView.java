/*
 * Shows a team's summary: its logo, its name, and counts of members, customers, templates and
 * surveys. It also shows the creator with the creation date, and a team type label. Child views
 * are looked up once in initView, and fillTeamInfo writes every field from a single Team object.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;

public class TeamBasicInfoView extends LinearLayout{
	private LayoutInflater mInflater;
	private Context mContext;
	
	private MLImageView ivTeamIcon;
	private TextView tvTeamMember;
	private TextView tvTeamCustomer;
	private TextView tvTeamTemplate;
	private TextView tvTeamForm;
	private TextView tvTeamName;
	private TextView tvTeamCreateInfo;
	private TextView tvTeamType;
	
	public TeamBasicInfoView(Context context) {
		super(context);
		initView(context);
	}
	public TeamBasicInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	private void initView(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		View root = mInflater.inflate(R.layout.v_team_basic_info_view, this);
		// Because inflate attaches the layout to this view, root is this view itself, so these
		// lookups search the whole inflated layout.
		ivTeamIcon = (MLImageView)root.findViewById(R.id.iv_team_icon);
		tvTeamMember = (TextView)root.findViewById(R.id.tv_team_member);
		tvTeamCustomer = (TextView)root.findViewById(R.id.tv_team_customer);
		tvTeamTemplate = (TextView)root.findViewById(R.id.tv_team_template);
		tvTeamForm = (TextView)root.findViewById(R.id.tv_team_form);
		tvTeamName = (TextView)root.findViewById(R.id.tv_team_name);
		tvTeamCreateInfo = (TextView)root.findViewById(R.id.tv_team_create_info);
		tvTeamType = (TextView)root.findViewById(R.id.tv_team_type);
	}
	
	public void fillTeamInfo(Team team){
		// An empty team leaves every field as it was.
		if(ValueUtil.isEmpty(team)){
			return;
		}
		
		//团队头像
		IfuUtils.loadImage(mContext, ivTeamIcon, team.getFace(), R.drawable.icon_default_team_logo);
		//团队名称
		tvTeamName.setText(team.getName());
		//成员数
		tvTeamMember.setText(String.valueOf(team.getDoctorNum()) + "人");
		//顾客数
		tvTeamCustomer.setText(String.valueOf(team.getAllCustomerCount())+ "人");
		//模板数
		tvTeamTemplate.setText(String.valueOf(team.getAllTemplateCount()) + "套");
		//问卷数
		tvTeamForm.setText(String.valueOf(team.getAllSurveyCount()) + "套");
		//团队创建时间
		StringBuffer createInfoSb = new StringBuffer();
		//创建者
		createInfoSb.append(team.getCreator() + "  创建于  ");
		//已创建日期
		createInfoSb.append(DateUtils.formatDate(team.getCreateTime()));
		
		// The text reads creator, then "  创建于  ", then the formatted date; for example creator X
		// and a date formatting as D give "X  创建于  D".
		tvTeamCreateInfo.setText(createInfoSb.toString());
		
		
		//团队类型
		int teamType = team.getType();
		//1.部门
		if(BundleKey.TeamType.DEPART.getValue() == teamType){
			// The label text comes from the TeamType enum's getName, so the displayed wording is
			// defined there.
			tvTeamType.setText(BundleKey.TeamType.DEPART.getName());
		}
		//2.医院
		else if(BundleKey.TeamType.HOSPTAIL.getValue() == teamType){
			tvTeamType.setText(BundleKey.TeamType.HOSPTAIL.getName());
		}
		//3.标准团队
		else if(BundleKey.TeamType.FREE.getValue() == teamType){
			// A type matching none of the three constants leaves tvTeamType with its previous
			// text.
			tvTeamType.setText(BundleKey.TeamType.FREE.getName());
		}
		
	}
}
