/*
 * Lists template search results as flat rows, reusing each row's views through a Holder kept in
 * the view tag. Each row shows the name and type with searchkey highlighted, a tag, a patient
 * count and a stopped-status label. actType "PersonalTemplate" enables the tag and the patient
 * count. actType "sendtemplate" makes a tap open the point-selection screen with the customer,
 * template and fromType. Any other actType opens the introduction screen with only the tapped
 * template.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.TextUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateIntroduceActivity;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class SearchTemplateAdapter extends COBaseAdapter<Template> {
	private Context mContext;

	/**
	 * Keyword highlighted in names and types; when it is empty the text is shown plain.
	 */
	private String searchkey = "";
	private String actType;

	private int fromType;
	private Customer customer;
	private Template template;

	/**
	 * The list goes to COBaseAdapter, and getData reads rows from it.
	 */
	public SearchTemplateAdapter(Context mContext, List<Template> mChildList, String searchkey, String actType, Customer customer, Template template, int formType) {
		super(mChildList);
		this.mContext = mContext;
		this.searchkey = searchkey;
		this.actType = actType;

		this.fromType = formType;
		this.customer = customer;
		this.template = template;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are looked up only when a new row is inflated; recycled rows reuse the Holder from
		// the tag.
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.activity_template_listview_item);
			holder = new Holder();
			holder.tvTemplateTag = (TextView) convertView.findViewById(R.id.v_model_tag);
			holder.tvTemplateType = (TextView) convertView.findViewById(R.id.tvTemplateType);
			holder.tvTemplateName = (TextView) convertView.findViewById(R.id.tvTemplateName);
			holder.tvTemplateStatus = (TextView) convertView.findViewById(R.id.tvTemplateStatus);
			holder.tvPatientNum = (TextView) convertView.findViewById(R.id.tvPatientNum);
			holder.ivTemplentQr = (ImageView) convertView.findViewById(R.id.ivTemplentQr);
			holder.rlTemplateQr = (RelativeLayout) convertView.findViewById(R.id.rlTemplateQr);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Template data = getData(position);
		String name = data.getTemplateName();
		if (StringUtil.isNotEmpty(searchkey)) {
			holder.tvTemplateName.setText(TextUtil.highlightKeyword(name, searchkey, TextUtil.HIGHLIGHT_COLOR));
		} else {
			holder.tvTemplateName.setText(name);
		}
		String type = data.getTemplateType();
		if (ValueUtil.isStrEmpty(type)) {
			holder.tvTemplateType.setVisibility(View.INVISIBLE);
		} else {
			holder.tvTemplateType.setVisibility(View.VISIBLE);
			if (StringUtil.isNotEmpty(searchkey)) {
				holder.tvTemplateType.setText(TextUtil.highlightKeyword(type, searchkey, TextUtil.HIGHLIGHT_COLOR));
			} else {
				holder.tvTemplateType.setText(type);
			}
		}
		holder.tvPatientNum.setText("患者人数：" + data.getCustomerNum());
		String tagType = data.getType();
		String tag = ValueUtil.getTemplateTag(tagType);
		ValueUtil.setTemplateTagBackgroundStyle(tagType, holder.tvTemplateTag);
		// This tag visibility is recomputed below according to actType.
		if (ValueUtil.isStrNotEmpty(tag)) {
			holder.tvTemplateTag.setText(tag);
			holder.tvTemplateTag.setVisibility(View.VISIBLE);
		} else {
			holder.tvTemplateTag.setVisibility(View.GONE);
		}
		String tempStatus = data.getStatus();
		// A status matching neither value leaves the label as a recycled row last had it.
		if (BundleKey.ActiveStatus.stopUse.getValue().equals(tempStatus)) {
			holder.tvTemplateStatus.setVisibility(View.VISIBLE);
			holder.tvTemplateStatus.setText("已停用");
		} else if (BundleKey.ActiveStatus.canUse.getValue().equals(tempStatus)) {
			holder.tvTemplateStatus.setVisibility(View.GONE);
		}
		// In PersonalTemplate mode the tag shows only when it has text. Outside PersonalTemplate mode the tag and
		// patient count are always hidden.
		if (ValueUtil.isStrNotEmpty(actType) && actType.equals("PersonalTemplate")) {
			holder.tvTemplateTag.setVisibility(ValueUtil.isStrNotEmpty(tag) ? View.VISIBLE : View.GONE);
			holder.tvPatientNum.setVisibility(View.VISIBLE);
		} else {
			holder.tvTemplateTag.setVisibility(View.GONE);
			holder.tvPatientNum.setVisibility(View.GONE);
		}
		// The QR area is hidden in every row.
		holder.rlTemplateQr.setVisibility(View.GONE);
		// A new listener is set on each bind. It reads getData(position) when tapped, so it
		// follows the data for this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ValueUtil.isStrNotEmpty(actType) && actType.equals("sendtemplate")) {
					Template temp = SearchTemplateAdapter.this.getData(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("modelkey",temp);

					bundle.putSerializable("template", template);
					bundle.putSerializable("customerInfo", customer);
					bundle.putInt("intent_type", fromType);
					((BaseActivity) mContext).startCOActivity(TemplateSelectPointActivity.class, bundle);
				} else {
					Template temp = SearchTemplateAdapter.this.getData(position);
					Bundle bundle = new Bundle();
					// The introduction screen gets only the tapped template and from_activity
					// false; no customer or fromType is passed.
					bundle.putBoolean("from_activity", false);
					bundle.putSerializable("userInfo", temp);
					((BaseActivity) mContext).startCOActivity(TemplateIntroduceActivity.class, bundle);
				}

			}
		});
		return convertView;
	}

	/**
	 * View references found once per inflated row. ivTemplentQr is looked up, but only its
	 * container's visibility is changed.
	 */
	private class Holder {
		ImageView ivTemplentQr;
		RelativeLayout rlTemplateQr;
		TextView tvTemplateTag;
		TextView tvTemplateType;
		TextView tvTemplateName;
		TextView tvTemplateStatus;
		TextView tvPatientNum;
	}

}
