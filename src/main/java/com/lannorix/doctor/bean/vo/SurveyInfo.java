/*
 * Read-only name and doctorOnly flag, where doctorOnly defaults to false when unset.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 方案节点中的问卷
 */
public class SurveyInfo extends BaseDomain {

    private String name;
    private boolean doctorOnly;

    public String getName() {
        return name;
    }

    public boolean isDoctorOnly() {
        return doctorOnly;
    }
}
