/*
 * Mutable bean for a board post: identity and team fields, text, author, linked customer and
 * template, counters and attached team files. Several fields are one-way: messageBoardId and type
 * can only be set, while status, doctorName, customerDoctorId, fileNum and replyNum can only be
 * read, so those last five get values only from outside the class, such as by reflection. teamId
 * and templateId are Strings here, not ints.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

/**
 * 团队公告及其讨论回复
 */
public class MessageBoard extends BaseDomain {

    /**
     * id and messageBoardId are separate fields, and setting one never changes the other.
     */
    private int id;
    private int messageBoardId;
    private String teamId;
    private String teamName;
    private String title;
    private String content;
    private int type;
    private int status;
    private int doctorId;
    private String doctorName;
    /**
     * Boxed Integer, so customerId may be null, and unboxing it then throws NullPointerException.
     */
    private Integer customerId;
    private String customerName;
    private String customerDoctorId;
    private String templateId;
    private String templateName;
    /**
     * fileNum and replyNum are stored counts, not computed from teamFileList, so fileNum can
     * differ from that list's size.
     */
    private int fileNum;
    private int replyNum;
    /**
     * Null until set; the getter returns the same list object, so edits through it affect this
     * post.
     */
    private List<TeamFile> teamFileList;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageBoardId(int messageBoardId) {
        this.messageBoardId = messageBoardId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerDoctorId() {
        return customerDoctorId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getFileNum() {
        return fileNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public List<TeamFile> getTeamFileList() {
        return teamFileList;
    }

    public void setTeamFileList(List<TeamFile> teamFileList) {
        this.teamFileList = teamFileList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
