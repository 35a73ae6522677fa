/*
 * Two-option male/female selector. A tap on either label first informs the SelectSex callback, if
 * one is set, then restyles both labels so that only the tapped one is highlighted.
 * updateSelection is public, so a screen can preset the choice without firing the callback.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

/**
 * 客户性别选择
 */
public class SelectSexView extends LinearLayout {
	private TextView manView;
	private TextView womanView;

	private LayoutInflater inflater;
	private Context context;

	private Resources resources;
	private SelectSex callback;

	public SelectSexView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context)
	{
		this.context = context;

		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_select_sex, this);

		manView = (TextView) this.findViewById(R.id.man_txt);
		womanView = (TextView) this.findViewById(R.id.woman_txt);

		manView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The callback is optional; with none set, the tap still updates the highlight.
				if(ValueUtil.isNotEmpty(callback))
					callback.man();

				updateSelection(true);
			}
		});

		womanView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(ValueUtil.isNotEmpty(callback))
					callback.woman();

				updateSelection(false);
			}
		});
	}

	/**
	 * 选择性别
	 */
	public void updateSelection(boolean man)
	{
		// Resources are fetched on each call from the context captured in initView.
		resources = context.getResources();
		// true highlights the man label (white text on the keyword background) and resets the
		// woman label; false does the reverse, so both labels can never be highlighted at once.
		if(man)
		{
			manView.setTextColor(resources.getColor(R.color.white));
			manView.setBackgroundResource(R.mipmap.select_sex_keyword_bg);

			womanView.setTextColor(resources.getColor(R.color.default_text));
			womanView.setBackgroundResource(R.mipmap.select_sex_bg);
		}
		else
		{
			manView.setTextColor(resources.getColor(R.color.default_text));
			manView.setBackgroundResource(R.mipmap.select_sex_bg);

			womanView.setTextColor(resources.getColor(R.color.white));
			womanView.setBackgroundResource(R.mipmap.select_sex_keyword_bg);
		}
	}

	/**
	 * 回调，设置客户性别监听
	 */
	public void setSelectlistener(SelectSex selectSex)
	{
		// Passing null stops the notifications, while taps keep updating the highlight.
		this.callback = selectSex;
	}

	/**
	 * 接口回调
	 */
	public interface SelectSex
	{
		/**
		 * 男
		 */
		public void man();

		/**
		 * 女
		 */
		public void woman();
	}
}
