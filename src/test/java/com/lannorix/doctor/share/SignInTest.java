package com.lannorix.doctor.share;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.register.BindingPhoneActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

/** Signing in with WeChat: its authorisation reply, the new account bound to a phone, the tabs. */
public class SignInTest extends BackendTestCase {

    @Test
    public void aWeChatSignInBindsThePhoneWithTheStandInsCodeAndOpensTheTabs() {
        Screens app = new Screens(LoginActivity.class);
        Activity login = app.top();
        SendAuth.Resp reply = new SendAuth.Resp();       // the doctor agreed in WeChat
        reply.errCode = BaseResp.ErrCode.ERR_OK;
        reply.code = "wx-auth-5001";
        reply.state = "doctor_wx_login";
        reply.openId = "o-wx-5001";
        WeChat.answers(reply);
        Activity screen = app.after(app.after(login));   // the SDK's entry screen, then what the sign-in opens
        assertTrue(screen instanceof BindingPhoneActivity);   // the WeChat account has no phone yet
        assertEquals("", store.first("doctors", "thirdIds", "2:o-wx-5001").get("mobile").getAsString());

        Screens.type(screen, R.id.etRegisterPhone, "13800000001");
        click(screen, R.id.tvSendCode);
        waitFor(() -> store.lastCode("13800000001") != null);
        Screens.type(screen, R.id.etRegisterCode, store.lastCode("13800000001"));
        click(screen, R.id.button);                      // the submit button inside btnRegisterAccount
        Activity main = app.after(screen);
        assertTrue(main instanceof MainActivity);
        assertEquals("2:o-wx-5001", store.doctorByMobile("13800000001").get("thirdIds").getAsString());
        GridView menu = main.findViewById(R.id.gv_menu);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 1);   // the seeded doctor's Home tab
    }
}
