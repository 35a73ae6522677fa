/*
 * Getters only: no code here assigns token, id or url, so each stays null or 0 until set from
 * outside, such as by reflection.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 七牛上传凭证（token），以及上传完成后文件的 id 和地址
 */
public class FileModel extends BaseDomain {

    private String token;
    private int id;
    private String url;

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
