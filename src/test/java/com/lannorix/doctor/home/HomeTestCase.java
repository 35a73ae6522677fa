package com.lannorix.doctor.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.login.LoginActivity;

/** Starts from the Home tab of a signed-in doctor. */
abstract class HomeTestCase extends BackendTestCase {

    Screens app;
    Activity main;

    /** Signs the doctor in on the login screen and waits for the Home tab's figures. */
    void openHome(String phone) {
        app = new Screens(LoginActivity.class);
        Activity login = app.top();
        Screens.type(login, R.id.et_account_name, phone);
        Screens.type(login, R.id.et_account_pwd, "123456");
        click(login, R.id.button);
        main = app.after(login);
        assertTrue(main instanceof MainActivity);
        waitFor(() -> menu().getAdapter() != null);
    }

    GridView menu() {
        return main.findViewById(R.id.gv_menu);
    }

    /** Taps the dashboard's menu item and returns the screen it opens. */
    Activity tapMenu(int index) {
        GridView menu = menu();
        menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
        return app.top();
    }

    /** Waits until the screen's pull-to-refresh has had its reply. */
    static Activity loaded(Activity screen) {
        waitFor(() -> !texts(screen.getWindow().getDecorView()).contains("正在刷新..."));
        return screen;
    }

    static java.util.List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }
}
