/*
 * Static holder for one list of ShareBean items; it stays null until setShareList is called.
 */
package com.lannorix.doctor.bean.data;

import com.renbenix.sharelib.bean.ShareBean;

import java.util.List;

public class ShareData {
    private static List<ShareBean> shareList=null;

    public static List<ShareBean> getShareList() {
        return shareList;
    }

    public static void setShareList(List<ShareBean> shareList) {
        ShareData.shareList = shareList;
    }
}
