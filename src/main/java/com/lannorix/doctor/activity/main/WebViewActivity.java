/*
 * Shows a web page in an XWebView, with the title bar text and the URL taken from the "web_title"
 * and "web_url" extras. The web view is paused and resumed along with the activity. Back clears
 * the page and finishes the activity.
 */
package com.lannorix.doctor.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.XWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebViewActivity extends BaseActivity {
	@ViewInject(R.id.web)
	private XWebView web;
	private String title = "医数";
	private String url = "";

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_web);
		ViewUtils.inject(this);
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			// A missing key replaces the default title with null, because these fields are
			// overwritten whenever any extras exist.
			title = extras.getString("web_title");
			url = extras.getString("web_url");
		}
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, title);
		web.loadUrl(url);
	}

	@Override
	@SuppressLint("NewApi")
	protected void resumeData() {
		web.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		web.pause();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean noBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The content is replaced with empty HTML before finishing. Returning true consumes
            // the back key. All other keys go to the superclass.
            web.loadHtmlData("");
            finish();
        } else {
            noBack = super.onKeyDown(keyCode, event);
        }
        return noBack;
    }

}
