/*
 * Binds each hospital entry of a project to a reused row, joining its two name fields into one
 * label and showing doctor and customer counts, with the last row's bottom section hidden.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class ProjectHospitalAdapter extends COBaseAdapter<ProjectHospital> {
	
	private class Holder {
		
		TextView tvHospitalName;
		TextView tvHospitalDoctor;
		TextView tvHospitalCustomer;
		
		LinearLayout llBottom;
	}
	
	public ProjectHospitalAdapter(List<ProjectHospital> dataList) {
		super(dataList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.item_project_hospital);
			holder = new Holder();
			holder.tvHospitalName = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			holder.tvHospitalDoctor = (TextView) convertView.findViewById(R.id.tv_hospital_doctor);
			holder.tvHospitalCustomer = (TextView) convertView.findViewById(R.id.tv_hospital_customer);
			holder.llBottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ProjectHospital info = getData(position);
		// The label joins name and hospital name with ", " only when name is non-empty and
		// hospital name is non-null: "A" and "B" give "A, B", null and "B" give "B", and "A" with
		// null gives "A".
		String hospitalName = info.getName() == null ? "" : info.getName();
		if (ValueUtil.isStrNotEmpty(hospitalName) && info.getHospitalName() != null) {
			hospitalName += ", ";
		}
		// A null hospital name is left out.
		hospitalName += info.getHospitalName() == null ? "" : info.getHospitalName();
		holder.tvHospitalName.setText(hospitalName);

		// Counts become decimal text through concatenation, so 0 shows as "0".
		String hospitalDoctor = "" + info.getDoctorNum();
		holder.tvHospitalDoctor.setText(hospitalDoctor);
		
		String projectCustomer = "" + info.getCustomerNum();
		holder.tvHospitalCustomer.setText(projectCustomer);
		
		// Only the last row hides llBottom, and other rows reset it to visible because recycled
		// rows may carry the hidden state.
		if (position == getCount() - 1) {
			holder.llBottom.setVisibility(View.GONE);
		} else {
			holder.llBottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
}
