/*
 * Tests sharing a plan's note through WeChat's open SDK under Robolectric, pushing it to a
 * patient, and the messages shown when WeChat is absent. Screens reads the activity the app shows
 * now (top) or the one it moves to from a given screen (after). WeChat.installed registers the
 * package so the SDK can find it, and WeChat.answers feeds a response back through the SDK's
 * channel. openNote builds the FormNoticeParams that TemplateMustKnowsActivity reads, and
 * shareSheet opens that screen's share dialog.
 */
package com.lannorix.doctor.share;

import static com.lannorix.doctor.Screens.dialog;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.home.template.TemplateMustKnowsActivity;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.bean.to.FormNoticeParams;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A plan's note shared to WeChat through its open SDK, pushed to the patient it was sent to, and with WeChat missing. */
public class ShareTest extends BackendTestCase {

    @Test
    public void aNoteSharedToWeChatIsRecordedAndWeChatsReplyShown() {
        WeChat.installed();
        Screens app = signIn();
        Activity note = openNote(app, 0);
        GridView channels = shareSheet(note).findViewById(R.id.grid_share);
        // Index 0 is the cell that hands the share to WeChat, as the next assertions show.
        channels.performItemClick(channels.getChildAt(0), 0, 0);

        // The SDK starts WeChat with startActivityForResult, so Robolectric records the intent
        // instead of running it.
        Intent request = shadowOf(note).getNextStartedActivityForResult().intent;   // handed to WeChat by the SDK
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras to read the message the app put into it.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(request.getExtras());
        assertEquals("高血压患者饮食须知", sent.message.title);    // the stand-in's share text, filled in
        assertEquals("http://www.share-app.example/note?noteId=1", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);

        SendMessageToWX.Resp reply = new SendMessageToWX.Resp();
        reply.errCode = BaseResp.ErrCode.ERR_OK;
        WeChat.answers(reply);
        // Once the reply is handled the note is on top again, so the screen that received the
        // reply has finished.
        assertSame(note, app.top());                     // the entry screen showed the reply and closed
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        JsonObject share = store.first("shareLog", "doctorId", 1);
        // The log row holds the share type and target id 1, the linkId that openNote set.
        assertEquals(asList("1001", "1"), asList(share.get("type").getAsString(), share.get("targetId").getAsString()));
    }

    @Test
    public void aNoteOfAPatientsPlanIsPushedToThatPatient() {
        Screens app = signIn();
        Activity note = openNote(app, 1);
        GridView patients = shareSheet(note).findViewById(R.id.grid_customer);
        // A note opened from a patient's plan offers two options; index 1 pushes to the current
        // patient.
        assertEquals(asList("已分组病人", "提醒当前患者"), texts(patients));
        patients.performItemClick(patients.getChildAt(1), 1, 1);
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("提醒当前患者查看此消息？"));
        confirm.findViewById(com.renbenix.toolslib.R.id.b).performClick();   // the hint dialog's confirm button

        assertTrue(app.after(note) instanceof MainActivity);       // pushed: the note closes
        assertEquals(asList("分享成功"), Screens.toast());
        JsonObject pushed = store.first("innerShares", "customerId", 1);
        // These equal openNote's linkId 1, linkPointId 102 and pointId 11, so the push carries the
        // note's plan point.
        assertEquals(asList("1", "102", "11"), asList(pushed.get("targetId").getAsString(),
                pushed.get("linkPointId").getAsString(), pushed.get("pointId").getAsString()));
        // The push also appends a chat message for the patient carrying the note's prefixed title.
        assertEquals("【须知】高血压患者饮食须知", last(store.where("chats", "customerId", 1)).get("content").getAsString());
    }

    @Test
    public void withoutWeChatTheSignInAndTheShareSayWeChatIsMissing() {
        Screens app = new Screens(LoginActivity.class);
        // WeChat is not registered in this test, so the WeChat login button only shows the toast.
        click(app.top(), R.id.tv_wx_login);
        assertEquals(asList("请先安装微信"), Screens.toast());

        // Signs in on the same Screens, so the note opens over the main screen.
        Activity note = openNote(signIn(app), 0);
        GridView channels = shareSheet(note).findViewById(R.id.grid_share);
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        assertEquals("请先安装微信后再分享", ShadowToast.getTextOfLatestToast());
        // A share that never reached WeChat writes no log row.
        assertTrue(store.rows("shareLog").isEmpty());
    }

    private static Screens signIn() {
        return signIn(new Screens(LoginActivity.class));
    }

    /** Signs the seeded doctor in on the login screen, which also keeps the stand-in's share texts. */
    static Screens signIn(Screens app) {
        Activity login = app.top();
        Screens.type(login, R.id.et_account_name, "13800000001");
        Screens.type(login, R.id.et_account_pwd, "123456");
        click(login, R.id.button);
        // The main screen must follow the login screen, otherwise sign-in failed.
        assertTrue(app.after(login) instanceof MainActivity);
        return app;
    }

    /** The plan's note "高血压患者饮食须知", opened as the template screens open it (patient 0) or as a patient's plan does. */
    private static Activity openNote(Screens app, int patient) {
        // patient 0 means template mode with no customer or record; any other value serves as both
        // customerId and recordId.
        FormNoticeParams params = new FormNoticeParams();
        params.setLinkId(1);
        params.setLinkPointId(102);
        params.setPointId(11);
        params.setTitle("高血压患者饮食须知");
        params.setTemplate(patient == 0);
        params.setCustomerId(patient);
        params.setRecordId(patient);
        Bundle extras = new Bundle();
        extras.putSerializable("current_index", params);
        Activity top = app.top();
        top.startActivity(new Intent(top, TemplateMustKnowsActivity.class).putExtras(extras));
        Activity note = app.top();
        // Waits until the author line is rendered, a sign that the note's content has arrived.
        waitFor(() -> texts(note.getWindow().getDecorView()).contains("须知制作：张明华"));
        return note;
    }

    private static Dialog shareSheet(Activity note) {
        // Clicking rightBtnLayout opens the sheet, which is then fetched with Screens.dialog.
        click(note, R.id.rightBtnLayout);
        return dialog();
    }

    private static JsonObject last(java.util.List<JsonObject> rows) {
        // Last element; an empty list throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }
}
