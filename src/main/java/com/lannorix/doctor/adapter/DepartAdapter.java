/*
 * Binds each Department to a row showing its name, caching the name and image views in a Holder
 * stored in the row's tag.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 科室adapter
 *
 */
public class DepartAdapter extends COBaseAdapter<Department> {

	public DepartAdapter(List<Department> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// A new row is inflated from pop_depart_list_item and its views are looked up once; a
			// recycled row reuses the holder found in its tag.
			convertView = ViewUtil.buildView(R.layout.pop_depart_list_item);
			holder = new Holder();
			holder.tvDepartName = (TextView) convertView.findViewById(R.id.tv_depart_name);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Department depart = getData(position);
		holder.tvDepartName.setText(depart.getDepartmentName());
		boolean isSelect = depart.isSelect();
		if(isSelect){
			holder.img.setVisibility(View.VISIBLE);
		}else{
			holder.img.setVisibility(View.INVISIBLE);
		}
		holder.img.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * The views of one row, found once at inflation time.
	 */
	private class Holder {
		ImageView img;
		TextView tvDepartName;
	}
}
