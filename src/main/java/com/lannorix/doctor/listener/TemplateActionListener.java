/*
 * Template list actions: open info, stop, activate or add a given Template, plus a refresh with no
 * arguments.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.Template;

public interface TemplateActionListener {

    void openTemplateInfoAct(Template template);

    void refreshTemplateListener();

    void stopTemplateListener(Template template);

    void activeTemplateListener(Template template);

    void addTemplateListener(Template template);
}
