/*
 * Opens the credit entry on the My tab for two seeded doctors. A certified doctor gets the ledger,
 * whose total and rows are checked through the adapter. A refused doctor is sent to the rules
 * screen instead, with its prompt to certify.
 */
package com.lannorix.doctor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.creditnum.CreditNumDetailActivity;
import com.lannorix.doctor.activity.my.creditnum.CreditNumRuleActivity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Credit points: a certified doctor reads the ledger; an uncertified one is sent to the rules. */
public class CreditTest extends MyTabCase {

    @Test
    public void readTheLedger() {
        Activity screen = open(myTab("13800000001"), R.id.tv_credit_num);
        assertTrue(screen instanceof CreditNumDetailActivity);
        AbsListView list = screen.findViewById(R.id.lv_detail);
        // The ledger loads asynchronously; more than two rows means the header and some entries
        // are in.
        waitFor(() -> rows(list).size() > 2);
        assertEquals("113", text(screen, R.id.tv_credit_num_detail));
        List<String> newest = rows(list).get(1);                      // under the list's header
        // The entry is dated yesterday relative to the run, so the date is computed rather than
        // fixed.
        assertEquals(Arrays.asList("填写医用量表", LocalDate.now().minusDays(1).toString()), newest.subList(0, 2));
        assertEquals("+1", newest.get(3));
        List<String> pending = rows(list).get(3);                     // an invitation: its reward still under review
        // Columns 0, 3 and 4 are the title, the reward and the last column, which also reads 10.
        assertEquals(Arrays.asList("邀请赵丽医生注册", "+10", "10"), Arrays.asList(pending.get(0), pending.get(3), pending.get(4)));
    }

    @Test
    public void aRefusedDoctorIsSentToTheRules() {
        Activity screen = open(myTab("13800000003"), R.id.tv_credit_num);
        assertTrue(screen instanceof CreditNumRuleActivity);
        // Only the prompt and the certify button are in the content area.
        assertEquals(Arrays.asList("通过认证后才能获得学分，请尽快认证", "快速认证"), texts(screen.findViewById(R.id.base_content)));
    }
}
