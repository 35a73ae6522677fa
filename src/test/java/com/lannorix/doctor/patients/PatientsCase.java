package com.lannorix.doctor.patients;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

/** Patients' screens reached as the doctor reaches them: signed in, Home tab, "my patients". */
@Config(qualifiers = "w400dp-h1400dp")
abstract class PatientsCase extends BackendTestCase {

    /** Lets replies arrive and the screens settle. */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            pass(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the seeded doctor in, opens the main screen and taps the Home tab's "my patients". */
    Activity openMyPatients() {
        Outcome login = new Outcome();
        new BasicRequestDao().login(100, "13800000001", MD5Utils.md5("123456"), login);
        login.await();
        Activity main = launch(MainActivity.class);
        waitFor(() -> ((GridView) main.findViewById(R.id.gv_menu)).getChildCount() > 0);
        GridView menu = main.findViewById(R.id.gv_menu);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Activity list = follow(main);
        settle();
        return list;
    }

    /** Taps the row (or button) showing this text: the nearest clickable view or list row holding it. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row or button showing this text and goes on to the screen it opens. */
    static Activity open(Activity from, String text) {
        tap(from, text);
        return onTo(from);
    }

    /** Clicks the view with this id and goes on to the screen it opens. */
    static Activity open(Activity from, int id) {
        click(from, id);
        return onTo(from);
    }

    /** The screen the app has opened since, once it has settled. */
    static Activity onTo(Activity from) {
        settle();
        Activity next = follow(from);
        settle();
        return next;
    }

    /** A list row scrolled out of sight: taps it as the user would after scrolling to it. */
    private static boolean tapRowOutOfSight(View root, String text) {
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    settle();
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapRowOutOfSight(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the entry showing this text in the dialog on top. */
    static void tapInDialog(String text) {
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null && tapRowOutOfSight(root, text)) return;
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    /** Presses the row showing this text long: the nearest long-clickable view holding it. */
    static void longTap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(activity.getWindow().getDecorView()));
        while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performLongClick();
        settle();
    }

    /** Confirms the prompt on top (toolslib's HintDialog, its confirm button). */
    static void confirmPrompt() {
        ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();
        settle();
    }

    /** Taps the entry showing this text in the menu that dropped down last. */
    static void tapInMenu(String text) {
        View root = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        view.performClick();
        settle();
    }

    /** The words of the toast shown last (the app's toasts carry their own view). */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                : String.join(" ", texts(toast.getView()));
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** My patients, then the patient's row, then the patient's details ("more information"). */
    Activity openPatientPage(String rowName) {
        return open(open(openMyPatients(), rowName), R.id.ll_customer_info);
    }

    /** A photo where the device keeps pictures, for the photo picker to find. */
    static File putPicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return file;
    }

    /** My patients, then the new (ungrouped) patients. */
    Activity openNewPatients() {
        return open(openMyPatients(), R.id.rl_new_customer);
    }
}
