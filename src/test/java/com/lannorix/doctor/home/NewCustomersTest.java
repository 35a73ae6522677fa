package com.lannorix.doctor.home;

import static com.lannorix.doctor.Screens.dialog;
import static com.lannorix.doctor.Screens.toast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.activity.home.customer.NewCustomerActivity;
import com.lannorix.doctor.bean.vo.Customer;

import org.junit.Test;

/** New patients who scanned the doctor's code: opened to be taken on, or deleted. */
public class NewCustomersTest extends HomeTestCase {

    @Test
    public void newPatientsAreOpenedOrDeleted() {
        for (JsonObject relation : store.rows("relations")) {
            relation.addProperty("upTime", System.currentTimeMillis());   // none unmanaged for 72 hours
        }
        Activity screen = newPatients();
        assertEquals(View.GONE, main.findViewById(R.id.rl_new_customer_msg).getVisibility());
        waitFor(() -> shown(screen).contains("(4)"));
        ListView list = screen.findViewById(R.id.lv_newCustomer);
        assertEquals(asList("周海涛", "男", "45岁", "病情描述：", "血压偏高，头晕1个月。"), texts(row(list, 0)));

        delete(list, "周海涛");                            // the newest
        waitFor(() -> shown(screen).contains("(3)"));
        assertNull(store.row("relations", 8));
        assertEquals("黄淑芬", texts(row(list, 0)).get(0));
        waitFor(() -> texts(menu()).subList(0, 2).equals(asList("我的病人", "8")));   // the Home tab counts again

        ((View) screen.findViewById(R.id.tv_customerCount).getParent()).performClick();   // none unmanaged for 72 hours
        assertEquals(asList("此栏无患者"), toast());
        row(list, 0).performClick();                     // taken on from the patient's page
        Activity info = app.top();
        assertTrue(info instanceof CustomerInfoActivity);
        assertEquals(7, ((Customer) info.getIntent().getExtras().getSerializable("customerInfo")).getCustomerId());
    }

    @Test
    public void deletingANewPatientKeepsTheOthers() {
        for (String name : asList("郑小燕", "钱立伟")) {    // two people new to the app scan the doctor's code
            JsonObject patient = new JsonObject();
            patient.addProperty("customerName", name);
            JsonObject relation = new JsonObject();
            relation.addProperty("doctorId", 1);
            relation.addProperty("customerId", store.insert("patients", patient).get("id").getAsInt());
            relation.addProperty("upTime", System.currentTimeMillis());
            store.insert("relations", relation);
        }
        Activity screen = newPatients();
        waitFor(() -> shown(screen).contains("(6)"));
        ListView list = screen.findViewById(R.id.lv_newCustomer);
        delete(list, "钱立伟");
        waitFor(() -> !shown(screen).contains("(6)"));
        assertTrue(shown(screen).contains("(5)"));
        assertNull(store.first("relations", "customerId", 13));
        assertEquals(10, store.where("relations", "doctorId", 1).size());   // 郑小燕 among them, and on screen
        assertTrue(texts(list).contains("郑小燕"));
    }

    /** Signs the seeded doctor in and opens the new patients from the Home tab. */
    private Activity newPatients() {
        openHome("13800000001");
        waitFor(() -> main.findViewById(R.id.rl_new_customer_msg).getVisibility() == View.VISIBLE);
        click(main, R.id.rl_new_customer_msg);
        Activity screen = app.top();
        assertTrue(screen instanceof NewCustomerActivity);
        return screen;
    }

    /** Long-presses the patient's row and picks "delete patient". */
    private static void delete(ListView list, String name) {
        rowShowing(list, name).performLongClick();
        ListView delete = dialog().findViewById(R.id.button_action_list_view);
        delete.getAdapter().getView(0, null, delete).performClick();
    }

    /** The row on screen that shows this name (a long press needs a row in the list). */
    private static View rowShowing(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    private static View row(ListView list, int index) {
        int at = list.getHeaderViewsCount() + index;
        return list.getAdapter().getView(at, null, list);
    }
}
