/*
 * Tests three jobs of the settings screen reached from the My tab, checking both the screens that
 * follow and the rows in the store. The password change is tried twice. Mismatched repeats give
 * only a toast, while matching ones lead to the login screen, where the new password works. The
 * other tests turn one notification switch off and log out, which removes the doctor's sessions.
 */
package com.lannorix.doctor.my;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.util.MD5Utils;

import java.util.Collections;

import org.junit.Test;

/** Settings: change the password, notification switches, log out. */
public class SettingsTest extends MyTabCase {

    @Test
    public void changeThePasswordThenLogInWithIt() {
        Activity setting = open(myTab("13800000002"), R.id.tv_setting);
        Activity screen = open(setting, R.id.tv_changePwd);
        type(screen, R.id.et_old_pwd, "123456");
        type(screen, R.id.et_new_pwd, "abc666");
        type(screen, R.id.et_repeat_pwd, "abc667");
        click(screen, R.id.tv_confirm);
        // A repeat that differs by one character is refused on the device; only this toast is
        // shown and nothing is saved.
        assertEquals(Collections.singletonList("两次输入的密码不同！"), toast());

        type(screen, R.id.et_repeat_pwd, "abc666");
        click(screen, R.id.tv_confirm);
        // A successful change ends the session, so the screen that follows is the login screen.
        screen = app.after(screen);
        assertTrue(screen instanceof LoginActivity);
        // The store keeps the MD5 digest of the new password, not the password text.
        assertEquals(MD5Utils.md5("abc666"), store.doctorByMobile("13800000002").get("password").getAsString());

        type(screen, R.id.et_account_name, "13800000002");
        type(screen, R.id.et_account_pwd, "abc666");
        click(screen, R.id.button);
        assertTrue(app.after(screen) instanceof MainActivity);
    }

    @Test
    public void turnOffANotificationSwitch() {
        Activity setting = open(myTab("13800000002"), R.id.tv_setting);
        Activity screen = open(setting, R.id.tv_newMsgSetting);
        screen.findViewById(R.id.new_customer).findViewById(R.id.click_layout).performClick();
        // Turning off the new-customer switch sets newCustRe to "0", while survyOkRe, a different
        // switch, stays "1".
        waitFor(() -> "0".equals(store.doctorByMobile("13800000002").get("newCustRe").getAsString()));
        assertEquals("1", store.doctorByMobile("13800000002").get("survyOkRe").getAsString());
    }

    @Test
    public void logOutEndsTheSessionAndShowsLogin() {
        Activity setting = open(myTab("13800000001"), R.id.tv_setting);
        click(setting, R.id.tv_loginout);
        dialog().findViewById(R.id.b).performClick();
        assertTrue(app.top() instanceof LoginActivity);
        // The login screen is on top at once, but the session rows are removed only when the
        // request has finished, so the test waits for that.
        waitFor(() -> store.where("sessions", "doctorId", 1).isEmpty());
    }
}
