/*
 * Shows whether a project passed in the launching intent is paused or running, and lets the user
 * switch it through a confirmation dialog. `initData` reads the project and sets `isPause`.
 * `checkProjectStatus` then redraws the image, status text, action label and hint from that flag.
 * Confirming the dialog sends a start or pause request. Only a successful reply flips `isPause`,
 * refreshes the views and tells `ProjectManager` the project changed. The views must be injected
 * in `installViews` before any of this touches them.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.domain.ProjectDomain;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;

public class ProjectSettingActivity extends BaseActivity {
	/**
	 * These four fields are written by the generated injector in the same package, so they cannot
	 * be made private.
	 */
	ImageView ivProjectStatus;
	TextView tvProjectStatus;
	TextView tvProjectAction;
	TextView tvProjectDesc;

	private ProjectDomain project;
	/**
	 * This flag decides both what the screen shows and which request the dialog sends.
	 */
	boolean isPause = false;
	/**
	 * A value of 0 means no project was loaded, and in that case `startProject` and `pauseProject`
	 * do nothing.
	 */
	private long projectId = 0;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_projectche);
		// This fills the four view fields above; until it runs they are null.
		ButterKnife.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.titlebar_setting);
	}

	@Override
	protected void registerEvents() {
		tvProjectAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showProjectActionDialog();
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			// If the extras or the key are missing, `project` stays null and the status views are
			// never filled.
			project = (ProjectDomain) bundle.getSerializable("modelkey");
		}
		if (!ValueUtil.isEmpty(project)) {
			projectId = project.getId();
			int status = project.getStatus();
			// Any status other than the stopping value is treated as running.
			if (BundleKey.ProjectStatus.stoping.getValue() == status)
				isPause = true;

			checkProjectStatus();
		}
	}

	/**
	 * The label is the `project_is` string with a paused or running suffix appended. For example,
	 * with `isPause` true it shows the stop image, and the action offers `project_start`.
	 */
	final void checkProjectStatus() {
		String result = ValueUtil.getString(R.string.project_is);
		String res;
		if (isPause) {
			ivProjectStatus.setImageResource(R.drawable.project_stop_bg);
			res = result + "暂停中";
			tvProjectAction.setText(R.string.project_start);
			tvProjectDesc.setText(R.string.project_start_hint);
		} else {
			ivProjectStatus.setImageResource(R.drawable.project_default_bg);
			res = result + "进行中";
			tvProjectAction.setText(R.string.project_pause);							      tvProjectDesc.setText(R.string.project_pause_hint);
		}
		tvProjectStatus.setText(res);
	}

	@Override
	protected void resumeData() {

	}

	final void startProject() {
		if (0 != projectId) {
			// The UI changes only in `onSuccess`, so a failed request leaves `isPause` and the
			// views as they were.
			dao.startProject(174, "" + projectId, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					ToastHelper.showToast("启动项目成功");
					isPause = false;
					checkProjectStatus();
					// Other parts of the app are notified only after the server has accepted the
					// change.
					ProjectManager.getInstance().notifyProjectChanged();
				}

				@Override
				public void onFailed(String errMsg) {
					ToastHelper.showToast(errMsg);
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
			// The wait dialog is opened after the request has been issued.
			DialogUtils.waitDialog(ProjectSettingActivity.this);
			DataAnalysisManager.onEvent("Doctor_My_Project_Change_Project_Start");
		}
	}

	final void pauseProject() {
		if (0 != projectId) {
			// This mirrors `startProject`, but sends the pause code and sets `isPause` to true on
			// success.
			dao.pauseProject(175, "" + projectId, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					ToastHelper.showToast("暂停项目成功");
					isPause = true;
					checkProjectStatus();
					ProjectManager.getInstance().notifyProjectChanged();
				}

				@Override
				public void onFailed(String errMsg) {
					ToastHelper.showToast(errMsg);
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
			DialogUtils.waitDialog(ProjectSettingActivity.this);
			DataAnalysisManager.onEvent("Doctor_My_Project_Change_Project_Stop");
		}
	}

	final void showProjectActionDialog() {
		if (!ValueUtil.isEmpty(project)) {
			String title = project.getTitle();
			// The confirmation text names the project title, and states whether statistics will
			// resume or stop.
			String msg = isPause ? "确定启动" + title + "多中心研究？<br>*项目启动后，数据继续统计。" : "确定暂停" + title + "多中心研究？<br>*项目暂停后，将会停止数据统计。";

			DialogUtils.showDialog(ProjectSettingActivity.this, msg, false, new DialogCallBack() {
				@Override
				public void onSure() {
					// `isPause` is read at confirmation time, so the request always matches the
					// state currently shown.
					if (isPause) {
						startProject();
					} else {
						pauseProject();
					}
				}

				@Override
				public void onCancel() {

				}

				@Override
				public void getInputContent(String content) {

				}
			});
		}
	}
}
