/*
 * Holds the int id of a team invitation or application, an int type and remark text, used when
 * handling that message.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：处理团队邀请或申请（team/message/handle）
 */
public class MessageHanleEntity {

    private int id;
    /**
     * type is an int, and this class does not define or check what each value means.
     */
    private int type;
    private String remark;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
