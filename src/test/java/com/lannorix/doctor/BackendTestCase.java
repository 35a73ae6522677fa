package com.lannorix.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannorix.doctor.listener.ResponseResultListener;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.model.ConfigBean;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
        ConfigBean.setHttpIp(RuntimeEnvironment.getApplication(), 3, "DOCTOR_APK",
                "http://localhost:" + server.port() + "/api/");
    }

    /** The app keeps its session in singletons; a new test starts without them, as a new process does. */
    private static void forgetSingletons() throws Exception {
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
