/*
 * Static store for one notice's details, its file count and a list of notices. Unlike the other
 * BaseData subclasses here, setNoticeList replaces the list on every call and does not consult
 * currentPage.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.MessageBoard;

import java.util.ArrayList;
import java.util.List;

public class TeamNoticeData extends BaseData {
    //公告详情
    private static MessageBoard messageBoard;

    public static int getFileTotal() {
        return fileTotal;
    }

    public static MessageBoard getMessageBoard() {
        return messageBoard;
    }

    public static void setMessageBoard(MessageBoard messageBoard) {
        TeamNoticeData.messageBoard = messageBoard;
    }

    //公告文件数量
    private static int fileTotal;

    public static void setFileTotal(int fileTotal) {
        TeamNoticeData.fileTotal = fileTotal;
    }
    private static List<MessageBoard> noticeList;

    public static List<MessageBoard> getNoticeList() {
        return noticeList;
    }

    public static void setNoticeList(List<MessageBoard> noticeList) {
        TeamNoticeData.noticeList = noticeList;
    }
    static {
        noticeList=new ArrayList<>();

    }



}
