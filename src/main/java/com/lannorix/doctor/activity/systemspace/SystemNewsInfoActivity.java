/*
 * Shows one system message received under the "userInfo" extra, titled with the message's own
 * title. Depending on the message's content type, the content appears either as plain text in a
 * scroll view or as a page in an XWebView, and only one of the two views is made visible. The web
 * view pauses and resumes with the activity's lifecycle. Back clears the web view and closes the
 * screen.
 */
package com.lannorix.doctor.activity.systemspace;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey.ContentType;
import com.lannorix.doctor.bean.vo.SystemNews;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.XWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能描述：展示服务消息的类 其中既有动态的Web页面 又有纯文字内容
 */
public class SystemNewsInfoActivity extends BaseActivity {
	@ViewInject(R.id.scView)
	private ScrollView scView;
	@ViewInject(R.id.tvMsgContent)
	private TextView tvMsgContent;
	@ViewInject(R.id.web)
	private XWebView web;  //显示Web页面的View

	/**
	 * Stays null unless the extras carry a SystemNews.
	 */
	private SystemNews msg;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_system_news_info);
		ViewUtils.inject(this);
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (!ValueUtil.isEmpty(bundle)) {
			msg = (SystemNews) bundle.getSerializable("userInfo");
			if (!ValueUtil.isEmpty(msg)) {
				initTitleSyle(TitleSyle.LeftBtn, msg.getMsgTitle());
				String content = msg.getMsgContent();
				// With empty content, neither view's visibility is changed and nothing is loaded,
				// so only the title is shown.
				if (!ValueUtil.isStrEmpty(content)) {
					String contentType = msg.getContentType();
					// The constant is the receiver of equals, so a null content type falls to the
					// web branch. A Txt message shows its text; any other type treats the content
					// as the page to load.
					if (ContentType.Txt.getValue().equals(contentType)) {// 纯文字内容
						scView.setVisibility(View.VISIBLE);
						web.setVisibility(View.GONE);
						tvMsgContent.setText(content);

					} else {// Web页面加载
						scView.setVisibility(View.GONE);
						web.setVisibility(View.VISIBLE);
						web.loadPage(this, content);
					}
				}
			}
		}
	}

	@Override
	protected void resumeData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Here pause and resume are paired in onResume and onPause, not in resumeData, which is
		// left empty.
		web.resumeWebView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		web.pauseWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Loading empty HTML blanks the page before finishing. The back key is consumed, and
			// every other key goes to the default handling.
			web.loadHtml("");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
