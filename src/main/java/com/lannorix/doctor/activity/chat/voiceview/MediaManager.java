/*
 * Plays a voice message from a file path or URL through one static MediaPlayer, so starting a new
 * clip resets and replaces the one playing. release frees the player, and the next playSound
 * creates a new one.
 */
package com.lannorix.doctor.activity.chat.voiceview;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Description: 播放语音消息（文件路径或网址），同一时间只放一段
 */
public class MediaManager {

    private static MediaPlayer mPlayer;

    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(listener);
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the completion listener is still called, so the caller can end its
            // playing state as if playback had finished.
            if (listener != null) {
                listener.onCompletion(mPlayer);
            }
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
