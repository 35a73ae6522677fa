package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.TemplatePoint;

public interface TemplateChangePointListener {

    /**
     * Every TemplatePoint change comes with the template's id and a flag that is true when the
     * point is the first in the list.
     */
    void changePoint(int templateId, TemplatePoint templatePoint, boolean isFirstPoint);
}
