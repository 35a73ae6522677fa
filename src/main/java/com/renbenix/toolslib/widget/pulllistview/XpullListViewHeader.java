/*
 * A pull-down header for XpullListView whose container starts at zero height inside a
 * bottom-gravity layout, so growing the height reveals content from the bottom up. The list view
 * sets the height on every drag and animation frame and moves the header between normal, ready and
 * refreshing states. setState swaps the arrow and the progress bar, plays a flip animation between
 * normal and ready, and changes the hint text. getVisiableHeight reports the laid-out height that
 * the list view compares against its refresh threshold.
 */
package com.renbenix.toolslib.widget.pulllistview;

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

import com.renbenix.toolslib.R;

/**
 * 自定义的下拉刷新头布局xml
 * 
 * @ClassName XpullListViewHeader
 */
public class XpullListViewHeader extends LinearLayout {
	private LinearLayout container; // 头布局容器
	private ImageView arrowImage; // 用于显示刷新状态的箭头小图标
	private ProgressBar progressBar; // 进度条
	private TextView hintText; // 描述文字内容view
	private int state = STATE_NORMAL; // 当前状态
	private Animation rotateUpAnim; // 旋转向上的动画
	private Animation rotateDownAnim; // 旋转向下的动画
	private final int ROTATE_ANIM_DURATION = 180; // 动画播放时间
	public final static int STATE_NORMAL = 0; // 向下拉刷新状态
	public final static int STATE_READY = 1; // 释放刷新状态
	public final static int STATE_REFRESHING = 2; // 正在刷新状态

	public XpullListViewHeader(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化view
	 */
	private void init(Context context) {
		// Zero height keeps the header closed until the list view enlarges it.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// 头部容器布局
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.B, null);
		addView(container, layoutParams);
		// 从底部显示
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.A);
		// 文字内容显示
		hintText = (TextView) findViewById(R.id.C);
		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.D);

		// 逆时针旋转180度
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		// fillAfter keeps the arrow flipped after the animation ends, so it stays pointing up
		// until rotateDownAnim turns it back.
		rotateUpAnim.setFillAfter(true);
		// 顺时针旋转180度
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		rotateDownAnim.setFillAfter(true);
	}

	/**
	 * 设置header的状态
	 */
	public void setState(int state) {
		// The early return matters because the list view calls setState on every move, and without
		// it each call would restart the arrow animation.
		if (state == this.state) {
			return;
		}
		if (state == STATE_REFRESHING) {
			// 是否在刷新中
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
			case STATE_NORMAL:
				// The arrow flips back only when coming from READY; coming from REFRESHING it is
				// just reset, since it was hidden.
				if (this.state == STATE_READY) {
					arrowImage.startAnimation(rotateDownAnim);
				}
				if (this.state == STATE_REFRESHING) {
					arrowImage.clearAnimation();
				}
				// 下拉刷新
				hintText.setText(R.string.e);
				break;
			case STATE_READY:
				if (this.state != STATE_READY) {
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnim);
					// 松开刷新
					hintText.setText(R.string.f);
				}
				break;
			case STATE_REFRESHING:
				// 刷新中
				hintText.setText(R.string.d);
				break;
			default:
				break;
		}

		// Updated last so the switch above compares against the previous state.
		this.state = state;
	}

	/**
	 * 设置header的高度
	 */
	public void setVisiableHeight(int height) {
		// Negative heights are clamped. Example: an upward drag of 30 on a 20 px header gives 0.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * 获取头布局高度
	 */
	public int getVisiableHeight() {
		// Reads the height from the last layout pass, not the value just written to the layout
		// params.
		return container.getHeight();
	}
}
