/*
 * Static store for the chat message list and its paging position. setChatList replaces the list
 * reference without merging. clearData empties the current list object in place, so anyone holding
 * it from getChatList sees the change.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.MsgItem;

import java.util.ArrayList;
import java.util.List;

public class ChatData {
    private static List<MsgItem> chatList = new ArrayList<MsgItem>();
    private static int currentPage = 0;
    private static int pageCount = 0;

    public static List<MsgItem> getChatList() {
        return chatList;
    }

    public static void setChatList(List<MsgItem> chatList) {
        ChatData.chatList = chatList;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        ChatData.currentPage = currentPage;
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void setPageCount(int pageCount) {
        ChatData.pageCount = pageCount;
    }

    public static void clearData() {
        chatList.clear();
    }
}
