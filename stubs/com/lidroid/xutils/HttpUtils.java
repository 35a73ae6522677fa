// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, HTTP), which no registry serves: only the
// member the app calls. It downloads through xUtils 3's HTTP client.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

public class HttpUtils {

    /**
     * This stub's download returns nothing, unlike xUtils 2, whose download returns an HttpHandler
     * the caller can use to cancel the request.
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(target);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callBack.onLoading(total, current, !isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                callBack.onSuccess(new ResponseInfo<>(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFailure(new HttpException(ex), ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
