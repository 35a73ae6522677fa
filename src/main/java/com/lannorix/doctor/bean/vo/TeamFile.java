/*
 * File entry whose url and localPath are readable and writable, while type and isActive are ints
 * with setters only.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 团队公告的附件图片
 */
public class TeamFile extends BaseDomain {

    private String url;
    private int type;
    /**
     * isActive is an int here, whereas MsgMedicals stores its isActive as a String.
     */
    private int isActive;
    private boolean localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public boolean isLocalPath() {
        return localPath;
    }

    public void setLocalPath(boolean localPath) {
        this.localPath = localPath;
    }
}
