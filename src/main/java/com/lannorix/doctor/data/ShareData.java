/*
 * Holds the list of sharing platform entries in a static field that stays null until setShareList
 * is called.
 */
package com.lannorix.doctor.data;

import com.renbenix.sharelib.bean.ShareBean;

import java.util.List;

/**
 * 分享平台列表
 */
public class ShareData {
    private static List<ShareBean> shareList = null;//分享平台列表

    public static List<ShareBean> getShareList() {
        return shareList;
    }

    public static void setShareList(List<ShareBean> list) {
        shareList = list;
    }
}
