/*
 * Records one voice clip of up to 60 seconds from the microphone into an AMR file, plays it back,
 * and saves it either straight to the database or by handing it to the template record screen. A
 * tap on the media image runs setCurrentStatus, which moves the status field through recording,
 * stopped, playing and play-stopped states. Each start and stop method posts a numbered message to
 * the shared Handler, and handleMessage then updates the timer text, the buttons and the image.
 * The time field counts up once per second while recording and counts down while playing, while
 * allTimes keeps the recorded length to restore after playback.
 */
package com.lannorix.doctor.activity;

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
import android.widget.Toast;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DateUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;

/**
 * 录音
 */
public class AddFileVideoActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	@ViewInject(R.id.rlRecord)
	private RelativeLayout rlRecord;
	@ViewInject(R.id.rlSave)
	private RelativeLayout rlSave;
	@ViewInject(R.id.tvTime)
	private TextView tvTime;
	@ViewInject(R.id.ivMedia)
	private ImageView ivMedia;
	@ViewInject(R.id.ivAnimation)
	private ImageView ivAnimation;
	@ViewInject(R.id.tvDownTime)
	private TextView tvDownTime;

	/**
	 * Null means nothing has been recorded yet, so the next tap on the media image starts a
	 * recording.
	 */
	private MediaStatus status;
	private String fileName = null;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private AnimationDrawable anim;// 动画
	/**
	 * Seconds shown in tvTime: they rise while recording and fall toward 0 while playing.
	 */
	private int time = 0;
	/**
	 * Recorded length in seconds, copied back into time when playback stops.
	 */
	private int allTimes = 0;
	private String fromActivity;
	private int doctorId;
	private MedicalRecord record;
	private String recordName;
	private MsgMedicals media;
	/**
	 * Id of the message being edited, taken from a template record; it stays 0 otherwise and is
	 * copied into media when recording starts and when saving.
	 */
	private int msgId = 0;
	/**
	 * Cleared only when a clip arrives from the contact list, and showSave then keeps the delete
	 * and save controls hidden.
	 */
	private boolean isNew = true;// 是新建录音还是编辑录音
	private Handler handler;
	/**
	 * Recording cap in seconds; it is also the point where setTime switches to the fixed 01:00
	 * text.
	 */
	private final static int MAX_TIME = 60;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_add_file_voice);
		ViewUtils.inject(this);
		
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "录音");
		activityList.add(this);
		
		handler = new Handler(this);
	}

	@Override
	protected void initData() {
		doctorId = UserData.instance().getDocotrId();
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			fromActivity = bundle.getString("from_activity");
			// An empty from_activity means the extra under record_type is a MsgMedicals from a
			// list; otherwise the same key carries a MedicalRecord from a template.
			if (ValueUtil.isStrEmpty(fromActivity)) {
				/** from contact list*/
				media = (MsgMedicals) bundle
						.getSerializable("record_type");
				if (ValueUtil.isNotEmpty(media)) {
					isNew = false;//来自列表的是编辑
				}
			} else {
				/** from template record */
				record = (MedicalRecord) bundle
						.getSerializable("record_type");
			}
		}

		// A template record is edited through its first local message, so that list must not be
		// empty. With no record, a fresh one is stamped with the current time and doctor.
		if (ValueUtil.isNotEmpty(record)) {
			media = record.getLocalMsg().get(0);
			media.setNew(false);
			msgId = media.getId();//编辑要更新
		} else {
			record = new MedicalRecord();
			record.setCreateTime(System.currentTimeMillis());
			record.setDoctorId(doctorId);
			record.setNew(true);
		}

		// Runs after media is resolved, so the screen opens either ready to record or ready to
		// play the existing file.
		initMediaView();
	}

	@Override
	protected void resumeData() {

	}

	@Override
	protected void registerEvents() {
		ivMedia.setOnClickListener(this);
		rlRecord.setOnClickListener(this);
		rlSave.setOnClickListener(this);

		// Back closes at once; the finish override releases any recorder or player that is still
		// running.
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void showBackDialog() {
		DialogUtils.showDialog(AddFileVideoActivity.this,
				"当前语音未保存确认返回吗？", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming opens the title dialog so the clip can be saved before
						// leaving.
						showSaveMediaDialog();
					}
				}, null);
	}

	private void initMediaView() {
		if (media == null) {
			status = null;
			fileName = "";
			time = 0;
			allTimes = 0;
			setTime();
			hideSave();
			ivMedia.setImageResource(R.drawable.media_record_begin);
		} else {
			// An existing clip opens in the stopped-recording state, so the first tap plays it;
			// its stored length fills both time and allTimes.
			status = MediaStatus.stopRecord;
			fileName = FileUtils.getLocalFilePath(media.getMsgBody());
			time = media.getLength();
			allTimes = time;
			setTime();
			showSave();
			ivMedia.setImageResource(R.drawable.media_play_begin);
		}
	}

	/**
	 * Maps each tap to the next step: null starts recording, recording stops it, and both stopped
	 * states start playback. Stop and replay therefore alternate after the first recording.
	 */
	private void setCurrentStatus() {
		if (ValueUtil.isEmpty(status)) {
			// 点击开始录音
			startMedia();
		} else {
			switch (status) {
			case startRecord:
				// 点击停止录音
				stopMedia();
				break;
			case stopRecord:
				// 点击开始播放
				startPlay();
				break;
			case startPlay:
				// 点击停止播放
				stopPlay();
				break;
			case stopPlay:
				// 点击重新开始播放
				startPlay();
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void startMedia() {
		// Every new recording replaces media with a fresh message flagged new.
		media = new MsgMedicals();
		media.setNew(true);
		
		fileName = FileUtils.SDPATH;
		FileUtils.createFileDir(fileName);
		// The file name is the current time in milliseconds plus .amr, placed in the SDPATH
		// directory.
		fileName += System.currentTimeMillis() + ".amr";// amr格式
		FileUtils.createFile(fileName);
		
		media.setMsgBody(fileName);
		media.setId(msgId);
		media.setCreateTime(System.currentTimeMillis());
		media.setMsgDate(DateUtils.getCurrentDates());
		
		// MediaRecorder needs the audio source before the output format, and the file and encoder
		// after the format and before prepare.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(fileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		// On failure the recorder is released and status stays null, so the next tap tries to
		// record again.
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

		ivMedia.setImageResource(R.drawable.media_recoding);
		Drawable background = this.getResources().getDrawable(
				R.anim.start_medial_animation);
		ivAnimation.setBackground(background);
		ivAnimation.setVisibility(View.VISIBLE);
		anim = (AnimationDrawable) ivAnimation.getBackground();
		anim.start();

		// Message 1 starts the one-second tick loop in handleMessage.
		handler.sendEmptyMessage(1);
	}

	private void stopMedia() {
		if (ValueUtil.isNotEmpty(mRecorder)) {
			mRecorder.stop();
			mRecorder.release();
			// Nulling the recorder keeps finish from stopping it a second time.
			mRecorder = null;
		}
		if (anim != null) {
			anim.stop();
		}
		status = MediaStatus.stopRecord;
		ivAnimation.setVisibility(View.INVISIBLE);
		
		// Message 2 stores the length, shows the save controls and cancels any pending ticks.
		handler.sendEmptyMessage(2);
	}

	@SuppressLint("NewApi")
	private void startPlay() {
		mPlayer = new MediaPlayer();
		try {
			// Plays fileName, which holds either the new recording or the stored clip's local
			// path.
			mPlayer.setDataSource(fileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			mPlayer.release();
			mPlayer = null;
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
			return;
		}

		status = MediaStatus.startPlay;
		Drawable bg = this.getResources().getDrawable(
				R.anim.start_play_animation);
		ivAnimation.setBackground(bg);
		ivAnimation.setVisibility(View.VISIBLE);
		anim = (AnimationDrawable) ivAnimation.getBackground();
		anim.start();
		
		// Message 3 starts a once-per-second countdown of time; when it reaches 0, stopPlay runs.
		handler.sendEmptyMessage(3);
	}

	private void stopPlay() {
		if (ValueUtil.isNotEmpty(mPlayer)) {
			// Playback ends through the countdown reaching 0 or through a tap, not through a
			// completion listener.
			mPlayer.release();
			mPlayer = null;
		}
		if (anim != null) {
			anim.stop();
		}
		status = MediaStatus.stopPlay;
		ivAnimation.setVisibility(View.INVISIBLE);
		
		// Message 4 restores time from allTimes and removes any pending countdown messages.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rlRecord:
			// rlRecord acts as the delete-and-re-record control.
			showDeleteMediaDialog();
			break;
		case R.id.ivMedia:
			setCurrentStatus();
			break;
		case R.id.rlSave:
			showSaveMediaDialog();
			break;
		default:
			break;
		}
	}

	private void showSaveMediaDialog() {
		String title = "";
		if (ValueUtil.isNotEmpty(media)) {
			title = media.getMsgTitle();
		}
		// The current title is filled in first; the entered text becomes recordName before
		// saveFile runs.
		DialogUtils.showAddTitleDialog(this, "请输入标题", title, new UIListener() {

			@Override
			public void notifyUI(Object... object) {
				recordName = (String) object[0];
				saveFile();
			}
		});
	}

	protected void saveFile() {
		// With no media, nothing is saved and the screen just closes.
		if (ValueUtil.isNotEmpty(media)) {
			media.setMsgTitle(recordName);
			media.setMsgMedicalType("2");
			media.setId(msgId);//更新
			media.setUpdate(true);
			media.setDoctorId(doctorId);
			// With a from_activity, the clip and its template record go to the database. Otherwise
			// the clip is passed through AppManager and the template screen opens with FileType 2.
			if (ValueUtil.isStrNotEmpty(fromActivity)) {
				media.setRecordTime(record.getCreateTime());
				media.setDoctorId(doctorId);
				record.setRecordTitle(recordName);
				record.setFileType(BundleKey.FileType.video.getType());
				saveData2DB();
			} else {
				AppManager.setSelectMsg(media);
				Bundle bundle = new Bundle();
				bundle.putString("FileType", "2");
				startCOActivity(TemplateNewRecordActivity.class, bundle);
			}
		}
		
		// Closes after either path; the finish override also releases any recorder or player.
		finish();
	}

	protected void saveData2DB() {
		// The message and the record are each added or updated according to their own new flag,
		// and then MainActivity opens at index 5.
		if(media.isNew()){
			DBUtils.addMsg(media);
		}else {
			DBUtils.updateMsg(media);
		}
		
		if(record.isNew()){
			DBUtils.addRecord(record);
		}else {
			DBUtils.updateRecord(record);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("current_index", 5);
		bundle.putString("temp_file", BundleKey.FileType.Text.getType());
		startCOActivity(MainActivity.class, bundle);
	}

	private void showDeleteMediaDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage("确定要删除重录么？");
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Deletes the audio file and any stored message and record, then resets
						// the fields to the empty state. Media becomes a blank new message instead
						// of null, and the next tap's startMedia replaces it anyway.
						FileUtils.delFile(fileName);// 删除音频文件
						DBUtils.deleteOneMsg(media);
						DBUtils.deleteOneRecord(record);
						media = new MsgMedicals();
						media.setId(0 );
						media.setNew(true);
						media.setLength(0);
						media.setMsgTitle("");
						media.setMsgBody("");
						record = new MedicalRecord();
						record.setId(0);
						record.setCreateTime(System.currentTimeMillis());
						record.setNew(true);
						record.setDoctorId(doctorId);
						status = null;
						fileName = "";
						time = 0;
						allTimes = 0;
						setTime();
						hideSave();
						ivMedia.setImageResource(R.drawable.media_record_begin);
						ivAnimation.setVisibility(View.INVISIBLE);
						tvDownTime.setVisibility(View.GONE);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showSave() {
		// Edited clips from a list keep both controls hidden; new clips show them.
		if(media != null){//有文件
			if(isNew){//新建
				rlRecord.setVisibility(View.VISIBLE);
				rlSave.setVisibility(View.VISIBLE);
			}else {//编辑的录音不能删除，不能保存
				rlRecord.setVisibility(View.INVISIBLE);
				rlSave.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void hideSave() {
		rlRecord.setVisibility(View.INVISIBLE);
		rlSave.setVisibility(View.INVISIBLE);
	}

	/**
	 * This covers 0 to 59 seconds, for example 7 gives "00:07" and 42 gives "00:42". The limit
	 * of 60 seconds shows "01:00".
	 */
	private void setTime() {
		if (time < 10) {
			tvTime.setText("00:0" + time);
		} else if (time < MAX_TIME) {
			tvTime.setText("00:" + time);
		} else {
			tvTime.setText("01:00");
		}
	}

	/**
	 * Every timer update runs here. Codes 1 to 4 come from the start and stop methods, and code 9
	 * comes from the tick itself at the cap.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 1:
			time++;
			// On the 60th tick recording stops through message 9 instead of scheduling another
			// tick.
			if (time == MAX_TIME) {
				allTimes = time;
				tvTime.setText("01:00");
				tvDownTime.setVisibility(View.GONE);
				handler.sendEmptyMessage(9);
			} else {
				// In the last ten seconds a countdown appears: at time 55 it shows 5 followed by
				// two apostrophes, and the image switches to the red countdown drawable.
				if (time > MAX_TIME - 10) {
					String downtime = MAX_TIME - time+"'"+"'";
					tvDownTime.setText(downtime);// 倒计时
					ivMedia.setImageResource(R.drawable.time_down);// 设置显示红色背景
					tvDownTime.setVisibility(View.VISIBLE);
				}else{
					tvDownTime.setVisibility(View.GONE);
				}
				setTime();
				handler.sendEmptyMessageDelayed(1, 1000);
			}

			break;
		case 2://停止录音
			if(media != null){
				media.setLength(time);// 设置录音时长
			}
			allTimes = time;

			setTime();
			showSave();
			ivMedia.setImageResource(R.drawable.media_play_begin);
			// Removing pending 1 messages ends the tick loop that startMedia began.
			handler.removeMessages(1);
			handler.removeMessages(2);
			break;
		case 3:
			// A 12-second clip shows 11 at once, then one second less on each message; the message
			// that finds 0 stops playback.
			if (time > 0) {
				time--;
				setTime();
				hideSave();
				ivMedia.setImageResource(R.drawable.media_play_end);
				handler.sendEmptyMessageDelayed(3, 1000);// 播放倒计时
			} else {
				stopPlay();
			}
			break;
		case 4://播放结束
			time = allTimes;
			setTime();
			showSave();
			ivMedia.setImageResource(R.drawable.media_play_begin);
			handler.removeMessages(3);
			handler.removeMessages(4);
			break;
		case 9://60秒时停止
			// stopMedia also posts message 2, which stores the 60-second length.
			stopMedia();
			ivMedia.setImageResource(R.drawable.media_play_begin);
			showSave();
			handler.removeMessages(1);
			handler.removeMessages(9);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run, which does nothing for a plain
		// Handler.
		return false;
	}

	private enum MediaStatus {
		startRecord, stopRecord, startPlay, stopPlay;
	}

	@Override
	public void finish() {
		// Releases an active recorder or player before the activity closes.
		if (mRecorder != null) {
			stopMedia();
		}
		if (mPlayer != null) {
			stopPlay();
		}
		super.finish();
	}

}
