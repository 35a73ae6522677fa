// Stand-in for small-video-record (mabeijianxi.camera, a short-video recorder), which no registry
// serves: only the members the app calls; recording goes through the system camera.
package mabeijianxi.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import mabeijianxi.camera.util.VideoUtils;

/**
 * Records one video and returns "video_uri", "video_screenshot" and "video_time" (ms).
 */
public class MediaRecorderActivity extends Activity {

    /** Request code of this recorder's result. */
    public static final int REQUEST_CODE_RECORD = 2001;
    /** Request code callers use for the system camera. */
    public static final int REQUEST_CODE_SYSTEM_RECORD = 2002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra("max_seconds", 10));
        try {
            startActivityForResult(intent, REQUEST_CODE_SYSTEM_RECORD);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Intent result = new Intent();
            result.putExtra("video_uri", uri.toString());
            result.putExtra("video_screenshot", "");
            result.putExtra("video_time", VideoUtils.getVideoTime(this, uri) * 1000);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
