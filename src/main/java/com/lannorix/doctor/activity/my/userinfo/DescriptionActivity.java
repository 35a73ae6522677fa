/*
 * Shows a fixed description page with a back-button title bar; it registers no events and loads no
 * data.
 */
package com.lannorix.doctor.activity.my.userinfo;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.widget.Titlebar;

public class DescriptionActivity extends BaseActivity {

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_description);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.description_title);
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
