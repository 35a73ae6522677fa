/*
 * Keeps a static list of ShareDomain share items shared by every caller; the setter replaces the
 * list object rather than copying it.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.ShareDomain;

import java.util.ArrayList;

/**
 * 分享内容
 */
public class ShareContentDate {
    private static ArrayList<ShareDomain> shareList = new ArrayList<ShareDomain>();

    public static ArrayList<ShareDomain> getShareList() {
        return shareList;
    }

    public static void setShareList(ArrayList<ShareDomain> shareList) {
        ShareContentDate.shareList = shareList;
    }

}
