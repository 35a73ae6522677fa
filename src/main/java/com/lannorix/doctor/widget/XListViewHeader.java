/*
 * Reveals header content from zero height and shows one of three states with an arrow, a progress
 * bar and a hint text. setVisiableHeight drives the height of the inflated content, which is
 * anchored to the bottom so it appears from below as it grows. setState moves between 0 normal, 1
 * ready and 2 in progress. It swaps the arrow for the progress bar in state 2 and animates the
 * arrow when entering 1 and when going from 1 back to 0.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.doctor.R;

/**
 * XListView上端的header部局
 */
public class XListViewHeader extends LinearLayout {
	
	private LinearLayout headerContent;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	// 0: 普通状态, 1: 准备刷新状态, 2: 正在刷新状态
	private int state = 0;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * 设置header状态
	 * @param newState
	 */
	public void setState(int newState) {
		// Repeating the current state does nothing, so calling it again does not restart the arrow
		// animation.
		if (newState == state) return;
		
		if (newState == 2) {	// 显示进度
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);	
			progressBar.setVisibility(View.VISIBLE);
		} else {	// 显示箭头
			arrowImage.setVisibility(View.VISIBLE);	
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch (newState) {
		
		case 0:	// 普通状态
			if (state == 1) {
				// Going from 1 back to 0 plays the rotation back to 0 degrees. Coming from 2, the
				// arrow was hidden, so its rotation is just cleared.
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (state == 2) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;

		case 1:	// 准备刷新状态
			if (state != 1) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
			
		case 2:	// 正在刷新状态
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
			
		default:
		}
		
		state = newState;
	}
	
	/**
	 * 设置header可以显示高度
	 * @param height
	 */
	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -30 becomes 0 and fully collapses the content.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams)headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}
	
	/**
	 * 获取header可以显示高度
	 * @return
	 */
	public int getVisiableHeight() {
		return headerContent.getLayoutParams().height;
	}
	
	
	private void initView(Context context) {
		// Height starts at 0, so nothing is visible until setVisiableHeight gives it room.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerContent = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(headerContent, lp);
		// Bottom gravity keeps the content at the bottom edge while its height changes.
		setGravity(Gravity.BOTTOM);
		
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}
	
	
	
}
