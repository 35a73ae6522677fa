/*
 * Holds the template and patient ids plus paging values for a course-record list request. This
 * class has no token field.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：患者的病程录列表（doctor/msgMedical/getRecordList）
 */
public class CourseEntity {

    private String templateId;
    private String customerId;
    /**
     * pageNum and pageSize are strings, so the caller formats the numbers. Nothing here checks
     * that they are positive.
     */
    private String pageNum;
    private String pageSize;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
