// Stand-in for small-video-record (mabeijianxi.camera, a short-video recorder), which no registry
// serves: only the members the app calls; recording goes through the system camera.
package mabeijianxi.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import mabeijianxi.camera.MediaRecorderActivity;

import java.io.File;

public class VideoUtils {

    /** Prepares the recorder's cache folder. */
    public static void initSmallVideo(Context context) {
        new File(context.getCacheDir(), "video").mkdirs();
    }

    /** Opens the recorder; its result comes back to activity with REQUEST_CODE_RECORD. */
    public static void goSmallVideoRecorder(Activity activity, Class<?> overActivity, int maxSeconds) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        intent.putExtra("max_seconds", maxSeconds);
        activity.startActivityForResult(intent, MediaRecorderActivity.REQUEST_CODE_RECORD);
    }

    /** Length of a video in whole seconds, 0 when it cannot be read. */
    public static int getVideoTime(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
