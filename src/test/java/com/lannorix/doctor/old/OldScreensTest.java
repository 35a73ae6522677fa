/*
 * Tests the screens and broadcast handlers that the current screens no longer reach, launching
 * each one directly after signing the doctor in through BasicRequestDao. The push tests send
 * broadcasts under the push service's action prefix, then check the screen that opens or the
 * channel that is stored. The other tests read screen content through shows. It gathers visible
 * texts in layout order, expands each visible list through its adapter, and matches the wanted
 * texts in order with a regex.
 */
package com.lannorix.doctor.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.cerfity.CerfityInfoActivity;
import com.lannorix.doctor.activity.chat.ChatContactListActivity;
import com.lannorix.doctor.activity.home.projectmanager.ManyProjectActivity;
import com.lannorix.doctor.activity.systemspace.SystemNewsInfoActivity;
import com.lannorix.doctor.activity.userinfo.CreditNumActivity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the older screens and handlers that no current screen offers. */
public class OldScreensTest extends BackendTestCase {

    /**
     * Prefix of the push service's broadcast actions; each test appends the action name.
     */
    private static final String PUSH = "com.baidu.android.pushservice.action.";

    /**
     * Runs before each test. Outcome.await blocks until the login reply, so the session exists
     * before any screen is launched.
     */
    @Before
    public void signIn() {
        Outcome outcome = new Outcome();
        new BasicRequestDao().login(100, "13800000001", MD5Utils.md5("123456"), outcome);
        outcome.await();
    }

    @Test
    public void clickedPushOpensTheSystemNewsItNames() {
        JsonObject news = store.row("systemNews", 13001);
        // The notification click carries the stored news row as JSON, and the screen that opens
        // must show that row's content.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PUSH + "notification.CLICK")
                .putExtra("notification_title", news.get("msgTitle").getAsString())
                .putExtra("extra_extra_custom_content", news.toString()));
        pass(Duration.ZERO);
        // follow is given null because no screen of the test started this one; the broadcast
        // receiver did.
        Activity screen = follow(null);
        assertTrue(screen instanceof SystemNewsInfoActivity);
        assertTrue(shows(screen, "系统维护通知", news.get("msgContent").getAsString()));
    }

    @Test
    public void pushBindingRegistersTheChannelWithTheServer() {
        // A bind result carried as JSON in the content extra; its channel_id is the value expected
        // on the doctor's row.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PUSH + "RECEIVE").putExtra("method", "method_bind")
                .putExtra("content", "{\"response_params\":{\"appid\":\"a1\",\"user_id\":\"u1\",\"channel_id\":\"ch-13\"}}"));
        // The row gains channelId only once the registration request has reached the server, so
        // the test waits for the key to exist.
        waitFor(() -> store.doctorByMobile("13800000001").has("channelId"));
        assertEquals("ch-13", store.doctorByMobile("13800000001").get("channelId").getAsString());
    }

    @Test
    public void certificationByPhoneLeavesTheNumberForACall() {
        enterPhone("13912345678");
        // The certification request goes out after the dialog closes, so the test waits for the
        // first phoneCertifies row.
        waitFor(() -> !store.rows("phoneCertifies").isEmpty());
        assertEquals("13912345678", store.rows("phoneCertifies").get(0).get("phone").getAsString());
    }

    @Test
    public void aWrongPhoneNumberIsNotSent() {
        // Seven digits fail the number check, so a toast is shown and no row is written.
        enterPhone("1391234");
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("手机号码格式不正确"));
        assertTrue(store.rows("phoneCertifies").isEmpty());
    }

    @Test
    public void creditRulesShowTheServersRules() {
        Activity screen = launch(CreditNumActivity.class);
        click(screen, R.id.right_tab);
        // shows joins the screen's texts with line breaks, so this one wanted string matches two
        // consecutive texts as well as a single text holding both lines.
        waitFor(() -> shows(screen, "注册成功：+10学分\n提交医师认证资料：+20学分"));
    }

    @Test
    public void chatContactsListThePatientsIChatWith() {
        Activity screen = launch(ChatContactListActivity.class);
        waitFor(() -> shows(screen, "王秀英", "刘桂兰"));
    }

    @Test
    public void multiCentreProjectsListMineAndOthers() {
        Activity screen = launch(ManyProjectActivity.class);
        waitFor(() -> shows(screen, "冠心病PCI术后心脏康复研究"));
        // The right tab is looked up inside tabProject, so the click reaches the project tab bar's
        // own right tab and not another view with the same id.
        screen.findViewById(R.id.tabProject).findViewById(R.id.right_tab).performClick();
        waitFor(() -> shows(screen, "2型糖尿病社区管理研究"));
    }

    /** On the certification screen, chooses certification by phone and enters this number. */
    private static void enterPhone(String phone) {
        // The phone row opens the input dialog, which is then the latest dialog; its first
        // EditText takes the number.
        click(launch(CerfityInfoActivity.class), R.id.rl_cerfity_phone);
        Dialog input = ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText(phone);
        // b is the confirm button of the toolslib dialog.
        input.findViewById(com.renbenix.toolslib.R.id.b).performClick();
    }

    /**
     * Tells whether the screen shows all these texts, in this order; a visible list shows the
     * rows its adapter makes.
     */
    private static boolean shows(Activity screen, String... wanted) {
        // Moves time on by 20 ms before reading, so the check sees updates posted just before.
        pass(Duration.ofMillis(20));
        List<String> shown = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), shown);
        // For wanted texts a and b, the regex is (?s).*\Qa\E(?s).*\Qb\E(?s).*. So a and b must
        // appear in that order, with any text, line breaks included, before, between and after
        // them; Pattern.quote keeps regex characters in the wanted texts literal.
        return String.join("\n", shown).matches("(?s).*" + Arrays.stream(wanted).map(Pattern::quote)
                .collect(Collectors.joining("(?s).*")) + "(?s).*");
    }

    private static void collect(View view, List<String> out) {
        // A visible list adds the rows its adapter makes rather than its laid-out children, so
        // rows not laid out still count. Each row is built fresh, without a recycled view.
        if (view instanceof AdapterView && view.getVisibility() == View.VISIBLE) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.addAll(texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        } else {
            // Any other view ends up here, including hidden lists and hidden groups, and texts
            // decides what it yields.
            out.addAll(texts(view));
        }
    }

    /**
     * A depth-first search, root included, that returns the first view of the given type or null
     * when there is none; visibility is not checked.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
