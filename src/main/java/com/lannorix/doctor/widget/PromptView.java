/*
 * Shows one notification-setting row whose title and on/off icon depend on a PromptType, and flips
 * that setting when the row is tapped. setPrompt chooses which UserInfo field feeds the shared
 * reply string. toggle flips reply between "1" and "0", writes it back into the same field and
 * reports the changed UserInfo to the listener. updateIcon redraws the icon from reply. Until
 * setPrompt has run, reply is "" and userInfo is null, so a tap changes nothing.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.PromptSettingListener;
import com.lannorix.doctor.util.ValueUtil;

/**
 * 消息提醒
 */
public class PromptView extends LinearLayout {
	private TextView titleText;
	private LinearLayout clickLayout;
	private ImageView iconView;

	private LayoutInflater inflater;
	private Context context;

	private UserInfo userInfo;

    /****类型的****/
	private PromptType promptType = PromptType.newCustomer;
	/**
	 * Holds the current setting as "1" (on) or "0" (off); toggle leaves any other value unchanged,
	 * including the initial "", and updateIcon draws nothing for it.
	 */
	private String reply = "";

	public PromptView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context)
	{
		this.context = context;

		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_prompt, this);

		titleText = (TextView) this.findViewById(R.id.title_txt);
		clickLayout = (LinearLayout) this.findViewById(R.id.click_layout);
		iconView = (ImageView) this.findViewById(R.id.icon_img);

		// The whole click_layout row acts as the switch, not only the icon.
		clickLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				toggle();
			}
		});
	}

	/**
	 * 公共方法
	 */
	public void setPrompt(PromptType promptType, PromptSettingListener listener)
	{
		this.promptType = promptType;
		this.listener = listener;

		// The user is read again on every call, so the row reflects the most recently cached user.
		userInfo = UserData.instance().getUser();
		// Without a user the method stops here, leaving the title and icon as they were inflated
		// from XML.
		if(ValueUtil.isEmpty(userInfo))
			return;

		String titleTxt = "";
		switch (promptType)
		{
			case newCustomer: //新客户提醒
				reply = userInfo.getNewCustRe();
				titleTxt = ValueUtil.getString(R.string.pt_new_customer_prompt);
				break;
			case finishForm: //完成个案提醒

				reply = userInfo.getSurvyOkRe();
				titleTxt = ValueUtil.getString(R.string.pt_finish_form_prompt);
				break;
			case newTemplate: //新模板提醒
				reply = userInfo.getNewTempRe();
				titleTxt = ValueUtil.getString(R.string.pt_new_template_prompt);
				break;
			case doctorFinishForm: //医生完成个案提醒
				reply = userInfo.getMySurveyOkRe();
				titleTxt = ValueUtil.getString(R.string.pt_doctor_finish_form_prompt);
				break;
		}

		titleText.setText(titleTxt);
		updateIcon();
	}


	/**
	 * 状态按钮
	 */
	protected void toggle()
	{
		// "1" becomes "0" and "0" becomes "1"; a null or empty reply from the user record stays as
		// it is.
		if("1".equals(reply))
			reply = "0";
		else if("0".equals(reply))
			reply = "1";

		// The icon changes before the listener check, so the view flips even without a listener.
		// userInfo is written only when a listener and a user are set.
		updateIcon();

		if(ValueUtil.isEmpty(listener) || ValueUtil.isEmpty(userInfo))
			return;

		// Each case writes reply into the same UserInfo field that setPrompt read it from, so a
		// later setPrompt with the same type sees the new value.
		switch (promptType)
		{
			case newCustomer: //新客户提醒
				userInfo.setNewCustRe(reply);
				listener.newCustomerSetting(userInfo);
				break;
			case finishForm: //完成个案提醒
				userInfo.setSurvyOkRe(reply);
				listener.customerFinishFormSetting(userInfo);
				break;
			case newTemplate: //新模板提醒
				userInfo.setNewTempRe(reply);
				listener.newTemplateSetting(userInfo);
				break;
			case doctorFinishForm: //医生完成个案提醒
				userInfo.setMySurveyOkRe(reply);
				listener.doctorFinishFormSetting(userInfo);
				break;
		}
	}

	/**
	 * A reply that is neither "1" nor "0" keeps whatever image is already shown.
	 */
	protected void updateIcon()
	{
		if("1".equals(reply))
			iconView.setImageResource(R.mipmap.prompt_on);
		else if("0".equals(reply))
			iconView.setImageResource(R.mipmap.prompt_off);
	}

	/**
	 * 监听提醒
	 */
	private PromptSettingListener listener;

	/**
	 * 实体类
	 */
	public enum PromptType
	{ 
		newCustomer, //新客户提醒
		finishForm,  //完成个案提醒
		newTemplate,  //新模板提醒
		doctorFinishForm //医生完成个案提醒
	}
}
