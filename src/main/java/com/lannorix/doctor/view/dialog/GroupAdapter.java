/*
 * List adapter for CustomerGroupDialog that shows each Template as a single centred line with its
 * name. Tapping a row passes the row position to the dialog's listener, if one is set, and then
 * closes the dialog.
 */
package com.lannorix.doctor.view.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 分组对话框的模板列表adapter
 */
class GroupAdapter extends COBaseAdapter<Template> {

	/**
	 * Kept so row clicks can reach the dialog's listener field and its close method.
	 */
	final CustomerGroupDialog dialog;
	public GroupAdapter(CustomerGroupDialog dialog,List templates) {
		super(templates);
		this.dialog = dialog;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// Recycled rows keep their old state, so every visibility, gravity and text below is set
		// again on each call.
		if (view == null) {
			view = ViewUtil.buildView(R.layout.category_item);
		}
		ImageView operat = (ImageView)view.findViewById(R.id.category_operation);
		operat.setVisibility(View.GONE);
		ImageView icon = (ImageView)view.findViewById(R.id.category_img);
		icon.setVisibility(View.GONE);
		TextView text = (TextView)view.findViewById(R.id.category_text);
		text.setGravity(Gravity.CENTER);
		text.setText(getData(position).getTemplateName());
		// A new listener captures the current position on each bind, so a recycled row reports its
		// present position, not the one it first showed.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if(ValueUtil.isNotEmpty(dialog.listener)){
					dialog.listener.notifyUI(position);
				}
				dialog.close();
			}
		});
		return view;
	}
}
