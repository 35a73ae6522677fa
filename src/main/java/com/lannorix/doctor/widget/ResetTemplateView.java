/*
 * Fills a card that pairs a template (name, type and a coloured tag) with a customer's name, age
 * and sex. setTemplateInfo and setCustomerInfo are independent and may be called in either order;
 * each writes only its own views, all of which are bound once in initView.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.util.ValueUtil;

/**
 * 更换模板
 */
public class ResetTemplateView extends LinearLayout {
	private TextView templateNameView;
	private TextView tagView;
	private TextView templateTypeView;
	private TextView customerNameView;
	private TextView ageView;
	private TextView sexView;

	private LayoutInflater inflater;
	private Context context;

	public ResetTemplateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_reset_template, this);

		templateNameView = (TextView) this.findViewById(R.id.template_name_txt);
		tagView = (TextView) this.findViewById(R.id.type_txt);
		// The template type text goes into the view with id name_txt.
		templateTypeView = (TextView) this.findViewById(R.id.name_txt);
		customerNameView = (TextView) this.findViewById(R.id.customer_name);
		ageView = (TextView) this.findViewById(R.id.age_txt);
		sexView = (TextView) this.findViewById(R.id.gender_txt);
	}

	/**
	 * 模板信息
	 */
	public void setTemplateInfo(Template template)
	{
		// An empty name or type leaves that view's previous text in place rather than clearing it.
		String templateName = template.getTemplateName();
		if (ValueUtil.isStrNotEmpty(templateName))
			templateNameView.setText(templateName);

		String templateTypeName = template.getTemplateType();
		if (ValueUtil.isStrNotEmpty(templateTypeName))
			templateTypeView.setText(templateTypeName);

		// The tag text and its background both come from template.getType(); an empty tag hides
		// the view, so no blank badge is left showing.
		String tagName = ValueUtil.getTemplateTag(template.getType());
		if (ValueUtil.isStrNotEmpty(tagName))
		{
			ValueUtil.setTemplateTagBackgroundStyle(template.getType(), tagView);

			tagView.setVisibility(VISIBLE);
			tagView.setText(tagName);
		}
		else
			tagView.setVisibility(GONE);
	}

	/**
	 * 客户基本信息
	 */
	public void setCustomerInfo(Customer customer)
	{
		if (ValueUtil.isEmpty(customer))
			return;

        /**** 客户姓名 ****/
		customerNameView.setText(customer.getCustomerName());

		/**** 年龄 ****/
		String age = "";
		// Age arrives as a string; for example "0" shows "1岁以下" and "35" shows "35岁", while an
		// empty age clears the text.
		if (ValueUtil.isStrNotEmpty(customer.getAge()))
		{
			int customerAge = Integer.parseInt(customer.getAge());
			if (customerAge < 1) {
				age = "1岁以下";
			} else {
				age = customer.getAge() + "岁";
			}
		}
		ageView.setText(age);

		/**** 性别 ****/
		String sex = ValueUtil.getSex(customer.getSex());
		sexView.setText(sex);
	}
}
