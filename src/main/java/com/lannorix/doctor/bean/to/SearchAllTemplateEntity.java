/*
 * Holds a template name search with an int type filter and the paging values.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：按名称搜索模板（doctor/template/searchTemplates）
 */
public class SearchAllTemplateEntity {

    private String token;
    private String templateName;
    private int type;
    /**
     * pageSize and pageNum are primitive ints, so unset values read as 0. No range is enforced
     * here, so callers must supply valid paging values themselves.
     */
    private int pageSize;
    private int pageNum;

    public void setToken(String token) {
        this.token = token;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
