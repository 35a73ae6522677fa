/*
 * Runs under Robolectric: reads the default API base URL, opens the debug dialog through
 * DebugUtils, clicks the view with id Z, then expects the dialog closed and BaseConstant to return
 * the localhost address.
 */
package com.renbenix.toolslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.utils.DebugUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The debug dialog's "local" entry points the app's API address at this machine. */
@RunWith(RobolectricTestRunner.class)
public class DebugDialogTest {

    @Test
    public void localEntryIsStoredAndReadBackAsTheApiAddress() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Checking the default first shows the later localhost value comes from the click, not
        // from earlier state.
        assertEquals("https://api.service.example/api/", BaseConstant.getApiBaseUrl(activity));

        DebugUtils.showDebugDialog(activity, "DOCTOR_APK", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Z).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("http://localhost:8080/api/", BaseConstant.getApiBaseUrl(activity));
    }
}
