/*
 * Applies one shared set of WebSettings to a WebView: JavaScript and DOM storage on, page fitted
 * to the viewport, zoom off, UTF-8 default encoding and scrollbars drawn over the content. The
 * cache mode is chosen once, from the network state at call time, and is not revised if
 * connectivity changes later.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 通用设置；WebViewClient 由调用方设置。
 */
public class WebViewUtil {

    public static void initWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // 无网络时尽量用缓存
        settings.setCacheMode(NetUtil.isNetworkAvailable(context) ? WebSettings.LOAD_DEFAULT
                : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }
}
