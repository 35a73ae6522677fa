/*
 * Covers media sent from the chat screen: a picture picked from the gallery and a recorded voice
 * clip. Each is uploaded to the file store, and its chat row holds the uploaded URL, with content
 * type 3 for a picture and 2 for voice. The test writes every file itself, since Robolectric's
 * recorder produces no audio. The voice test also plays the clip from the list and checks the
 * animation on the row's icon.
 */
package com.lannorix.doctor.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.chat.voiceview.AudioManager;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.chat.ChatActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaTest extends ChatCase {

    @Test
    public void aPictureFromTheGalleryIsSentAsItsUploadedUrl() throws Exception {
        // The picker hands back the newest picture in the public Pictures folder, so the file is
        // written there before the chat opens.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "report.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        ChatActivity chat = openChat();
        click(chat, R.id.btn_more);
        click(chat, R.id.rl_photo);
        follow(chat);                                           // the picker hands back the newest picture
        // Content type 3 marks a picture row.
        waitFor(() -> last().get("contentType").getAsInt() == 3);

        String url = last().get("content").getAsString();
        assertTrue(url, url.contains("/qiniu/img/origin/"));
        // Adding 7 skips the seven characters of the "/qiniu/" segment, leaving the key the store
        // files the upload under.
        assertNotNull(store.file(url.substring(url.indexOf("/qiniu/") + 7)));
        waitFor(() -> chat.findViewById(R.id.iv_sendimg) != null);
    }

    @Test
    public void aVoiceMessageIsRecordedSentAndPlayed() throws Exception {
        // Both permissions are granted first, because recording needs the microphone and a file to
        // write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = openChat();
        click(chat, R.id.btn_voice);                            // to the hold-to-talk button
        View record = chat.findViewById(R.id.record_button);
        assertTrue(visible(chat, R.id.record_button));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pass(Duration.ofSeconds(1));                            // held: the long press starts the recorder
        // While recording, the dialog shows only the slide-up-to-cancel hint.
        assertEquals(List.of("手指上滑，取消发送"), texts(Screens.dialog().getWindow().getDecorView()));
        byte[] sound = "#!AMR\n voice".getBytes();                // Robolectric's recorder writes nothing
        // Writes known bytes to the path the recorder is using now, so the upload below can be
        // compared byte for byte.
        Files.write(Paths.get(AudioManager.getInstance(null).getCurrentFilePath()), sound);
        long end = System.currentTimeMillis() + 2000;
        // Two seconds of wall-clock time pass before release; the stored duration is then checked
        // to be at least 1.
        waitFor(() -> System.currentTimeMillis() > end);        // speaking for 2 s
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> last().get("contentType").getAsInt() == 2);

        String url = last().get("content").getAsString();
        assertTrue(url, url.contains("/qiniu/audio/origin/"));
        // The stored upload holds exactly the bytes written above.
        assertArrayEquals(sound, store.file(url.substring(url.indexOf("/qiniu/") + 7)));
        int seconds = last().get("contentDuration").getAsInt();  // counted by the screen's timer, about 2
        assertTrue(seconds >= 1);

        // Registers the clip's URL with the shadow player as 1000 ms long with no preparation
        // delay, so playback ends about a second after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ListView list = chat.findViewById(R.id.lv_chat);
        // Voice rows show the duration as seconds followed by two single quotes, e.g. 2''.
        shows(chat, seconds + "''");
        // The duration text sits three levels below the list row, so three getParent calls reach
        // the row passed to performItemClick.
        View row = (View) view(list, seconds + "''").getParent().getParent().getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        ImageView icon = row.findViewById(R.id.iv_voice);
        assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());  // playing
        // After 1100 ms the 1000 ms clip has ended and the icon's background is the drawable
        // v_toleft_anim3.
        pass(Duration.ofMillis(1100));
        assertEquals(R.drawable.v_toleft_anim3, shadowOf(icon.getBackground()).getCreatedFromResId());
    }
}
