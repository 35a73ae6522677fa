/*
 * Holds one survey answer as three strings, each settable and readable without checks.
 */
package com.lannorix.doctor.bean.to;

import com.lannorix.doctor.bean.vo.BaseDomain;

/**
 * 问卷中一道题的答案：q 题目 id，o 选项 id，v 填写的值
 */
public class AnswerContent extends BaseDomain {

    /**
     * A field that is never set stays null.
     */
    private String q;
    private String o;
    private String v;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
