/*
 * Opens two scale lists from the Home tab menu for the seeded doctor: the doctor's own scales
 * still to fill and the scales patients sent. Each test checks the list heading and count, reads
 * the first row through the adapter, then taps it and checks the form screen it opens. The
 * received-scale test also checks that the stored answer turns read only after opening.
 */
package com.lannorix.doctor.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.FormAnswerActivity;
import com.lannorix.doctor.activity.home.template.TemplateFormActivity;
import com.lannorix.doctor.bean.to.FormNoticeParams;

import org.junit.Test;

/** Scales the doctor still has to fill in, and scales the patients have sent. */
public class ScalesTest extends HomeTestCase {

    @Test
    public void aScaleToFillOpensForAnswering() {
        openHome("13800000001");
        // Menu entry 3 opens the doctor's pending scales; loaded waits for that screen before its
        // texts are read.
        Activity screen = loaded(tapMenu(3));
        assertEquals("待完成医用量表(3)", shown(screen).get(0));
        View row = row(screen, R.id.lv_doctor_write, 0);
        assertEquals(asList("高血压患者随访方案", "李师傅", "入组", "高血压随访医生记录表"), texts(row));
        ((ViewGroup) row.findViewById(R.id.ll_template_item)).getChildAt(0).performClick();
        Activity form = app.top();
        assertTrue(form instanceof FormAnswerActivity);
        FormNoticeParams p = (FormNoticeParams) form.getIntent().getExtras().getSerializable("current_index");
        // The form must be opened for record 2 at link point 101 and for the doctor only.
        assertEquals(asList(2, 101, true), asList(p.getRecordId(), p.getLinkPointId(), p.isDoctorOnly()));
    }

    @Test
    public void openingAReceivedScaleMarksItRead() {
        openHome("13800000001");
        Activity screen = loaded(tapMenu(4));
        assertEquals("最近收到的量表(3)", shown(screen).get(0));
        View row = row(screen, R.id.lvReceive, 0);         // newest first
        assertEquals(asList("高血压患者随访方案", "王阿姨", "第1个月随访", "高血压患者自我管理评估", "8分"), texts(row));
        // The answer is unread before the tap, so the later wait proves that opening it is what
        // marks it read.
        assertFalse(store.row("answers", 3).get("doctorRead").getAsBoolean());
        ((ViewGroup) row.findViewById(R.id.ll_template_item)).getChildAt(0).performClick();
        assertTrue(app.top() instanceof TemplateFormActivity);
        waitFor(() -> store.row("answers", 3).get("doctorRead").getAsBoolean());
    }

    /**
     * Builds a fresh row view from the adapter, so the row need not be laid out on screen.
     */
    static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }
}
