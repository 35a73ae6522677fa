/*
 * Tests the patient page and its remark screen against the relations, media and reminders rows in
 * the store. An alias is saved as it is typed once the field has focus, and an emptied alias
 * brings back the real name in the list. The remark tests pick photos from the album through
 * putPicture and the picker, then check the comma-joined media ids in markMedias. They also cover
 * a compressed copy removed before saving and a photo row with an empty address. The other tests
 * block and unblock chat, remind a new patient without a real name, and clear the list of patients
 * unmanaged for 72 hours.
 */
package com.lannorix.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;

import org.junit.Test;

import java.io.File;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

/** The patient page: alias, remark with photos, block in chat, real-name reminder. */
public class PatientPageTest extends PatientsCase {

    @Test
    public void aliasTypedOnThePatientPageIsStored() {
        Activity page = openPatientPage("王阿姨");
        EditText alias = page.findViewById(R.id.et_remark_CustomerName);
        // Focus is given before the text is set, as a user typing would. The store has the alias
        // after settling, without any save button.
        alias.requestFocus();
        alias.setText("王老师");
        settle();
        assertEquals("王老师", store.row("relations", 1).get("customerAlias").getAsString());
    }

    @Test
    public void emptiedAliasLeavesTheRealNameShown() {
        Activity list = openMyPatients();
        EditText alias = open(open(list, "王阿姨"), R.id.ll_customer_info).findViewById(R.id.et_remark_CustomerName);
        alias.requestFocus();
        alias.setText("");
        // An emptied alias is stored as an empty string, and the list then falls back to the
        // patient's real name.
        waitFor(() -> store.row("relations", 1).get("customerAlias").getAsString().isEmpty());
        settle();
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.contains("王秀英"));
        assertFalse(shown.contains("王阿姨"));
    }

    @Test
    public void remarkWithAPhotoFromTheAlbumIsStored() throws Exception {
        Activity page = openPatientPage("王阿姨");
        Activity remark = open(page, R.id.tv_add_remark);
        // Unlike a patient with nothing stored, this patient's remark screen needs ll_right once
        // to enter editing before the text can change.
        click(remark, R.id.ll_right);
        ((EditText) remark.findViewById(R.id.et_remark)).setText("晨峰血压偏高，加测睡前血压");
        putPicture("bp_chart.png");
        GridView photos = remark.findViewById(R.id.gv_img);
        // The last cell of the photo grid is the add cell. Clicking it opens the source dialog,
        // where fromAlbum is chosen.
        photos.performItemClick(null, photos.getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.fromAlbum).performClick();
        // follow brings the picker's answer back to the remark screen.
        follow(remark);
        click(remark, R.id.ll_right);
        // markMedias holds one media id per photo, joined by commas. A comma means two ids, the
        // photo already stored and the one just added.
        waitFor(() -> store.row("relations", 1).get("markMedias").getAsString().contains(","));

        JsonObject rel = store.row("relations", 1);
        assertEquals("晨峰血压偏高，加测睡前血压", rel.get("remark").getAsString());
        String[] ids = rel.get("markMedias").getAsString().split(",");
        assertEquals(2, ids.length);
        for (String id : ids) {
            // Each id resolves to a media row whose address lies in the image upload path.
            assertTrue(store.row("media", id).get("url").getAsString().contains("/qiniu/img/origin/"));
        }
    }

    @Test
    public void remarkWithTwoNewPhotosIsStoredWithBoth() throws Exception {
        Activity remark = open(openPatientPage("李师傅"), R.id.tv_add_remark);   // nothing stored: opens in edit mode
        ((EditText) remark.findViewById(R.id.et_remark)).setText("血糖偏高，复查糖化血红蛋白");
        putPicture("glucose_1.png");
        putPicture("glucose_2.png");
        // With no photos yet, the add hint starts picking; both pictures put on the device are
        // expected to end up stored.
        click(remark, R.id.rl_hint_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.fromAlbum).performClick();
        follow(remark);
        click(remark, R.id.ll_right);
        waitFor(() -> store.row("relations", 2).get("markMedias").getAsString().contains(","));

        JsonObject rel = store.row("relations", 2);
        assertEquals("血糖偏高，复查糖化血红蛋白", rel.get("remark").getAsString());
        assertEquals(2, rel.get("markMedias").getAsString().split(",").length);
    }

    @Test
    public void photoCopyClearedFromTheCacheBeforeSavingEndsTheWaitWithAFailure() throws Exception {
        Activity remark = open(openPatientPage("李师傅"), R.id.tv_add_remark);   // nothing stored: opens in edit mode
        ((EditText) remark.findViewById(R.id.et_remark)).setText("血糖偏高，复查糖化血红蛋白");
        putPicture("glucose_1.png");
        click(remark, R.id.rl_hint_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.fromAlbum).performClick();
        follow(remark);
        for (File copy : remark.getExternalCacheDir().listFiles()) {
            assertTrue(copy.delete());   // the system clears the app's cache, the picked photo's compressed copy with it
        }
        click(remark, R.id.ll_right);
        // Saving tries to upload the deleted copy. The test waits for the failure toast, then
        // checks that the wait dialog is no longer showing.
        waitFor(() -> "图片上传失败".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the wait dialog is closed
    }

    @Test
    public void editedRemarkWithAPhotoWithoutAddressIsStored() {
        JsonObject blank = new JsonObject();   // a remark photo whose address was never filled in
        blank.addProperty("key", "");
        blank.addProperty("url", "");
        blank.addProperty("type", 1);
        blank.addProperty("doctorId", 1);
        // Links the relation to media 1 and to the blank row, so the remark screen holds two
        // photos, one with an empty key and an empty address.
        store.row("relations", 1).addProperty("markMedias", "1," + store.insert("media", blank).get("id").getAsString());
        Activity remark = open(openPatientPage("王阿姨"), R.id.tv_add_remark);
        // The first tap enters editing; the second, after the new text is in, saves.
        click(remark, R.id.ll_right);
        ((EditText) remark.findViewById(R.id.et_remark)).setText("晨峰血压已控制，继续监测");
        click(remark, R.id.ll_right);
        waitFor(() -> store.row("relations", 1).get("remark").getAsString().equals("晨峰血压已控制，继续监测"));
        // After saving, only id 1 remains, so the blank photo is dropped from markMedias.
        assertEquals("1", store.row("relations", 1).get("markMedias").getAsString());
    }

    @Test
    public void blockAndUnblockInChatFromThePatientDetail() {
        Activity detail = open(openMyPatients(), "王阿姨");
        click(detail, R.id.ll_shield);
        // blocked is a boolean on the relation. The detail then shows 已屏蔽, and the same row
        // toggles the block back off.
        waitFor(() -> store.row("relations", 1).get("blocked").getAsBoolean());
        settle();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("已屏蔽"));
        click(detail, R.id.ll_shield);
        waitFor(() -> !store.row("relations", 1).get("blocked").getAsBoolean());
    }

    @Test
    public void newPatientWithoutRealNameGetsAReminder() {
        store.row("patients", 6).addProperty("customerDesc", "");   // not yet checked in under his real name
        Activity newPatients = openNewPatients();
        Activity page = open(newPatients, "赵志刚");
        click(page, R.id.tv_remind_to_real_name);
        // The reminder is stored against customerId 6, and its type must be realName.
        waitFor(() -> store.first("reminders", "customerId", 6) != null);
        assertEquals("realName", store.first("reminders", "customerId", 6).get("type").getAsString());
    }

    @Test
    public void patientsUnmanagedFor72HoursAreListedAndCleared() {
        Activity newPatients = openNewPatients();
        // Entered from the new-patients screen by its label; the list must hold the patient left
        // unmanaged beyond the limit.
        Activity unmanaged = open(newPatients, "超过72小时未管理的患者");
        assertTrue(texts(unmanaged.getWindow().getDecorView()).contains("吴晓梅"));
        unmanaged.findViewById(R.id.rightBtnLayout).performClick();
        tapInDialog("清空列表");
        // Relation 9 must be removed while relation 6 stays, so clearing touches only the listed
        // patients.
        waitFor(() -> store.row("relations", 9) == null);
        assertTrue(store.row("relations", 6) != null);
    }
}
