/*
 * Runs new-doctor registration end to end, plus the login routes for doctors with incomplete
 * profiles, asserting screens under Robolectric and fields in store. Registration goes from
 * launcher and guide to phone, code and password, then basic information through a chain of
 * pickers, professional information and the Home tab. Two tests remove a field from a seeded
 * doctor so that logging in detours to the screen that fills it in. choose and groupRow find list
 * rows by their text, and menuCell and text read values off screens.
 */
package com.lannorix.doctor.start;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.register.EditSpecialtyInfoActivity;
import com.lannorix.doctor.activity.register.RegisterActivity;
import com.lannorix.doctor.activity.register.RegisterProfessionalInforActivity;
import com.lannorix.doctor.activity.welcome.WelcomeActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A new doctor: launcher, guide, register with the stand-in's code, the profile screens, the tabs. */
public class RegisterTest extends BackendTestCase {

    /**
     * Not a seeded doctor, so registration goes on to the code screen instead of login.
     */
    private static final String PHONE = "13900000088";

    @Test
    public void registerANewDoctorAndCompleteTheProfile() {
        Screens app = new Screens(WelcomeActivity.class);
        pass(Duration.ofSeconds(3));
        Activity screen = app.top();                     // first launch: the guide and the statement
        // The latest dialog is the statement shown on first launch; it is closed before the guide
        // is used.
        dialog().findViewById(R.id.closeButton).performClick();
        ((ViewPager) screen.findViewById(R.id.vp_guide)).setCurrentItem(3);
        click(screen, R.id.tv_start_app);
        screen = app.top();
        assertTrue(screen instanceof RegisterActivity);

        type(screen, R.id.et_register_phone, PHONE);
        click(screen, R.id.button);
        screen = app.after(screen);                      // the code screen, once the code is sent
        // The code is read back from the store, which records the last code sent to each phone.
        type(screen, R.id.et_register_code, store.lastCode(PHONE));
        type(screen, R.id.et_register_pwd, "abc123");
        click(screen, R.id.button);
        screen = app.after(screen);                      // basic information

        click(screen, R.id.et_name);
        screen = app.top();
        type(screen, R.id.etDoctorName, "李新");
        click(screen, R.id.rightBtnLayout);
        screen = app.top();
        click(screen, R.id.tv_hospital_name);            // area, hospital, department, title in a row
        screen = app.top();
        // Each choose waits for the row, taps it and returns the next screen, so the four pickers
        // run in sequence.
        screen = choose(app, screen, R.id.lv_city, "上海");
        screen = choose(app, screen, R.id.lvHospital, "上海交通大学医学院附属瑞金医院");
        screen = choose(app, screen, R.id.lv_depart, "内分泌科");
        screen = choose(app, screen, R.id.activity_position_index_listview, "主治医师");
        // The hospital field shows the city and hospital joined by a comma and a space.
        assertEquals(Arrays.asList("李新", "上海, 上海交通大学医学院附属瑞金医院", "主治医师"),
                Arrays.asList(text(screen, R.id.et_name), text(screen, R.id.tv_hospital_name), text(screen, R.id.tv_position)));
        click(screen, R.id.btn_nextStep);
        screen = app.top();                              // professional information

        click(screen, R.id.rlDept);
        screen = choose(app, app.top(), R.id.lv_depart, "内分泌科");
        click(screen, R.id.rlProfessional);
        screen = choose(app, app.top(), R.id.lvSpecialty, "内分泌科");
        Activity professional = screen;
        waitFor(() -> professional.findViewById(R.id.specialView).getVisibility() == View.VISIBLE);
        pick(screen, R.id.special_gv, "糖尿病管理");
        click(screen, R.id.btnCommint);
        screen = app.after(screen);

        assertTrue(screen instanceof MainActivity);
        JsonObject doctor = store.doctorByMobile(PHONE);
        // Each pair is a stored field and its expected string; hospitalId 8, positionId 3 and
        // templateGroupIds 3 are the ids of the hospital, title and group chosen above.
        for (String[] field : new String[][]{{"doctorName", "李新"}, {"city", "上海"}, {"hospitalId", "8"},
                {"positionId", "3"}, {"department", "内分泌科"}, {"specialtyName", "内分泌科"}, {"templateGroupIds", "3"}}) {
            // The field name is the failure message, so a failed assertion names the field that
            // differs.
            assertEquals(field[0], field[1], doctor.get(field[0]).getAsString());
        }
        Activity main = screen;                          // Home: the stand-in's statistics (the 10 points for registering)
        waitFor(() -> texts(main.findViewById(R.id.ll_top)).contains("10"));
        assertEquals(Arrays.asList("我的病人", "0", "未分配", "0", "人"), menuCell(main, 0));
    }

    @Test
    public void aPhoneWithAnAccountGoesToLoginWithThePhoneFilledIn() {
        Screens app = new Screens(RegisterActivity.class);
        Activity screen = app.top();
        type(screen, R.id.et_register_phone, "13800000002");
        click(screen, R.id.button);
        screen = app.after(screen);
        assertTrue(screen instanceof LoginActivity);
        // The phone is shown in 3-4-4 groups separated by spaces.
        assertEquals("138 0000 0002", text(screen, R.id.et_account_name));
        assertEquals(Arrays.asList("用户名已存在"), toast());
        // No code is sent to a phone that already has an account.
        assertEquals(null, store.lastCode("13800000002"));
    }

    @Test
    public void aCertifyingDoctorWithoutSpecialtyPicksOneBeforeTheTabs() {
        store.doctorByMobile("13800000004").remove("specialtyName");
        Screens app = new Screens(LoginActivity.class);
        Activity screen = logIn(app, "13800000004");
        assertTrue(screen instanceof EditSpecialtyInfoActivity);
        android.widget.ExpandableListView list = screen.findViewById(R.id.lvSpecialty);
        // Waits for the adapter, because groupRow reads group views through it.
        waitFor(() -> list.getExpandableListAdapter() != null);
        groupRow(list, "骨科").performClick();
        click(screen, R.id.btnGoHome);
        screen = app.after(screen);
        assertTrue(screen instanceof MainActivity);
        // The chosen group becomes the doctor's specialtyName; the store is polled because the
        // save finishes asynchronously.
        waitFor(() -> "骨科".equals(store.doctorByMobile("13800000004").get("specialtyName").getAsString()));
    }

    @Test
    public void aTemplateGroupTappedOnTheSecondStepIsSavedOnlyWithTheStep() {
        store.doctorByMobile("13800000003").remove("department");  // audit failed, the department to fill in again
        Screens app = new Screens(LoginActivity.class);
        Activity screen = logIn(app, "13800000003");
        assertTrue(screen instanceof RegisterProfessionalInforActivity);
        click(screen, R.id.rlDept);
        screen = choose(app, app.top(), R.id.lv_depart, "心血管内科");
        pick(screen, R.id.special_gv, "冠心病介入术后");          // the specialty's groups came with the login
        assertSame(screen, app.top());
        assertFalse(dialog().isShowing());                        // no request on its way
        // The tapped group is not saved yet: the row still holds group 1 alone.
        assertEquals("1", store.doctorByMobile("13800000003").get("templateGroupIds").getAsString());
        click(screen, R.id.btnCommint);
        screen = app.after(screen);
        assertTrue(screen instanceof MainActivity);
        // Committing the step saves group 2 beside the earlier group 1.
        assertEquals("1,2", store.doctorByMobile("13800000003").get("templateGroupIds").getAsString());
    }

    /** Logs in on the login screen with the seed's password and returns the screen the app goes to. */
    private static Activity logIn(Screens app, String mobile) {
        Activity login = app.top();
        type(login, R.id.et_account_name, mobile);
        type(login, R.id.et_account_pwd, "123456");
        click(login, R.id.button);
        return app.after(login);
    }

    /** Taps the row showing this text in the picker and returns the screen the app goes to. */
    private static Activity choose(Screens app, Activity picker, int listId, String row) {
        // pick throws AssertionError while the row is missing, so the lambda turns that into false
        // and waitFor retries until the list has loaded.
        waitFor(() -> {
            try {
                pick(picker, listId, row);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return app.after(picker);
    }

    static String text(Activity screen, int id) {
        // Assumes the view is a TextView; otherwise the cast throws.
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    static List<String> menuCell(Activity main, int index) {
        android.widget.GridView menu = main.findViewById(R.id.gv_menu);
        // Builds the cell at index from the adapter with no view to reuse and collects its texts;
        // with no adapter yet it returns an empty list, which lets callers poll on its size.
        return menu.getAdapter() == null ? java.util.Collections.emptyList() : texts(menu.getAdapter().getView(index, null, menu));
    }

    private static View groupRow(android.widget.ExpandableListView list, String title) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // Group views are built from the adapter rather than taken from the list's children,
            // so groups that are not laid out can match too.
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            if (texts(row).contains(title)) return row;
        }
        // A title that no group shows fails the test at once.
        throw new AssertionError("no group " + title);
    }
}
