package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.TemplatePoint;

public interface TemplateChangePointListener {

    /**
     * Every TemplatePoint change comes with an int type and an isSelected flag.
     */
    void changePoint(int type, TemplatePoint templatePoint, boolean isSelected);
}
