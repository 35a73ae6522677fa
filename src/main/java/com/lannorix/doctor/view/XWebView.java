/*
 * Wraps a WebView inflated from R.layout.web inside a LinearLayout so a screen can load a URL or
 * an HTML string, pass pause and resume through, and step back in page history. loadUrl applies
 * the settings and installs a fresh WebViewClient on every call before loading, while loadHtmlData
 * loads into the WebView as any earlier configuration left it. goBackOnKey and goBack step back
 * only when the WebView has history, and both report whether they did.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

/**
 * 封装的web控件
 */
public class XWebView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private WebView webView;

    public XWebView(Context context) {
        super(context);
        init(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Both constructors come here. The layout is inflated with this view as parent, so the WebView
     * with id web becomes its child. The lookup must follow the inflation, or webView would be
     * null in every other method.
     */
    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.web,this);
        webView = (WebView) findViewById(R.id.web);
    }
    
    public void loadUrl(String url){
        // An empty URL is ignored entirely, leaving settings and client as they were.
        if(!ValueUtil.isStrEmpty(url)){
            configureWebView();
            // Loading the link in the same view and returning true keeps link navigation inside
            // this WebView. Because a new client is set on each call, it replaces the previous
            // one.
            webView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.loadUrl(url);
        }
    }
    
    /**
     * Several settings are written more than once, and the later call wins. The final state is:
     * wide viewport on, overview mode on, password saving on, narrow-columns layout, and UTF-8
     * text encoding.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        settings.setNeedInitialFocus(false);
        settings.setSavePassword(false);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        webView.getSettings().setPluginState(PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // A plain WebChromeClient with no overrides is installed after the settings.
        webView.setWebChromeClient(new WebChromeClient());
    }
    
    /**
     * Forwards to WebView.onResume, undoing the WebView.onPause that pause sends.
     */
    public void resume(){
        webView.onResume();
    }
    
    public void pause(){
        webView.onPause();
    }
    
    public void loadHtmlData(String htmlData){
        // With a null base URL and a null history URL, relative links in the HTML have no page
        // address to resolve against.
        webView.loadDataWithBaseURL(null, htmlData, "text/html; charset=UTF-8", "UTF-8", null); 
    }
    
    /**
     * Returns true only for the back key when history exists, after going back. Any other key, or
     * an empty history, returns false so the caller can fall back to its own handling.
     */
    public boolean goBackOnKey(int keyCode){
        boolean handled = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
            webView.goBack();
            handled = true;
        }
        return handled;
    }
    
    /**
     * Same as goBackOnKey, but without the key check.
     */
    public boolean goBack(){
        boolean handled = false;
        if (webView.canGoBack()) {
            webView.goBack();
            handled = true;
        }
        return handled;
    }
    
}
