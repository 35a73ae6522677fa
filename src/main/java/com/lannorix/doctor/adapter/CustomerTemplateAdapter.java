/*
 * Binds each Template to a row showing its name, an optional type and a status tag, caching the
 * three views in a Holder kept in the row's tag. The tag's text and background both come from
 * ValueUtil, keyed on the template's getType value.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class CustomerTemplateAdapter extends COBaseAdapter<Template>{

	private Context ctx;
	private Resources res;
	
	public CustomerTemplateAdapter(Context context, List<Template> data) {
		super(data);
		ctx=context;
		res=context.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.list_item_customer_template);
			holder = new Holder();
			holder.tvTemplateName = (TextView) convertView.findViewById(R.id.tv_template_name);
			holder.tvTemplateType = (TextView) convertView.findViewById(R.id.tv_template_type);
			holder.tvTemplateStatus = (TextView) convertView.findViewById(R.id.tv_template_status);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Template temp = getData(position);
		String name = temp.getTemplateName();
		holder.tvTemplateName.setText(name);
		
		String type=temp.getTemplateType();
		// An empty type is made INVISIBLE rather than GONE, so it keeps its space in the layout
		// and hides any text left from a recycled row.
		if (ValueUtil.isStrEmpty(type)) {
			holder.tvTemplateType.setVisibility(View.INVISIBLE);
		} else {
			holder.tvTemplateType.setVisibility(View.VISIBLE);
			holder.tvTemplateType.setText(type);
		}
		
		String tagType = temp.getType();
		String tag = ValueUtil.getTemplateTag(tagType);
		// The background is applied before the text check, so it is styled for this type even when
		// the tag then ends up hidden.
		ValueUtil.setTemplateTagBackgroundStyle(tagType, holder.tvTemplateStatus);
		// When ValueUtil yields no tag for this type the view is GONE, so it takes no space at
		// all.
		if (ValueUtil.isStrNotEmpty(tag)) {
			holder.tvTemplateStatus.setText(tag);
			holder.tvTemplateStatus.setVisibility(View.VISIBLE);
		} else {
			holder.tvTemplateStatus.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	

	private class Holder {
		TextView tvTemplateName;
		TextView tvTemplateType;
		TextView tvTemplateStatus;
	}
}
