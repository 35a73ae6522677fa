/*
 * Shows a team customer's alias, hospital number and bed number as editable fields, plus a doctor
 * remark area. The remark area is either a placeholder prompt or the remark text with its image
 * grid. updateUI stores the Customer in the customer field and fills the views. Tapping either
 * remark area opens CustomerRemarkActivity for a result, carrying that stored Customer. The host
 * context has to be a BaseActivity, because openRemarkActivity casts to it.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.ValueUtil;
import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerRemarkActivity;
import com.lannorix.doctor.adapter.GridViewAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.GridImage;
import com.lannorix.doctor.bean.vo.MarkMediaDomain;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeamCustomerRemarkView extends LinearLayout{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The last customer given to updateUI. It is null until the first non-null call and is passed
	 * as it is to the remark screen.
	 */
	private Customer customer;
	
	@ViewInject(R.id.et_customer_alias)
	EditText etCustomerAlias;//顾客代号
	@ViewInject(R.id.et_customer_hospital_no)
	EditText etCustomerHospitalNo;//顾客住院号
	@ViewInject(R.id.et_customer_bed_no)
	EditText etCustomerBedNo;//顾客床铺号
	@ViewInject(R.id.ll_remark)
	TextView llRemark;
	@ViewInject(R.id.ll_has_data_doctor_remark)
	LinearLayout llHasDataDoctorRemark;
	@ViewInject(R.id.tv_add_remark)
	TextView tvAddRemark;
	@ViewInject(R.id.gv_remark)
	PointGridView gvRemark;
	
	public TeamCustomerRemarkView(Context context) {
		super(context);
		initView(context);
	}

	public TeamCustomerRemarkView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		mContext = context;
		View view = inflate(context, R.layout.v_team_customer_remark_view, this);
		// Binds the @ViewInject fields; the listeners below use them, so injection must come
		// first.
		x.view().inject(view);
		// 编辑代号
		EmojiFilter.addFocusLimit(mContext, etCustomerAlias, 10, new EmojiFilter.CallBackText() {
			@Override
			public void back(String text) {
				editTeamCustomerAlias();
			}
		});
		// 编辑编号
		EmojiFilter.addSelectOnFocusLimit(mContext, etCustomerHospitalNo, 10, new EmojiFilter.CallBackText() {
			@Override
			public void back(String text) {
				editTeamCustomerAlias();
			}
		});
		// 编辑床位号
		EmojiFilter.addSelectOnFocusLimit(mContext, etCustomerBedNo, 10, new EmojiFilter.CallBackText() {
			@Override
			public void back(String text) {
				editTeamCustomerAlias();
			}
		});
		
		//备注编辑
		llRemark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//打开备注页面
				openRemarkActivity();
			}
		});
		//编辑备注
		llHasDataDoctorRemark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//打开备注页面
				openRemarkActivity();
			}
		});
	}
	
	public void updateUI(Customer cust){
		// This ValueUtil is the toolslib one imported above.
		if(ValueUtil.isNull(cust)){
			return;
		}
		customer = cust;
		//顾客代号
		etCustomerAlias.setText(cust.getCustomerAlias());
		//顾客住院号
		etCustomerHospitalNo.setText(customer.getCustomerCode());
		//顾客床位号
		etCustomerBedNo.setText(customer.getBedNo());
		//医生备注
		String remark = customer.getRemark();
		
		List<MarkMediaDomain> blist = customer.getMarkMedias();

		//如果没信息, 则显示默认文本
		if(StringUtil.isEmpty(remark) && ValueUtil.isEmpty(blist)){
			llRemark.setVisibility(View.VISIBLE);
			llHasDataDoctorRemark.setVisibility(View.GONE);
		}
		//有信息, 则显示图片集合
		else{
			llRemark.setVisibility(View.GONE);
			llHasDataDoctorRemark.setVisibility(View.VISIBLE);
			//如果文字描述不为空
			if(StringUtil.isNotEmpty(remark)){
				tvAddRemark.setText(remark);
				tvAddRemark.setVisibility(View.VISIBLE);
			} else {
				tvAddRemark.setVisibility(View.GONE);
			}
			//如果图片集合为空
			if(ValueUtil.isEmpty(blist)){
				gvRemark.setVisibility(View.GONE);
			} else {
				List<GridImage> imgList = new ArrayList<GridImage>();
				for (MarkMediaDomain bean : blist) {
					GridImage gridImage = new GridImage();
					// Uses the app's ValueUtil by full name, since the toolslib one holds the
					// short name. An entry with an empty URL still adds a GridImage without a
					// path, so the grid gets one cell per media entry.
					if (com.lannorix.doctor.util.ValueUtil.isNotEmpty(bean.getUrl())) {
						gridImage.setPath(bean.getUrl());
					}
					imgList.add(gridImage);
				}
				
				// A new adapter is built from the converted list on every updateUI call.
				GridViewAdapter adapter = new GridViewAdapter(mContext, imgList, true, 3);
				gvRemark.setAdapter(adapter);
				gvRemark.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	private void editTeamCustomerAlias(){
		
	}
	
	private void openRemarkActivity(){
		// The remark screen receives the customer under the key "customerInfo", and 11 is passed
		// as the request code.
		Bundle bundle = new Bundle();
		bundle.putSerializable("customerInfo", customer);
		((BaseActivity)mContext).startCOActivityForResult(CustomerRemarkActivity.class, bundle, 11);

	}
	
}
