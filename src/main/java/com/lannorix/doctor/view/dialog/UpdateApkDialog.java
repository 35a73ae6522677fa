/*
 * Presents the pending app update read from UpdateApkInfoData and, on confirm, downloads the APK
 * with its progress shown in a notification and then launches the system installer. show() binds
 * the view and uses the update's force flag to decide whether the dialog can be dismissed. The
 * confirm click logs an analytics event and starts the download through DownloadFileService, whose
 * callbacks drive NotificationHelper; every click closes the dialog.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.constants.BundleKey.UpdateStatus;
import com.lannorix.doctor.data.UpdateApkInfoData;
import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.domain.UpdateApkInfo;
import com.lannorix.doctor.service.DownloadFileService;
import com.lannorix.doctor.util.ConfigUtil;
import com.lannorix.doctor.util.NotificationHelper;
import com.lannorix.doctor.util.ValueUtil;

import java.io.File;

public class UpdateApkDialog extends AlertDialog {

	private Context context;
	private LayoutInflater inflater;
	private View dialogView;
	/**
	 * Set in bindView on each show; startDownload reads its URL, so a download relies on the
	 * dialog having been shown first.
	 */
	private UpdateApkInfo apkInfo;
	private TextView descText;
	private TextView cancelButton;
	private TextView confirmButton;
	private TextView subtitleView;
	private LinearLayout buttonLayout;//按钮布局

	public UpdateApkDialog(Context context) {
		super(context);
		init(context);

	}

	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public void show() {
		super.show();
		bindView();
	}

	private void bindView() {

		if (dialogView == null) {
			dialogView = inflater.inflate(R.layout.dialog_update_apk, null);
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);//设置window显示位置
		setContentView(dialogView);

		descText = (TextView) dialogView.findViewById(R.id.tv_desc);

		cancelButton = (TextView) dialogView.findViewById(R.id.tv_cancel);
		confirmButton = (TextView) dialogView.findViewById(R.id.tv_confirm);
		subtitleView = (TextView) dialogView.findViewById(R.id.tv_subtitle);
		buttonLayout = (LinearLayout) dialogView.findViewById(R.id.ll_button);

		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

		apkInfo = UpdateApkInfoData.instance().getUpdateApkInfo();
		if (!ValueUtil.isEmpty(apkInfo)) {
			String desc = apkInfo.getDesc();
			if (ValueUtil.isStrNotEmpty(desc)) {
				// The description is rendered as HTML, so markup in it is formatted rather than
				// shown literally.
				descText.setText(Html.fromHtml(desc));
			}

			String isForce = apkInfo.getIsForce();//是否强制更新

			//测试
			if (ConfigUtil.isRoy()) {
			}

			// A mandatory update hides cancel and blocks dismissal by back or outside touch; an
			// optional update shows both buttons. Any other flag value leaves the previous state
			// untouched.
			if (UpdateStatus.mustUpdate.getValue().equals(isForce)) {
				//强制更新隐藏取消按钮，不可取消
				cancelButton.setVisibility(View.GONE);
				this.setCancelable(false);
				this.setCanceledOnTouchOutside(false);
				// A weight sum of 1 lets the single remaining button fill the row; an optional
				// update uses 2 so both share it.
				buttonLayout.setWeightSum(1);

			} else if (UpdateStatus.canUpdate.getValue().equals(isForce)) {
				//显示两个按钮
				cancelButton.setVisibility(View.VISIBLE);
				this.setCancelable(true);
				this.setCanceledOnTouchOutside(true);
				buttonLayout.setWeightSum(2);
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_confirm:
					DataAnalysisManager.onEvent("Doctor_Login_UpdateApp_Confirm");
					startDownload();
					break;
				default:
					break;
			}
			// Reached for either button, so cancel simply closes the dialog.
			dismiss();
		}
	};

	protected void startDownload() {

		String downloadUrl = apkInfo.getDownloadUrl();
		final NotificationHelper helper = new NotificationHelper(context);
		helper.createNotification();
		DownloadFileService.getInstance().downloadApk(downloadUrl, new DownloadFileListener() {
			@Override
			public void downloading(long max, long progress, boolean complete) {
				// The percentage is computed two ways so max/100 never becomes a zero divisor: max
				// 2000 and progress 500 give 500 / 20 = 25; max 50 and progress 10 give 10 * 100 /
				// 50 = 20. A max of zero or less updates nothing.
				if (max >= 100) {
					helper.setprogressUpdate((int) (progress / (max / 100)));
				} else if (max > 0) {
					helper.setprogressUpdate((int) (progress * 100 / max));
				}
			}

			@Override
			public void downloadSuccess(String localPath) {
				// The installer is launched before the notification is marked complete with the
				// same file path.
				installApk(localPath);
				helper.completed(localPath);
			}

			@Override
			public void downloadFailed() {
				helper.setloadfail();
			}
		});
	}

	protected void installApk(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The new-task flag is required when starting an activity from a context that may not be
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
