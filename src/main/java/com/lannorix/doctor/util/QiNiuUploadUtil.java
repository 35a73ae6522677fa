/*
 * Uploads one image, audio or video file to Qiniu cloud storage in two asynchronous steps.
 * upLoadForQiniu stores the caller's dao, callback and upload type in fields, then asks the server
 * for an upload token. Only when that request succeeds does qiniuUploadFile build an UploadManager
 * aimed at the API server's own host, name the object, and put the path, File or byte array that
 * the upload type selects. Progress, completion and failure all come back through the one
 * UploadCallback, and the SDK polls the cancel flag set through setUploadCancel while the upload
 * runs. The fields are overwritten on each call, so one instance serves one upload at a time.
 */
package com.lannorix.doctor.util;

import android.util.Log;

import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.QiNiuData;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONObject;

public class QiNiuUploadUtil {

    /**
     * Set on each upload; every later step and every SDK callback reports through it.
     */
    private UploadCallback uploadCallback;
    private String uploadType;
    /**
     * The cancellation signal reads this on each poll, so setting it to true after put has started
     * asks the SDK to stop that upload. Nothing here resets it, so a reused instance stays
     * cancelled.
     */
    private boolean isUploadCancel = false;

    /**
     * Returns this so the call can be chained.
     */
    public QiNiuUploadUtil setUploadCancel(boolean isUploadCancel) {
        this.isUploadCancel = isUploadCancel;
        return this;
    }

    /*
    * dao 基对象
    * entity 上传对象头实体
    * uploadCallback 上传回调
    * */
    public void upLoadForQiniu(BasicRequestDao dao, UploadFileEntity entity, UploadCallback uploadCallback) {
        // These fields must be set before the token request, because its listener and
        // qiniuUploadFile read them later, from the request callback.
        this.uploadType = entity.getUploadType();
        this.uploadCallback = uploadCallback;
        this.dao = dao;
        getQiniuToken(entity);
    }

    private BasicRequestDao dao;

    /**
     * 获取七牛token和前缀
     */
    private void getQiniuToken(final UploadFileEntity entity) {
        // The token is not passed to the listener; onSuccess reads it from QiNiuData's shared file
        // model.
        dao.uploadToken(187, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                String qiniuToken = QiNiuData.instance().getFileModel().getToken();
                qiniuUploadFile(qiniuToken, entity);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // A failed token request shows the server's message and ends the upload through
                // onFailure; a login-again response ends it the same way, but without a message.
                ToastHelper.showToast(error.getResDesc());
                uploadCallback.onFailure();
            }

            @Override
            public void loginAgain() {
                uploadCallback.onFailure();
            }
        });
    }

    /**
     * 上传文件七牛云
     *
     * @param token
     */
    private void qiniuUploadFile(String token, final UploadFileEntity entity) {

        // Uploads go to the host and port of the API base URL, and use https only when that URL's
        // scheme is https.
        URI api = URI.create(BaseConstant.getApiBaseUrl(BaseApp.AppContext));
        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{uploadHost(api)}))
                .useHttps("https".equals(api.getScheme()))
                .build());
        String key = null;

        // Custom x: parameters travel with the upload. A missing duration is sent as 0.0, so the
        // parameter is always present.
        Map<String, String> params = new HashMap<>();
        params.put("x:type", String.valueOf(entity.getType()));
        if (entity.getDuration() != null) {
            params.put("x:duration", entity.getDuration().toString());
        } else {
            params.put("x:duration", "0.0");
        }

        // Key is folder + current millis + 5 random digits + extension, e.g.
        // "audio/origin/" + millis + suffix + ".amr". Any type other than Image, Audio or Video
        // leaves key null.
        int fileType = entity.getType();
        if (fileType == QiNiuUtil.QiniuFileType.Image.getType()) {
            key = RandomStringUtils.random(5, false, true);
            key = "img/origin/".concat(String.valueOf(System.currentTimeMillis())).concat(RandomStringUtils.random(5, false, true)).concat(".png");

        } else if (fileType == QiNiuUtil.QiniuFileType.Audio.getType()) {
            key = "audio/origin/".concat(String.valueOf(System.currentTimeMillis())).concat(RandomStringUtils.random(5, false, true)).concat(".amr");

        } else if (fileType == QiNiuUtil.QiniuFileType.Video.getType()) {
            key = "video/origin/".concat(String.valueOf(System.currentTimeMillis())).concat(RandomStringUtils.random(5, false, true)).concat(".mp4");
        }

        // UpProgressHandler 上传进度 | UpCancellationSignal 取消上传
        UploadOptions options = new UploadOptions(params, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Each progress update is logged and passed on with the object key.
                Log.i("qiniutest", "progress " + percent);
                uploadCallback.onProcess(key, percent);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Returns the live flag, so the SDK sees any change made through setUploadCancel
                // during the upload.
                return isUploadCancel;
            }
        });

        // 参数 data:数据 file:文件 path:路径
        if (ValueUtil.isStrEmpty(this.uploadType)) {
            // With no upload type nothing is sent, and the caller only gets onFailure.
            uploadCallback.onFailure();
            return;

        } else if (this.uploadType.equals(QiNiuUtil.QiniuUploadType.Path.getType())) {
            if (ValueUtil.isEmpty(entity.getPath())) {
                uploadCallback.onFailure();
                return;
            } else {
                // file path to upload
                uploadManager.put(entity.getPath(), key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        // complete also runs for failed uploads, so success receives every
                        // outcome, and the caller must read rinfo to learn whether the upload
                        // worked.
                        uploadCallback.success(k, rinfo, response);
                    }
                }, options);
            }

        } else if (this.uploadType.equals(QiNiuUtil.QiniuUploadType.File.getType())) {
            if (entity.getFile() == null) {
                uploadCallback.onFailure();
                return;
            } else {
                // file to upload
                uploadManager.put(entity.getFile(), key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        // As in the path branch, every outcome, good or bad, arrives through
                        // success.
                        uploadCallback.success(k, rinfo, response);
                    }
                }, options);
            }

        } else if (this.uploadType.equals(QiNiuUtil.QiniuUploadType.Data.getType())) {
            if (entity.getData() == null) {
                uploadCallback.onFailure();
                return;
            } else {
                // byte[] to upload
                uploadManager.put(entity.getData(), key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        // Every outcome again arrives through success with the SDK's ResponseInfo.
                        uploadCallback.success(k, rinfo, response);
                    }
                }, options);
            }
        }
    }

    /**
     * 上传到接口所在的主机（BaseConstant.getApiBaseUrl 的 host:port），与接口同用 https 或 http
     */
    private static String uploadHost(URI uri) {
        // getPort is -1 when the URL names no port, which gives just the host; a base URL on port
        // 8443 gives host:8443.
        return uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
    }

    /**
     * success carries the SDK's key, response info and body, and onProcess carries each progress
     * update. onFailure carries no detail and covers a failed token request, a login-again
     * response, or a missing upload type or source.
     */
    public interface UploadCallback {
        void success(String fileKey, ResponseInfo info, JSONObject response);

        void onProcess(String key, double percent);

        void onFailure();
    }
}
