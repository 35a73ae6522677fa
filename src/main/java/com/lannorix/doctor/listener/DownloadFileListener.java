package com.lannorix.doctor.listener;

/**
 * Description: 文件下载通知
 */
public interface DownloadFileListener {

    /**
     * 下载成功，此时已经获取到路径
     * @param path 文件的完整路径
     */
    void downloadSuccess(String path);

    /**
     * 下载失败,不会通知原因
     */
    void downloadFailed();

    /**
     * 每次下载之后通知
     * @param total    总下载
     * @param current  当前下载
     * @param isUpload 是否为上传
     */
    void downloading(long total, long current, boolean isUpload);
}
