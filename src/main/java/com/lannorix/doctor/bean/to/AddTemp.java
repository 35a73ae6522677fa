package com.lannorix.doctor.bean.to;

import com.lannorix.doctor.bean.vo.BaseDomain;

/**
 * 添加模板时的模板 id，以 JSON 形式放进 templateIds
 */
public class AddTemp extends BaseDomain {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
