/*
 * Shows the web page named by the "web_url" extra in an XWebView, titled by "from_activity", and
 * remembers the scroll position for each doctor and URL. initData builds the key, loads the page
 * and restores any saved position. Touch moves keep the current position up to date, and finish
 * writes it back to the database. If the extras or the URL are missing, initData returns early and
 * leaves key and position at their initial values, which finish still saves.
 */
package com.lannorix.doctor.activity.my;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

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
 * 网页详情页，记录阅读位置
 */
public class DoctorSpaceDetailActivity extends BaseActivity {

    @ViewInject(R.id.wv_space_detail)
    XWebView wvSpaceDetail;
    private String url;
    private String title;

    /**
     * Last known scroll position, taken from stored history or from touch moves only.
     */
    private int scrollX = 0, scrollY = 0;
    /**
     * Doctor id and URL joined by "_", so id 42 and URL P give "42_P".
     */
    private String key = "";

    @Override
    protected void installViews() {
        setContentView(R.layout.act_doctor_space_detail1);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "");

    }

    @Override
    protected void registerEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button first steps back through the page history and closes the screen
                // only when there is no earlier page.
                if (!wvSpaceDetail.goBackIfPossible()) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        url = bundle.getString("web_url");
        title = bundle.getString("from_activity");

        if (ValueUtil.isEmpty(url)) {
            return;
        }

        // An empty title keeps the blank title set in installViews.
        if (ValueUtil.isStrNotEmpty(title)) {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, title);
        }
        wvSpaceDetail.loadPage(this, url);
        // Must be set before getCurrentLocation, which looks the record up by this key.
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
        wvSpaceDetail.setScrollPosition(scrollX,scrollY);
    }

    @Override
    protected void resumeData() {
        wvSpaceDetail.resumeWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvSpaceDetail.pauseWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves volume keys unhandled by this activity.
        switch (keyCode) {
            // 降低音量
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return false;
            // 提高音量键
            case KeyEvent.KEYCODE_VOLUME_UP:
                return false;
        }
        // Any other key that the web view does not consume closes the screen.
        if(wvSpaceDetail.handleBackKey(keyCode))
            return true;

        finish();
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every call to finish, so each close path stores the last position.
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
        // Sampled only during drag moves, so the saved position is the one at the end of the last
        // drag.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollX = wvSpaceDetail.getCurrentScrollX();
            scrollY = wvSpaceDetail.getCurrentScrollY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
