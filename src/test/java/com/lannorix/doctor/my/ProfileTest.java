/*
 * Tests profile editing reached from the My tab. Each test drives EditUserInfoActivity and its
 * picker screens through the helpers of MyTabCase, then checks the doctor row that the store holds
 * for the signed-in phone. Most tests start from editProfile, which waits until the edit screen
 * has loaded the user info. After that they assert on the screen's texts, and on the stored fields
 * once settle has let the save requests finish. One test signs in another doctor, whose hospital
 * row brings up a customer-service dialog instead of the hospital picker.
 */
package com.lannorix.doctor.my;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.my.userinfo.EditUserInfoActivity;
import com.lannorix.doctor.activity.my.userinfo.PositionActivity;
import com.lannorix.doctor.util.SpfUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Profile editing from the My tab; a doctor whose certification was refused may change it all. */
public class ProfileTest extends MyTabCase {

    /**
     * Mobile number of the doctor whose profile most tests edit; doctor() looks this row up again
     * on every call, so it sees values saved since.
     */
    private static final String PHONE = "13800000003";

    /**
     * Opens the My tab for this phone and taps the user-info row. It returns the edit screen only
     * once the sex field has text, so later steps don't start before the user info has loaded.
     */
    private Activity editProfile(String phone) {
        Activity edit = open(myTab(phone), R.id.ll_user_info);
        assertTrue(edit instanceof EditUserInfoActivity);
        waitFor(() -> !text(edit, R.id.tv_sex).isEmpty());   // filled from the stand-in
        return edit;
    }

    /**
     * Fetches the doctor's row fresh from the store each time, so assertions read what the last
     * settled request wrote rather than an old copy.
     */
    private JsonObject doctor() {
        return store.doctorByMobile(PHONE);
    }

    @Test
    public void chooseHospitalDepartmentAndTwoSpecialties() {
        Activity edit = editProfile(PHONE);
        // Choosing a hospital takes two screens, the city list first and then that city's
        // hospitals. Choosing the hospital returns to the same edit screen, which assertSame
        // checks.
        Activity screen = choose(open(edit, R.id.tv_hospital), R.id.lv_city, "北京");
        assertSame(edit, choose(screen, R.id.lvHospital, "北京大学第一医院"));
        assertEquals("", text(edit, R.id.tv_department));     // another hospital: the department is chosen again
        settle();
        // The hospital id is saved as soon as the hospital is chosen, before any department is
        // picked.
        assertEquals(2, doctor().get("hospitalId").getAsInt());

        assertSame(edit, choose(open(edit, R.id.tv_department), R.id.lv_depart, "内分泌科"));
        settle();
        assertEquals(2, doctor().get("departmentId").getAsInt());

        // The specialty list opens from the professional field; choosing a specialty fills
        // special_gv with that specialty's groups.
        assertSame(edit, choose(open(edit, R.id.tv_professional), R.id.lvSpecialty, "内分泌科"));
        AbsListView groups = edit.findViewById(R.id.special_gv);
        settle();                                              // the specialty's groups, none chosen yet
        assertEquals(Arrays.asList(Arrays.asList("糖尿病管理"), Arrays.asList("甲状腺疾病")), rows(groups));
        pick(edit, R.id.special_gv, "糖尿病管理");
        settle();
        // Each group tap saves at once, with the stored ids joined by commas. After the first pick
        // the value is "3"; after the second it is "3,4", which the loop below checks.
        assertEquals("3", doctor().get("templateGroupIds").getAsString());
        pick(edit, R.id.special_gv, "甲状腺疾病");
        settle();

        // Each pair is a field name and its expected stored string. The name is also the assertion
        // message, so a failure tells which field differed.
        for (String[] field : new String[][]{{"templateGroupIds", "3,4"}, {"hospital", "北京大学第一医院"}, {"department", "内分泌科"},
                {"specialtyId", "2"}, {"specialtyName", "内分泌科"}}) {
            assertEquals(field[0], field[1], doctor().get(field[0]).getAsString());
        }
        // The three text fields on the edit screen must show the same names that were stored.
        assertEquals(Arrays.asList("北京大学第一医院", "内分泌科", "内分泌科"),
                Arrays.asList(text(edit, R.id.tv_hospital), text(edit, R.id.tv_department), text(edit, R.id.tv_professional)));
    }

    @Test
    public void changeTheHeadPhotoAndTheSchedule() {
        Activity edit = editProfile(PHONE);
        // Tapping the head row and taking a photo uploads it. The wait ends once the stored face
        // address points into the image upload path.
        click(edit, R.id.rl_head);
        takePhoto(edit);
        waitFor(() -> doctor().get("face").getAsString().contains("/qiniu/img/origin/"));
        String face = doctor().get("face").getAsString();
        // Seven is the length of "/qiniu/", so the substring is the key that the store filed the
        // upload under; a non-null file shows that the bytes arrived.
        assertNotNull(store.file(face.substring(face.indexOf("/qiniu/") + 7)));   // the photo went up to the stand-in

        Activity screen = open(edit, R.id.ll_schedule);
        AbsListView grid = screen.findViewById(R.id.activity_schedule_setting_grid);
        // Checking that position 8 holds the Tuesday header fixes the grid layout before position
        // 9 is clicked.
        assertEquals(Arrays.asList("周二"), rows(grid).get(8));
        grid.performItemClick(null, 9, 9);                     // Tuesday morning
        // The slot click opens a dialog of schedule types, and its first entry is the one chosen
        // next.
        AbsListView types = dialog().findViewById(R.id.typeSetList);
        assertEquals(Arrays.asList("手术"), rows(types).get(0));
        types.performItemClick(null, 0, 0);
        // The whole schedule is saved as one colon-joined string, so the test waits for that exact
        // value rather than checking a single slot.
        waitFor(() -> "1000:2100:3000:4000:5000:6000:7000".equals(doctor().get("schedule").getAsString()));
        // After the save, the clicked grid cell shows the chosen type.
        assertEquals(Arrays.asList("手术"), rows(grid).get(9));
    }

    @Test
    public void aNameTwoCharactersTooLongIsCutToTheLimitAndSaved() {
        Activity edit = editProfile(PHONE);
        Activity name = open(edit, R.id.et_name);
        type(name, R.id.etDoctorName, "欧阳建国欧阳建国欧阳建国");   // 12 at once, as a paste; the limit is 10
        // Of the 12 characters typed, only the first 10 are kept, so the last two are dropped.
        assertEquals("欧阳建国欧阳建国欧阳", text(name, R.id.etDoctorName));
        // The title's right button saves the name and closes the name screen, leaving the edit
        // screen on top.
        click(name, R.id.rightBtnLayout);
        assertSame(edit, app.top());
        settle();
        assertEquals("欧阳建国欧阳建国欧阳", doctor().get("doctorName").getAsString());
    }

    @Test
    public void aClosedMainScreenDoesNotReloadTheUserInfoWhenThePositionChanges() {
        // Signs in directly and builds MainActivity through a Robolectric controller, so the test
        // can drive its lifecycle all the way to destroy.
        signIn(PHONE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tvTabMy);
        settle();
        String loaded = SpfUtil.getSpfValue(main.get(), SpfUtil.SpfEnum.updateMyTime.getType());   // when the My tab last loaded
        main.get().onBackPressed();                            // Back closes the main screen
        // The controller runs the remaining lifecycle steps explicitly, so MainActivity has been
        // destroyed before the position changes.
        main.pause().stop().destroy();

        app = new Screens(PositionActivity.class);             // as the sign-up's base info screen opens it
        // If the closed My tab reloaded the user info on this change, the stored updateMyTime
        // would differ from the value read before closing.
        choose(app.top(), R.id.activity_position_index_listview, "主治医师");
        settle();
        assertEquals("the closed My tab loaded the user info again", loaded,
                SpfUtil.getSpfValue(main.get(), SpfUtil.SpfEnum.updateMyTime.getType()));
    }

    @Test
    public void aCertifiedDoctorIsSentToCustomerServiceForHospitalChanges() {
        Activity edit = editProfile("13800000001");
        // For this doctor the hospital row opens no picker. The edit screen stays on top, and a
        // dialog sends the doctor to customer service.
        click(edit, R.id.tv_hospital);
        assertSame(edit, app.top());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("修改认证信息，请联系客服"));
    }
}
