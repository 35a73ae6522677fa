/*
 * Covers two ways of sharing from the patient screens and checks the rows they leave in the store.
 * One test shares a patient with a team twice and expects a single teamCustomers row plus a
 * refusal toast. The other launches ShareCustomerActivity with a note's ShareInsideEntity, picks
 * two patients and expects one innerShares row for each.
 */
package com.lannorix.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.ShareCustomerActivity;
import com.lannorix.doctor.bean.to.ShareInsideEntity;
import com.lannorix.doctor.constants.BundleKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a patient with one of my teams, and sharing inside the app with chosen patients. */
public class ShareTest extends PatientsCase {

    @Test
    public void patientSharedWithMyTeamOnceThenRefusedAsAlreadyShared() {
        JsonObject member = new JsonObject();        // the doctor is a member of team 1001
        member.addProperty("teamId", "1001");
        member.addProperty("doctorId", 1);
        member.addProperty("roleId", 3);
        store.insert("teamMembers", member);
        Activity detail = open(openMyPatients(), "王阿姨");

        // The second pass repeats the same share, which must be refused without adding a row.
        for (int attempt = 0; attempt < 2; attempt++) {
            detail.findViewById(R.id.rightBtnLayout).performClick();
            tapInMenu("分享到团队");
            tap(onTo(detail), "协和心血管随访团队");
        }
        assertEquals(1, store.where("teamCustomers", "customerId", 1).size());
        assertEquals("1001", store.first("teamCustomers", "customerId", 1).get("teamId").getAsString());
        assertEquals("该患者已共享到此团队", lastToast());
    }

    @Test
    public void noteSharedInsideTheAppWithTheChosenPatients() {
        openMyPatients();
        ShareInsideEntity note = new ShareInsideEntity();   // as TemplateMustKnowsActivity puts it
        note.setTargetId("1");
        note.setTargetType(BundleKey.ShareType.notice.getValue());
        note.setLinkPointId("107");
        note.setPointId("13");
        note.setExtHospitalId("1");
        Activity share = launch(ShareCustomerActivity.class, new Intent().putExtra("show_share", note));
        settle();
        tap(share, "王秀英");
        tap(share, "刘桂兰");
        share.findViewById(R.id.rightBtnLayout).performClick();
        // Presses the button with id b on the dialog that rightBtnLayout opened.
        ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();
        // One row per chosen patient; customers 1 and 3 are the two names tapped.
        waitFor(() -> store.rows("innerShares").size() == 2);
        settle();
        assertEquals(1, store.where("innerShares", "customerId", 1).size());
        assertEquals(1, store.where("innerShares", "customerId", 3).size());
        // After sending, the share screen finishes itself.
        assertTrue(share.isFinishing());
    }
}
