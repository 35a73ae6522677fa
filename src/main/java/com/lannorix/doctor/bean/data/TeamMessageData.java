/*
 * Static store for one team message detail and a paged message list that follows BaseData's shared
 * currentPage.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.TeamMessage;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

public class TeamMessageData  extends BaseData {

    private static TeamMessage detail;

    public static TeamMessage getDetail() {
        return detail;
    }

    public static void setDetail(TeamMessage detail) {
        TeamMessageData.detail = detail;
    }

    private static ArrayList<TeamMessage> messageList=new ArrayList<>();

    public static ArrayList<TeamMessage> getMessageList() {
        return messageList;
    }

    /**
     * Below page 2 the caller's list becomes the stored list; from page 2 on, each call appends
     * its items, and an empty page leaves the list unchanged.
     */
    public static void setMessageList(ArrayList<TeamMessage> messageList) {
        if(currentPage<2){
            TeamMessageData.messageList=messageList;
        }else {
            if(ValueUtil.isListEmpty(messageList)){
                return;
            }
            TeamMessageData.messageList.addAll(messageList);
        }
    }
}
