package com.lannorix.doctor.activity.my.userinfo;

import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.widget.Titlebar;

/**
 * Only sets a fixed layout and title; it registers no events and loads no data.
 */
public class DescriptionActivity extends BaseActivity {

	@Override
	protected void installViews() {
		setContentView(2131361868);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, 2131558880);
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
