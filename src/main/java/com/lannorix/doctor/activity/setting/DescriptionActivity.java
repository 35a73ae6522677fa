/*
 * Shows a fixed description layout under a title bar with a back button. It registers no events
 * and loads no data.
 */
package com.lannorix.doctor.activity.setting;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.view.Titlebar;

/**
 * 功能介绍
 */
public class DescriptionActivity extends BaseActivity {

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_description);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.titlebar_description);
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void resumeData() {

	}
}
