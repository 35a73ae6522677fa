/*
 * Plain holder of one share target's name and icon resource id, where null and 0 mean not set yet.
 */
package com.renbenix.sharelib.bean;

/**
 * 分享框里的一项：名称和图标
 */
public class DisplayBean {

    private String shareName;
    private int shareIcon;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(int shareIcon) {
        this.shareIcon = shareIcon;
    }
}
