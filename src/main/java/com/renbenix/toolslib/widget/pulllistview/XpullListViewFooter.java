/*
 * A footer for XpullListView that wraps an inflated layout and exposes the bottom margin of its
 * inner content view. The list view writes that margin as the user pulls up and while the Scroller
 * animates back, and reads it to decide whether to load. setState takes integer codes that choose
 * which hint text or progress view is shown. hide and show collapse or restore the content height
 * without touching the margin.
 */
package com.renbenix.toolslib.widget.pulllistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.R;

/**
 * @ClassName XpullListViewFooter
 */
public class XpullListViewFooter extends LinearLayout {
	private Context context;
	private View contentView;
	private View progressBar;
	private TextView hintView;

	public XpullListViewFooter(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 设置footer布局的状态
	 */
	public void setState(int state) {
		// Every state starts from a hidden hint and progress view, then shows only what it needs;
		// unknown codes fall back to the same text as state 0.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.c);
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText(R.string.d);
		} else if (state == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.b);
		} else if (state == 3) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.a);
		} else if (state == 4) {
			// GONE rather than INVISIBLE, so this state also frees the hint's space.
			hintView.setVisibility(View.GONE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.b);
		}
	}

	/**
	 * 设置底部margin
	 */
	public void setBottomMargin(int height) {
		// Negative values are dropped, so the margin keeps its last non-negative value rather than
		// clamping to zero.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 获取底部margin
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 显示footer
	 */
	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 初始化操作
	 */
	private void init(Context context) {
		this.context = context;
		// 加载尾部布局
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.A, null);
		addView(moreView);
		// Layout params are set after addView, so the inflated root fills the width and wraps its
		// content.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.x);
		// 进度条
		progressBar = moreView.findViewById(R.id.z);
		// 描述内容显示
		hintView = (TextView) moreView.findViewById(R.id.y);
	}
}
