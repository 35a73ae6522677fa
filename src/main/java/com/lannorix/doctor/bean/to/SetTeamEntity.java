/*
 * Names a team by its string id and carries a setting type and a status, both ints that read as 0
 * until set.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：团队设置（team/setting）
 */
public class SetTeamEntity {

    private String id;
    private int type;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
