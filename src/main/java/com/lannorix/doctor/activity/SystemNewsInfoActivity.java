/*
 * Shows one SystemNews passed in the intent extras. Its title goes to the title bar, and its
 * content is shown as plain text when its type equals BundleKey.ContentType.Txt; otherwise the
 * content is treated as a URL and loaded in the WebView. Nothing is shown if the bundle, the
 * message or the content is empty.
 */
package com.lannorix.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.domain.SystemNews;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 系统消息内容界面
 */
public class SystemNewsInfoActivity extends BaseActivity {

    @ViewInject(R.id.tvMsgContent)
    private TextView tvMsgContent;
    @ViewInject(R.id.web)
    private WebView web;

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
        if(!ValueUtil.isEmpty(bundle)){
            // The sender must store the SystemNews under the key "userInfo".
            msg = (SystemNews) bundle.getSerializable("userInfo");
            if(!ValueUtil.isEmpty(msg)){
                initTitleSyle(Titlebar.TitleSyle.LeftBtn, msg.getMsgTitle());
                String content = msg.getMsgContent();
                if(!ValueUtil.isStrEmpty(content)){
                    String type = msg.getContentType();
                    // equals is called on the constant's value, so a null content type does not
                    // throw and falls into the web branch.
                    if(BundleKey.ContentType.Txt.getType().equals(type)){
                        tvMsgContent.setVisibility(View.VISIBLE);
                        web.setVisibility(View.GONE);
                        tvMsgContent.setText(content);
                    }else{
                        tvMsgContent.setVisibility(View.GONE);
                        web.setVisibility(View.VISIBLE);
                        initSettings();
                        // Loads every clicked link inside this WebView instead of handing it to
                        // another app; returning true marks the navigation as handled.
                        web.setWebViewClient(new WebViewClient(){
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        web.loadUrl(content);
                    }
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings(){
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setVerticalScrollBarEnabled(false);

        settings.setNeedInitialFocus(false);
        settings.setSavePassword(false);
    }

    @Override
    protected void resumeData() {

    }
}
