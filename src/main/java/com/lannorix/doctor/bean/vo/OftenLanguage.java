/*
 * Phrase text tied to a uid, where uid is write-only, with a setter and no getter, while content
 * is both readable and writable.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 聊天常用语
 */
public class OftenLanguage extends BaseDomain {

    private String uid;
    private String content;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
