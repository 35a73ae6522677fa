package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;

public interface UserInfoChangeListener {

    void hospitalChange(Hospital hospital);

    void departmentChange(Department department);

    /**
     * CerfityChangeListener passes the certify status, CreditNumChangeListener the credit
     * number, and ScheduleChangeListener nothing. cityChange passes the area text along with its
     * AreaDomain.
     */
    void CerfityChangeListener(int status);

    void CreditNumChangeListener(int creditNum);

    void ScheduleChangeListener();

    void cityChange(String area, AreaDomain domain);

    void positionChange(Position position);

    void professionalChange(SpecialtyDomain domain);
}
