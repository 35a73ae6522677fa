package com.lannorix.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.listener.ResponseResultListener;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.model.ConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * Runs the app under Robolectric against the back-end stand-in started in this JVM. Before each
 * test the stand-in is reloaded from its data file and the app's address setting (the one
 * DebugDialog's "local" entry writes) points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    private static BackendServer server;
    protected Store store;

    @Before
    public void pointAppAtBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        store = server.store();
        store.reset();
        forgetSingletons();
        installProviders();
        ConfigBean.setHttpIp(RuntimeEnvironment.getApplication(), 3, "DOCTOR_APK",
                "http://localhost:" + server.port() + "/api/");
    }

    /** Ends a test in this order: its replies first, as the app's database and dialog are still there. */
    @After
    public void endTest() throws Exception {
        handleRepliesInFlight();
        closeWaitDialog();
        dropAppDatabase();
    }

    /**
     * Replies to requests a test left in flight (a screen's reload after a save, say) are handled
     * in that test: handled later, their callbacks would run while the next test sets up its app.
     */
    private static void handleRepliesInFlight() throws Exception {
        Field executor = org.xutils.http.HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        executor.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor http =
                ((org.xutils.common.task.PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
        waitFor(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The wait dialog is one for the whole app; a test leaves none behind for the next. */
    private static void closeWaitDialog() {
        com.lannorix.doctor.util.DialogUtils.dismissDialog();
    }

    /** The next test starts with an empty app database, as a new install does (xUtils keeps it open in a static map). */
    private static void dropAppDatabase() throws Exception {
        if (com.lannorix.doctor.base.BaseApp.db == null) return;
        File file = com.lannorix.doctor.base.BaseApp.db.getDatabase().getPath() == null ? null
                : new File(com.lannorix.doctor.base.BaseApp.db.getDatabase().getPath());
        com.lannorix.doctor.base.BaseApp.db.close();
        if (file != null) file.delete();
    }

    /** Creates the manifest's content providers (Picasso's among them), as Android does when the process starts. */
    static void installProviders() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo each : info.providers) {
            Robolectric.setupContentProvider(Class.forName(each.name).asSubclass(android.content.ContentProvider.class),
                    each.authority);
        }
    }

    /** The app keeps its session in singletons; a new test starts without them, as a new process does. */
    private static void forgetSingletons() throws Exception {
        com.lannorix.doctor.base.BaseApp.activityList.clear();
        // a new event bus: screens left open by an earlier test would answer its events
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        com.lannorix.doctor.base.BaseApp.setHasShowPromotion(false);
        com.lannorix.doctor.bean.data.CustomerRecordData.clearData();   // static lists, not a singleton: a patient without plans keeps the last one's
        for (String pkg : new String[]{"bean/data", "manager"}) {
            File dir = new File(System.getProperty("app.classes"), "com/lannorix/doctor/" + pkg);
            String[] names = dir.list();
            if (names == null) continue;
            for (String name : names) {
                if (!name.endsWith(".class") || name.contains("$")) continue;
                Class<?> c = Class.forName("com.lannorix.doctor." + pkg.replace('/', '.') + "." + name.replace(".class", ""));
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
    }

    /** Lets the main looper run until the condition holds; replies come back from xUtils' threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts an activity as the system would and brings it to the resumed state. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /**
     * Starts the activities the app has asked for since the last call, in order, as the system
     * would, and returns the last one (or {@code current} when none was asked for).
     */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity current) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                current = launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return current;
    }

    /** Lets time pass on the main looper (delayed posts run), then waits for pending replies. */
    protected static void pass(Duration time) {
        ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The stand-in's page at that address (one a screen loads in its web view), read over HTTP. */
    protected static String fetch(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Clicks the view with this id in the activity and lets the main looper run. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("no view " + id + " in " + activity);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Records which callback a request ended in. */
    public static class Outcome implements ResponseResultListener {
        public String result;
        public ErrorResponse error;

        @Override
        public void onSuccess() {
            result = "success";
        }

        @Override
        public void onFailed(ErrorResponse response) {
            error = response;
            result = "failed";
        }

        @Override
        public void loginAgain() {
            result = "loginAgain";
        }

        public Outcome await() {
            waitFor(() -> result != null);
            return this;
        }
    }
}
