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
     * CerfityChangeListener and CreditNumChangeListener pass an int position, and
     * ScheduleChangeListener passes nothing. cityChange passes the area text along with its
     * AreaDomain.
     */
    void CerfityChangeListener(int pos);

    void CreditNumChangeListener(int pos);

    void ScheduleChangeListener();

    void cityChange(String area, AreaDomain domain);

    void positionChange(Position position);

    void professionalChange(SpecialtyDomain domain);
}
