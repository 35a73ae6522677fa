/*
 * Shows the web page from the "web_url" extra, titled by "web_title", in an XWebView and remembers
 * the scroll position for each doctor and URL. initData restores any saved position, touch moves
 * track the current one, and finish stores it. When there are no extras, the default title is used
 * and the empty URL is still loaded. The back key closes the screen at once instead of stepping
 * back through page history.
 */
package com.lannorix.doctor.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.ReadHistory;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 网页浏览页，记录阅读位置
 * 
 */
public class WebViewActivity extends BaseActivity {
	@ViewInject(R.id.web)
	private XWebView web;
	/**
	 * Kept only when there are no extras; a bundle without "web_title" replaces it with null.
	 */
	private String title = "晴安";
	private String url = "";
	private int scrollX = 0, scrollY = 0;
	private String key = "";
	private Context mContext;

	@Override
	protected void installViews() {
		setContentView(R.layout.act_web);
		mContext = this;
		x.view().inject(this);
	}

	@Override
	protected void registerEvents() {
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("web_title");
			url = bundle.getString("web_url");
		}

		initTitleSyle(Titlebar.TitleSyle.LeftBtn, title);

		web.loadPage(this, url);
		// Doctor id and URL joined by "_", e.g. 42 and P give "42_P".
		key = UserData.instance().getDocotrId() + "_" + url;
		getCurrentLocation();
	}

	private void getCurrentLocation() {
		ReadHistory mReadHistory = DBUtils.getInstance().getReadHistoryByKey(key);
		// With no stored record the position stays at 0,0.
		if (ValueUtil.isEmpty(mReadHistory)) {
			return;
		}
		scrollX = mReadHistory.getX();
		scrollY = mReadHistory.getY();
		web.setScrollPosition(scrollX,scrollY);
	}

	@Override
	@SuppressLint("NewApi")
	protected void resumeData() {
		web.resumeWebView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		web.pauseWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回退出网页
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Blanks the page, then closes; finish saves the position first tracked by touch
			// moves.
			web.loadHtml("");
			finish();
			return true;
		}
		switch (keyCode) {
			// 降低音量
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Returning false leaves volume keys unhandled by this activity.
				return false;
			// 提高音量键
			case KeyEvent.KEYCODE_VOLUME_UP:
				return false;
		}

		// Keys other than back and volume get the default activity handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Saving after super.finish stores the position on every call to finish, including the
		// back-key path.
		super.finish();
		saveReadHistory();
	}
	private void saveReadHistory() {
		ReadHistory readHistory = new ReadHistory(key);

		readHistory.setX(scrollX);
		readHistory.setY(scrollY);
		DBUtils.getInstance().saveReadHistoryData(readHistory);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Sampled only during drag moves, so the saved position is the one at the end of the
			// last drag.
			scrollX = web.getCurrentScrollX();
			scrollY = web.getCurrentScrollY();
		}
		return super.dispatchTouchEvent(ev);
	}

}
