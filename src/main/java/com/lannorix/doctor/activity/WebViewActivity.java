/*
 * Opens a fixed page in a WebView under a disclaimer title. initData configures the settings
 * (JavaScript on, no cache, wide viewport, scrollbars hidden), routes every link back into the
 * same view and then loads URL.
 */
package com.lannorix.doctor.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.widget.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.web)
    private WebView web;
    /**
     * Fixed address loaded by initData.
     */
    private static final String URL = "http://mp.weixin.qq.com/s?__biz=MzAwMzU1NjkxNQ==&mid=209106274&idx=1&sn=bdbb21c03ddb11c9d3bbb49fe05845af#rd";

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "医数免责声明");
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void initData() {

        //获取WebView的设置对象
        WebSettings ws = web.getSettings();
        //设置支持JavaScript脚本
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setSupportMultipleWindows(true);//开启多窗口
        ws.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开新窗口
        //不使用缓存
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setUseWideViewPort(true);// 支持viewport
        ws.setLoadWithOverviewMode(false);// 不以概览模式加载
        web.setHorizontalScrollBarEnabled(false);// 水平不显示
        web.setVerticalScrollBarEnabled(false); // 垂直不显示
        ws.setNeedInitialFocus(false); // 调用requestFocus时不设置初始焦点节点
        ws.setSavePassword(false);// 不保存密码

        web.setWebViewClient(new WebViewClient() {

            // Returning true after loadUrl keeps navigation inside this WebView instead of handing
            // links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The page is loaded only after the client is set, so links on the first page also stay in
        // the view.
        web.loadUrl(URL);

    }

    @Override
    protected void resumeData() {

    }
}
