/*
 * Exercises the seeded doctor's my-templates list. One test adds a whole group at once, then
 * long-presses rows to use the dialog's stop and pin actions. The other starts a stopped template
 * again. Each action is checked by polling owner "d1"'s subs row for the template id, and the
 * first test also checks the order the list shows.
 */
package com.lannorix.doctor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.AddMyTemplateActivity;
import com.lannorix.doctor.activity.home.template.MyTemplateActivity;

import java.util.List;

import org.junit.Test;

public class MyTemplatesTest extends TemplateScreens {

    @Test
    public void addsAGroupsTwoTemplatesThenStopsOneAndPinsTheOther() {
        Activity my = openMyTemplates();
        assertTrue(my instanceof MyTemplateActivity);
        shown(screen(my), "高血压患者随访方案");
        Activity group = openGroup(my, "糖尿病管理");
        assertTrue(group instanceof AddMyTemplateActivity);
        shown(screen(group), "妊娠期糖尿病管理");
        click(group, R.id.rightBtnLayout);                      // "全部添加"
        // The group's add-all button takes both its templates, ids 5 and 6.
        waitFor(() -> sub(store, "d1", 5) != null && sub(store, "d1", 6) != null);
        // Finishing the group screen brings my templates back on top.
        group.finish();

        press(screen(my), "妊娠期糖尿病管理");
        tap(dialog(), "停用");
        waitFor(() -> sub(store, "d1", 6).get("status").getAsString().equals("0"));
        press(screen(my), "2型糖尿病随访方案");
        tap(dialog(), "置顶");
        waitFor(() -> sub(store, "d1", 5).get("isTop").getAsString().equals("1"));
        // Pinning leaves the template active.
        assertEquals("1", sub(store, "d1", 5).get("status").getAsString());

        waitFor(() -> {                                          // pinned first, the stopped one marked
            List<String> shown = shows(my);
            // The pinned template is the fourth text on the screen, and the "已停用" mark is the text
            // just before the stopped template's name.
            return shown.indexOf("2型糖尿病随访方案") == 3 && shown.indexOf("已停用") == shown.indexOf("妊娠期糖尿病管理") - 1;
        });
    }

    @Test
    public void activatesAStoppedTemplate() {
        Activity my = openMyTemplates();
        press(screen(my), "高血压合并糖尿病综合管理");
        tap(dialog(), "启用");
        waitFor(() -> sub(store, "d1", 2).get("status").getAsString().equals("1"));
    }
}
