/*
 * Static holder for one application-wide list of ShareDomain items; it starts empty and the setter
 * swaps in the caller's list.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.ShareDomain;

import java.util.ArrayList;

public class ShareContentDate {
    private static ArrayList<ShareDomain> shareList=new ArrayList<>();

    public static ArrayList<ShareDomain> getShareList() {
        return shareList;
    }

    public static void setShareList(ArrayList<ShareDomain> shareList) {
        ShareContentDate.shareList = shareList;
    }
}
