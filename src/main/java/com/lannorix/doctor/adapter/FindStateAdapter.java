/*
 * Works the same way as the age filter: it shows CustomerFind options with the same find_ge_item
 * row and colours. A selected option draws blue with white text, the others white with a border.
 * select(index) keeps exactly one flag set and writes it into the objects of the list the caller
 * passed in.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.CustomerFind;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class FindStateAdapter extends BaseAdapter {
	private Context context;
	private List<CustomerFind> findList;
	
	public FindStateAdapter(Context context, List<CustomerFind> findList) {
		this.context = context;
		this.findList = findList;
	}
	
	@Override
	public int getCount() {
		return findList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return findList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = ViewUtil.buildView(R.layout.find_ge_item);
		}
		// No view holder is used, so this lookup repeats on each bind.
		TextView tvFindName = (TextView) convertView.findViewById(R.id.tv_find_name);
		
		CustomerFind bean = findList.get(position);
		if(bean.isSelected()){
			tvFindName.setBackgroundResource(R.drawable.button_back_blue);
			tvFindName.setTextColor(context.getResources().getColor(R.color.white));
			
		}else{
			tvFindName.setBackgroundResource(R.drawable.button_back_white_boder_c7);
			tvFindName.setTextColor(context.getResources().getColor(R.color.cl_33));
		}
		
		tvFindName.setText(bean.getFindName());
		
		return convertView;
	}
	
	/**
	 * Walks the whole list so every item's flag is set or cleared, e.g. index 0 in a list of four
	 * leaves only item 0 selected. An out-of-range index clears them all before the redraw.
	 */
	public void select(int index){
		for (int j = 0; j < findList.size(); j++) {
			if (index == j) {
				findList.get(j).setSelected(true);
			}else{
				findList.get(j).setSelected(false);
			}
		}
		notifyDataSetChanged();
	}
}
