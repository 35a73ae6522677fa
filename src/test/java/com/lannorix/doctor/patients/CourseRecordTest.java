/*
 * Tests course-of-disease records added to a patient's plan from the course list. Each test opens
 * a new-record screen through newRecord, attaches media, saves with save, and waits with saved
 * until the record and at least one attachment are in the store. The first test attaches a picked
 * photo, then deletes the record through its row menu, which also removes the attachments. The
 * second records audio, plays the camera's part for a video, and checks both uploads. It also
 * checks that the list shows the record once and that tapping the files opens the player.
 */
package com.lannorix.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.renbenix.toolslib.constants.BaseConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Course-of-disease records of a patient's plan: photos, a recording and a video, uploaded; deleted. */
public class CourseRecordTest extends PatientsCase {

    /** 王阿姨's plan, its course records, a new record. */
    private Activity[] newRecord() {
        // From my patients, the patient's row, then the course-records entry; the title's right
        // button starts a new record.
        Activity courses = open(open(openMyPatients(), "王阿姨"), "病程记录");
        courses.findViewById(R.id.rightBtnLayout).performClick();
        // Returns the course list first and the new-record screen second; callers index them in
        // that order.
        return new Activity[]{courses, onTo(courses)};
    }

    /**
     * Types the description, saves with the title button, then settles so the request can go out.
     */
    private static void save(Activity add, String text) {
        ((EditText) add.findViewById(R.id.et_course_desc)).setText(text);
        add.findViewById(R.id.rightBtnLayout).performClick();
        settle();
    }

    private JsonObject saved(String text) {
        // Both conditions are needed because the record row can exist before its attachments are
        // linked. The wait also requires at least one attachment carrying the record's id.
        waitFor(() -> store.first("records", "content", text) != null
                && store.where("attachments", "recordId", store.first("records", "content", text).get("id")).size() > 0);
        pass(Duration.ofSeconds(3));               // the uploaded record replaces its local copy
        settle();
        // The row is read again after the wait rather than reused, so it reflects the state after
        // the local copy was replaced.
        return store.first("records", "content", text);
    }

    /** The row of the course list showing this text. */
    private static View row(Activity courses, String text) {
        // Climbs from the matching text view up to the list's direct child, which is the row view;
        // the row's own buttons are then looked up inside it.
        View view = find(courses.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        return view;
    }

    /** How many rows of the course list show this text. */
    private static int listed(Activity courses, String text) {
        // Counts over adapter rows rather than laid-out children, so off-screen rows count too,
        // and a record shown twice would give 2.
        android.widget.ListView list = courses.findViewById(R.id.lv_course);
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (texts(list.getAdapter().getView(i, null, list)).contains(text)) rows++;
        return rows;
    }

    @Test
    public void recordWithAPhotoAddedThenDeleted() throws Exception {
        Activity[] screens = newRecord();
        Activity courses = screens[0], add = screens[1];
        // Picks the record type on the screen opened from the type row.
        tap(open(add, R.id.rl_course_type), "检查报告");
        putPicture("ecg.png");
        open(add, R.id.iv_open_image);                 // the picker hands back the picture
        save(add, "心电图：窦性心律，未见ST段改变");
        JsonObject record = saved("心电图：窦性心律，未见ST段改变");
        assertEquals("检查报告", record.get("typeName").getAsString());
        assertEquals(13, record.get("pointId").getAsInt());
        List<JsonObject> files = store.where("attachments", "recordId", record.get("id"));
        assertEquals(1, files.size());
        // The single attachment has medical type "1", and its address lies in the image upload
        // path.
        assertEquals("1", files.get(0).get("msgMedicalType").getAsString());
        assertTrue(files.get(0).get("msgBody").getAsString().contains("/qiniu/img/origin/"));

        // The row's more button opens a popup menu; choosing delete then asks for confirmation.
        row(courses, "心电图：窦性心律，未见ST段改变").findViewById(R.id.item_course_iv_more).performClick();
        tapInMenu("删除");
        confirmPrompt();
        // The record disappears from the store only after the server answers, so the test waits
        // for that. It then expects no attachments left under the record's id.
        waitFor(() -> store.row("records", record.get("id")) == null);
        assertEquals(0, store.where("attachments", "recordId", record.get("id")).size());
    }

    @Test
    public void recordWithARecordingAndAVideoIsUploadedAndTheVideoPlays() throws Exception {
        // Granted up front, so neither the recorder nor the camera step stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity[] screens = newRecord();
        Activity courses = screens[0], add = screens[1];
        Activity recorder = open(add, R.id.iv_make_audio);
        click(recorder, R.id.ivMedia);                  // start recording
        pass(Duration.ofSeconds(3));
        click(recorder, R.id.ivMedia);                  // stop
        // Every file in the app's audio folder is overwritten before saving, so the upload carries
        // these bytes whatever the recorder wrote.
        for (File sound : new File(BaseConstant.DoctorFileDir.audioDir).listFiles()) {
            Files.write(sound.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});   // what the microphone gave
        }
        // Saving on the recorder attaches the audio to the new record, one of the two attachments
        // checked below.
        click(recorder, R.id.rlSave);

        click(add, R.id.iv_make_video);                 // the camera app records, then answers
        // The camera is not run; the intent that the add screen started for a result is read from
        // its shadow.
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT names the file where the app expects the video. Writing bytes there and
        // returning RESULT_OK with an empty intent plays the camera's part.
        Uri video = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(video.getPath()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();   // (answered above)

        save(add, "随访电话录音及步态视频");
        confirmPrompt();                                // a video, and no Wi-Fi: upload anyway
        JsonObject record = saved("随访电话录音及步态视频");
        assertEquals(1, listed(courses, "随访电话录音及步态视频"));   // the uploaded copy stands in for the stand-in's
        List<JsonObject> files = store.where("attachments", "recordId", record.get("id"));
        // One audio and one video attachment. Type "2" must carry an audio address, and the other
        // type a video address.
        assertEquals(2, files.size());
        for (JsonObject file : files) {
            String url = file.get("msgBody").getAsString();
            assertTrue(url, file.get("msgMedicalType").getAsString().equals("2") ? url.contains("/qiniu/audio/") : url.contains("/qiniu/video/"));
        }

        GridView grid = row(courses, "随访电话录音及步态视频").findViewById(R.id.item_course_gv_file);
        // Clicks every laid-out cell of the row's file grid. The screen that follows must be the
        // video player, recognised by its 录像 text.
        for (int i = 0; i < grid.getChildCount(); i++) grid.getChildAt(i).performClick();
        Activity player = onTo(courses);
        assertTrue(texts(player.getWindow().getDecorView()).contains("录像"));
    }
}
