package com.lannorix.doctor.my;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.AboutUsActivity;
import com.lannorix.doctor.activity.my.DoctorSpaceDetailActivity;
import com.lannorix.doctor.activity.my.WebViewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Feedback, and the about page with its pages, update check and download. */
public class AboutTest extends MyTabCase {

    @Test
    public void sendFeedback() {
        Activity screen = open(myTab("13800000002"), R.id.tv_feedback_us);
        click(screen, R.id.tv_commit_feedback);
        assertEquals(Collections.singletonList("反馈内容不能为空"), toast());
        assertTrue(store.rows("feedback").isEmpty());

        type(screen, R.id.editText, "希望增加按科室筛选病人");
        click(screen, R.id.tv_commit_feedback);
        app.after(screen);
        assertEquals("希望增加按科室筛选病人", store.first("feedback", "doctorId", 2).get("content").getAsString());
        assertEquals(Collections.singletonList("感谢您的反馈！"), toast());
    }

    @Test
    public void readTheCompanyIntroductionAndTheAgreement() {
        Activity about = open(myTab("13800000002"), R.id.rl_about_us);
        Activity page = open(about, R.id.tv_desc_us);
        assertTrue(page instanceof DoctorSpaceDetailActivity);
        assertEquals("公司简介", texts(page.findViewById(R.id.base_title_bar)).get(0));
        assertTrue(loaded(page).contains("/h5/clinic_intro.html"));
        click(page, R.id.iv_back);
        assertTrue(app.top() == about);

        page = open(about, R.id.tv_free);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("用户协议", texts(page.findViewById(R.id.base_title_bar)).get(0));
        assertTrue(loaded(page).contains("/h5/statement.html"));
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.x_web_view)).getLastLoadedUrl();
    }

    @Test
    public void findAnUpdateAndDownloadIt() throws Exception {
        Activity main = myTab("13800000001");
        waitFor(() -> main.findViewById(R.id.tv_have_new).getVisibility() == View.VISIBLE);
        Activity about = open(main, R.id.rl_about_us);
        assertTrue(about instanceof AboutUsActivity);
        waitFor(() -> about.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE);
        click(about, R.id.tv_update);
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(Arrays.asList("发现新版本 3.6.0", "1. 随访方案支持按节点调整日期\n2. 新增团队公告讨论\n3. 优化量表填写体验\n4. 修复已知问题",
                "以后再说", "立即更新"), texts(dialog().getWindow().getDecorView()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);   // the user allows storage
        dialog().findViewById(R.id.confirm_button).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
        assertTrue(new String(apk, "UTF-8").startsWith("PK\u0003\u0004 doctor app 3.6.0"));
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载完成，点击安装", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
    }
}
