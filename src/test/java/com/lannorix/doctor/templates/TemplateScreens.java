package com.lannorix.doctor.templates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.Store;

/** Helpers shared by the template tests: getting to the screens and acting on their rows and dialogs. */
@Config(qualifiers = "w360dp-h1200dp")
abstract class TemplateScreens extends BackendTestCase {

    /** Signs the seeded doctor in, opens the main screen and taps the Home tab's "my templates" item. */
    protected Activity openMyTemplates() {
        return openMyTemplates("13800000001");
    }

    protected Activity openMyTemplates(String mobile) {
        signIn(mobile);
        Activity main = launch(MainActivity.class);
        AdapterView<?> menu = main.findViewById(R.id.gv_menu);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 1);
        menu.performItemClick(null, 1, 1);
        return follow(main);
    }

    /** From my templates: "全部方案", then the row of this group or zone. */
    protected static Activity openGroup(Activity my, String group) {
        click(my, R.id.rl_all_template);
        Activity all = follow(my);
        tap(screen(all), group);
        return follow(all);
    }

    /** Signs the seeded doctor in. */
    protected void signIn(String mobile) {
        Outcome login = new Outcome();
        new BasicRequestDao().login(100, mobile, MD5Utils.md5("123456"), login);
        assertEquals("success", login.await().result);
    }

    /** Waits until a view under root shows this text (laid out on screen) and returns it. */
    protected static View shown(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            pass(Duration.ofMillis(20));
            return (found[0] = find(root, text)) != null;
        });
        return found[0];
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Clicks the view (or row) showing this text, or its nearest clickable parent. */
    protected static void tap(View root, String text) {
        View view = shown(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the list row showing this text. */
    protected static void press(View root, String text) {
        View row = shown(root, text);
        while (!row.isLongClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's row for a template the owner ("d1", "t1001") took. */
    protected static JsonObject sub(Store store, String owner, int templateId) {
        for (JsonObject s : store.where("subs", "owner", owner))
            if (s.get("templateId").getAsInt() == templateId) return s;
        return null;
    }

    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** What the screen shows once a frame has been laid out. */
    protected static List<String> shows(Activity activity) {
        pass(Duration.ofMillis(50));
        return texts(screen(activity));
    }

    protected static View dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
