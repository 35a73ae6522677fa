/*
 * Opens the all-templates catalogue as the seeded doctor, goes from the zone "冠心病介入术后" into its
 * group "甲状腺疾病" and adds one template from it.
 */
package com.lannorix.doctor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannorix.doctor.activity.home.template.AddMyTemplateActivity;
import com.lannorix.doctor.activity.home.template.TemplateGroupActivity;

import org.junit.Test;

public class CatalogueTest extends TemplateScreens {

    @Test
    public void opensAZoneItsGroupAndAddsOneTemplate() {
        Activity zone = openGroup(openMyTemplates(), "冠心病介入术后");
        assertTrue(zone instanceof TemplateGroupActivity);
        tap(screen(zone), "甲状腺疾病");
        Activity group = follow(zone);
        assertTrue(group instanceof AddMyTemplateActivity);
        shown(screen(group), "甲状腺结节术后随访");
        // Before the tap, doctor d1 has no subs row for template 7; after it the row exists with
        // status "1".
        assertNull(sub(store, "d1", 7));
        tap(screen(group), "添加");
        shown(screen(group), "已添加");
        assertEquals("1", sub(store, "d1", 7).get("status").getAsString());
    }
}
