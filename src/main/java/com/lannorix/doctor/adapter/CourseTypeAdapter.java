/*
 * Binds CourseType items into a list of choices. Each row shows the name, a check icon on the
 * right when the item is selected, and top and bottom separator views. The separators are shown or
 * hidden by the row's position, so the lines between rows are not drawn twice.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.CourseType;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class CourseTypeAdapter extends COBaseAdapter<CourseType> {
	private class ViewHolder {
		TextView tvTypeName;
        View bottomSplit;
        View topSplit;
	}

	/**
	 * 构造方法
	 */
	public CourseTypeAdapter(List<CourseType> dataList) {
		super(dataList);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if(convertView == null){
			convertView = ViewUtil.buildView(R.layout.item_course_type);
			holder = new ViewHolder();
            holder.topSplit = convertView.findViewById(R.id.item_course_v_top);
            holder.bottomSplit = convertView.findViewById(R.id.item_course_v_bottom);
			holder.tvTypeName = (TextView)convertView.findViewById(R.id.item_courseType_tv_name);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		CourseType type = getData(position);
        String name = type.getName();
		holder.tvTypeName.setText(name);

        //选中
        if(type.isSelected()){
            // The drawable goes in the right-hand slot. Passing all zeros clears it, so a recycled
            // row loses an old check mark.
            holder.tvTypeName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_choice,0);
        }else{
            holder.tvTypeName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        //处理顶部和底部的
        if(getCount()==1){
            //只有一个
            holder.topSplit.setVisibility(View.GONE);
            holder.bottomSplit.setVisibility(View.GONE);
        }else{
            // Example with 4 items. Position 0 shows only its bottom line. Position 1 shows its
            // bottom line. Position 2, being count-2, shows neither. Position 3 shows only its top
            // line. So the last two rows share a single separator, and the outer edges have none.
            if(position==0){
                //第一个
                holder.topSplit.setVisibility(View.GONE);
                holder.bottomSplit.setVisibility(View.VISIBLE);
            }else if(position == getCount()-1){
                //最后一个
                holder.topSplit.setVisibility(View.VISIBLE);
                holder.bottomSplit.setVisibility(View.GONE);
            }else{
                //中间的
                if(position == getCount()-2){
                    holder.bottomSplit.setVisibility(View.GONE);

                }else{

                    holder.bottomSplit.setVisibility(View.VISIBLE);
                }

                holder.topSplit.setVisibility(View.GONE);
            }
        }


		return convertView;
	}

}
