/*
 * Walks a doctor whose certification was refused through sending a new licence photo. The result
 * screen shows the reason, and retrying passes through the details form before the camera and the
 * photo commit screen. The test then waits for the backend to mark the doctor pending with a
 * stored image. It checks that the self-closing notice goes away after two seconds, that the
 * result screen is finishing, and that the My tab shows the pending state.
 */
package com.lannorix.doctor.my;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyPhotoCommitActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.activity.my.userinfo.EditUserInfoActivity;

import java.time.Duration;

import org.junit.Test;

/** Certification: a refused doctor sends a new licence photo; the audit stays pending. */
public class CertifyTest extends MyTabCase {

    @Test
    public void sendANewLicencePhotoAndSeeItPending() {
        Activity main = myTab("13800000003");
        waitFor(() -> main.findViewById(R.id.tv_cerfity_quick).isShown());
        Activity screen = open(main, R.id.tv_cerfity_quick);
        assertTrue(screen instanceof CertifyResultActivity);
        // screen is reassigned below, so the result screen is kept in its own variable for lambdas
        // and the later isFinishing check.
        Activity result = screen;
        waitFor(() -> texts(result.findViewById(R.id.llCerfityFail)).contains("执业证书照片不清晰，请重新上传"));

        Activity edit = open(screen, R.id.llCerfityAgain);
        assertTrue(edit instanceof EditUserInfoActivity);              // the details are checked first
        // The commit button is tapped only once the form has loaded the doctor's details, hospital
        // included.
        waitFor(() -> edit.findViewById(R.id.tv_commit_info).isShown() && !text(edit, R.id.tv_hospital).isEmpty());
        screen = open(edit, R.id.tv_commit_info);
        assertTrue(screen instanceof CertifyCameraActivity);
        click(screen, R.id.rlPhoto);
        takePhoto(screen);
        screen = app.top();
        assertTrue(screen instanceof CertifyPhotoCommitActivity);
        click(screen, R.id.button);
        // Status 2 is the stored state after a new submission; the later check on the My tab
        // expects the matching label.
        waitFor(() -> store.doctorByMobile("13800000003").get("status").getAsInt() == 2);
        JsonObject doctor = store.doctorByMobile("13800000003");
        String image = doctor.get("certImage").getAsString();
        // The stored key is the part after "/qiniu/", which has 7 characters, hence + 7.
        assertNotNull(store.file(image.substring(image.indexOf("/qiniu/") + 7)));
        waitFor(() -> dialog().isShowing());                           // "submitted", closing by itself
        // Time is advanced by two seconds so the notice closes itself and the result screen is
        // finished.
        pass(Duration.ofSeconds(2));
        assertFalse(dialog().isShowing());
        assertTrue(result.isFinishing());
        assertEquals("审核中", text(screen, R.id.hintText));

        screen.finish();                                               // back to the My tab
        assertSame(main, app.top());
        waitFor(() -> texts(main.findViewById(R.id.ll_user_info)).contains("认证中"));
    }
}
