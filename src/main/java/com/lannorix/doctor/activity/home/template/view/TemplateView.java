/*
 * Shows one TemplatePoint as a title above a ListView of its PointLink entries. Each row has an
 * icon chosen by link type and a record icon for doctor-only links. updateUI stores the point and
 * template id in fields and builds a PointAdapter; each row's click handler reads those fields
 * when tapped, so a tap uses the values from the latest updateUI. A tap packs the link ids, point
 * id, title and point date into a FormNoticeParams and puts it in a Bundle under "current_index".
 * It then starts TemplateMustKnowsActivity or TemplateFormActivity through the hosting
 * BaseActivity.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateFormActivity;
import com.lannorix.doctor.activity.home.template.TemplateMustKnowsActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.to.FormNoticeParams;
import com.lannorix.doctor.bean.vo.PointLink;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.constants.BundleKey.DoctorOnly;
import com.lannorix.doctor.constants.BundleKey.TemplateType;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 方案详情ui框架
 */
public class TemplateView extends LinearLayout{
	
	private Context mContext;
	
	/**
	 * Latest point passed to updateUI; the row click handlers read its id and date at tap time.
	 */
	private TemplatePoint point;
	
	private ListView lvPoints;
	
	private TextView tvTitle;
	
	private PointAdapter adapter;
	
	private LayoutInflater mInflater;
	private int templateId;
	
	/**
	 * Both constructors run the same initView, so the view works whether it is built in code or
	 * inflated from XML.
	 */
	public TemplateView(Context context) {
		super(context);
		initView(context);
	}
	
	public TemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.view_template_point, this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvPoints = (ListView) findViewById(R.id.lvPoints);
	}
	
	/**
	 * 刷新ui
	 * @param temp
	 */
	public void updateUI(TemplatePoint temp,int templateId){
		// The id and point are stored before the empty check. With an empty point the title keeps
		// the previous contents; with an empty point, or a point with no links, the list is cleared.
		this.templateId = templateId;
		this.point = temp;
		if(ValueUtil.isEmpty(temp)){
			lvPoints.setAdapter(null);
			return;
		}
		tvTitle.setText(point.getPointName());
		List<PointLink> pointLinkList = point.getPointLinkList();
		if(ValueUtil.isListEmpty(pointLinkList)){
			lvPoints.setAdapter(null);
			return ;
		}
		adapter = new PointAdapter(pointLinkList);
		lvPoints.setAdapter(adapter);
	}
	/**
	 * 知识点adapter
	 */
	private class PointAdapter extends COBaseAdapter<PointLink>{

		public PointAdapter(List<PointLink> dataList) {
			super(dataList);
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			Holder holder;
			// View-holder pattern: a new row is built and its children looked up once, then
			// recycled rows reuse the Holder kept in the row's tag.
			if(convertView==null){
				convertView = ViewUtil.buildView(R.layout.lv_point_item);
				holder = new Holder();
				holder.img = (ImageView) convertView.findViewById(R.id.ivLeftStuck);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvPointName);
				holder.ivRecord = (ImageView) convertView.findViewById(R.id.ivRecord);
				holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// The score text is never shown in this list, so it is hidden on every bind, including
			// for recycled rows.
			holder.tvScore.setVisibility(View.GONE);
			PointLink each = getData(position);
			String type = each.getLinkType();
			String title = each.getLinkTitle();
			if(TemplateType.knows.getValue().equals(type)){
				holder.img.setImageResource(R.drawable.must_know_icon);
			}else if(TemplateType.form.getValue().equals(type)){
				holder.img.setImageResource(R.drawable.form_icon);
			}
			holder.tvName.setText(title);
			String isDoctorOnly = each.getIsDoctorOnly();
			if(DoctorOnly.isOnly.getValue().equals(isDoctorOnly)){
				holder.ivRecord.setVisibility(View.VISIBLE);
				holder.ivRecord.setImageResource(R.drawable.record_for_doctor_icon);
			}else{
				// INVISIBLE rather than GONE keeps the icon's space in the row for links not
				// marked doctor-only.
				holder.ivRecord.setVisibility(View.INVISIBLE);
			}
			// A new listener is set on every bind, replacing the one a recycled row carried, so
			// position always refers to the row currently shown.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PointLink link = getData(position);
					String type = link.getLinkType();
					int linkId = link.getLinkId();
					String title = link.getLinkTitle();
					int linkPointId = link.getId();
					// linkId comes from getLinkId and linkPointId from the link's own getId.
					// pointId and pointDate come from the point field, and templateId from the
					// field set by updateUI.
					FormNoticeParams params = new FormNoticeParams();
					params.setLinkId(linkId);
					params.setLinkPointId(linkPointId);
					params.setPointId(point.getId());
					params.setTemplateId(templateId);
					params.setTitle(title);
					params.setTemplate(true);
					params.setPointDate(point.getPointDate());
					Bundle bun = new Bundle();
					bun.putSerializable("current_index", params);
					// Link types other than knows or form start nothing. The casts below require
					// the view's context to be a BaseActivity.
					if(TemplateType.knows.getValue().equals(type)){
						((BaseActivity)mContext).startCOActivity(TemplateMustKnowsActivity.class,bun);
					}else if(TemplateType.form.getValue().equals(type)){
						((BaseActivity)mContext).startCOActivity(TemplateFormActivity.class,bun);
					}
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Child views of one lv_point_item row, cached in that row's tag.
	 */
	private class Holder{
		ImageView img;
		TextView tvName;
		ImageView ivRecord;
		TextView tvScore;
	}
}
