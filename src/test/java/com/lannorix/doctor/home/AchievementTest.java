/*
 * Checks where the credit figure on Home leads. A certified doctor reaches the achievement web
 * page, whose HTML is fetched and compared with figures counted from the store. A doctor still in
 * certification lands on the certification result screen instead.
 */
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
    public void aCertifiedDoctorSeesTheAchievementPage() throws Exception {
        openHome("13800000001");
        click(main, R.id.ll_ifu_value);
        Activity screen = app.after(main);
        assertTrue(screen instanceof MyAchievementActivity);
        WebView page = screen.findViewById(R.id.x_web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is addressed by the doctor's token, not by an id.
        assertTrue(url.endsWith("/h5/achievement.html?token=" + store.tokenOf(1)));
        String html = fetch(url);                                    // the figures the store holds for doctor 1
        // Each row gives its credit, plus its reward only when rewardStatus is 2; e.g. rows of 5
        // and 3, one with a passed reward of 2, give 10.
        int credit = store.where("credits", "doctorId", 1).stream().mapToInt(c -> c.get("credit").getAsInt()
                + (c.get("rewardStatus").getAsInt() == 2 ? c.get("rewardNum").getAsInt() : 0)).sum();   // 2: reward passed
        assertTrue(html.contains(store.row("doctors", 1).get("doctorName").getAsString()));
        assertTrue(html, html.contains("学分：" + credit));
        assertTrue(html.contains("我的患者：" + store.where("relations", "doctorId", 1).size() + "位"));
        // Only plans owned by d1 with status "1" count as in use.
        assertTrue(html.contains("在用方案：" + store.where("subs", "owner", "d1").stream()
                .filter(s -> s.get("status").getAsString().equals("1")).count() + "个"));
        // A token with one extra character finds no account.
        assertTrue(fetch(url + "x").contains("未找到该账号"));
    }

    @Test
    public void aDoctorInCertificationSeesTheCertificationState() {
        openHome("13800000004");
        click(main, R.id.ll_ifu_value);
        assertTrue(app.after(main) instanceof CertifyResultActivity);
    }
}
