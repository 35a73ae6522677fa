/*
 * Walks the phone-and-password login from a cold start and the forgotten-password reset, checking
 * screens, toasts and the store behind them. The first test signs in once through BasicRequestDao
 * and clears the token so only the remembered account survives. It then starts again from
 * WelcomeActivity and goes through the promotion screen to login and the three tabs. The second
 * test sends a reset code, reads it back from store, sets a new password and logs in with it.
 */
package com.lannorix.doctor.start;

import static com.lannorix.doctor.start.RegisterTest.menuCell;
import static com.lannorix.doctor.start.RegisterTest.text;
import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.login.ForgetPwdActivity;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.welcome.PromotionActivity;
import com.lannorix.doctor.activity.welcome.WelcomeActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.MD5Utils;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Logging in by phone and password, and resetting a forgotten password. */
public class LoginTest extends BackendTestCase {

    @Test
    public void logInAfterLoggingOutReachesTheTabs() {
        Outcome earlier = new Outcome();
        // Logs in first so the login screen has an account to show; only the token is then
        // cleared.
        new BasicRequestDao().login(100, "13800000001", MD5Utils.md5("123456"), earlier);
        assertEquals("success", earlier.await().result);
        UserData.instance().setToken("");               // logged out: the doctor is remembered, the session is gone
        guideSeen();

        Screens app = new Screens(WelcomeActivity.class);
        // Waits until the splash has saved promotions to the database, then advances three seconds
        // so the splash moves on.
        waitFor(() -> !DBUtils.getInstance().getAllPromotionData().isEmpty());   // the splash fetches the promotions
        pass(Duration.ofSeconds(3));
        Activity screen = app.top();
        assertTrue(screen instanceof PromotionActivity);  // shown once, over the login screen
        click(screen, R.id.rl_pass);
        screen = app.top();
        assertTrue(screen instanceof LoginActivity);
        assertEquals("张明华医生", text(screen, R.id.tv_login_account));

        type(screen, R.id.et_account_name, "");
        assertFalse(screen.findViewById(R.id.button).isClickable());  // greyed out; its handler checks too
        click(screen, R.id.button);
        assertEquals(Collections.singletonList("请输入手机号"), toast());

        type(screen, R.id.et_account_name, "13800000001");
        type(screen, R.id.et_account_pwd, "654321");
        click(screen, R.id.button);
        // The wrong password is rejected by the backend, so the toast is polled instead of read at
        // once.
        waitFor(() -> toast().equals(Collections.singletonList("手机号或密码错误")));
        // After the failed attempt the button can be pressed again.
        assertTrue(screen.findViewById(R.id.button).isClickable());

        type(screen, R.id.et_account_pwd, "123456");
        click(screen, R.id.button);
        Activity main = app.after(screen);
        assertTrue(main instanceof MainActivity);
        waitFor(() -> menuCell(main, 0).size() > 1);    // Home: the stand-in's statistics
        // The first three texts of the Home cell: its label, the patient count 9 and the
        // unassigned label.
        assertEquals(Arrays.asList("我的病人", "9", "未分配"), menuCell(main, 0).subList(0, 3));

        click(main, R.id.tvTabTeam);                     // Team: the team list (none yet)
        waitFor(() -> texts(main.findViewById(R.id.ll_no_team)).contains("您还没有团队，创建一个吧"));
        click(main, R.id.tvTabMy);                       // My: info, audit status, update check
        // tv_have_new becomes visible once the update check answers, so waiting on it ensures the
        // My tab has loaded.
        waitFor(() -> main.findViewById(R.id.tv_have_new).getVisibility() == View.VISIBLE);
        List<String> my = texts(main.findViewById(R.id.ll_user_info));
        assertEquals(Arrays.asList("张明华", "已认证", "北京协和医院"), my);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivNewMsg).getVisibility());
    }

    @Test
    public void resetAForgottenPasswordAndLogInWithTheNewOne() {
        Screens app = new Screens(LoginActivity.class);
        Activity screen = app.top();
        type(screen, R.id.et_account_name, "13800000002");
        click(screen, R.id.tv_forget_pwd);
        screen = app.top();
        assertTrue(screen instanceof ForgetPwdActivity);
        // The phone typed on the login screen is carried into the reset screen.
        assertEquals("13800000002", text(screen, R.id.et_login_phone));
        click(screen, R.id.tv_send_code);
        waitFor(() -> store.lastCode("13800000002") != null);

        type(screen, R.id.et_login_code, store.lastCode("13800000002"));
        type(screen, R.id.et_login_password, "new666");
        type(screen, R.id.et_again_login_password, "new666");
        // tv_again_login_code submits the code and the new password entered twice.
        click(screen, R.id.tv_again_login_code);
        screen = app.after(screen);
        assertTrue(screen instanceof LoginActivity);
        assertEquals(Collections.singletonList("修改成功，请重新登录"), toast());
        // The store keeps the password in the form MD5Utils.md5 produces.
        assertEquals(MD5Utils.md5("new666"), store.doctorByMobile("13800000002").get("password").getAsString());

        type(screen, R.id.et_account_name, "13800000002");
        type(screen, R.id.et_account_pwd, "new666");
        click(screen, R.id.button);
        assertTrue(app.after(screen) instanceof MainActivity);
    }
}
