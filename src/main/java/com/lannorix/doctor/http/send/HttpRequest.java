/*
 * Sends POST requests through xUtils and reports each outcome to a BasicRequestListener, tagged
 * with the caller's request code. A shared instance comes from getInstance. post sets the URL on
 * the given RequestParams, passes the raw response string on success, and maps any error to the
 * localized network-error message.
 */
package com.lannorix.doctor.http.send;

import android.util.Log;

import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.BasicRequestListener;
import com.lannorix.doctor.util.ValueUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description: 网络请求
 */
public class HttpRequest {

    private static HttpRequest instance = null;

    /**
     * 单例模式获取实例
     */
    public static HttpRequest getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null)
                    instance = new HttpRequest();
            }
        }
        return instance;
    }

    /**
     * post请求
     */
    public void post(final int code, String url, RequestParams requestParams, final BasicRequestListener listener) {
        // An empty URL or empty params returns at once with no callback, so the listener is never
        // told.
        if (ValueUtil.isStrEmpty(url)) return;
        if (ValueUtil.isEmpty(requestParams)) return;
        requestParams.setUri(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (ValueUtil.isNotEmpty(listener))
                    listener.onSuccess(code, result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("net", "http", throwable);
                if (ValueUtil.isNotEmpty(listener))
                    listener.onFailed(code, ValueUtil.getString(R.string.network_error));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
