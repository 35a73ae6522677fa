/*
 * Lists groups of customers, one row per TemplateCustomer, each with a title chosen by
 * mCustomerType, a head count and a nested customer list shown while the group is expanded. The
 * nested list of every expanded group is fed from the single customer list that onRefershCustomer
 * supplies. Tapping a group row passes its position to OnItemCallBack.onClick. Tapping a customer
 * hands it to onLinkItem when the adapter was built with isFromLink set. Otherwise the tap sends a
 * request for the customer's templates and then opens a detail screen whose class and intent type
 * depend on the team template list and on mCustomerType.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.PointListView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.customer.TeamCustomerListActivity;
import com.lannorix.doctor.activity.team.customer.TeamGroupCustomerDetailActivity;
import com.lannorix.doctor.activity.team.customer.TeamNewCustomerDetailActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.data.TeamTemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateingEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class TeamExpandAdapter extends COBaseAdapter<TemplateCustomer> {
	/**
	 * Receives group taps, and also customer taps when in link mode.
	 */
	private OnItemCallBack mOnItemCallback;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * This is the same list passed to the base class, and getView reads group rows from it
	 * directly.
	 */
	private List<TemplateCustomer> mGroupList;
	/**
	 * Customers shown inside expanded groups; this stays null until onRefershCustomer supplies a
	 * list.
	 */
	private List<Customer> mChildList;
	private Team mTeam;
	private TeamCustomerListActivity.TeamCustomerType mCustomerType;
	/**
	 * When true, tapping a customer only reports it through onLinkItem and sends no request.
	 */
	private boolean mFromLink;

	public TeamExpandAdapter(Context context,List<TemplateCustomer> groupList,boolean isFromLink,Team team,
			TeamCustomerListActivity.TeamCustomerType customerType,OnItemCallBack onItemCallback) {
		super(groupList);
		mContext = context;
		mGroupList = groupList;
		mTeam = team;
		mCustomerType = customerType;
		mFromLink = isFromLink;
		mOnItemCallback = onItemCallback;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * onClick receives the tapped group's position in mGroupList; onLinkItem receives a tapped
	 * customer when the adapter was built with isFromLink true.
	 */
	public interface OnItemCallBack{
		void onClick(int position);
		
		void onLinkItem(Customer customer);
	}
	
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		TeamGroupHolder groupHolder =null;
		// Views are inflated and looked up once per row and cached in a TeamGroupHolder kept as
		// the view's tag.
		if(convertView==null){
			groupHolder=new TeamGroupHolder();
			convertView=inflater.inflate(R.layout.item_team_group_customer,null);
			groupHolder.tvTemplateTitle=(TextView)convertView.findViewById(R.id.tv_department_name);
			groupHolder.tvCustomerCount=(TextView)convertView.findViewById(R.id.tv_customer_count);
			groupHolder.lvChildCustomer=(PointListView)convertView.findViewById(R.id.lv_customer_list);
			groupHolder.ivToDown=(ImageView)convertView.findViewById(R.id.iv_down_arrow);
			convertView.setTag(groupHolder);
		}else{
			groupHolder=(TeamGroupHolder)convertView.getTag();
		}
		TemplateCustomer templateCustomer = mGroupList.get(position);
		String templateName = templateCustomer.getTemplateName();
		// The count is hidden first and made visible again once its text is set below, so each
		// bind ends with the count showing.
		groupHolder.tvCustomerCount.setVisibility(View.GONE);
		// Stays null when the tag is empty, so the template title below falls back to the name
		// alone.
		String myTemplateTag = null;
		if(ValueUtil.isStrNotEmpty(templateCustomer.getMyTemplateTypeTag())){
			myTemplateTag = templateCustomer.getMyTemplateTypeTag();
		}
		switch (mCustomerType) {
		case DOCTOR_CUSTOMER://医生的患者
			// The name and position are joined by two spaces when a position exists, so "X" and
			// "Y" give "X  Y".
			if(ValueUtil.isStrNotEmpty(templateCustomer.getDoctorName())){
				if(ValueUtil.isStrNotEmpty(templateCustomer.getPosition())){
					groupHolder.tvTemplateTitle.setText(templateCustomer.getDoctorName()+"  "+templateCustomer.getPosition());
				}else{
					groupHolder.tvTemplateTitle.setText(templateCustomer.getDoctorName());
				}
			}
			break;
		case TEMPLATE_CUSTOMER:
			if(ValueUtil.isStrNotEmpty(templateCustomer.getTemplateName())){
				// When a tag exists, the title joins the tag and the template name with "--".
				groupHolder.tvTemplateTitle.setText(myTemplateTag != null ? myTemplateTag+"--"+templateName : templateName);
			}
			break;
        // These two types use fixed titles that ignore the group's own fields.
        case MY_CUSTOMER:
            groupHolder.tvTemplateTitle.setText("我的团队内患者");
            break;
        case NO_DOCTOR_CUSTOMER:
            groupHolder.tvTemplateTitle.setText("没有分配医生的患者");
            break;
        default:
            break;
		}
		// Counts of zero or below all print as zero: 5 gives "共5人", while -1 gives "共0人".
		if (templateCustomer.getCustomerCount()>0) {
			groupHolder.tvCustomerCount.setText("共"+templateCustomer.getCustomerCount()+"人");
		}else{
			groupHolder.tvCustomerCount.setText("共"+0+"人");
		}
		groupHolder.tvCustomerCount.setVisibility(View.VISIBLE);
		groupHolder.ivToDown.setVisibility(View.VISIBLE);
		// The group's expand flag drives both the arrow icon and whether the nested customer list
		// is shown.
		if (templateCustomer.isExpand()) {
			groupHolder.ivToDown.setBackgroundResource(R.drawable.icon_arrow_up);
			groupHolder.lvChildCustomer.setVisibility(View.VISIBLE);
			if(ValueUtil.isListNotEmpty(mChildList)){
				 // A fresh ChildCustomerAdapter is built on each bind of an expanded group from
				 // the shared mChildList and mTeam, so every expanded group lists the same
				 // customers.
				 ChildCustomerAdapter customerAdapter = new ChildCustomerAdapter(mContext,mChildList,mTeam);
				 groupHolder.lvChildCustomer.setAdapter(customerAdapter);
				 customerAdapter.notifyDataSetChanged();
			}
		}else{
			groupHolder.ivToDown.setBackgroundResource(R.drawable.icon_arrow_down);
			groupHolder.lvChildCustomer.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind so the captured position matches the row's
		// current data.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnItemCallback.onClick(position);
			}
		});
		return convertView;
	}

	class TeamGroupHolder{
		private TextView tvTemplateTitle;
		private TextView tvCustomerCount;
		private PointListView lvChildCustomer;
		private ImageView ivToDown;
	}
	
	/**
	 * Replaces the shared customer list and redraws all groups, which rebuilds the nested adapters
	 * of the expanded ones.
	 */
	public void onRefershCustomer(List<Customer> childList) {
		mChildList = childList;
		notifyDataSetChanged();
	}
	
	/**
	 * This is an inner, non-static class, so its click handling can reach the outer adapter's
	 * mFromLink, mOnItemCallback and getTemplateingList. Its own mContext and mTeam fields shadow
	 * the outer ones, but the group bind passes in the same values.
	 */
	class ChildCustomerAdapter extends COBaseAdapter<Customer>{
		private Context mContext;
		private List<Customer> dataList;
		private Team mTeam;
		private LayoutInflater mInflater;
		public ChildCustomerAdapter(Context context,List<Customer> dataList,Team team){
			super(dataList);
			this.mContext=context;
			this.dataList = dataList;
			this.mTeam = team;
			mInflater=LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			TeamChildHolder childHolder=null;
			// All views are looked up once and cached, and the share icon is hidden only here,
			// when the row is inflated.
			if(convertView==null){
				childHolder=new TeamChildHolder();
				convertView= mInflater.inflate(R.layout.item_templateing_chat_cutomer_new,null);
				childHolder.ivCustomerHead = (MLImageView) convertView.findViewById(R.id.customer_head_iv);//头像
				childHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.customer_name_tv);//名字
				childHolder.tvCustomerSex = (TextView) convertView.findViewById(R.id.customer_sex_tv);//性别
				childHolder.tvCustomerAge = (TextView) convertView.findViewById(R.id.customer_age_tv);//年龄
				childHolder.llItem = (LinearLayout) convertView.findViewById(R.id.item_layout);//根布局
				childHolder.ivShare = (ImageView) convertView.findViewById(R.id.share_iv);
				childHolder.ivShare.setVisibility(View.GONE);
				childHolder.ivNoChat = (ImageView) convertView.findViewById(R.id.iv_no_chat);//是否接收讯息
				childHolder.ivRemarkIcon = (ImageView) convertView.findViewById(R.id.iv_remark_icon);//信息附带图标
				childHolder.ivMark = (ImageView) convertView.findViewById(R.id.tv_mark);//是否有跟新标记
				childHolder.tvRemark = (TextView) convertView.findViewById(R.id.customer_remark);//信息附带描述
				childHolder.txtDesType = (TextView) convertView.findViewById(R.id.tx_des_type);//描述的类型(医生备注，病情描述)
				childHolder.ivHasRemarkImg = (ImageView) convertView.findViewById(R.id.iv_remark_img);//是否有备注图片
				childHolder.tvCustomerBedNumber = (TextView) convertView.findViewById(R.id.customer_bednumber_tv);//床位号
				childHolder.remarkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_remark);//备注栏布局
				childHolder.vBottom = convertView.findViewById(R.id.v_bottom_blank);
				childHolder.vXian = convertView.findViewById(R.id.view_xian);
				convertView.setTag(childHolder);
			}else{
				childHolder=(TeamChildHolder)convertView.getTag();
			}
			final Customer customer = dataList.get(position);
			// The bottom spacer is hidden only for the last customer, which marks the end of the
			// group: with three customers, position 2 hides it while positions 0 and 1 show it.
			if (ValueUtil.isListNotEmpty(dataList) && dataList.size() - 1 == position) {
				childHolder.vBottom.setVisibility(View.GONE);
			}else {
				childHolder.vBottom.setVisibility(View.VISIBLE);
			}
			if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
				childHolder.tvCustomerName.setText(customer.getCustomerName());
			}else {
				childHolder.tvCustomerName.setText("");
			}
			String customerDesc = customer.getCustomerDesc();
			String url = customer.getFace();
			//中等尺寸头像
			String headurl = QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType());
			ImageLoad.loadImage(mContext, childHolder.ivCustomerHead, headurl, R.drawable.default_head);
			String sex = ValueUtil.getSex(customer.getSex());
			if (ValueUtil.isStrEmpty(sex)) {
				childHolder.tvCustomerSex.setVisibility(View.GONE);
			}else {
				childHolder.tvCustomerSex.setText(sex);
				childHolder.tvCustomerSex.setVisibility(View.VISIBLE);
			}
			IfuUtils.getCustomerAge(childHolder.tvCustomerAge,customer.getAge());
			String mRemark = customer.getRemark();
			String bedNo = customer.getBedNo();
			if (ValueUtil.isStrEmpty(bedNo)) {
				childHolder.tvCustomerBedNumber.setVisibility(View.GONE);
			}else {
				childHolder.tvCustomerBedNumber.setVisibility(View.VISIBLE);
				childHolder.tvCustomerBedNumber.setText("床位号："+bedNo);
			}
			// The remark area is hidden only when there is no remark text, the remark count is
			// below 1 and there is no description. In that case a missing bed number makes the bed
			// field show "未登记信息" instead.
			if (ValueUtil.isStrEmpty(mRemark) && customer.getRemarkNum() < 1 && ValueUtil.isStrEmpty(customerDesc)) {
				childHolder.remarkLayout.setVisibility(View.GONE);
				//备注内容隐藏,下边的线条也隐藏
				childHolder.vXian.setVisibility(View.GONE);
				if (ValueUtil.isStrEmpty(bedNo)) {
					childHolder.tvCustomerBedNumber.setVisibility(View.VISIBLE);
					childHolder.tvCustomerBedNumber.setText("未登记信息");
				}
			}else {
				childHolder.ivRemarkIcon.setVisibility(View.VISIBLE);
				// Doctor remarks take priority over the description. Remark text or at least one
				// remark image selects the black "医生备注：" style, which shows the text only if
				// present and the image marker only when the count is above 0.
				if (ValueUtil.isStrNotEmpty(mRemark) || customer.getRemarkNum() > 0) {//有医生备注
					childHolder.txtDesType.setText("医生备注：");
					if (ValueUtil.isStrNotEmpty(mRemark)) {
						childHolder.tvRemark.setText(mRemark);
						childHolder.tvRemark.setVisibility(View.VISIBLE);
					} else {
						childHolder.tvRemark.setVisibility(View.GONE);
					}
					if (customer.getRemarkNum() > 0) {
						childHolder.ivHasRemarkImg.setVisibility(View.VISIBLE);
					}else {
						childHolder.ivHasRemarkImg.setVisibility(View.GONE);
					}
					childHolder.txtDesType.setTextColor(mContext.getResources().getColor(R.color.black));
					childHolder.tvRemark.setTextColor(mContext.getResources().getColor(R.color.black));
					childHolder.ivRemarkIcon.setBackgroundResource(R.drawable.icon_remark);
				}else {//无备注显示病情描述
					// Only the description remains here, and it is shown in yellow with the
					// medical-history icon and no image marker.
					childHolder.tvRemark.setVisibility(View.VISIBLE);
					childHolder.ivHasRemarkImg.setVisibility(View.GONE);
					if (ValueUtil.isStrNotEmpty(customerDesc)) {//显示病情描述
						childHolder.txtDesType.setText("病情描述：");
						childHolder.tvRemark.setText(customerDesc);
					}
					childHolder.txtDesType.setTextColor(mContext.getResources().getColor(R.color.yellow));
					childHolder.tvRemark.setTextColor(mContext.getResources().getColor(R.color.yellow));
					childHolder.ivRemarkIcon.setBackgroundResource(R.drawable.icon_medical_history);
				}
				childHolder.remarkLayout.setVisibility(View.VISIBLE);
				childHolder.vXian.setVisibility(View.VISIBLE);
			}
			// The tap is ignored for an empty customer. Otherwise link mode hands the customer
			// back to the host, and normal mode requests its templates before opening a detail
			// screen.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ValueUtil.isEmpty(customer)){
						return;
					}
					 if(mFromLink){//链接转诊进入
						 mOnItemCallback.onLinkItem(customer);
					 }else{
						 getTemplateingList(customer);
					 }
				}
			});
			return convertView;
		}
		
		class TeamChildHolder{
			private MLImageView ivCustomerHead;//头像
			private TextView tvCustomerName;//名字
			private TextView tvCustomerSex;//性别
			private TextView tvCustomerAge;//年龄
			private LinearLayout llItem;//根布局
			private ImageView ivShare;//隐藏
			private ImageView ivNoChat;//屏蔽消息标记
			private ImageView ivRemarkIcon;//信息标记图标
			private ImageView ivMark;//附属标记
			private TextView tvRemark;//信息内容
			private TextView txtDesType;//描述类型
			private ImageView ivHasRemarkImg;
			private TextView tvCustomerBedNumber;//床位号
			private RelativeLayout remarkLayout;//备注栏布局
			private View vBottom;//底布局,区分模板下最后一个患者
			private View vXian;//备注下边的线条
		}
	}
	
	
	/**
	 * 查看模板中患者
	 */
	private void getTemplateingList(final Customer customer) {
		// Returns without sending a request when there is no login token, the customer id text is
		// empty or mTeam is empty.
		String token = UserData.instance().getToken();
		String customerId = String.valueOf(customer.getCustomerId());
		if (ValueUtil.isStrEmpty(token)||StringUtil.isEmpty(customerId)) {
			return;
		}
		if(ValueUtil.isEmpty(mTeam)){
			return;
		}
		// The request carries the customer id, the token and the team id.
		TemplateingEntity templateingEntity = new TemplateingEntity();
		templateingEntity.setCustomerId(customerId);
		templateingEntity.setToken(token);
		templateingEntity.setTeamId(mTeam.getId());
		BasicRequestDao templateingDao = new BasicRequestDao();
		templateingDao.customerAllExtHospitalList(247, templateingEntity,
				new ResponseResultListener() {
					@Override
					public void onSuccess() {
						// After success the branch depends on the team template list read from
						// TeamTemplateData: an empty list opens TeamNewCustomerDetailActivity, and
						// any other list opens TeamGroupCustomerDetailActivity.
						List<Template> list = TeamTemplateData.getTeamTemplateList();
						if (ValueUtil.isListEmpty(list)) {
							// DOCTOR_CUSTOMER selects the doctor-specific intent type, and every
							// other type takes the general info type.
							switch (mCustomerType) {
							case DOCTOR_CUSTOMER:
								TeamNewCustomerDetailActivity.launchIntent(mContext,mTeam,customer,BundleKey.IntentType.TEAM_NEW_CUSTOMER_FOR_DOCTOR);
								break;
							default:
								TeamNewCustomerDetailActivity.launchIntent(mContext,mTeam,customer,BundleKey.IntentType.TEAM_NEW_CUSTOMER_INFO);
								break;
							}
						}else{
							// In this branch only the four listed types open a screen; any other
							// value launches nothing.
							switch (mCustomerType) {
							case DOCTOR_CUSTOMER:
								TeamGroupCustomerDetailActivity.launchIntent(mContext,mTeam,customer,BundleKey.IntentType.TEAM_GROUP_CUSTOMER_FOR_DOCTOR);
								break;
							case TEMPLATE_CUSTOMER:
							case MY_CUSTOMER:
							case NO_DOCTOR_CUSTOMER:
								TeamGroupCustomerDetailActivity.launchIntent(mContext,mTeam,customer,BundleKey.IntentType.TEAM_GROUP_CUSTOMER_INFO);
								break;
							default:
								break;
							}
						}
					}

					@Override
					public void onFailed(ErrorResponse error) {
						// A failure shows the response's error description through
						// ToastHelper.showError.
						ToastHelper.showError(error.getResDesc());
					}

					@Override
					public void loginAgain() {

					}
				});
	}
}
