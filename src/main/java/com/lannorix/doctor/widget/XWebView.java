/*
 * Wraps a WebView and a no-data view and shows one or the other depending on network state and
 * load errors. loadPage sets up the client callbacks and the retry action, then loads the page or
 * shows the failure view. URLs on one fixed scheme and host get the user's token appended, for the
 * first page and for every link followed. The loadError flag is cleared when a page starts, set on
 * an error and checked when the page finishes, so the WebView only comes back after an error-free
 * load. Offsets stored through setScrollPosition are reapplied shortly after each finished page.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.WebViewUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;

public class XWebView extends LinearLayout{

	private WebView webView;
	private Context mContext;
	private String currentUrl;
	private NoDataView noDataView;
	private LayoutInflater inflater;
	/**
	 * Offsets reapplied after each load. The default of 0,0 scrolls to the top-left corner.
	 */
	private int scrollX =0;
	private int scrollY =0;
	/**
	 * Shared by onPageStarted, onReceivedError and onPageFinished for the load in progress.
	 */
	private boolean loadError = false;
	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		this.mContext  = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.x_web_view, this);
		webView = (WebView) findViewById(R.id.x_web_view);
		noDataView = (NoDataView) findViewById(R.id.x_web_view_no_data_view);
	}
	
	public void loadPage(final BaseActivity act,String pagePath)
	{
		// An empty path returns before any client is set or any URL is loaded.
		if (ValueUtil.isStrEmpty(pagePath))
		{
			return;
		}
		WebViewUtil.initWebView(getContext(),webView);
		//增加token
		currentUrl = appendToken(pagePath);
		noDataView.setHint(R.drawable.ic_load_failed, mContext.getString(R.string.text_title_load_failed_net));
		noDataView.setTryAgain(new NoDataView.CallBack() {
			
			@Override
			public void onTryAgain() {
				// Retry reloads only when a network is available. Otherwise the failure view stays
				// in front.
				if (NetUtil.isNetworkAvailable(mContext))
				{
					webView.loadUrl(currentUrl);
				}else {
					noDataView.setVisibility(VISIBLE);
					webView.setVisibility(GONE);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView and
				// passes every link through appendToken.
				String path = appendToken(url);
				view.loadUrl(path);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadError = false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the wait dialog that loadPage opened before loading.
				DialogUtils.dismissDialog();
				restoreScrollPosition();
				if (!loadError)
				{
					noDataView.setVisibility(GONE);
					webView.setVisibility(VISIBLE);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadError = true;
				noDataView.setVisibility(VISIBLE);
				webView.setVisibility(GONE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});
		
		/*若无网络么则提示错误*/
		webView.setWebChromeClient(new WebChromeClient());
		if (NetUtil.isNetworkAvailable(mContext))
		{
			DialogUtils.waitDialog(act);
			webView.loadUrl(currentUrl);
		}else
		{
			 noDataView.setVisibility(VISIBLE);
			 webView.setVisibility(GONE);
		}
		
		webView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming the long click stops the WebView's own long-press handling.
				return true;
			}
		});
	}
	
	private String appendToken(String url)
	{
		// A URL that already contains the text "token" anywhere is returned unchanged.
		if (url.contains("token"))
		{
			return url;
		}
		if (isTokenHost(url))
		{
			// If the URL has text after a "?", the token is added with "&", otherwise with "?".
			// For example, path?id=3 becomes path?id=3&token=<token>.
			String[] parts = url.split("\\?");
			if (parts.length>1)
			{
				url+= "&token="+UserData.instance().getToken();
			}else {
				url+= "?token="+UserData.instance().getToken();
			}
		}
		return url;
	}

	private boolean isTokenHost(String url)
	{
		Uri base = Uri.parse("http://ms.example");
		Uri uri = Uri.parse(url);
		// Only the scheme and host are compared, ignoring case. Port, path and query do not
		// matter.
		return base.getScheme().equalsIgnoreCase(uri.getScheme())
				&& base.getHost().equalsIgnoreCase(uri.getHost());
	}

	public int getCurrentScrollX()
	{
		return webView.getScrollX();
	}
	
	public int getCurrentScrollY()
	{
		return webView.getScrollY();
	}
	
	public void setScrollPosition(int x,int y)
	{
		this.scrollX = x;
		this.scrollY = y;
	}
	
	/*恢复页面的位置*/
	private void restoreScrollPosition()
	{
		// Posted 100 ms later on the WebView's queue instead of scrolling directly inside
		// onPageFinished.
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				webView.scrollTo(scrollX, scrollY);
			}
		}, 100);
		
	}

	public void resumeWebView()
	{
		webView.onResume();
	}
	
	public void pauseWebView()
	{
		webView.onPause();
	}
	
	public void loadHtml(String html)
	{
		webView.loadData(html, "text/html; charset=UTF-8", null);
	}
	
	public boolean handleBackKey(int keyCode)
	{
		// Returns true only for the back key when there is history to go back to. Otherwise the
		// caller handles the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {   
			webView.goBack();   //goBack()表示返回WebView的上一页面  
			return true;   
		}  
		return false;
	}
	//若可以回退则返回true,并做了回退处理
	public boolean goBackIfPossible()
	{
		if(webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
	
	
}
