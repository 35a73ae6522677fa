/*
 * Carries everything a share needs between screens: the server-supplied title, description, link
 * and picture address, the ids that go with it, and the display switches. It implements
 * Serializable, so a whole instance can travel as an Intent or Bundle extra. Every field is a
 * primitive or a String, so that needs nothing further. It is a plain getter and setter holder
 * with no checks, so missing values simply stay null, 0 or false.
 */
package com.renbenix.sharelib.bean;

import java.io.Serializable;

/**
 * 分享的内容：服务器按模块类型（type）给出标题、描述、链接和图片，链接中的 id 由分享时填入；
 * 其余开关只在客户端决定分享框显示哪些项。
 */
public class ShareBean implements Serializable {

    /**
     * Primitive int, so an id that was never set reads as 0, not null.
     */
    private int id;
    private int type;
    private String token;
    private String apkType;
    private String title;
    private String desc;
    private String url;
    private String picUrl;
    /**
     * templateId and projectId are kept as strings, unlike the numeric id.
     */
    private String templateId;
    private String projectId;
    /**
     * These boolean switches are all false until a setter changes them.
     */
    private boolean sigle;
    private boolean goneBottom;
    private boolean goneShareCustomer;
    private boolean goneShareGroupCustomer;
    private boolean loadFinish;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApkType() {
        return apkType;
    }

    public void setApkType(String apkType) {
        this.apkType = apkType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean isSigle() {
        return sigle;
    }

    public void setSigle(boolean sigle) {
        this.sigle = sigle;
    }

    public boolean isGoneBottom() {
        return goneBottom;
    }

    public void setGoneBottom(boolean goneBottom) {
        this.goneBottom = goneBottom;
    }

    public boolean isGoneShareCustomer() {
        return goneShareCustomer;
    }

    public void setGoneShareCustomer(boolean goneShareCustomer) {
        this.goneShareCustomer = goneShareCustomer;
    }

    public boolean isGoneShareGroupCustomer() {
        return goneShareGroupCustomer;
    }

    public void setGoneShareGroupCustomer(boolean goneShareGroupCustomer) {
        this.goneShareGroupCustomer = goneShareGroupCustomer;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }
}
