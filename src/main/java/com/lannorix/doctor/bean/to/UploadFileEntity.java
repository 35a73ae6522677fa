/*
 * Describes one file upload: a token, an int type, an optional Float duration, an uploadType
 * string and three possible sources, a path, a File or raw bytes.
 */
package com.lannorix.doctor.bean.to;

import java.io.File;

/**
 * 上传到七牛的文件：按 uploadType 取路径、文件或字节数组
 */
public class UploadFileEntity {

    private String token;
    private int type;
    /**
     * duration is a boxed Float, so it can be null, unlike the primitive int type.
     */
    private Float duration;
    private String uploadType;
    private String path;
    private File file;
    /**
     * Check uploadType before reading path, file or data, because the sources it does not select
     * are normally left null.
     */
    private byte[] data;

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public byte[] getData() {
        return data;
    }
}
