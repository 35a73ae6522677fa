package com.lannorix.doctor.start;

import static com.lannorix.doctor.start.RegisterTest.menuCell;
import static com.lannorix.doctor.Screens.guideSeen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.welcome.WelcomeActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.util.MD5Utils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

/** A later launch of a doctor who logged in before. */
public class RelaunchTest extends BackendTestCase {

    /** Logs in as the login screen does (the password kept for later), then starts as a new process would. */
    private Screens relaunchAfterLogin() throws Exception {
        Outcome login = new Outcome();
        new BasicRequestDao().login(100, "13800000001", MD5Utils.md5("123456"), login);
        assertEquals("success", login.await().result);
        CacheDataManager.getInstance().setPassword(MD5Utils.md5("123456"));
        guideSeen();
        Field session = UserData.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);                          // only what was stored survives
        return new Screens(WelcomeActivity.class);
    }

    @Test
    public void aStoredTokenGoesStraightToTheTabs() throws Exception {
        Screens app = relaunchAfterLogin();
        pass(Duration.ofSeconds(3));
        waitFor(() -> app.top() instanceof MainActivity);   // the reply may already have come
        Activity main = app.top();
        assertTrue(main instanceof MainActivity);
        waitFor(() -> menuCell(main, 0).size() > 1);
        assertEquals("我的病人", menuCell(main, 0).get(0));
        assertEquals(1, store.where("sessions", "doctorId", 1).size());   // the stored session was used
    }

    @Test
    public void aTokenTheServerForgotLogsInAgainWithTheStoredPassword() throws Exception {
        Screens app = relaunchAfterLogin();
        String stale = store.tokenOf(1);
        store.delete("sessions", store.first("sessions", "token", stale).get("id").getAsString());
        pass(Duration.ofSeconds(3));
        waitFor(() -> app.top() instanceof MainActivity);   // the reply may already have come
        Activity main = app.top();
        assertTrue(main instanceof MainActivity);
        assertEquals(store.tokenOf(1), UserData.instance().getToken());
        assertTrue(!stale.equals(store.tokenOf(1)));
    }
}
