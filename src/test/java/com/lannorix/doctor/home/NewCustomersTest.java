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

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.activity.home.customer.NewCustomerActivity;
import com.lannorix.doctor.bean.vo.Customer;

import org.junit.Test;

/** New patients who scanned the doctor's code: opened to be taken on, or deleted. */
public class NewCustomersTest extends HomeTestCase {

    @Test
    public void newPatientsAreOpenedOrDeleted() {
        for (com.google.gson.JsonObject patient : store.rows("relations")) {
            patient.addProperty("upTime", System.currentTimeMillis());   // none unmanaged for 72 hours
        }
        openHome("13800000001");
        waitFor(() -> main.findViewById(R.id.rl_new_customer_msg).getVisibility() == View.VISIBLE);
        click(main, R.id.rl_new_customer_msg);
        Activity screen = app.top();
        assertTrue(screen instanceof NewCustomerActivity);
        assertEquals(View.GONE, main.findViewById(R.id.rl_new_customer_msg).getVisibility());
        waitFor(() -> shown(screen).contains("(4)"));
        ListView list = screen.findViewById(R.id.lv_newCustomer);
        assertEquals(asList("周海涛", "男", "45岁", "病情描述：", "血压偏高，头晕1个月。"), texts(row(list, 0)));

        shown(list, "周海涛").performLongClick();         // delete the newest
        View delete = dialog().findViewById(R.id.button_action_list_view);
        ((ListView) delete).getAdapter().getView(0, null, (ListView) delete).performClick();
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

    /** The row on screen that shows this name (a long press needs a row in the list). */
    private static View shown(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    private static View row(ListView list, int index) {
        int at = list.getHeaderViewsCount() + index;
        return list.getAdapter().getView(at, null, list);
    }
}
