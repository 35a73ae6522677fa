/*
 * Shows a modal dialog during voice recording and switches its icon, level image and label between
 * the recording, cancel and too-short states. showRecordingDialog must run first, because it
 * creates the dialog and looks up the views that the other methods change. The state methods and
 * updateVoiceLevel do nothing unless that dialog exists and is showing. dimissDialog drops the
 * reference, so a later showRecordingDialog builds a fresh dialog.
 */
package com.lannorix.doctor.activity.chat.voiceview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class VoiceDialog {

	private Context mContext;
	private Dialog mDialog;
	private ImageView mIcon;
	private ImageView mVoice;
	private TextView mLable;
	private TextView tvHasTime;

	public VoiceDialog(Context context) {
		mContext = context;
	}

	/**
	 * Builds a new dialog and a new set of views on every call, replacing the references held from
	 * any earlier dialog.
	 */
	public void showRecordingDialog() {
		mDialog = new Dialog(mContext, R.style.Theme_audioDialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.fragment_inquiry_record_voice, null);
		mDialog.setContentView(v);

		mIcon = (ImageView) mDialog.findViewById(R.id.recorder_dialog_icon);
		mVoice = (ImageView) mDialog.findViewById(R.id.recorder_dialog_voice);
		mLable = (TextView) mDialog.findViewById(R.id.recorder_dialog_label);
		tvHasTime = (TextView) mDialog.findViewById(R.id.tv_has_time);

		mDialog.show();
	}

	public void recording() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.VISIBLE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.audio_mic_normal);
			mLable.setText(R.string.text_audio_record_toast1);
		}
	}

	public void wantToCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.audio_mic_cancel);
			mLable.setText(R.string.text_audio_record_toast2);
		}
	}

	/**
	 * 还剩多少秒
	 * 
	 * @param second
	 */
	public void showHasTime(int second) {
		// A count of zero or less hides the countdown, while 10 shows it with 10 seconds. Unlike
		// the other methods this does not check the dialog first, so showRecordingDialog must
		// already have run.
		if (second > 0) {
			tvHasTime.setVisibility(View.VISIBLE);
			tvHasTime.setText("倒计时：" + second + "秒");
		} else {
			tvHasTime.setVisibility(View.GONE);
		}
	}

	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.audio_mic_warn);
			mLable.setText(R.string.text_audio_record_too_short);
		}
	}

	public void dimissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Clearing the field turns every state method into a no-op until a new dialog is
			// shown.
			mDialog = null;
		}
	}

	public void updateVoiceLevel(int level) {
		if (mDialog != null && mDialog.isShowing()) {

			// Picks the level image by resource name: level 3 looks up a drawable named "v3" in
			// the app's own package.
			int resId = mContext.getResources().getIdentifier("v" + level,
					"drawable", mContext.getPackageName());
			mVoice.setImageResource(resId);
		}
	}

}
