package com.lannorix.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's back stack as the system keeps it: screens the app starts go on top (the one below is
 * paused), finished ones come off and hand their result to the screen that asked for it.
 */
public final class Screens {

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();

    public Screens(Class<? extends Activity> first) {
        this(new Intent().setClassName(RuntimeEnvironment.getApplication(), first.getName()));
    }

    /** Starts with the screen this intent names, carrying its extras (as a caller in another area would put them). */
    public Screens(Intent first) {
        start(first, null, -1);
    }

    /** The screen on top after the app has done what it asked for so far. */
    public Activity top() {
        shadowOf(Looper.getMainLooper()).idle();
        for (boolean changed = true; changed; ) {
            changed = false;
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult each; (each = shadowOf(last()).getNextStartedActivityForResult()) != null; ) {
                started.add(each);
            }
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
            Collections.reverse(started);
            Activity caller = last();
            for (IntentForResult each : started) {
                start(each.intent, caller, each.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
                Screen s = stack.get(i);
                if (!s.controller.get().isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (s.requestCode >= 0 && s.caller != null) {
                    shadowOf(s.caller).receiveResult(s.controller.getIntent(),
                            shadowOf(s.controller.get()).getResultCode(), shadowOf(s.controller.get()).getResultIntent());
                }
                s.controller.pause().stop().destroy();
                if (wasTop) stack.get(stack.size() - 1).controller.resume();
                changed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last();
    }

    /** Waits until another screen than this one is on top (a reply has come), then returns it. */
    public Activity after(Activity before) {
        long end = System.currentTimeMillis() + 15000;
        while (top() == before) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still on " + before);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return last();
    }

    /** Turns the device: the top screen is destroyed and made again from its saved state. */
    public Activity rotate() {
        stack.get(stack.size() - 1).controller.recreate();
        return top();
    }

    private Activity last() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private void start(Intent intent, Activity caller, int requestCode) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause();
        for (int i = 0; i < stack.size() && singleTask(intent); i++) {
            if (!stack.get(i).controller.get().getClass().getName().equals(intent.getComponent().getClassName())) continue;
            while (stack.size() > i + 1) stack.remove(stack.size() - 1).controller.stop().destroy();
            stack.get(i).controller.newIntent(intent).resume();
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A singleTask screen already open comes back to the top with the new intent. */
    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the row of the list (not a header or footer) that shows this text. */
    public static void pick(Activity screen, int listId, String text) {
        AbsListView list = screen.findViewById(listId);
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) throw new AssertionError("no rows yet in " + screen);
        for (int i = headers; i < adapter.getCount() - footers; i++) {
            View row = adapter.getView(i, null, list);
            if (BackendTestCase.texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row '" + text + "' in " + screen);
    }

    /** The texts of the last toast. */
    public static List<String> toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? Collections.emptyList() : BackendTestCase.texts(toast.getView());
    }

    /** What the guide's start button stores: the next launch skips the guide. */
    public static void guideSeen() {
        String file = SpfUtil.SpfEnum.isFirstGuide.getType();
        SpfUtil.saveSpfValue(RuntimeEnvironment.getApplication(), file, "isFirstGuide", "1");
        SpfUtil.saveSpfValue(RuntimeEnvironment.getApplication(), file, "appVersionCode", String.valueOf(ValueUtil.getAppVersionCode()));
    }

    /**
     * Picks "take a photo" in the open PictureDialog; the GalleryFinal stand-in asks the system
     * camera, which answers with a small picture.
     */
    public static void takePhoto(Activity from) {
        dialog().findViewById(com.lannorix.doctor.R.id.fromCamera).performClick();
        Intent picker = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity photo = Robolectric.buildActivity(cn.finalteam.galleryfinal.PhotoSelectActivity.class, picker).setup().get();
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.LTGRAY);
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
