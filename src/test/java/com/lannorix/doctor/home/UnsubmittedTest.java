/*
 * Opens the Home tab's list of patients with overdue scales and reminds them in bulk. The first
 * test stops one plan so two patients remain. It sends the reminder and checks the stored
 * reminders, then checks that a second tap opens nothing and that a patient's avatar leads to
 * their group page. The second test stops every plan and checks the empty message and the hidden
 * button.
 */
package com.lannorix.doctor.home;

import static com.lannorix.doctor.Screens.dialog;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerGroupDetailActivity;

import org.junit.Test;

/** Patients who have not sent their scales on time, and reminding them. */
public class UnsubmittedTest extends HomeTestCase {

    @Test
    public void remindThePatientsWhoHaveNotSentTheirScales() {
        // Stopping plan 4 leaves exactly two patients with scales missing.
        store.row("plans", 4).addProperty("status", "stopped");   // two patients left with scales missing
        openHome("13800000001");
        Activity screen = loaded(tapMenu(5));
        assertEquals(asList("未按时提交量表", "2", "位患者未按时提交量表", "李师傅", "刘桂兰", "批量提醒"), shown(screen));

        click(screen, R.id.btnRemind);
        Dialog confirm = dialog();
        assertEquals(asList("确定提醒2位患者提交量表？", "取消", "发送提醒"), texts(confirm.getWindow().getDecorView()));
        confirm.findViewById(R.id.confirmSend).performClick();
        waitFor(() -> shown(screen).contains("已提醒"));
        // Reminders are stored in list order: customer 2, then customer 3.
        assertEquals(asList(2, 3), asList(reminder(0, "customerId"), reminder(1, "customerId")));
        assertEquals(2, store.rows("reminders").size());
        // The last dialog is kept so the next tap can be checked for a new one by identity.
        Dialog last = dialog();
        click(screen, R.id.btnRemind);                    // reminded today: nothing more to do
        assertSame(last, dialog());

        com.lannorix.doctor.Screens.pick(screen, R.id.gvCustomer, "刘桂兰");
        assertTrue(app.top() instanceof CustomerGroupDetailActivity);
    }

    @Test
    public void withEveryScaleSentTheScreenSaysSo() {
        // Stopping every plan of doctor 1 leaves no overdue patients.
        for (JsonObject plan : store.where("plans", "doctorId", 1)) plan.addProperty("status", "stopped");
        openHome("13800000001");
        Activity screen = loaded(tapMenu(5));
        assertEquals(asList("未按时提交量表", "您的患者都已按时提交了量表！"), shown(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.btnRemind).getVisibility());
    }

    /**
     * Reads one field of the index-th stored reminder as an int; an index past the end throws.
     */
    private int reminder(int index, String field) {
        return store.rows("reminders").get(index).get(field).getAsInt();
    }
}
