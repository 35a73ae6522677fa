package com.lannorix.doctor.view.menu;

import com.lannorix.doctor.R;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.listener.UserInfoChangeListener;

class ResideMenuItem$3 implements UserInfoChangeListener {
    final ResideMenuItem item;

    ResideMenuItem$3(ResideMenuItem item) {
        this.item = item;
    }

    @Override
    public void professionalChange(SpecialtyDomain specialty) {
    }

    @Override
    public void positionChange(Position position) {
    }

    @Override
    public void hospitalChange(Hospital hospital) {
    }

    @Override
    public void departmentChange(Department department) {
    }

    @Override
    public void cityChange(String city, AreaDomain countryName) {
    }

    @Override
    public void CreditNumChangeListener(int creditNum) {
    }

    @Override
    public void ScheduleChangeListener() {
    }

    @Override
    public void CerfityChangeListener(int certifyStatus) {
        if (CertifyStatus.CertifySuccess.getValue() == certifyStatus) {
            this.item.certifyIcon.setImageResource(R.drawable.profile_certify);
        } else {
            this.item.certifyIcon.setImageResource(R.drawable.profile_uncertified);
        }
    }
}
