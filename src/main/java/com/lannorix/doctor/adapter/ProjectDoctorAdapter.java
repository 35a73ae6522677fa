/*
 * Binds each doctor's name, position and customer count to a reused row, hiding the bottom section
 * of the last row.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class ProjectDoctorAdapter extends COBaseAdapter<UserInfo> {
	
	private class Holder {
		
		TextView tvDoctorName;
		TextView tvDoctorPosition;
		TextView tvCustomerNum;
		
		LinearLayout llBottom;
	}
	
	public ProjectDoctorAdapter(List<UserInfo> dataList) {
		super(dataList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.item_project_doctor);
			holder = new Holder();
			holder.tvDoctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
			holder.tvDoctorPosition = (TextView) convertView.findViewById(R.id.tv_doctor_position);
			holder.tvCustomerNum = (TextView) convertView.findViewById(R.id.tv_customer_num);
			holder.llBottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UserInfo info = getData(position);
		// A null or empty name or position is written as blank text so a recycled row does not
		// keep the previous doctor's values.
		if (ValueUtil.isStrNotEmpty(info.getDoctorName())) {
			holder.tvDoctorName.setText(info.getDoctorName());
		} else {
			holder.tvDoctorName.setText("");
		}
		
		if (ValueUtil.isStrNotEmpty(info.getPosition())) {
			holder.tvDoctorPosition.setText(info.getPosition());
		} else {
			holder.tvDoctorPosition.setText("");
		}
		
		// The count is shown as its decimal text through String.valueOf.
		if (ValueUtil.isStrNotEmpty(String.valueOf(info.getCustomerNum()))) {
			holder.tvCustomerNum.setText(String.valueOf(info.getCustomerNum()));
		}
		
		// Only the last row hides llBottom; resetting it to visible for other positions matters
		// because a recycled row may have been the last one before.
		if (position == getCount() - 1) {
			holder.llBottom.setVisibility(View.GONE);
		} else {
			holder.llBottom.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
}
