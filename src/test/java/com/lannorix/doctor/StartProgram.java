package com.lannorix.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renbenix.toolslib.model.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * Starts the program (README): the back-end stand-in on this machine, the app's address setting
 * pointed at it as DebugDialog's "local" entry does, then the manifest's launcher activity under
 * Robolectric with the real BaseApp. Prints the screen it reaches and saves a screenshot in target/.
 * Not one of the tests (`mvn -B test -Dtest=StartProgram` runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        int port = Integer.getInteger("backend.port", 8080);
        BackendServer server = BackendServer.start(port);
        Application app = RuntimeEnvironment.getApplication();
        ConfigBean.setHttpIp(app, 3, "DOCTOR_APK", "http://localhost:" + port + "/api/");
        BackendTestCase.installProviders();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Activity screen = BackendTestCase.launch(
                (Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
        for (int i = 0; i < 40; i++) {          // the splash waits 3 s, then the app routes on
            BackendTestCase.pass(Duration.ofMillis(250));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            screen = BackendTestCase.follow(screen);
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + BackendTestCase.texts(root));
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();  // a dialog over the screen (the first launch's statement)
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog texts: " + BackendTestCase.texts(window));
            canvas.drawColor(0x99000000);
            canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File out = new File(System.getProperty("app.classes"), "../screenshot.png").getCanonicalFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out);
        server.stop();
    }
}
