/*
 * Inflates a row layout that holds a loading area and a separate no-more-data view, and switches
 * what is shown using integer states and visibility toggles. Inside the loading area, setState
 * chooses between the hint text with an arrow image and a "complete" view. setBottomMargin and
 * getBottomMargin move the loading area through its bottom margin. showNoMoreData and
 * showLoadingView swap the loading area with the no-more-data view. The constructor runs initView
 * first because every other method reads the views it looks up.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;

/**
 * XListView上的footer部局
 */
public class XListViewFooter extends LinearLayout {
	private Context mContext;

	private View loadingView;
	private View completeView;
	private TextView hintText;
	private NoMoreDataView noMoreDataView;
	private ImageView arrowImage;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 设置当前状态
	 * @param state
	 */
	public void setState(int state) {
		// Everything is hidden first, so each branch only turns on what its state needs. INVISIBLE
		// keeps the hint's space in the row, while GONE takes the arrow out of the layout.
		hintText.setVisibility(View.INVISIBLE);
		completeView.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		arrowImage.setVisibility(View.GONE);
		// Only 1 and 2 have their own branches. Any other value, 0 included, falls to the last
		// branch and shows the normal hint with the downward arrow.
		if (state == 1) {	// 准备加载
			hintText.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
			arrowImage.setImageResource(R.drawable.ic_load_more_slide_up);
		}else if(state == 2){	// 正在加载
			arrowImage.setVisibility(View.GONE);
			// State 2 shows neither the hint nor the arrow, only the complete view.
			completeView.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
			arrowImage.setImageResource(R.drawable.ic_load_more_slide_down);
		}
	}
	
	/**
	 * 设置底部外边距
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// Negative values are ignored and the current margin stays. For example,
		// setBottomMargin(-5) changes nothing, while setBottomMargin(0) resets the margin.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)loadingView.getLayoutParams();
		lp.bottomMargin = height;
		loadingView.setLayoutParams(lp);
	}
	
	/**
	 * 获取当前外边距
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)loadingView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	
	public void setmHintViewContent(String htContent)
	{
		hintText.setText(htContent);
	}
	
	
	public void showNoMoreData()
	{
		loadingView.setVisibility(GONE);
		noMoreDataView.setVisibility(VISIBLE);
	}
	
	public void showLoadingView()
	{
		loadingView.setVisibility(VISIBLE);
		noMoreDataView.setVisibility(GONE);
		// Height goes back to WRAP_CONTENT, so the loading area sizes to its content again when it
		// reappears.
		LayoutParams lp = (LayoutParams)loadingView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		loadingView.setLayoutParams(lp);
	}
	
	private void initView(Context context) {
		mContext = context;
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		// The layout was inflated without a parent, so its root had no params from the XML; here
		// it is made to fill the width and wrap its height.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		loadingView = moreView.findViewById(R.id.xlistview_footer_loading_layout);
		completeView = moreView.findViewById(R.id.xlistview_footer_hint_complete_layout);
		hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		noMoreDataView = (NoMoreDataView) moreView.findViewById(R.id.xlist_footer_no_more_data_view);
		arrowImage = (ImageView)moreView.findViewById(R.id.xlistview_footer_arrow);
		
		// Each rotation pivots on the image centre, runs 180 ms and keeps its end angle after
		// finishing. Up turns from 0 to -180 degrees and down reverses that.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}
	
	public void setNoMoreDataContent(String strContent)
	{
		noMoreDataView.setNoDataText(strContent);
	}
}
