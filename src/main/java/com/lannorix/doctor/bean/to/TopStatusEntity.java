/*
 * Holds an int template id and a string type for a pin request; templateId reads as 0 until set,
 * and type reads as null.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：模板置顶或取消置顶（doctor/template/setTopStatus）
 */
public class TopStatusEntity {

    private String type;
    private int templateId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
