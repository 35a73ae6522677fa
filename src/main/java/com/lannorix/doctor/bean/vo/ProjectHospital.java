/*
 * Read-only row with two name strings, name and hospitalName, kept as separate fields, plus
 * doctorNum and customerNum counts that default to 0.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 参与多中心项目的医院及其医生数、患者数
 */
public class ProjectHospital extends BaseDomain {

    private String name;
    private String hospitalName;
    private int doctorNum;
    private int customerNum;

    public String getName() {
        return name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getDoctorNum() {
        return doctorNum;
    }

    public int getCustomerNum() {
        return customerNum;
    }
}
