/*
 * Collects the parameters for sharing one item with patients: the item id and type, the hospital
 * link, the link point id, the point id and the recipients. Every field is a string, so ids and
 * the target type travel as text.
 */
package com.lannorix.doctor.bean.to;

import java.io.Serializable;

/**
 * 请求参数：把模板、问卷或须知分享给患者（common/sendInnerShare），toCustomerIds 以逗号分隔
 */
public class ShareInsideEntity implements Serializable {

    /**
     * The class is Serializable, so each field, including the token, is part of the serialized
     * form.
     */
    private String token;
    private String targetId;
    private String extHospitalId;
    private String linkPointId;
    private String pointId;
    private String targetType;
    /**
     * One string holds all recipients. Callers join the ids with commas, and this class neither
     * splits nor validates them.
     */
    private String toCustomerIds;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getExtHospitalId() {
        return extHospitalId;
    }

    public void setExtHospitalId(String extHospitalId) {
        this.extHospitalId = extHospitalId;
    }

    public String getLinkPointId() {
        return linkPointId;
    }

    public void setLinkPointId(String linkPointId) {
        this.linkPointId = linkPointId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getToCustomerIds() {
        return toCustomerIds;
    }

    public void setToCustomerIds(String toCustomerIds) {
        this.toCustomerIds = toCustomerIds;
    }
}
