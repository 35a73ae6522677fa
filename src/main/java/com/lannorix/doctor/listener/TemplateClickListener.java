/*
 * Template item callbacks: click, long click, and recording from a template.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.Template;

public interface TemplateClickListener {

    void clickRecordFromTemplate(Template template);

    void onClick(Template template);

    void onLongClick(Template template);
}
