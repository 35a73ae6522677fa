/*
 * Shows a multi-center project's introduction and adapts its controls to the current user's role
 * in that project. installViews injects the views and reads the ProjectDomain and Template from
 * the intent extras; initData then picks which controls are visible by role and requests the
 * template details, whose success callback fills the template views. Clicks go to
 * ProjectIntroduceClickListener and project changes go to ProjectIntroduceProjectListener, and
 * both reach back into this activity's package-private fields. The project change listener is
 * removed again in both finish and onDestroy.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.DoctorType;
import com.lannorix.doctor.comparam.BundleKey.ProjectStatus;
import com.lannorix.doctor.data.TemplateData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.ProjectDomain;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.listener.ProjectChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.IntroduceView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述：多中心项目信息
 */
public class ProjectIntroduceActivity extends BaseActivity {
    @ViewInject(R.id.tvProjectStatus)
    private TextView tvProjectStatus;
    @ViewInject(R.id.txtTemplateIitle)
    private TextView txtTemplateIitle;
    @ViewInject(R.id.txtTemplateType)
    private TextView txtTemplateType;
    @ViewInject(R.id.templateInfoView)
    private IntroduceView templateInfoView;
    @ViewInject(R.id.llHint)
    private LinearLayout llHint;
    @ViewInject(R.id.llbuttom)
    private LinearLayout llbuttom;
    /**
     * btnStart and tvAddProject are package-private because ProjectIntroduceClickListener and
     * ProjectIntroduceProjectListener change them directly.
     */
    @ViewInject(R.id.btnStart)
    Button btnStart;
    @ViewInject(R.id.tvAddProject)
    TextView tvAddProject;
    @ViewInject(R.id.btnDetial)
    private Button btnDetial;

    /**
     * Read by ProjectIntroduceClickListener for the apply bundle, the confirmation text and the
     * template detail screen.
     */
    ProjectDomain projectDomain;
    Template template;
    /**
     * 当前用户类型
     */
    private int userType;

    /**
     * One listener serves btnStart, btnDetial and, for users who have not applied, tvAddProject;
     * it tells them apart by view id.
     */
    private View.OnClickListener listener = new ProjectIntroduceClickListener(this);
    /**多中心项目的改变*/
    ProjectChangeListener projectListener=new ProjectIntroduceProjectListener(this);

    @Override
    protected void installViews() {
        setContentView(R.layout.iact_project_introduce);
        ViewUtils.inject(this);
        // Both extras are needed: if the intent has no extras or no project under "modelkey",
        // reading the user type below throws a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        projectDomain = (ProjectDomain) bundle.getSerializable("modelkey");
        template = (Template) bundle.getSerializable("userInfo");
        // The role is read once here, and initData branches on this cached value.
        userType = projectDomain.getCurrentMyType();

        initTitleSyle(TitleSyle.LeftBtn, "项目简介");
    }

    @Override
    protected void registerEvents() {
        btnStart.setOnClickListener(listener);
        btnDetial.setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        // With no project or no template, the layout keeps its default visibility and the template
        // request is not sent.
        if (ValueUtil.isEmpty(projectDomain) || ValueUtil.isEmpty(template))
            return;
        String title = projectDomain.getTitle();
        // Falls back to a fixed heading when the project has no title.
        if (ValueUtil.isStrEmpty(title))
            title = "多中心项目简介";
        if (ValueUtil.isStrEmpty(template.getTemplateName())) {
        }
        // Sponsor: the start button appears only when the status equals templateFinish; the detail
        // button and hint are shown and the apply text is hidden.
        if (userType == DoctorType.sponsor.getValue()) {
            if (projectDomain.getStatus() == ProjectStatus.templateFinish.getValue()) {
                btnStart.setVisibility(View.VISIBLE);
            } else {
                btnStart.setVisibility(View.GONE);
            }
            tvProjectStatus.setVisibility(View.GONE);
            llbuttom.setVisibility(View.VISIBLE);
            llHint.setVisibility(View.VISIBLE);
            tvAddProject.setVisibility(View.GONE);
            btnDetial.setVisibility(View.VISIBLE);
            initTitleSyle(TitleSyle.LeftBtn, title);
        } else if (userType == DoctorType.noapply.getValue()) {
            llbuttom.setVisibility(View.GONE);
            tvAddProject.setVisibility(View.VISIBLE);
            tvAddProject.setOnClickListener(listener);
            tvAddProject.setClickable(true);
            llHint.setVisibility(View.GONE);
            tvProjectStatus.setVisibility(View.VISIBLE);
            tvProjectStatus.setText("状态: "
                    + IfuUtils.getProjectStatus(projectDomain.getStatus()));
            tvAddProject.setText(R.string.apply_project);
            initTitleSyle(TitleSyle.LeftBtn, title);
        } else if (userType == DoctorType.applying.getValue()) {
            llbuttom.setVisibility(View.GONE);
            llHint.setVisibility(View.GONE);
            tvAddProject.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.GONE);
            btnDetial.setVisibility(View.VISIBLE);
            tvProjectStatus.setVisibility(View.VISIBLE);
            tvProjectStatus.setText("状态: "
                    + IfuUtils.getProjectStatus(projectDomain.getStatus()));
            tvAddProject.setBackgroundResource(R.drawable.btn_apply_gray_shap);
            tvAddProject.setClickable(false);
            tvAddProject.setText("等待审核中");
            initTitleSyle(TitleSyle.LeftBtn, title);
        } else {
            btnStart.setVisibility(View.GONE);
            llbuttom.setVisibility(View.VISIBLE);
            llHint.setVisibility(View.VISIBLE);
            tvAddProject.setVisibility(View.GONE);
            btnDetial.setVisibility(View.VISIBLE);
            tvProjectStatus.setVisibility(View.GONE);
            initTitleSyle(TitleSyle.LeftBtn, title);
        }
        // Runs for every role once the visibility is set, so the template views fill in after the
        // request succeeds.
        doGetTemplateInfo();
    }

    @Override
    protected void resumeData() {
    }

    /**
     * 启动多中心项目
     */
    final void doActiveProject() {
        if (ValueUtil.isStrEmpty(String.valueOf(projectDomain.getId())))
            return;
        // Called only from the confirmation dialog's onSure; the wait dialog is opened after the
        // request has been issued.
        dao.activeProject(174,
                String.valueOf(projectDomain.getId()), new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        ToastHelper.showToast("启动项目成功");
                        // Hides the start button once activation succeeds so it cannot be sent
                        // again from this screen, then tells ProjectManager's registered listeners
                        // that the project changed.
                        btnStart.setVisibility(View.GONE);
                        ProjectManager.getInstance().notifyProjectChange();
                    }

                    @Override
                    public void onFailed(String resultMsg) {
                        ToastHelper.showToast(resultMsg);
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }
                });
        DialogUtils.waitDialog(this);
    }

    /** 弹出等待审批框 **/
    private void showJoinProjectDialog() {
        HintDialog hintDialog = new HintDialog(ProjectIntroduceActivity.this,
                "客服正在添加参与者，<br>启动后将会短信告知您。<br>*询问进度请拨打400-000-0000",
                true, null);
        hintDialog.show();
    }

    /*** 设置问卷信息 ****/
    final void fillData() {
        // This local shadows the template field: the views are filled from TemplateData, not from
        // the intent extra, and only the getTemplateInfo success callback calls this.
        Template template=TemplateData.getTemplate();
        templateInfoView.bindTemplate(template);
        // String.valueOf shows a null name or type as the text "null" rather than throwing.
        txtTemplateIitle.setText(String.valueOf(template.getTemplateName()));
        txtTemplateType.setText(String.valueOf(template.getTemplateType()));
    }

    private void doGetTemplateInfo() {
        if (ValueUtil.isEmpty(template))
            return;
        // The id is concatenated into a string, so the request is skipped only when the user has
        // no token.
        String templateId = "" + template.getId();
        if (ValueUtil.isStrEmpty(UserData.instance().getToken())
                || ValueUtil.isStrEmpty(templateId))
            return;
        dao.getTemplateInfo(115, templateId,
                new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        fillData();
                    }

                    @Override
                    public void onFailed(String resultMsg) {
                        ToastHelper.showToast(resultMsg);
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }
                });
        DialogUtils.waitDialog(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters as soon as the screen finishes so change notifications stop touching these
        // views; onDestroy repeats it for when the activity is destroyed without finish being
        // called.
        ProjectManager.getInstance().removeProjectChangeListener(projectListener);
    }

    @Override
    protected void onDestroy() {
        ProjectManager.getInstance().removeProjectChangeListener(projectListener);
        super.onDestroy();
    }
}
