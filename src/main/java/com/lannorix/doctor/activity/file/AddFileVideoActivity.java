/*
 * Records up to 60 seconds of microphone audio into an AMR file and plays it back. It saves the
 * clip as a MsgMedicals either into a medical record in the local database or as the selected
 * message for the template screen. Taps on the media button move the MediaStatus state machine
 * through record, stop, play and stop-play. Each state change posts a Handler message, and
 * handleMessage turns those messages into a one-second tick loop that counts recording time up and
 * playback time down. The fields time and allTimes are shared between the click path and the tick
 * loop: time is the live counter, and allTimes keeps the recorded length so it can be restored
 * after playback.
 */
package com.lannorix.doctor.activity.file;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey.FileType;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DBUtils;
import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.renbenix.toolslib.constants.BaseConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.UUID;

/**
 * 语音记录
 */
public class AddFileVideoActivity extends BaseActivity implements Handler.Callback,
        View.OnClickListener {

    @ViewInject(R.id.iv_animation)
    ImageView ivAnimation;
    @ViewInject(R.id.iv_media)
    ImageView ivMedia;
    @ViewInject(R.id.rl_record)
    private RelativeLayout rlRecord;
    @ViewInject(R.id.rl_save)
    private RelativeLayout rlSave;
    @ViewInject(R.id.tv_downTime)
    TextView tvDownTime;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    // 音频文件
    String fileName = null;
    /**
     * Built with this activity as its Callback, so every tick and stop message (what = 1, 2, 3, 4,
     * 9) is handled on the main thread by handleMessage.
     */
    private Handler handler;
    // 播放器
    private MediaPlayer mPlayer = null;
    //录音器
    private MediaRecorder mRecorder = null;
    // 动画
    private AnimationDrawable anim;

    // 当前状态
    MediaStatus status;

    /**
     * 录音和播放的状态
     */
    enum MediaStatus {
        /**
         * setCurrentStatus moves between these states: null starts recording, startRecord stops
         * it, and both stopRecord and stopPlay start playback.
         */
        startRecord, stopRecord, startPlay, stopPlay
    }

    /* 当前播放或录制时间 */
    int time = 0;
    /* 录制的时间存一个备份 */
    int allTimes = 0;
    /* 最大录制时长60 */
    private static final int MAX_TIME = 60;

    String recordName;
    MsgMedicals media;
    int doctorId;
    // 从临时信息或者病历
    private String fromActivity;
    /**
     * Holds the id of an existing record's message, or 0 otherwise; startMedia and saveFile copy
     * it onto the media so a re-recorded clip keeps the existing id.
     */
    private int msgId = 0;
    /**
     * Becomes false only when the screen opens with a MsgMedicals and no from_activity; showSave
     * then keeps the save and re-record buttons hidden.
     */
    private boolean isNew = true;
    MedicalRecord record;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_file_video);
        ViewUtils.inject(this);
        initTitleSyle(TitleSyle.LeftBtn, "录音");
        handler = new Handler(this);
    }

    @Override
    protected void registerEvents() {
        ivMedia.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        doctorId = UserData.instance().getDocotrId();
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            fromActivity = bundle.getString("from_activity");
            // An empty from_activity means the "record_type" extra is a MsgMedicals; a non-empty
            // one means the same key carries a MedicalRecord.
            if (ValueUtil.isStrEmpty(fromActivity)) {
                media = (MsgMedicals) bundle.getSerializable("record_type");
                if (ValueUtil.isNotEmpty(media)) {
                    isNew = false;
                }
            } else {
                record = (MedicalRecord) bundle.getSerializable("record_type");
            }
        }
        // An existing record supplies its first local message as the clip, which throws if
        // getLocalMsg() is empty; without a record, a fresh one is stamped with the current time
        // and doctor id.
        if (ValueUtil.isNotEmpty(record)) {
            media = record.getLocalMsg().get(0);
            media.setNew(false);
            msgId = media.getId();
        } else {
            record = new MedicalRecord();
            record.setCreateTime(System.currentTimeMillis());
            record.setDoctorId(doctorId);
            record.setNew(true);
        }
        initMediaView();
    }

    protected void showBackDialog() {
        DialogUtils.showDialog(this, "当前语音未保存确认返回吗？", true, new DialogCallBack() {

            @Override
            public void onSure() {
                showSaveMediaDialog();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String param) {

            }
        });
    }

    /**
     * 初始化录音界面
     */
    private void initMediaView() {
        // With no clip, status stays null, so the first tap on the media button starts recording.
        if (media == null) {
            status = null;
            fileName = "";
            time = 0;
            allTimes = 0;
            setTime();
            hideSave();
            ivMedia.setImageResource(R.drawable.btn_voice_say);
        } else {
            // An existing clip starts in stopRecord with its stored length, so the first tap plays
            // the file at the local audio path built from its message body.
            status = MediaStatus.stopRecord;
            fileName = FileUtils.getLocalFilePath(media.getMsgBody(), FileType.audio);
            time = media.getLength();
            allTimes = time;
            setTime();
            showSave();
            ivMedia.setImageResource(R.drawable.btn_voice_lu);
        }
    }

    /**
     * 录制，播放,停止录制
     */
    private void setCurrentStatus() {
        // A null status means nothing has been recorded yet; every other state either stops the
        // current action or starts playback.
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
            }
        }
    }

    /**
     * 开始录制
     */
    @SuppressLint("NewApi")
    private void startMedia() {
        // Each recording replaces the media object and writes to a new UUID-named file in the
        // audio directory, so earlier clips are not overwritten.
        media = new MsgMedicals();
        media.setNew(true);
        fileName = BaseConstant.DoctorFileDir.audioDir;
        FileUtils.createFileDir(fileName);
        fileName += generalFileName();
        FileUtils.createFile(fileName);
        media.setMsgBody(fileName);
        media.setId(msgId);
        media.setCreateTime(System.currentTimeMillis());
        media.setMsgDate(DateUtils.getCurrentDate());
        mRecorder = new MediaRecorder();
        // 设置录音的声音来源
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录制的声音的输出格式（必须在设置声音编码格式之前设置）
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置声音文件的保存路径
        mRecorder.setOutputFile(fileName);
        // 设置录制声音的编码格式（必须设置，否则报异常）
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // If prepare or start fails, the recorder is released and status is left unchanged, so the
        // next tap tries to record again.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return;
        }

        // Status and the animation change only after the recorder has started, so a failed start
        // leaves the UI idle.
        status = MediaStatus.startRecord;
        ivMedia.setImageResource(R.drawable.btn_voice_luzhi);
        Drawable animationDrawable = getResources().getDrawable(
                R.drawable.bc_tina_rx_anim);
        ivAnimation.setBackground(animationDrawable);
        ivAnimation.setVisibility(View.VISIBLE);
        anim = (AnimationDrawable) ivAnimation.getBackground();
        anim.start();
        // Posted with no delay, so time becomes 1 at once and then goes up once per second from
        // the delayed re-posts in handleMessage.
        handler.sendEmptyMessage(1);
    }

    /**
     * 生成本地文件名
     */
    private String generalFileName() {
        // A random UUID plus ".amr" gives a file name like "<uuid>.amr" that matches the AMR_NB
        // output format.
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * 停止录制
     */
    private void stopMedia() {
        // The null check lets this run both from a user tap and from the 60-second auto-stop
        // (message 9) without stopping an already released recorder.
        if (ValueUtil.isNotEmpty(mRecorder)) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        if (anim != null)
            anim.stop();
        status = MediaStatus.stopRecord;
        ivAnimation.setVisibility(View.INVISIBLE);
        // Message 2 saves the final length into the media and removes the pending tick messages.
        handler.sendEmptyMessage(2);
    }

    /**
     * 开始播放
     */
    @SuppressLint("NewApi")
    private void startPlay() {
        // Plays fileName, the path set by startMedia or initMediaView; on IOException the player
        // is released and status stays as it was.
        mPlayer = new MediaPlayer();
        try {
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
        Drawable animationDrawable = getResources().getDrawable(
                R.drawable.bc_tina_tings_anim);
        ivAnimation.setBackground(animationDrawable);
        ivAnimation.setVisibility(View.VISIBLE);
        anim = (AnimationDrawable) ivAnimation.getBackground();
        anim.start();
        // Message 3 counts time down from the recorded length; when it reaches 0 the tick loop
        // calls stopPlay.
        handler.sendEmptyMessage(3);
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Releasing the player without an explicit stop also ends playback; the null check makes a
        // second call harmless.
        if (ValueUtil.isNotEmpty(mPlayer)) {
            mPlayer.release();
            mPlayer = null;
        }
        if (anim != null)
            anim.stop();
        status = MediaStatus.stopPlay;
        ivAnimation.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_media:
                setCurrentStatus();
                break;
            case R.id.rl_save:
                showSaveMediaDialog();
                break;
            case R.id.rl_record:
                showDeleteMediaDialog();
                break;
        }
    }

    /**
     * 输入标题保存
     */
    final void showSaveMediaDialog() {
        // Pre-fills the title from the current clip. Confirming stores the entered text in
        // recordName, and saveFile then uses it for both the message and the record title.
        DialogUtils.showAddTitleDialog(this, "请输入标题", ValueUtil.isNotEmpty(media) ? media.getMsgTitle() : "", new UIListener() {

            @Override
            public void notifyUI(Object... obj) {
                recordName = (String) obj[0];
                saveFile();
            }
        });
    }

    /**
     * Returning false also lets the Handler's own handleMessage run, which does nothing for this
     * plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1://开始录制
                // Tick trace: time 51 through 59 shows a countdown, for example time 55 shows
                // "5''". At time 60 the display is fixed to "01:00" and message 9 stops the
                // recording.
                time++;
                if (time == MAX_TIME) {
                    allTimes = time;
                    tvTime.setText("01:00");
                    tvDownTime.setVisibility(View.GONE);
                    handler.sendEmptyMessage(9);//录制结束
                } else {
                    if (time > 50) {
                        tvDownTime.setText((MAX_TIME - time) + "''");
                        ivMedia.setImageResource(R.drawable.btn_tu);
                        tvDownTime.setVisibility(View.VISIBLE);
                    } else {
                        tvDownTime.setVisibility(View.GONE);
                    }
                    setTime();
                    handler.sendEmptyMessageDelayed(1, 1000);//延迟一秒发送msg
                }
                break;
            case 2:
                // time is the clip length in seconds. It is copied into allTimes so playback can
                // count down from it and then restore it.
                if (media != null)
                    media.setLength(time);
                allTimes = time;
                setTime();
                showSave();

                ivMedia.setImageResource(R.drawable.btn_voice_lu);
                // Removing message 1 stops the one-second recording loop; if it stayed queued,
                // time would keep counting after the recorder stopped.
                handler.removeMessages(1);
                handler.removeMessages(2);
                break;
            case 3:
                // Because message 3 is first posted with no delay, a 5-second clip shows 4, 3, 2,
                // 1, 0, and the tick after 0 calls stopPlay.
                if (time > 0) {
                    time--;
                    setTime();
                    hideSave();
                    ivMedia.setImageResource(R.drawable.btn_voice_zanting);
                    handler.sendEmptyMessageDelayed(3, 1000);
                } else {
                    stopPlay();
                }
                break;
            case 4:
                // Puts the display back to the full recorded length after playback counted it
                // down.
                time = allTimes;
                setTime();
                showSave();
                ivMedia.setImageResource(R.drawable.btn_voice_lu);
                handler.removeMessages(3);
                handler.removeMessages(4);
                break;
            case 9:
                // Auto-stop at the limit. stopMedia posts message 2, which stores the length;
                // removing message 1 ends the tick loop.
                stopMedia();
                ivMedia.setImageResource(R.drawable.btn_voice_lu);
                showSave();
                handler.removeMessages(1);
                handler.removeMessages(9);
                break;
        }
        return false;
    }

    /**
     * 保存记录
     */
    protected void saveFile() {
        // Marks the media as an updated voice message (type "2") with the entered title, current
        // doctor and msgId before either save path.
        if (ValueUtil.isNotEmpty(media)) {
            media.setMsgTitle(recordName);
            media.setMsgMedicalType("2");
            media.setId(msgId);
            media.setUpdate(true);
            media.setDoctorId(doctorId);
            // A non-empty from_activity means the clip belongs to a medical record: the message
            // takes the record's creation time and the record takes the title and the video file
            // type.
            if (ValueUtil.isStrNotEmpty(fromActivity)) {
                //病历
                media.setRecordTime(record.getCreateTime());
                media.setDoctorId(doctorId);
                record.setRecordTitle(recordName);
                record.setFileType(FileType.video.getValue());
                saveData2DB();
            } else {
                // 数据传输
                AppManager.setSelectMsg(media);
                // Without a record, the clip is handed over through AppManager.setSelectMsg, and
                // TemplateNewRecordActivity is opened with FileType "2".
                Bundle bundle = new Bundle();
                bundle.putString("FileType", "2");
                startCOActivity(TemplateNewRecordActivity.class, bundle);
            }
        }
        // The event is logged and the screen closes even when media is null and nothing was saved.
        DataAnalysisManager.recordEvent("Doctor_Files_Voice_Edit");
        finish();
    }

    protected void saveData2DB() {
        // The message is written before its record, and then MainActivity is opened with the text
        // file type under "temp_file".
        if (media.isNew()) {
            DBUtils.getInstance().addOrUpdateMsgMedical(media);
        } else {
            DBUtils.getInstance().addOrUpdateMsgMedical(media);
        }
        if (record.isNew()) {
            DBUtils.getInstance().addOrUpdateRecord(record);
        } else {
            DBUtils.getInstance().addOrUpdateRecord(record);
        }
        Bundle bundle = new Bundle();
        bundle.putString("temp_file", FileType.Text.getValue());
        startCOActivity(MainActivity.class, bundle);
    }

    /**
     * 删除重录资源
     */
    private void showDeleteMediaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.btn_cancel);
        builder.setMessage("确定要删除重录么？");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletes the audio file and both database rows before resetting the screen to a
                // fresh, unsaved message and record.
                FileUtils.delFile(fileName);
                DBUtils.getInstance().deleteOneMsg(media);
                DBUtils.getInstance().deleteOneRecord(record);
                media = new MsgMedicals();
                media.setId(0);
                media.setNew(true);
                media.setLength(0);
                media.setMsgTitle("");
                media.setMsgBody("");
                record = new MedicalRecord();
                record.setId(0);
                record.setCreateTime(System.currentTimeMillis());
                record.setNew(true);
                record.setDoctorId(doctorId);
                // A null status with time 0 returns the screen to the idle state, so the next tap
                // records a new clip.
                status = null;
                fileName = "";
                time = 0;
                allTimes = 0;
                setTime();
                hideSave();
                ivMedia.setImageResource(R.drawable.btn_voice_say);
                ivAnimation.setVisibility(View.INVISIBLE);
                tvDownTime.setVisibility(View.GONE);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示保存删除按钮
     */

    private void showSave() {
        // Does nothing when no clip exists, so the idle screen keeps its buttons hidden.
        if (media != null) {
            if (isNew) {
                rlRecord.setVisibility(View.VISIBLE);
                rlSave.setVisibility(View.VISIBLE);
            } else {
                rlRecord.setVisibility(View.INVISIBLE);
                rlSave.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 隐藏保存和删除
     */
    final void hideSave() {
        rlRecord.setVisibility(View.INVISIBLE);
        rlSave.setVisibility(View.INVISIBLE);
    }

    final void setTime() {
        // Formats seconds as mm:ss up to one minute: 7 gives "00:07", 42 gives "00:42", and 60 or
        // more gives "01:00".
        if (time >= MAX_TIME) {
            tvTime.setText("01:00");
        } else if (time < 10) {
            tvTime.setText("00:0" + time);
        } else {
            tvTime.setText("00:" + time);
        }
    }

    @Override
    protected void resumeData() {
    }

    @Override
    public void finish() {
        // Leaving the screen by any path first stops an active recorder or player, so neither is
        // left running after the activity ends.
        if (mRecorder != null)
            stopMedia();
        if (mPlayer != null)
            stopPlay();
        super.finish();
    }
}
