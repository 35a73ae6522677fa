/*
 * Records up to 60 seconds of microphone audio to an AMR file, plays it back, and passes the
 * result to other screens through EventBus. Taps on the media image drive a small state machine in
 * setCurrentStatus that moves between recording, stopped, playing and stopped-playing. Each
 * transition posts a Handler message that updates the seconds counter and the re-record and save
 * buttons. The fields time, allTimes, status, fileName and media carry state between the click
 * handlers, the Handler callbacks and the dialogs. When an existing record arrives in the intent
 * extras, the screen only plays it and may offer deletion; saving and deleting post a SimpleEvent
 * before the activity closes.
 */
package com.lannorix.doctor.activity.home.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.dialog.BaseDialog;
import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 录音
 */
public class AddFileAudioActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    @ViewInject(R.id.ivMedia)
    private ImageView ivMedia;

    @ViewInject(R.id.ivAnimation)
    private ImageView ivAnimation;

    @ViewInject(R.id.tvRunTime)
    private TextView tvRunTime;

    /** 重录 */
    @ViewInject(R.id.rlRecord)
    private RelativeLayout rlRecord;

    /** 保存 */
    @ViewInject(R.id.rlSave)
    private RelativeLayout rlSave;

    /**
     * A null status means nothing has been recorded yet; otherwise the value names the last action
     * taken, and setCurrentStatus uses it to choose the next one.
     */
    private enum MediaStatus { startRecord, stopRecord, startPlay, stopPlay }

    private AnimationDrawable anim;

    private MediaStatus status;
    private String fileName = null;

    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;

    private Context mContext;

    /**
     * Seconds counter shared by recording and playback: it counts up once per second while
     * recording and down while playing, and setTime renders it.
     */
    private int time = 0;
    private static final int MAX_TIME = 60;
    /**
     * Total length of the current clip in seconds, kept so the counter can be restored after
     * playback has counted time down to zero.
     */
    private int allTimes = 0;
    /**
     * Never reassigned in this class, so every record created or saved here gets id 0.
     */
    private int msgId = 0;
    private Handler handler;

    /** 记录详情 */
    private MsgMedicals media;
    /** 是否是新文件 */
    private boolean isNew = true;
    /** 是否显示右上角删除 */
    private boolean showDelete = true;
    /** 病历 */
    private MedicalRecord record;

    private int doctorId;

    @Override
    protected void installViews() {
        setContentView(R.layout.file_audio_layout);
        x.view().inject(this);

        mContext = this;

        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "录音");

        // Because the activity is passed as the Callback, messages 1, 2, 3, 4 and 9 posted by the
        // media methods are handled by handleMessage on the main thread.
        handler = new Handler(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, media stays null and the screen starts ready to record.
        if (ValueUtil.isNotEmpty(bundle)) {
            showDelete = bundle.getBoolean("showDelete");
            media = (MsgMedicals) bundle.getSerializable("modelkey");
            record = (MedicalRecord) bundle.getSerializable("record_type");
        }
        // An existing record switches to play-only mode: isNew false makes showSave keep the
        // re-record and save buttons hidden, and the VoiceDetail title style is used only when
        // showDelete is set.
        if (ValueUtil.isNotEmpty(media)) {
            isNew = false;
            media.setLocalPath(false);

            if (showDelete) {
                initTitleSyle(Titlebar.TitleSyle.VoiceDetail, "录音");
            } else {
                initTitleSyle(Titlebar.TitleSyle.LeftBtn, "录音");
            }
        } else {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "录音");
        }
        doctorId = UserData.instance().getDocotrId();
        initMediaView();
    }

    @Override
    protected void registerEvents() {
        ivMedia.setOnClickListener(this);
        ivAnimation.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        ivMedia.setImageResource(R.drawable.media_recorder);

        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button asks for confirmation before the clip is deleted.
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAudioFileDialog();
            }
        });
    }

    /**
     * 初始化音频View状态
     */
    private void initMediaView() {
        // With no record the counter shows 00:00 and a null status makes the first tap record;
        // with a record, status stopRecord makes the first tap play, and the counter starts from
        // the stored length.
        if (null == media) {
            status = null;
            fileName = "";
            time = 0;
            allTimes = 0;
            setTime();
            hideSave();
            ivMedia.setImageResource(R.drawable.media_recorder);
        } else {
            status = MediaStatus.stopRecord;
            fileName = media.getMsgBody();
            time = media.getLength();
            allTimes = time;

            setTime();
            showSave();
            ivMedia.setImageResource(R.drawable.media_recorder);
        }
    }

    /**
     * Transition table: null records, startRecord stops recording, stopRecord and stopPlay both
     * play, and startPlay stops playing.
     */
    private void setCurrentStatus() {
        if (ValueUtil.isEmpty(status)) {
            startMedia();
        } else {
            switch (status) {
                case startRecord:
                    stopMedia();
                    break;
                case stopRecord:
                    startPlay();
                    break;
                case startPlay:
                    stopPlay();
                    break;
                case stopPlay:
                    startPlay();
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    private void startMedia() {
        // A fresh MsgMedicals replaces media before each recording, and its body is set to the new
        // file path below.
        media = new MsgMedicals();
        media.setNew(true);
        media.setLocalPath(true);

        /** 文件的名称 */
        fileName = BaseConstant.DoctorFileDir.audioDir;
        FileUtils.createFileDir(fileName);
        // A random UUID name gives each recording its own file inside the audio directory.
        fileName = fileName + generalFileName();
        FileUtils.createFile(fileName);

        media.setMsgBody(fileName);
        media.setId(msgId);
        media.setCreateTime(System.currentTimeMillis());
        media.setMsgDate(DateUtils.getCurrentDate());
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(fileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // If prepare or start fails, the recorder is released and status is left unchanged, so no
        // timer starts and the next tap tries to record again.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        status = MediaStatus.startRecord;
        startVoiceAnim();
        // Message 1 is handled at once, so the counter shows 00:01 immediately and then advances
        // every second.
        handler.sendEmptyMessage(1);
    }

    private void startVoiceAnim() {
        ivMedia.setVisibility(View.GONE);
        ivAnimation.setVisibility(View.VISIBLE);
        ivAnimation.setBackgroundResource(R.drawable.file_animation_duihua);
        anim = (AnimationDrawable) ivAnimation.getBackground();
        anim.start();
    }

    private void stopVoiceAnim() {
        ivMedia.setVisibility(View.VISIBLE);
        ivAnimation.setVisibility(View.GONE);
        if (anim != null) {
            anim.stop();
        }
    }

    private String generalFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    private void stopMedia() {

        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
        // example after a very short tap; catching it lets release still run.
        if (ValueUtil.isNotEmpty(mRecorder)) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        status = MediaStatus.stopRecord;
        stopVoiceAnim();
        // Message 2 stores the final length in media and shows the save buttons.
        handler.sendEmptyMessage(2);
    }

    private void startPlay() {
        // fileName holds either the path just recorded or the stored message body of an existing
        // record.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(fileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mPlayer.release();
            mPlayer = null;
            return;
        }
        status = MediaStatus.startPlay;
        startVoiceAnim();
        // Message 3 starts the countdown that decides when playback ends.
        handler.sendEmptyMessage(3);
    }

    private void stopPlay() {
        // The player is released directly; release also ends any playback in progress.
        if (ValueUtil.isNotEmpty(mPlayer)) {
            mPlayer.release();
            mPlayer = null;
        }

        if (anim != null) {
            anim.stop();
        }
        status = MediaStatus.stopPlay;
        stopVoiceAnim();
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMedia:
            case R.id.ivAnimation:
                setCurrentStatus();
                break;
            case R.id.rlRecord:
                // 重录
                showRecordAudioAgainDialog();
                break;
            case R.id.rlSave:
                saveFile();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // Each tick runs about one second after the previous one, because message 1 is
                // re-posted with a 1000 ms delay.
                time++;
                // Recording stops automatically at 60 seconds. The display shows "01:00" at that
                // point.
                if (time == MAX_TIME) {
                    allTimes = time;
                    tvRunTime.setText("01:00");
                    // No further message 1 is scheduled here; message 9 ends the recording
                    // instead.
                    handler.sendEmptyMessage(9);
                } else {
                    setTime();
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;

            case 2:
                // 停止录音
                if (null != media) {
                    // The stored length equals the tick count, e.g. a recording stopped after the
                    // twelfth tick is saved with length 12.
                    media.setLength(time);
                }
                allTimes = time;
                setTime();
                showSave();
                ivMedia.setImageResource(R.drawable.media_recorder);
                handler.removeMessages(1);
                handler.removeMessages(2);
                break;
            case 3:
                // 播放
                if (time > 0) {
                    time--;

                    setTime();
                    hideSave();
                    handler.sendEmptyMessageDelayed(3, 1000);
                } else {
                    stopPlay();
                }
                break;
            case 4:
                // 停止播放
                time = allTimes;
                setTime();
                showSave();
                handler.removeMessages(3);
                handler.removeMessages(4);
                break;

            case 9:
                // stopMedia also posts message 2, which stores the length of 60 and shows the
                // buttons.
                stopMedia();
                ivMedia.setImageResource(R.drawable.media_recorder);
                showSave();
                handler.removeMessages(1);
                handler.removeMessages(9);
                break;
        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    protected void resumeData() {
    }

    protected void saveFile() {
        // media is null only if nothing was recorded or passed in; then the event is skipped and
        // the screen just logs the analytics event and closes.
        if (ValueUtil.isNotEmpty(media)) {
            media.setMsgMedicalType(BundleKey.FileType.audio.getType());
            media.setId(msgId);
            media.setUpdate(true);
            media.setDoctorId(doctorId);
            // The record time is stamped at save, separate from the creation time set when
            // recording began.
            media.setRecordTime(System.currentTimeMillis());

            SimpleEvent event = new SimpleEvent();
            event.setRefreshAudio(true);
            event.setMsgMedicals(media);
            EventBus.getDefault().post(event);
        }

        DataAnalysisManager.recordEvent("Doctor_Files_Voice_Edit");

        finish();
    }

    /**
     * 显示重录提示框
     */
    private void showRecordAudioAgainDialog() {
        BaseDialog hintDialog =
                new BaseDialog(this, "确定要删除重录么？", new DialogCallBack() {
                    @Override
                    public void onSure() {
                        // Deletes the audio file and its database entry, then resets to a blank
                        // new record with a null status, so the next tap records from scratch.
                        FileUtils.delFile(fileName);
                        DBUtils.getInstance().deleteOneMsg(media);
                        media = new MsgMedicals();
                        media.setId(0);
                        media.setNew(true);
                        media.setLocalPath(true);
                        media.setLength(0);
                        media.setMsgTitle("");
                        media.setMsgBody("");

                        status = null;
                        fileName = "";
                        time = 0;
                        allTimes = 0;
                        setTime();
                        hideSave();
                        ivMedia.setImageResource(R.drawable.media_recorder);
                        stopVoiceAnim();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void getInputContent(String inputContent) {
                    }
                });
        hintDialog.show();
    }

    private void showSave() {
        if (null == media) {
            return;
        }
        // Only newly recorded clips may be re-recorded or saved from this screen.
        if (isNew) {
            rlRecord.setVisibility(View.VISIBLE);
            rlSave.setVisibility(View.VISIBLE);
        } else {
            rlRecord.setVisibility(View.INVISIBLE);
            rlSave.setVisibility(View.INVISIBLE);
        }
    }

    private void hideSave() {
        rlRecord.setVisibility(View.INVISIBLE);
        rlSave.setVisibility(View.INVISIBLE);
    }

    /**
     * The format is MM:SS. For example, 7 gives "00:07", 42 gives "00:42" and 60 gives
     * "01:00".
     */
    private void setTime() {
        tvRunTime.setVisibility(View.VISIBLE);
        tvRunTime.setText(String.format(Locale.US, "%02d:%02d", time / 60, time % 60));
    }

    @Override
    public void finish() {
        // Any active recorder or player is stopped and released before closing, whether the screen
        // closes by back, save or delete.
        if (null != mRecorder) {
            stopMedia();
        }
        if (null != mPlayer) {
            stopPlay();
        }

        super.finish();
    }

    private void showDeleteAudioFileDialog() {
        BaseDialog dialog =
                new BaseDialog(this, "提示", "确定要删除这段音频？", new DialogCallBack() {
                    @Override
                    public void onSure() {
                        deleteAudioFile();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void getInputContent(String inputContent) {
                    }
                });
        dialog.show();
    }

    private void deleteAudioFile() {
        // Other screens receive the record with the delete flag set and handle the actual removal.
        if (ValueUtil.isNotEmpty(media)) {
            SimpleEvent simpleEvent = new SimpleEvent();
            simpleEvent.setMsgMedicals(media);
            simpleEvent.setDeleteAudio(true);
            EventBus.getDefault().post(simpleEvent);
        }

        finish();
    }
}
