package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.SpaceDomain;
import com.lannorix.doctor.bean.vo.SystemNews;

public interface NewsActionListener {

    /**
     * Click and delete both receive the SystemNews item itself.
     */
    void onNewsClick(SystemNews news);

    void onNewsDelete(SystemNews news);

    /**
     * A click on an item of the doctor's space (DoctorSpaceAdapter).
     */
    void openSpaceInfo(SpaceDomain space);
}
