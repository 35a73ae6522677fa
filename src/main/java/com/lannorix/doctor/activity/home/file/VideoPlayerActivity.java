/*
 * Plays one recorded video passed in the extras, sized to the screen width using the recorder's
 * small-video aspect ratio. initData reads the media item, the record and a showDelete flag, and
 * picks the title style from that flag. registerEvents sizes the VideoView, checks that the media
 * has a path, shows its length and wires the click handlers. Tapping the video, the play icon or
 * the time overlay toggles between play and pause, and the completion listener brings the time
 * overlay back. With deletion enabled, the title bar's right button asks for confirmation, posts a
 * SimpleEvent carrying the media with the delete-video flag set on EventBus, and closes the
 * screen.
 */
package com.lannorix.doctor.activity.home.file;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.BaseDialog;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import mabeijianxi.camera.MediaRecorderBase;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VideoPlayerActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	@ViewInject(R.id.mVideoView)
	VideoView mVideoView;
	@ViewInject(R.id.mPlayStatus)
	ImageView mPlayStatus;
	@ViewInject(R.id.ll_show_time)
	LinearLayout llShowTime;
	@ViewInject(R.id.tv_run_time)
	TextView tvRunTime;
	/**
	 * 播放路径
	 */
	private String mPath;

	/**
	 * Clip to play. Its msgBody is used as the video path and its length as a count of seconds.
	 */
	private MsgMedicals media;
	private MedicalRecord record;
	/**
	 * 是否显示删除
	 */
	private boolean showDelete = false;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_video_player);
		x.view().inject(this);
		mContext = this;
		// Keeps the display from sleeping while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			media = (MsgMedicals) bundle.getSerializable("modelkey");
			record = (MedicalRecord) bundle.getSerializable("record_type");
			showDelete = bundle.getBoolean("showDelete");
		}
		if (showDelete) {
			initTitleSyle(Titlebar.TitleSyle.VoiceDetail, "录像");
		} else {
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "录像");
		}
		llShowTime.setVisibility(View.VISIBLE);
	}

	@Override
	protected void registerEvents() {
		int screanWidth = getScreenWidth(this);
		// Height is width divided by SMALL_VIDEO_HEIGHT / SMALL_VIDEO_WIDTH (1.0F forces float
		// division). For example, a width of 1080 with a ratio of 1.5 gives a height of 720.
		int videoHight = (int) (screanWidth / (MediaRecorderBase.SMALL_VIDEO_HEIGHT / (MediaRecorderBase.SMALL_VIDEO_WIDTH * 1.0F)));
		mVideoView.getLayoutParams().height = videoHight;
		mVideoView.requestLayout();
		// MediaController supplies the standard seek and pause controls over the VideoView.
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
		// When there is no media or its body is empty, an error is shown and the activity finishes
		// before any click handler or path is set.
		if (ValueUtil.isEmpty(media) || ValueUtil.isStrEmpty(media.getMsgBody())) {
			ToastHelper.showError("未获取到视频地址");
			finish();
			return;
		}
		mPath = media.getMsgBody();
		setTime(media.getLength());
		mVideoView.setVideoPath(mPath);
		mVideoView.setOnClickListener(this);
		mPlayStatus.setOnClickListener(this);
		llShowTime.setOnClickListener(this);
		
		// Attached regardless of showDelete; only the VoiceDetail style, chosen when deletion is
		// allowed, differs in the title bar.
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDelete();
			}
		});
	}
	
	/**
	 * Confirm posts the event and closes this screen; cancel and the input callback do nothing, so
	 * the video stays.
	 */
	private void showDelete() {

		BaseDialog baseDialog;
		baseDialog = new BaseDialog(mContext,
				"确定要删除这段视频？", new DialogCallBack() {
					@Override
					public void onSure() {
						SimpleEvent simpleEvent = new SimpleEvent();
						simpleEvent.setMsgMedicals(media);
						simpleEvent.setDeleteVideo(true);
						
						EventBus.getDefault().post(simpleEvent);
						finish();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void getInputContent(String inputContent) {
					}
				});
		baseDialog.show();
	}

	private void setTime(int time) {
		// Minutes are not capped at 59, so a length of 3725 seconds shows as 62:05.
		tvRunTime.setVisibility(View.VISIBLE);
		// Length is in seconds. For example, 7 gives 00:07 and 75 gives 01:15.
		int minutes = time / 60;
		time = time % 60;
		String runTime = (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":";
		if (time < 10) {
			tvRunTime.setText(runTime + "0" + time);
		} else {
			tvRunTime.setText(runTime + time);
		}
	}

	@Override
	protected void resumeData() {

	}

	@Override
	public void onClick(View view) {
		// All three views share one toggle handler.
		switch (view.getId()) {
			case R.id.mVideoView:
			case R.id.mPlayStatus:
			case R.id.ll_show_time:
				// The time overlay is hidden as soon as the user interacts and only returns when
				// playback completes.
				llShowTime.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				// When not playing, the play icon is hidden and playback starts. When playing, the
				// icon is shown and playback pauses.
				if (!mVideoView.isPlaying()) {
					mPlayStatus.setVisibility(View.GONE);
					mVideoView.start();
				} else {
					mPlayStatus.setVisibility(View.VISIBLE);
					mVideoView.pause();
				}
				break;
		}
	}
	
	/**
	 * Returns the default display's width in pixels, which is the base for the video height
	 * computed in registerEvents.
	 */
	public int getScreenWidth(Activity context) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		return width;
	}
	
	/**
	 * On completion, hides the video and play icon and shows the time overlay again. The next tap
	 * then takes onClick's not-playing branch and calls start.
	 */
	class MyPlayerOnCompletionListener implements
			MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			mVideoView.setVisibility(View.GONE);
			mPlayStatus.setVisibility(View.GONE);
			llShowTime.setVisibility(View.VISIBLE);
		}
	}
}
