/*
 * Holds a team id and a proposed name to check, along with the token. All three are strings,
 * stored without trimming or validation.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：检查团队名称是否可用（team/verifyName）
 */
public class TeamVerifyNameEntity {

    private String token;
    private String id;
    private String name;

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
