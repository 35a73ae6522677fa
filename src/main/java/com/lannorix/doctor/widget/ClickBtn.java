/*
 * A reusable button with three looks that callers switch between. Enabled uses backgroundRes,
 * bg_color text and is clickable. Disabled uses a gray background and the disabled text color.
 * Loading is the disabled look plus a visible ProgressBar. A click reaches the CallBtnClick
 * callback only when NetUtil reports a network; otherwise an error toast appears. The callback is
 * stored only by setDisabledWithCallback, so that method must run before the button is made
 * clickable.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbenix.toolslib.utils.NetUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;

public class ClickBtn extends LinearLayout implements View.OnClickListener{

	private Context context;
	private LayoutInflater inflater;
	private CallBtnClick callBack;
	
	private  ProgressBar progressBar;
	private LinearLayout button;
	private TextView hintText;
	/**
	 * Background for the enabled look; initView sets it to selector_gradient, and
	 * setClickButtonBackground can replace it.
	 */
	private int backgroundRes = 0;
	
	
	public ClickBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_click_btn, this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		hintText = (TextView) findViewById(R.id.hintText);
		button = (LinearLayout) findViewById(R.id.button);
		button.setOnClickListener(this);
		backgroundRes = R.drawable.selector_gradient;
	} 
	
	/**
	 * Stores the callback and leaves the button disabled; call setDefulText or setClick(true)
	 * afterwards to enable it.
	 */
	public void setDisabledWithCallback(String btnHint,CallBtnClick callBack) {
		this.callBack = callBack;
		//显示文本
		if(ValueUtil.isStrNotEmpty(btnHint)){
			hintText.setText(btnHint);
		}
		//隐藏loading
		progressBar.setVisibility(View.GONE);
		//设置背景
		button.setBackgroundResource(R.drawable.gray_btn_normal);
		//设置颜色
		hintText.setTextColor(getResources().getColor(R.color.ifu_primary_color_btn_text_disabled));
		//设置不可点击
		button.setClickable(false);
	}
	
	public void showLoading(String btnHint){
		//显示文本
		if(ValueUtil.isStrNotEmpty(btnHint)){
			hintText.setText(btnHint);
		}
		//显示loading
		progressBar.setVisibility(View.VISIBLE);
		//设置背景
		button.setBackgroundResource(R.drawable.gray_btn_normal);
		//设置颜色
		hintText.setTextColor(getResources().getColor(R.color.ifu_primary_color_btn_text_disabled));
		//设置不可点击
		button.setClickable(false);
		// Only the loading look changes the text size, and the other looks never reset it, so 18f
		// stays after loading ends.
		hintText.setTextSize(18f);
	}
	
	/**
	 * Empty text keeps the previous label, but the button still switches to the enabled look.
	 */
	public void setDefulText(String btnText){
		//显示文本
		if(ValueUtil.isStrNotEmpty(btnText)){
			hintText.setText(btnText);
		}
		//隐藏loading
		progressBar.setVisibility(View.GONE);
		//设置背景
		button.setBackgroundResource(backgroundRes);
		//设置颜色
		hintText.setTextColor(getResources().getColor(R.color.bg_color));
		//设置可点击
		button.setClickable(true);
	}
	
	public void setClick(boolean enable){
		if (enable){
			progressBar.setVisibility(View.GONE);
			//设置背景
			button.setBackgroundResource(backgroundRes);
			//设置颜色
			hintText.setTextColor(getResources().getColor(R.color.bg_color));
			//设置可点击
			button.setClickable(true);
		}else{
			progressBar.setVisibility(View.GONE);
			//设置背景
			button.setBackgroundResource(R.drawable.gray_btn_normal);
			//设置颜色
			hintText.setTextColor(getResources().getColor(R.color.ifu_primary_color_btn_text_disabled));
			//设置不可点击
			button.setClickable(false);
		}
	}
	
	/**
	 * Only stores the resource; it appears on the next setDefulText or setClick(true), not at
	 * once.
	 */
	public void setClickButtonBackground(int backgroundRes){
		this.backgroundRes = backgroundRes;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.button: 
            // The network check runs before the callback, so callers never get a click while
            // offline.
            if (NetUtil.isNetworkAvailable(this.context)) {
            	  callBack.onClick();//确定按键响应操作
            }else{
            	ToastHelper.showError(context.getString(R.string.disconnect_toast));
            }
			break;
		}
	}
	public interface CallBtnClick{
		public void onClick();
	}
}
