/*
 * Downloads a URL to a local file through xUtils. downloadApk names the file after the URL's last
 * path segment under the app root directory, downloadPicture asks FileUtils for the picture path,
 * and both hand off to one private download method. That method creates the parent directory,
 * fixes the exact save path, and then maps xUtils' progress, success and error callbacks onto the
 * listener. Waiting, start, cancel and finish callbacks are ignored.
 */
package com.lannorix.doctor.manager;

import com.renbenix.toolslib.constants.BaseConstant;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.util.FileUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description: 下载文件（新版本安装包、病程里的图片和录音）
 * <p>
 * 用 xUtils 下载到本地文件，进度、成功、失败都在主线程回调 DownloadFileListener。
 */
public class DownloadFileManager {

    private static DownloadFileManager instance = null;

    public static DownloadFileManager getInstance() {
        if (instance == null) {
            synchronized (DownloadFileManager.class) {
                if (instance == null) {
                    instance = new DownloadFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * A shorter alias for getInstance that returns the same instance.
     */
    public static DownloadFileManager get() {
        return getInstance();
    }

    /**
     * 安装包存到 BaseConstant.DoctorFileDir.rootDir
     */
    public void downloadApk(String url, DownloadFileListener listener) {
        // For example, a URL ending in /app.apk is saved as rootDir + "app.apk". A URL with no '/'
        // keeps its whole string as the name, because lastIndexOf returns -1 and substring(0)
        // follows.
        download(url, BaseConstant.DoctorFileDir.rootDir + url.substring(url.lastIndexOf('/') + 1), listener);
    }

    public void downloadPicture(String url, DownloadFileListener listener) {
        download(url, FileUtils.getLocalFilePath(url, BundleKey.FileType.Pic), listener);
    }

    private void download(String url, String savePath, final DownloadFileListener listener) {
        // The directory part keeps its trailing slash, so "/a/b/c.jpg" gives "/a/b/". A savePath
        // with no '/' gives the empty string.
        FileUtils.createFileDir(savePath.substring(0, savePath.lastIndexOf('/') + 1));
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        // With auto-rename off, the file keeps the name in savePath rather than one taken from the
        // response, so callers can find it again by the same path.
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                listener.downloading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                // Reports the absolute path of the file xUtils wrote, which is savePath because
                // renaming is off.
                listener.downloadSuccess(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error is reported only as downloadFailed, with no details. This includes
                // errors raised inside the listener's own callbacks, flagged by isOnCallback.
                listener.downloadFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
