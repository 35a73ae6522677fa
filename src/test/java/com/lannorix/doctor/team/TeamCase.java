package com.lannorix.doctor.team;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;

/** Team tests start from the Team tab of a signed-in doctor. */
abstract class TeamCase extends BackendTestCase {

    /** Signs the doctor in as the login screen does and opens the Team tab. */
    Screens teamTab(String mobile) {
        Outcome login = new Outcome();
        new BasicRequestDao().login(100, mobile, MD5Utils.md5("123456"), login);
        assertEquals("success", login.await().result);
        Screens app = new Screens(MainActivity.class);
        click(app.top(), R.id.tvTabTeam);
        return app;
    }

    /** From the Team tab, opens team 1001's page once it has loaded. */
    static Activity teamPage(Screens app) {
        shows(app.top(), "协和心血管随访团队");
        tapRow(app.top(), R.id.lv_team, "协和心血管随访团队");
        Activity detail = app.top();
        waitFor(() -> ((android.widget.ListView) detail.findViewById(R.id.lv_notice)).getAdapter() != null);
        return detail;
    }

    /** From team 1001's page, opens 孙立新 in the patient group of the hypertension plan. */
    static Activity teamPatient(Screens app) {
        click(app.top(), R.id.ll_team_customer);
        Activity list = app.top();
        shows(list, "高血压管理--高血压患者随访方案");
        tapRow(list, R.id.lv_customer, "高血压管理--高血压患者随访方案");   // unfolds the group
        waitFor(() -> ((android.widget.ListView) row(list.getWindow().getDecorView(), R.id.lv_customer, "高血压管理--高血压患者随访方案")
                .findViewById(R.id.lv_customer_list)).getAdapter() != null);
        tapRow(row(list.getWindow().getDecorView(), R.id.lv_customer, "高血压管理--高血压患者随访方案"), R.id.lv_customer_list, "孙立新");
        return app.after(list);
    }

    /** Waits until the screen shows this text somewhere. */
    static void shows(Activity screen, String text) {
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }

    /** Clicks the first visible view showing exactly this text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows '" + text + "' in " + texts(root));
        v.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        return null;
    }

    /** Opens the Team tab's menu (its title bar's right button; main null: a menu already open) and taps the entry. */
    static void menu(Activity main, String entry) {
        if (main != null) main.findViewById(R.id.title).findViewById(R.id.rightBtnLayout).performClick();
        tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
    }

    /** From the Team tab, opens the team messages and the message showing this text. */
    static Activity openMessage(Screens app, String message) {
        menu(app.top(), "团队消息");
        Activity messages = app.top();
        waitFor(() -> count(messages, R.id.lvTeamMessage) > 2);
        tapRow(messages, R.id.lvTeamMessage, message);
        return app.top();
    }

    /** The row of the list under root that shows this text (rows that take their own clicks). */
    static View row(View root, int listId, String text) {
        android.widget.ListView list = root.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++)                   // a row on screen, where there is one
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) return row;
        }
        throw new AssertionError("no row '" + text + "' in " + texts(root));
    }

    /** The rows of the list (headers and footers too), 0 before it has an adapter. */
    static int count(Activity screen, int listId) {
        android.widget.ListAdapter adapter = ((android.widget.ListView) screen.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    static boolean hasRow(Activity screen, int listId, String text) {
        try {
            row(screen.getWindow().getDecorView(), listId, text);
            return true;
        } catch (AssertionError notYet) {
            return false;
        }
    }

    static void tapRow(Activity screen, int listId, String text) {
        tapRow(screen.getWindow().getDecorView(), listId, text);
    }

    static void tapRow(View root, int listId, String text) {
        row(root, listId, text).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the right button of the screen's own title bar. */
    static void titleRight(Activity screen) {
        screen.findViewById(R.id.base_title_bar).findViewById(R.id.rightBtnLayout).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The text of the last plain system toast (ToastHelper.showSysToast). */
    static String sysToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
