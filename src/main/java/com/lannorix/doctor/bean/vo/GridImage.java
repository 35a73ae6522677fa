/*
 * Mutable grid cell that pairs an id with a path, where the localPath flag tells callers whether
 * path is a file on the device.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 图片网格中的一张图片，本地图片尚未上传
 */
public class GridImage extends BaseDomain {

    private int id;
    private String path;
    /**
     * False by default, so a new item counts as not local until setLocalPath(true) is called.
     */
    private boolean localPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLocalPath() {
        return localPath;
    }

    public void setLocalPath(boolean localPath) {
        this.localPath = localPath;
    }
}
