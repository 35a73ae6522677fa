package com.lannorix.doctor.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.pushservice.UmengPushService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Umeng push: the main screen registers the channel; a message the push service delivers reaches the app's handler. */
public class PushTest extends ExtraCase {

    @Test
    public void theMainScreenRegistersThePushChannel() {
        signIn();
        new Screens(MainActivity.class).top();
        waitFor(() -> store.doctorByMobile("13800000001").has("osType"));
        assertEquals("200", store.doctorByMobile("13800000001").get("osType").getAsString());
    }

    /**
     * The push SDK hands a message to the service that takes its receive action in this package.
     * Its agoo layer before the handler needs Alibaba's monitoring libraries, which no registry
     * serves, so the message is handed to the handler as that layer does (onMessage).
     */
    @Test
    public void aDeliveredMessageReachesTheHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent delivered = new Intent("org.agoo.android.intent.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("id", "m1").putExtra("task_id", "t1")
                .putExtra("body", "{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"custom\":\"\"},\"extra\":{\"id\":\"13001\"}}");
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(delivered, 0);
        assertEquals(UmengPushService.class.getName(), services.get(0).serviceInfo.name);

        UmengPushService handler = Robolectric.buildService(UmengPushService.class, delivered).create().get();
        Method onMessage = UmengPushService.class.getDeclaredMethod("onMessage", Context.class, Intent.class);
        onMessage.setAccessible(true);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            onMessage.invoke(handler, app, delivered);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("msg={id=13001}"));
    }
}
