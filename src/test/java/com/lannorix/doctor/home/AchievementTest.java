package com.lannorix.doctor.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.MyAchievementActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;

import org.junit.Test;

/** The credit figure opens the doctor's achievements once certified. */
public class AchievementTest extends HomeTestCase {

    @Test
    public void aCertifiedDoctorSeesTheAchievementPage() {
        openHome("13800000001");
        click(main, R.id.ll_ifu_value);
        Activity screen = app.after(main);
        assertTrue(screen instanceof MyAchievementActivity);
        WebView page = screen.findViewById(R.id.x_web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/h5/achievement.html?token=" + store.tokenOf(1)));
    }

    @Test
    public void aDoctorInCertificationSeesTheCertificationState() {
        openHome("13800000004");
        click(main, R.id.ll_ifu_value);
        assertTrue(app.after(main) instanceof CertifyResultActivity);
    }
}
