/*
 * Walks template introductions reached from my templates. One test goes from an introduction into
 * its details, one form and one note. One stops and restarts a template from its introduction,
 * checking owner "d1"'s subs row, and opens its QR dialog. One signs in another doctor, who is
 * sent to certification when tapping the QR button.
 */
package com.lannorix.doctor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateFormActivity;
import com.lannorix.doctor.activity.home.template.TemplateInfoActivity;
import com.lannorix.doctor.activity.home.template.TemplateIntroduceActivity;
import com.lannorix.doctor.activity.home.template.TemplateMustKnowsActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;

import org.junit.Test;

public class IntroduceTest extends TemplateScreens {

    @Test
    public void readsAnIntroductionItsPointsAndANote() {
        Activity my = openMyTemplates();
        tap(screen(my), "高血压患者随访方案");
        Activity intro = follow(my);
        assertTrue(intro instanceof TemplateIntroduceActivity);
        shown(screen(intro), "共5个");
        shown(screen(intro), "高血压随访医生记录表");
        tap(screen(intro), "方案详情");
        Activity info = follow(intro);
        assertTrue(info instanceof TemplateInfoActivity);
        shown(screen(info), "入组");
        tap(screen(info), "高血压随访医生记录表");
        Activity form = follow(info);
        assertTrue(form instanceof TemplateFormActivity);
        shown(screen(form), "1、诊室收缩压（mmHg）");
        // Closing the form puts the details screen back on top for the next tap.
        form.finish();
        tap(screen(info), "高血压患者饮食须知");
        Activity note = follow(info);
        assertTrue(note instanceof TemplateMustKnowsActivity);
        shown(screen(note), "须知制作：张明华");
        // shown only matches a view's whole trimmed text, so the long note is searched with
        // contains on the screen's texts.
        assertTrue(shows(note).toString().contains("每日食盐摄入量不超过5克"));
    }

    @Test
    public void stopsATemplateFromItsIntroductionAndShowsItsQrCode() {
        Activity my = openMyTemplates();
        tap(screen(my), "冠心病PCI术后12个月随访");
        Activity intro = follow(my);
        shown(screen(intro), "共6个");
        // Each tap on ll_left flips the template between stopped (status "0") and active ("1"),
        // and the label shown changes with it.
        click(intro, R.id.ll_left);
        shown(screen(intro), "停用");
        assertEquals("0", sub(store, "d1", 3).get("status").getAsString());
        click(intro, R.id.ll_left);
        shown(screen(intro), "启用");
        assertEquals("1", sub(store, "d1", 3).get("status").getAsString());
        click(intro, R.id.rightBtnLayout);
        shown(dialog(), "冠心病PCI术后12个月随访");
    }

    @Test
    public void anUncertifiedDoctorIsSentToCertificationInsteadOfTheQrCode() {
        // This doctor reaches the template through the catalogue group, since it is not among
        // theirs yet.
        Activity group = openGroup(openMyTemplates("13800000003"), "高血压管理");
        tap(screen(group), "高血压患者随访方案");
        Activity intro = follow(group);
        shown(screen(intro), "添加到我的方案");
        click(intro, R.id.rightBtnLayout);
        shown(dialog(), "需认证后才能使用二维码");
        tap(dialog(), "立即认证");
        assertTrue(follow(intro) instanceof CertifyResultActivity);
    }
}
