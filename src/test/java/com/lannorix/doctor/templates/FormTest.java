package com.lannorix.doctor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.FormAnswerActivity;
import com.lannorix.doctor.activity.home.template.TemplateFormActivity;
import com.lannorix.doctor.bean.to.FormNoticeParams;
import com.lannorix.doctor.bean.vo.FormAnswerRecord;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.util.DBUtils;

import java.time.Duration;

import org.junit.Test;

public class FormTest extends TemplateScreens {

    /**
     * The patient 李国强's plan 2 (hypertension), its 2-week point: the self-management form, not
     * filled in yet, opened as his plan record does; its edit button opens the answer screen.
     */
    private Activity openPatientsForm() {
        signIn("13800000001");
        return openForm(2, 1, 12, 104, 2);
    }

    /** The self-management form at this link point of the patient's plan (record), opened as above. */
    private Activity openForm(int customerId, int templateId, int pointId, int linkPointId, int recordId) {
        FormNoticeParams params = new FormNoticeParams();
        params.setCustomerId(customerId);
        params.setLinkId(1);
        params.setLinkPointId(linkPointId);
        params.setPointId(pointId);
        params.setRecordId(recordId);
        params.setTemplateId(templateId);
        params.setTitle("高血压患者自我管理评估");
        Template template = new Template();
        template.setId(templateId);
        template.setCustomerExtHospitalId(recordId);
        Bundle extras = new Bundle();           // as the patient's plan record (CustomerRecordView) puts them
        extras.putSerializable("current_index", params);
        extras.putBoolean("from_activity", true);
        extras.putSerializable("model", template);
        return launch(TemplateFormActivity.class, new Intent().putExtras(extras));
    }

    private static Activity edit(Activity form) {
        shown(screen(form), "共5题");
        click(form, R.id.iv_edit);
        Activity answer = follow(form);
        assertTrue(answer instanceof FormAnswerActivity);
        return answer;
    }

    /** The view with this id on the question page whose part (the text box or the scale) shows. */
    private static <T extends View> T onPage(Activity answer, int part, int id) {
        ViewGroup pages = answer.findViewById(R.id.vp_question);
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i).findViewById(part).getVisibility() == View.VISIBLE) return pages.getChildAt(i).findViewById(id);
        throw new AssertionError("no page shows " + part);
    }

    /** Taps "next"; the screen ignores taps less than half a second after the last one. */
    private static void next(Activity answer) throws InterruptedException {
        pass(Duration.ofMillis(600));
        Thread.sleep(600);
        click(answer, R.id.tv_next);
    }

    @Test
    public void answersStayOnThePhoneUntilSentAndComeBackWhenTheFormIsReopened() throws Exception {
        Activity form = openPatientsForm();
        Activity answer = edit(form);
        tap(screen(answer), "每天按时服用");
        next(answer);
        tap(screen(answer), "头晕头痛");
        tap(screen(answer), "心慌胸闷");
        click(answer, R.id.leftBtnLayout);
        dialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();   // the hint dialog's confirm button
        assertTrue(answer.isFinishing());
        assertEquals("1011", DBUtils.getInstance().findFormAnswerByFormId("1_2_104").get(0).getOptionId());

        Activity again = edit(form);
        waitFor(() -> ((ProgressBar) again.findViewById(R.id.pb_answer)).getProgress() == 2);
        assertTrue(store.where("answers", "planId", 2).isEmpty());
        String multiple = null;   // both choices of the multiple-choice question survive the reopening
        for (FormAnswerRecord each : DBUtils.getInstance().findFormAnswerByFormId("1_2_104"))
            if ("102".equals(each.getQuestionId())) multiple = each.getOptionId();
        assertEquals("1021,1022", multiple);
    }

    @Test
    public void aDraftStaysWithItsOwnFormWhenAnotherFormsIdsRunTogetherTheSame() throws Exception {
        // 赵志刚's plan 210 runs a template whose form is link point 4: doctor 1, record 210 and
        // link point 4 read "12104" run together, as 李国强's record 2 and link point 104 do.
        store.insert("templates", JsonParser.parseString("{\"id\":12,\"templateName\":\"高血压简易随访\",\"points\":[{\"id\":121,"
                + "\"pointName\":\"入组\",\"day\":0,\"links\":[{\"id\":4,\"linkType\":\"form\",\"linkId\":1,"
                + "\"linkTitle\":\"高血压患者自我管理评估\",\"isDoctorOnly\":\"0\",\"isDoctorModify\":\"1\",\"score\":0}]}]}").getAsJsonObject());
        store.insert("plans", JsonParser.parseString("{\"id\":210,\"relationId\":6,\"doctorId\":1,\"customerId\":6,\"templateId\":12,"
                + "\"startPointId\":121,\"status\":\"active\",\"teamId\":\"\",\"pointDates\":{},\"linkStatus\":{}}").getAsJsonObject());
        Activity answer = edit(openPatientsForm());   // 李国强's form: two answers, left unsent on the second page
        tap(screen(answer), "每天按时服用");
        next(answer);
        tap(screen(answer), "头晕头痛");
        click(answer, R.id.leftBtnLayout);
        dialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();

        Activity other = edit(openForm(6, 12, 121, 4, 210));   // 赵志刚's form starts blank, on its first question
        shown(screen(other), "每天按时服用");
        assertEquals(1, ((ProgressBar) other.findViewById(R.id.pb_answer)).getProgress());
        assertFalse(other.findViewById(R.id.tv_next).isClickable());
    }

    @Test
    public void fillsInAPatientsFormWithAChoiceATextAndAScaleValueAndSendsIt() throws Exception {
        Activity answer = edit(openPatientsForm());
        tap(screen(answer), "偶尔漏服");
        tap(screen(answer), "头晕头痛");
        next(answer);
        ((EditText) onPage(answer, R.id.llEditTxt, R.id.et_question_content)).setText("138/86 mmHg");
        next(answer);
        SeekBar scale = onPage(answer, R.id.llSeekLayout, R.id.seekBar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(scale).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(scale);
        scale.setProgress(2);
        drag.onProgressChanged(scale, 2, true);
        drag.onStopTrackingTouch(scale);
        next(answer);
        tap(screen(answer), "否");
        assertEquals(5, DBUtils.getInstance().findFormAnswerByFormId("1_2_104").size());
        click(answer, R.id.rl_commit);
        tap(dialog(), "确认修改");
        waitFor(() -> answer.isFinishing());
        JsonObject saved = store.where("answers", "planId", 2).get(0);
        assertEquals(104, saved.get("linkPointId").getAsInt());
        assertEquals("[{\"q\":\"101\",\"o\":\"1012\",\"v\":\"\"},{\"q\":\"102\",\"o\":\"1021\",\"v\":\"\"},"
                + "{\"q\":\"103\",\"o\":\"-1\",\"v\":\"138/86 mmHg\"},{\"q\":\"104\",\"o\":\"1043\",\"v\":\"\"},"
                + "{\"q\":\"105\",\"o\":\"1052\",\"v\":\"\"}]", saved.get("answers").toString());
        assertEquals(0, DBUtils.getInstance().findFormAnswerByFormId("1_2_104").size());
    }
}
