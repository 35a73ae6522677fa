/*
 * Downloads an image to a local file through a shared xUtils HttpUtils and reports progress,
 * success or failure to a DownloadFileListener. getInstance creates the shared instance on first
 * use. downloadImage turns a relative path into an absolute URL and starts an asynchronous
 * download. It then returns at once, and results arrive later through the callback.
 */
package com.lannorix.doctor.service;

import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载文件相关服务
 * 
 */
public class DownloadFilesService {
	public static DownloadFilesService INSTANCE = null;
	public HttpUtils http;

	public DownloadFilesService() {
		super();
		http = new HttpUtils();
	}

	/** 将当前类设置为单例模式 */
	public synchronized static DownloadFilesService getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DownloadFilesService();
		}
		return INSTANCE;
	}

	/**
	 * 下载图片
	 * 
	 * @param url
	 *            图片的相邻路径
	 * @param listener
	 *            下载监听
	 */
	public void downloadImage(String url, final DownloadFileListener listener) {
		// An empty url starts no download, and the listener is never called.
		if (!ValueUtil.isStrEmpty(url)) {
			// The local path is computed from the url as passed in, before the host prefix is
			// added below.
			final String fileName = FileUtils.getLocalFilePath(url, BundleKey.FileType.Pic);
			// 验证url地址，若无，则拼接上域名
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				// Any url starting with an http or https scheme is treated as absolute.
				url = "http://api.doctorapp.example/" + url;
			}
			// The flags after the target path ask xUtils to resume a partial file and not to
			// rename it from the response; the call returns before the transfer finishes.
			http.download(url, fileName, true, false,
					new RequestCallBack<File>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							if (!ValueUtil.isEmpty(listener)) {
								listener.downloading(total, current, isUploading);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							String filePath = responseInfo.result.getPath();
							if (!ValueUtil.isEmpty(listener)) {
								// A success that yields no file path is reported to the listener
								// as a failure.
								if (ValueUtil.isEmpty(filePath)) {
									listener.downloadFailed();
								} else {
									listener.downloadSuccess(filePath);
									System.out.println("下载文件成功,保存路径是..."
											+ filePath);
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (!ValueUtil.isEmpty(listener)) {
								listener.downloadFailed();
								System.out.println("下载文件失败..." + msg);
							}
						}
					});

			System.out.println("开始下载文件,下载路径是..." + url);
		}
	}
}
