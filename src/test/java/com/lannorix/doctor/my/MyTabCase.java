package com.lannorix.doctor.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

/** Starts on the My tab of a seeded doctor who has signed in. */
abstract class MyTabCase extends BackendTestCase {

    Screens app;

    Activity myTab(String phone) {
        signIn(phone);
        app = new Screens(MainActivity.class);
        Activity main = app.top();
        click(main, R.id.tvTabMy);
        return main;
    }

    /** Signs the seeded doctor in with the seed's password, as the login screen does. */
    static void signIn(String phone) {
        Outcome login = new Outcome();
        new BasicRequestDao().login(100, phone, MD5Utils.md5("123456"), login);
        assertEquals("success", login.await().result);
    }

    /** Clicks the view and returns the screen the app opens. */
    Activity open(Activity from, int id) {
        click(from, id);
        return app.top();
    }

    /**
     * Picks "take a photo" in the open PictureDialog; the GalleryFinal stand-in asks the system
     * camera, which answers with a small picture.
     */
    void takePhoto(Activity from) {
        Screens.takePhoto(from);
    }

    /** Taps the row showing this text once the picker's list has it; returns the screen on top then. */
    Activity choose(Activity picker, int listId, String row) {
        waitFor(() -> {
            try {
                Screens.pick(picker, listId, row);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return app.top();
    }

    /** Waits until every request the app has sent is answered and the reply handled (replies may send more). */
    static void settle() {
        ThreadPoolExecutor http;
        try {
            Field executor = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
            executor.setAccessible(true);
            http = ((PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> {
            boolean quiet = http.getActiveCount() == 0 && http.getQueue().isEmpty();
            shadowOf(Looper.getMainLooper()).idle();
            return quiet && http.getActiveCount() == 0 && http.getQueue().isEmpty();
        });
    }

    /** The texts of each row the list's adapter holds (laid out or not). */
    static List<List<String>> rows(AbsListView list) {
        List<List<String>> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.add(texts(adapter.getView(i, null, list)));
        return out;
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
