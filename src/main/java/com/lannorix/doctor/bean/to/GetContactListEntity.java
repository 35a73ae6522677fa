/*
 * Holds the token and an int page for the chat contact list. page reads as 0 if it is never set.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：聊天联系人列表
 */
public class GetContactListEntity {

    private String token;
    private int page;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
