/*
 * Starts the template record screen directly with customer, point and template extras, then checks
 * what it saves and how a saved record reloads. In the first test a text item and one photo are
 * added. The record and its two attachments, image first, must then be in the store. The second
 * test gives a seeded record seven pictures and expects the screen to show six with the add button
 * disabled.
 */
package com.lannorix.doctor.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.home.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.activity.home.customer.TemplateRecordDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The new-record screen, started with the extras its code reads (nothing in the program starts it). */
public class RecordTest extends ExtraCase {

    @Test
    public void aNewRecordWithATextAndAPhotoIsStored() {
        signIn();
        // The ids go in as ints; the saved record is later found by customerId 2 and must carry
        // pointId 12.
        Screens app = new Screens(new Intent().setClassName(RuntimeEnvironment.getApplication(), TemplateNewRecordActivity.class.getName())
                .putExtra("customerId", 2).putExtra("customerName", "张桂芳").putExtra("pointId", 12).putExtra("templateId", 1));
        Activity record = app.top();
        Screens.type(record, R.id.et_name, "复诊记录");

        click(record, R.id.img_text);
        // The text option opens a separate editor, and committing it returns to the record screen.
        Screens.dialog().findViewById(R.id.fromTemplateTxt).performClick();
        Activity text = app.top();
        Screens.type(text, R.id.editText, "血压控制良好，继续原方案。");
        click(text, R.id.tv_commit);
        assertSame(record, app.top());

        click(record, R.id.img_pic);
        Screens.takePhoto(record);
        // The caption counts pictures against a limit of six: one taken gives 1/6.
        assertTrue(texts(record.getWindow().getDecorView()).contains("图片  （1/6）"));

        click(record, R.id.btn_edit_fanish);
        assertTrue(app.after(record) instanceof TemplateRecordDetailActivity);
        JsonObject stored = store.first("records", "customerId", 2);
        assertEquals(12, stored.get("pointId").getAsInt());
        List<JsonObject> items = store.where("attachments", "recordId", stored.get("id").getAsInt());
        // One attachment per item: the photo first, then the text.
        assertEquals(2, items.size());
        assertTrue(items.get(0).get("msgBody").getAsString().contains("/qiniu/img/"));
        // Strips everything up to and including "/qiniu/", leaving the key under which the
        // uploaded file must exist.
        assertTrue(store.file(items.get(0).get("msgBody").getAsString().replaceAll(".*/qiniu/", "")) != null);
        assertEquals("血压控制良好，继续原方案。", items.get(1).get("msgBody").getAsString());
    }

    @Test
    public void aSavedRecordWithSevenPicturesOpensWithTheSixAllowed() {
        for (int i = 0; i < 6; i++) {                   // 王秀英's seeded record has one picture; now seven
            store.insert("attachments", JsonParser.parseString("{\"recordId\":1,\"msgBody\":"
                    + "\"http://{host}/qiniu/img/origin/record_1.png\",\"msgMedicalType\":\"1\",\"isActive\":\"0\"}").getAsJsonObject());
        }
        // The rows are added before sign-in and before the screen opens, so the load sees all
        // seven.
        signIn();
        Screens app = new Screens(new Intent().setClassName(RuntimeEnvironment.getApplication(), TemplateNewRecordActivity.class.getName())
                .putExtra("customerId", 1).putExtra("customerName", "王秀英").putExtra("pointId", 11).putExtra("templateId", 1)
                .putExtra("record_type", "1"));           // an existing record
        Activity record = app.top();
        // The saved name appearing shows the record has loaded.
        waitFor(() -> ((TextView) record.findViewById(R.id.et_name)).getText().toString().equals("门诊记录"));
        // Seven pictures are stored and six are shown: the screen takes no more than six.
        assertEquals("图片  （6/6）", ((TextView) record.findViewById(R.id.tv_pic)).getText().toString());
        // At the limit, the add button no longer takes clicks.
        assertFalse(record.findViewById(R.id.iv_add_pic).isClickable());
    }
}
