/*
 * Draws statistic rows, each with a NumberSeekBar whose label and progress are chosen by the row's
 * position rather than by the item. Every row takes its bar maximum from the item's hospital
 * count; rows 0 to 2 use hard-coded progress values and row 3 uses the item's customer count. The
 * help icon, visible only on row 3, opens a hint dialog on tap.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.NumberSeekBar;

import java.util.List;

public class ProjectDetailAdapter extends COBaseAdapter<ProjectDomain> {

	private Context mContext;

	private class Holder {
		TextView tvProjectStateName;
		TextView tvStateNameNext;
		NumberSeekBar pbProject;
		ImageView ivFinishHelp;
	}

	public ProjectDetailAdapter(Context ctx, List<ProjectDomain> dataList) {
		super(dataList);
		this.mContext = ctx;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (ValueUtil.isEmpty(convertView)) {
			convertView = ViewUtil.buildView(R.layout.item_project_detail);
			holder = new Holder();
			holder.ivFinishHelp = (ImageView) convertView
					.findViewById(R.id.iv_finish_help);
			holder.pbProject = (NumberSeekBar) convertView
					.findViewById(R.id.pb_project);
			holder.tvProjectStateName = (TextView) convertView
					.findViewById(R.id.tv_project_state_name);
			holder.tvStateNameNext = (TextView) convertView
					.findViewById(R.id.tv_state_name_next);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ProjectDomain bean = getData(position);
		// Text color and size are set on every bind so recycled rows keep the same style;
		// 0xffffffff is opaque white.
		holder.pbProject.setTextColor(0xffffffff);
		holder.pbProject.setTextSize(24);
		holder.pbProject.setMax(bean.getHospitalNum());
		// Positions above 3 match no case, so their label, progress and icon keep what the
		// recycled row last showed.
		switch (position) {
		case 0:
			holder.pbProject.setIsText(true);
			holder.pbProject.setProgress(35);
			holder.tvProjectStateName.setText("已完成随访：");
			holder.ivFinishHelp.setVisibility(View.GONE);
			holder.tvStateNameNext.setVisibility(View.GONE);
			break;
		case 1:
			holder.pbProject.setIsText(true);
			holder.pbProject.setProgress(45);
			holder.tvProjectStateName.setText("随访进行中：");
			holder.ivFinishHelp.setVisibility(View.GONE);
			holder.tvStateNameNext.setVisibility(View.GONE);
			break;
		case 2:
			holder.pbProject.setIsText(false);
			holder.pbProject.setProgress(5);
			// Rows 2 and 3 split their label across two text views and show the second one; rows 0
			// and 1 hide it.
			holder.tvProjectStateName.setText("平均随访进　");
			holder.ivFinishHelp.setVisibility(View.GONE);
			holder.tvStateNameNext.setText("度：");
			holder.tvStateNameNext.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.pbProject.setIsText(false);
			holder.pbProject.setProgress(bean.getCustomerNum());
			// Row 3 picks its dot by count: customerNum 0 sets progress 0 and the fail dot, while
			// customerNum 12 sets progress 12 and the success dot.
			if (bean.getCustomerNum() > 0) {
				holder.pbProject.setBitmap(R.drawable.project_dot_success);
			} else {
				holder.pbProject.setBitmap(R.drawable.project_dot_fail);
			}
			holder.ivFinishHelp.setVisibility(View.VISIBLE);
			holder.tvProjectStateName.setText("随访数据完　");
			holder.tvStateNameNext.setText("成率：");
			holder.tvStateNameNext.setVisibility(View.VISIBLE);
			break;
		}
		// The listener is attached on every row, though only row 3 shows the icon.
		holder.ivFinishHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = " 统计已填写量表的患者人数占比,<br>量表包含随访节点进行中量表和已<br> 完成量表。";

				// All three callbacks are empty, so the dialog only shows the message and its
				// buttons trigger nothing here.
				HintDialog dialog = new HintDialog(mContext, msg,
						new DialogCallBack() {

							@Override
							public void onSure() {
							}

							@Override
							public void onCancel() {
							}

							@Override
							public void getInputContent(String content) {
							}
						});
				dialog.show();
			}
		});
		return convertView;
	}
}
