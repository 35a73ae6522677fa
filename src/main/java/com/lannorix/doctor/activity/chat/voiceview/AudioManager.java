/*
 * Records one AMR-NB clip from the microphone into a directory, through a single shared instance.
 * prepareAudio creates a file with a random name, starts the recorder and then calls the listener.
 * While recording, getVoiceLevel turns the peak amplitude into a level for the UI. release stops
 * recording and keeps the file, whose path getCurrentFilePath returns; cancel stops recording and
 * deletes the file.
 */
package com.lannorix.doctor.activity.chat.voiceview;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Description: 录音：在给定目录录一段 amr 语音，录音准备好后通知页面
 */
public class AudioManager {

    /**
     * One instance for the whole process. The dir passed to getInstance is used only on the first
     * call; later calls get the instance with its original directory.
     */
    private static AudioManager mInstance;

    private MediaRecorder mRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStageListener mListener;

    /**
     * 录音准备好的回调
     */
    public interface AudioStageListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    /**
     * 准备并开始录音
     */
    public void prepareAudio() {
        try {
            // Cleared first so that getVoiceLevel reports 1 during setup, and keeps reporting 1 if
            // any step below throws. On failure the listener is not called.
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mCurrentFilePath);
            // MediaRecorder needs the source, format, encoder and output file set in this order
            // before prepare and start.
            mRecorder.prepare();
            mRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前音量，1 到 maxLevel
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                // getMaxAmplitude gives the peak since the last call, from 0 to 32767, so the
                // result runs from 1 to maxLevel. With maxLevel 7, an amplitude of 16384 gives
                // 7*16384/32768 + 1 = 4, and 32767 gives 6 + 1 = 7.
                return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * 停止录音，保留录好的文件
     */
    public void release() {
        if (mRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was recorded, for example
                // when it is called right after start. Catching it lets release and the reset
                // below still run.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        isPrepared = false;
    }

    /**
     * 停止录音并删掉录好的文件
     */
    public void cancel() {
        release();
        // The path is cleared after the file is deleted, so getCurrentFilePath returns null after
        // a cancel.
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
