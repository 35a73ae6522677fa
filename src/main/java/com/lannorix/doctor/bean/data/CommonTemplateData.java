/*
 * Keeps one personal and one team CommonTemplate in static fields. Each is null until set, and the
 * two are independent, so setting one never touches the other.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.CommonTemplate;

/**
 * 个人与团队的通用模板（CommonTemplate）
 */
public class CommonTemplateData {
    private static CommonTemplate doctorCommonTemplate;//个人
    private static CommonTemplate teamCommonTemplate;//团队

    public static CommonTemplate getDoctorCommonTemplate() {
        return doctorCommonTemplate;
    }

    public static void setDoctorCommonTemplate(CommonTemplate doctorCommonTemplate) {
        CommonTemplateData.doctorCommonTemplate = doctorCommonTemplate;
    }

    public static CommonTemplate getTeamCommonTemplate() {
        return teamCommonTemplate;
    }

    public static void setTeamCommonTemplate(CommonTemplate teamCommonTemplate) {
        CommonTemplateData.teamCommonTemplate = teamCommonTemplate;
    }


}
