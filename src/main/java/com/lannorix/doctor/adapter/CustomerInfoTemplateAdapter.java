/*
 * Binds each Template in the list to a reusable row showing its name, its current node with index
 * and total, and finished-over-total counts for surveys and notes. getView takes a Holder cached
 * in the row's tag, so a recycled row keeps earlier state unless a bind overwrites it. That is why
 * the long-click listener is cleared before branching and the course area's visibility is set on
 * each path. Rows run in one of two modes fixed at construction. Team mode shows the doctor name
 * and hides the course area. Otherwise a row is highlighted or greyed by comparing its doctor id
 * with the signed-in doctor's. Clicks go to the TemplateClickListener given to
 * setClickTemplateListener, which the handlers read only when a click fires.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.listener.TemplateClickListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class CustomerInfoTemplateAdapter extends COBaseAdapter<Template>{

	/**
	 * Used only to resolve colour resources in setTextColor.
	 */
	private Context mContext;
	/**
	 * May stay null; every handler checks it with ValueUtil.isEmpty before calling it, so clicks
	 * without a listener do nothing.
	 */
	private TemplateClickListener callback;
	/**
	 * Gates the course area and the long-click handler; false until setClickTemplateListener
	 * passes true.
	 */
	private boolean canClick = false;
	/**
	 * Fixed at construction; the two-argument constructor leaves it false, which selects the
	 * ownership-based colouring and course area.
	 */
	private boolean isFromTeam = false;
	
	public CustomerInfoTemplateAdapter(Context context, List<Template> data) {
		super(data);
		mContext = context;
	}
	
	public CustomerInfoTemplateAdapter(Context context, List<Template> data, boolean isFromTeam) {
		super(data);
		mContext = context;
		this.isFromTeam = isFromTeam;
	}
	
	/**
	 * The callback is read at click time, so it applies at once. canClick also decides at bind
	 * time whether the course area shows, so rows already on screen keep their current state until
	 * they are bound again.
	 */
	public void setClickTemplateListener(boolean isEnable, TemplateClickListener callback){
		this.callback = callback;
		canClick = isEnable;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its views are looked up once; a recycled row gets the same
		// holder back from its tag.
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.list_item_customer_info_template);
			holder = new Holder();
			holder.tvNowPoint = (TextView) convertView.findViewById(R.id.tv_now_point);
			holder.tvTemplateName = (TextView) convertView.findViewById(R.id.tv_template_name);
			holder.tvSubmitTemplateNum = (TextView) convertView.findViewById(R.id.tv_submit_template_num);
			holder.tvReadKnowsNum = (TextView) convertView.findViewById(R.id.tv_read_knows_num);
			holder.tvCourseNum = (TextView) convertView.findViewById(R.id.tv_course_num);
			holder.llBottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			holder.rlCourse = (RelativeLayout) convertView.findViewById(R.id.rl_course);
			holder.tvTemplateDoctor = (TextView) convertView.findViewById(R.id.tv_template_doctor);
			holder.tvNowPointIndexUp = (TextView) convertView.findViewById(R.id.tv_now_point_index_up);
			holder.tvNowPointIndexTotal = (TextView) convertView.findViewById(R.id.tv_now_point_index_total);
			holder.tvTemplateIndexUP = (TextView) convertView.findViewById(R.id.tv_template_index_up);
			holder.tvTemplateIndexTotal = (TextView) convertView.findViewById(R.id.tv_template_index_total);
			holder.tvKnowIndexUP = (TextView) convertView.findViewById(R.id.tv_know_index_up);
			holder.tvKnowIndexTotal = (TextView) convertView.findViewById(R.id.tv_know_index_total);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// position is final so the listeners below can capture it; they fetch the item again with
		// getData(position) when clicked.
		final Template data = getData(position);
		String name = data.getTemplateName();
		holder.tvTemplateName.setText(name);
		String nowPoint=data.getCurrentPointName();
		// With no node name the label shows the fixed "none" text and both index views are
		// blanked, clearing numbers a recycled row may still hold. Otherwise node "B" at index 2
		// of 5 renders as the label plus "B", then "2" and "/5".
		if (ValueUtil.isStrEmpty(nowPoint)) {
			holder.tvNowPoint.setText("当前节点：无");
			holder.tvNowPointIndexUp.setText("");
			holder.tvNowPointIndexTotal.setText("");
		} else {
			holder.tvNowPoint.setText("当前节点：" + nowPoint+ "    ");
			
			// Concatenating with "" passes text, since setText with a number would treat it as a
			// string resource id.
			holder.tvNowPointIndexUp.setText(data.getCurrentPointIndex()+"");
			holder.tvNowPointIndexTotal.setText("/"+data.getAllPointNum());
		}
		String submintTemText="提交量表：";
		holder.tvSubmitTemplateNum.setText(submintTemText);
		// Finished and total survey counts go in separate views so they can be coloured
		// differently, e.g. 3 of 7 renders as "3" and "/7".
		holder.tvTemplateIndexUP.setText(data.getFinishSurvyNum()+"");
				holder.tvTemplateIndexTotal.setText("/"+data.getAllSurvyNum());
				
		String redKnowsText="阅读须知：";
		holder.tvReadKnowsNum.setText(redKnowsText);
		holder.tvKnowIndexUP.setText(data.getFinishNoteNum()+"");
				holder.tvKnowIndexTotal.setText("/"+data.getAllNoteNum());

		// The signed-in doctor's id, compared with each template's doctor id to decide ownership.
		int doctorId = UserData.instance().getDocotrId();
		// Cleared on every bind so a recycled row never keeps an earlier item's long-click
		// handler; only the owned-and-clickable branch sets one again.
		convertView.setOnLongClickListener(null);
		// Team mode: the doctor line shows only when a name is present, colours are always the
		// highlighted set, and the course area is hidden.
		if(isFromTeam){
			if (ValueUtil.isStrNotEmpty(data.getDoctorName())) {
				holder.tvTemplateDoctor.setVisibility(View.VISIBLE);
				// Name and position are joined with no separator.
				String text = data.getDoctorName()+data.getPosition();
				holder.tvTemplateDoctor.setText(text);
			} else {
				holder.tvTemplateDoctor.setVisibility(View.GONE);
			}
			
			setTextColor(true, holder.tvSubmitTemplateNum,holder.tvReadKnowsNum,holder.tvTemplateName,holder.tvNowPoint,
					holder.tvNowPointIndexUp, holder.tvTemplateIndexUP, holder.tvKnowIndexUP,
					holder.tvNowPointIndexTotal, holder.tvTemplateIndexTotal, holder.tvKnowIndexTotal);
			holder.rlCourse.setVisibility(View.GONE);
			
		}else{
			// Outside team mode, rows belonging to the signed-in doctor get the highlighted
			// colours and all others the cl_a0 set.
			if (data.getDoctorId() == doctorId) {
				setTextColor(true, holder.tvSubmitTemplateNum, holder.tvReadKnowsNum, holder.tvTemplateName, holder.tvNowPoint,
						holder.tvNowPointIndexUp, holder.tvTemplateIndexUP, holder.tvKnowIndexUP,
						holder.tvNowPointIndexTotal, holder.tvTemplateIndexTotal, holder.tvKnowIndexTotal);
			} else {
				setTextColor(false, holder.tvSubmitTemplateNum, holder.tvReadKnowsNum, holder.tvTemplateName, holder.tvNowPoint,
						holder.tvNowPointIndexUp, holder.tvTemplateIndexUP, holder.tvKnowIndexUP,
						holder.tvNowPointIndexTotal, holder.tvTemplateIndexTotal, holder.tvKnowIndexTotal);
			}
			
			holder.rlCourse.setVisibility(View.VISIBLE);
			// The course area with its record count shows only for the signed-in doctor's own rows
			// while clicking is enabled; in every other case it is hidden.
			if(data.getDoctorId()==doctorId && canClick){
				holder.rlCourse.setVisibility(View.VISIBLE);
				holder.tvCourseNum.setText(""+data.getRecordCount());
				holder.rlCourse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// canClick is checked again at click time, so a later
						// setClickTemplateListener(false, ...) stops clicks even on rows bound
						// while it was true.
						if(canClick){
							if(ValueUtil.isEmpty(callback)) {
								return;
							}
							Template data=getData(position);
							callback.clickRecordFromTemplate(data);
						}
					}
				});
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if(ValueUtil.isEmpty(callback)) {
							// Returning true consumes the long press even without a callback, so
							// no ordinary click follows it.
							return true;
						}
						Template data = getData(position);
						callback.onLongClick(data);
						return true;
					}
				});
			}else{
				holder.rlCourse.setVisibility(View.GONE);
			}
		}

		// Set on every bind in both modes, replacing the recycled row's previous listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ValueUtil.isEmpty(callback)) {
					return;
				}
				Template data = getData(position);
				callback.onClick(data);
			}
		});
		return convertView;
	}
	
	/**
	 *
	 * @param isNowDoctor  true 主管医生 false 非主管医生
	 */
	private void setTextColor(boolean isNowDoctor, TextView tvSubmitTemplateNum, TextView tvReadKnowsNum, TextView tvTemplateName,TextView tvNowPoint,TextView tvNowPointIndexUp,
							  TextView tvTemplateIndexUP,TextView tvKnowIndexUP,
							  TextView tvNowPointIndexTotal,TextView tvTemplateIndexTotal,TextView tvKnowIndexTotal){
		// True colours the title cl_33, the three current counts cl_478bfe and labels and totals
		// cl_5e; false colours all ten views cl_a0.
		if (isNowDoctor) {
			tvSubmitTemplateNum.setTextColor(mContext.getResources().getColor(R.color.cl_5e));
			tvReadKnowsNum.setTextColor(mContext.getResources().getColor(R.color.cl_5e));
			tvTemplateName.setTextColor(mContext.getResources().getColor(R.color.cl_33));
			tvNowPoint.setTextColor(mContext.getResources().getColor(R.color.cl_5e));

			tvNowPointIndexUp.setTextColor(mContext.getResources().getColor(R.color.cl_478bfe));
			tvTemplateIndexUP.setTextColor(mContext.getResources().getColor(R.color.cl_478bfe));
			tvKnowIndexUP.setTextColor(mContext.getResources().getColor(R.color.cl_478bfe));

			tvNowPointIndexTotal.setTextColor(mContext.getResources().getColor(R.color.cl_5e));
			tvTemplateIndexTotal.setTextColor(mContext.getResources().getColor(R.color.cl_5e));
			tvKnowIndexTotal.setTextColor(mContext.getResources().getColor(R.color.cl_5e));

		} else {
			tvSubmitTemplateNum.setTextColor(mContext.getResources().getColor(R.color.cl_a0));
			tvReadKnowsNum.setTextColor(mContext.getResources().getColor(R.color.cl_a0));
			tvTemplateName.setTextColor(mContext.getResources().getColor(R.color.cl_a0));
			tvNowPoint.setTextColor(mContext.getResources().getColor(R.color.cl_a0));

			tvNowPointIndexUp.setTextColor(mContext.getResources().getColor(R.color.cl_a0));
			tvTemplateIndexUP.setTextColor(mContext.getResources().getColor(R.color.cl_a0));
			tvKnowIndexUP.setTextColor(mContext.getResources().getColor(R.color.cl_a0));

			tvNowPointIndexTotal.setTextColor(mContext.getResources().getColor(R.color.cl_a0));
			tvTemplateIndexTotal.setTextColor(mContext.getResources().getColor(R.color.cl_a0));
			tvKnowIndexTotal.setTextColor(mContext.getResources().getColor(R.color.cl_a0));
		}
	}


	/**
	 * Holds the views looked up once per inflated row; it is stored in the row's tag and read back
	 * on reuse.
	 */
	private class Holder {
		TextView tvTemplateName;
		TextView tvNowPoint;
		TextView tvSubmitTemplateNum;
		TextView tvReadKnowsNum;
		TextView tvCourseNum;
		LinearLayout llBottom;
		RelativeLayout rlCourse;
		TextView tvTemplateDoctor;
		
		TextView tvNowPointIndexUp;
		TextView tvNowPointIndexTotal;
		TextView tvTemplateIndexUP;
		TextView tvTemplateIndexTotal;
		TextView tvKnowIndexUP;
		TextView tvKnowIndexTotal;
	}
	

}
