/*
 * Read-only bean in which id, title, content, contentType, author and hospital have getters and no
 * setters, so values arrive only from outside or stay null and 0.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 须知
 */
public class Notes extends BaseDomain {

    private int id;
    private String title;
    private String content;
    private String contentType;
    private String author;
    private String hospital;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getAuthor() {
        return author;
    }

    public String getHospital() {
        return hospital;
    }
}
