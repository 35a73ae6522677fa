/*
 * Lets the doctor pause or restart a project, with isPause as the screen's single notion of the
 * project's state. initData sets isPause from the passed ProjectDomain's status, and
 * checkProjectStatus draws the icon, status text, description and action label from it. The action
 * button opens a confirmation whose wording and resulting call both depend on isPause. A
 * successful start or pause flips the flag, redraws, writes a "projectState" preference and
 * notifies ProjectManager, and every request also records an analytics event.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProjectSettingActivity extends BaseActivity {
    @ViewInject(R.id.iv_project_status)
    ImageView ivProjectStatus;
    @ViewInject(R.id.tv_project_status)
    TextView tvProjectStatus;
    @ViewInject(R.id.tv_project_desc)
    TextView tvProjectDesc;
    @ViewInject(R.id.tv_project_action)
    TextView tvProjectAction;
    private ProjectDomain project;
    /**
     * True only when the project's status equals stoping at entry or after a successful pause; a
     * successful start sets it false.
     */
    private boolean isPause = false;
    /**
     * Zero means no project was loaded, and startProject and pauseProject then return without
     * sending anything.
     */
    private long projectId = 0;
    private Context context;

    @Override
    protected void installViews() {
        setContentView(R.layout.project_setting);
        x.view().inject(this);
        context = this;
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.settings);
    }

    @Override
    protected void registerEvents() {
        tvProjectAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProjectActionDialog();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            project = (ProjectDomain) bundle.getSerializable("modelkey");
        }
        // With no project the screen keeps the layout's defaults, and the action dialog later
        // returns early too.
        if (ValueUtil.isEmpty(project))
            return;
        projectId = project.getId();
        int status = project.getStatus();
        if (BundleKey.ProjectStatus.stoping.getValue() == status) {
            isPause = true;
        }
        checkProjectStatus();
    }

    @Override
    protected void resumeData() {

    }

    private void checkProjectStatus() {
        // The status line is the base string plus a suffix chosen by isPause; when paused the
        // action label offers to enable, and when running it offers to pause.
        String msg = ValueUtil.getString(R.string.projectstate);
        if (isPause) {
            ivProjectStatus.setImageResource(R.drawable.icon_project_status_pause);
            msg = msg + "暂停中";
            tvProjectAction.setText(R.string.enable_stop);
            tvProjectDesc.setText(R.string.enable_project_describe);
        } else {
            ivProjectStatus.setImageResource(R.drawable.icon_project_status_enable);
            msg = msg + "进行中";
            tvProjectAction.setText(R.string.project_pause);
            tvProjectDesc.setText(R.string.new_project_pause);
        }
        tvProjectStatus.setText(msg);
    }

    private void startProject() {
        if (0 == projectId) {
            return;
        }
        dao.startProject(174, projectId + "", new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("启动项目成功");
                // Local state changes only after the server confirms, so a failed request leaves
                // the display as it was.
                isPause = false;
                checkProjectStatus();
                // Start and pause both store the same value, so the preference records that the
                // state changed, not which state it is now.
                SpfUtil.saveSpfValue(context, "projectState", "1");
                ProjectManager.getInstance().notifyMyProjectChange();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
        // The event is recorded when the request is sent, whatever its outcome.
        DataAnalysisManager.recordEvent("Doctor_My_Project_Change_Project_Start");
    }

    private void pauseProject() {
        if (0 == projectId) {
            return;
        }
        // Same flow as startProject but with the pause call; on success isPause becomes true and
        // the screen redraws as paused.
        dao.pauseProject(175, projectId + "", new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("暂停项目成功");
                isPause = true;
                checkProjectStatus();
                SpfUtil.saveSpfValue(context, "projectState", "1");
                ProjectManager.getInstance().notifyMyProjectChange();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
        DataAnalysisManager.recordEvent("Doctor_My_Project_Change_Project_Stop");
    }

    private void showProjectActionDialog() {
        if (ValueUtil.isEmpty(project))
            return;
        String msg = project.getTitle();
        // The message and the action both read isPause, so the dialog always offers the opposite
        // of the shown state: for a paused project it asks to start and says data counting
        // resumes.
        if (isPause) {
            msg = "确定启动" + msg + "多中心研究？<br>*项目启动后，数据继续统计。";
        } else {
            msg = "确定暂停" + msg + "多中心研究？<br>*项目暂停后，将会停止数据统计。";
        }
        DialogUtils.showDialog(this, msg,
                false, new DialogCallBack() {
                    @Override
                    public void onSure() {
                        // isPause is read when the user confirms, so the call chosen matches the
                        // wording the dialog showed.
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
                }
        );
    }
}
