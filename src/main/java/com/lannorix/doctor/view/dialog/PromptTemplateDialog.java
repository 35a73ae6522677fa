/*
 * Shows one of three prompt sections from a single layout: add template, set template or group
 * customer, chosen by the PromptDialogType passed to show. The window is full width and wraps its
 * content. It sits centered for the group-customer prompt and at the top otherwise, and it closes
 * on any touch that reaches it.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.constants.BundleKey.PromptDialogType;

public class PromptTemplateDialog extends AlertDialog {
	
	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	
	private LinearLayout addTemplateLayout;
	private RelativeLayout setTemplateLayout;
	private RelativeLayout groupCustomerLayout;

	public PromptTemplateDialog(Context context) {
		// Uses the default dialog theme, unlike the other dialogs here, which pass a style.
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void show(PromptDialogType type) {
		// Showing first gives initView a live window to size and position.
		super.show();
		
		initView(type);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//点击外部消失
		this.dismiss();
		return super.onTouchEvent(event);
	}

	@SuppressWarnings("deprecation")
	private void initView(PromptDialogType type) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_prompt_template, null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;//宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
		getWindow().setAttributes(lp);
		
		//模板：顶部，群发：中部
		if (PromptDialogType.GroupCustomer == type) {
			getWindow().setGravity(Gravity.CENTER);
		} else {
			getWindow().setGravity(Gravity.TOP);
		}
		
		setContentView(contentView);
		
		addTemplateLayout = (LinearLayout) contentView.findViewById(R.id.base_prompt_addTemplate);
		setTemplateLayout = (RelativeLayout) contentView.findViewById(R.id.base_prompt_setTemplate);
		groupCustomerLayout = (RelativeLayout) contentView.findViewById(R.id.base_prompt_grouCustomer);
		
		// type must be non-null, since a switch on a null enum throws. Each case sets all three
		// sections, because the reused layout may still show another section from a previous call.
		switch (type) {
		case TemplateAdd:
			addTemplateLayout.setVisibility(View.VISIBLE);
			setTemplateLayout.setVisibility(View.GONE);
			groupCustomerLayout.setVisibility(View.GONE);
			break;
		case TemplateSet:
			addTemplateLayout.setVisibility(View.GONE);
			setTemplateLayout.setVisibility(View.VISIBLE);
			groupCustomerLayout.setVisibility(View.GONE);
			break;
		case GroupCustomer:
			addTemplateLayout.setVisibility(View.GONE);
			setTemplateLayout.setVisibility(View.GONE);
			groupCustomerLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
