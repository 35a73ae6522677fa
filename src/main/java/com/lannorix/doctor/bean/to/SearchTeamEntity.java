/*
 * Pairs a numeric search type with the text to search for; type reads as 0 until it is set.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：搜索团队（team/search）
 */
public class SearchTeamEntity {

    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
