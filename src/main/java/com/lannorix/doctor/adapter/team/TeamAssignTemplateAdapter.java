/*
 * Binds each Template to a reusable row that shows its name, an optional type label, a tag derived
 * from the template's type code, and either an assigned label or a next arrow. Row views are
 * looked up once and cached in a Holder kept as the view's tag, so recycled rows skip the lookups.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TeamAssignTemplateAdapter extends COBaseAdapter<Template> {

	private Context mContext;
	
	/**
	 * Leaves mContext null, but getView never reads it, so both constructors produce the same
	 * rows.
	 */
	public TeamAssignTemplateAdapter(List<Template> dataList){
		super(dataList);
	}
	
	public TeamAssignTemplateAdapter(Context ctx, List<Template> dataList) {
		super(dataList);
		this.mContext = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled row every field below is set in both branches, so no value from an earlier
		// template carries over into this one.
		Holder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.item_team_assign_template);
			holder = new Holder();
			holder.ivTemplateNext = (ImageView) convertView.findViewById(R.id.ivTemplateNext);
			holder.tvTemplateName = (TextView) convertView.findViewById(R.id.tvTemplateName);
			holder.tvTemplateTag = (TextView) convertView.findViewById(R.id.tvTemplateTag);
			holder.tvTemplateType = (TextView) convertView.findViewById(R.id.tvTemplateType);
			holder.tvTemplateHasAssign = (TextView) convertView.findViewById(R.id.tvTemplateHasAssign);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Template temp = getData(position);
		holder.tvTemplateName.setText(temp.getTemplateName());
		String t_type = temp.getTemplateType();
		if (StringUtil.isEmpty(t_type)) {
			holder.tvTemplateType.setVisibility(View.GONE);
		} else {
			holder.tvTemplateType.setVisibility(View.VISIBLE);
			holder.tvTemplateType.setText(t_type);
		}
		String type = temp.getType();
		String g_type = ValueUtil.getTemplateTag(type);
		// The background is styled from the raw type even when the derived tag text is empty and
		// the label is then hidden.
		ValueUtil.setTemplateTagBackgroundStyle(type, holder.tvTemplateTag);
		if (ValueUtil.isStrNotEmpty(g_type)) {
			holder.tvTemplateTag.setText(g_type);
			holder.tvTemplateTag.setVisibility(View.VISIBLE);
		} else {
			holder.tvTemplateTag.setVisibility(View.GONE);
		}
		// Exactly one of the two indicators is visible: a template with team customers shows the
		// assigned label and hides the arrow, and any other template shows the arrow.
		if (temp.isHasTeamCustomer()) {
		    holder.tvTemplateHasAssign.setVisibility(View.VISIBLE);
		    holder.ivTemplateNext.setVisibility(View.GONE);
		} else {
		    holder.tvTemplateHasAssign.setVisibility(View.GONE);
            holder.ivTemplateNext.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class Holder {
		private ImageView ivTemplateNext;
		private TextView tvTemplateName;
		private TextView tvTemplateHasAssign;
		private TextView tvTemplateType;
		private TextView tvTemplateTag;
	}
}
