/*
 * Shows a multi-center project's introduction and sets its buttons by the viewer's relationship to
 * the project, then loads the linked template's details from the server into the page.
 * installViews reads the ProjectDomain ("modelkey") and Template ("userInfo") extras that initData
 * and the click handlers rely on. All taps go through one shared listener. The start path asks for
 * confirmation and then calls startProject. The apply path checks certification, then opens the
 * application screen and registers projectListener with ProjectManager, so the apply button turns
 * into a greyed pending label when another project change is reported. finish and onDestroy both
 * remove that listener.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateInfoActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ProjectChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.IntroduceView;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProjectIntroduceActivity extends BaseActivity {
    @ViewInject(R.id.btn_start)
    private Button btnStart;
    @ViewInject(R.id.btn_detial)
    private Button btnDetial;
    @ViewInject(R.id.ll_buttom)
    private LinearLayout llbuttom;
    @ViewInject(R.id.templateInfoView)
    private IntroduceView templateInfoView;
    @ViewInject(R.id.tv_add_project)
    private TextView tvAddProject;
    @ViewInject(R.id.ll_hint)
    private LinearLayout llHint;
    @ViewInject(R.id.txtTemplateIitle)
    private TextView txtTemplateIitle;
    @ViewInject(R.id.txtTemplateType)
    private TextView txtTemplateType;
    @ViewInject(R.id.tv_project_status)
    private TextView tvProjectStatus;

    /**
     * The viewer's role in this project, read from the ProjectDomain once in installViews;
     * initData's branch chooses the visible controls from it.
     */
    private int userType;
    /**
     * The template passed in through the extras; its id drives the detail request, and the detail
     * button passes it on unchanged.
     */
    private Template template;

    private ProjectDomain projectDomain;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_introduce);
        x.view().inject(this);
        // Both extras are read here, before initData, so every later method sees the same two
        // objects for the life of the screen.
        projectDomain = (ProjectDomain) getIntent().getExtras().getSerializable("modelkey");
        template = (Template) getIntent().getExtras().getSerializable("userInfo");
        userType = projectDomain.getCurrentMyType();
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "项目简介");
    }

    @Override
    protected void registerEvents() {
        btnStart.setOnClickListener(listener);
        btnDetial.setOnClickListener(listener);
    }


    @Override
    protected void initData() {
        // Without both objects nothing is configured and no template request is sent, so the
        // layout keeps its default visibility.
        if (ValueUtil.isEmpty(projectDomain) || ValueUtil.isEmpty(template))
            return;
        String projectTitle = projectDomain.getTitle();
        // A project with no title falls back to a fixed default title, which is then shown in the
        // title bar by each branch below.
        if (ValueUtil.isStrEmpty(projectTitle)) {
            projectTitle = "多中心项目简介";
        }
        String templateTitle=template.getTemplateName();
        if (ValueUtil.isStrEmpty(templateTitle)) {
        }
        // Sponsor: details and the hint are shown, the status line is hidden, and the start button
        // appears only while the status equals templateFinish.
        if (userType == BundleKey.DoctorType.sponsor.getValue()) {//发起医生
            //项目状态为 templateFinish 时展示“启动”，否则隐藏
            if(projectDomain.getStatus()== BundleKey.ProjectStatus.templateFinish.getValue()){
                btnStart.setVisibility(View.VISIBLE);
            }else{
                btnStart.setVisibility(View.GONE);
            }
            tvProjectStatus.setVisibility(View.GONE);
            llbuttom.setVisibility(View.VISIBLE);
            llHint.setVisibility(View.VISIBLE);
            tvAddProject.setVisibility(View.GONE);
            btnDetial.setVisibility(View.VISIBLE);
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, projectTitle);
        } else if (userType == BundleKey.DoctorType.noapply.getValue()) {
            llbuttom.setVisibility(View.GONE);
            tvAddProject.setVisibility(View.VISIBLE);
            tvAddProject.setOnClickListener(listener);
            tvAddProject.setClickable(true);
            llHint.setVisibility(View.GONE);
            tvProjectStatus.setVisibility(View.VISIBLE);
            tvProjectStatus.setText("状态: " + IfuUtils.getProjectStatus(projectDomain.getStatus()));
            tvAddProject.setText(R.string.str_pro_add);
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, projectTitle);
        } else if (userType == BundleKey.DoctorType.applying.getValue()) {//待审核
            llbuttom.setVisibility(View.GONE);
            llHint.setVisibility(View.GONE);
            tvAddProject.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.GONE);
            btnDetial.setVisibility(View.VISIBLE);
            tvProjectStatus.setVisibility(View.VISIBLE);
            tvProjectStatus.setText("状态: " + IfuUtils.getProjectStatus(projectDomain.getStatus()));
            tvAddProject.setBackgroundResource(R.drawable.bg_semicircle_gray);
            tvAddProject.setClickable(false);
            tvAddProject.setText("等待审核中");
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, projectTitle);
        } else {
            btnStart.setVisibility(View.GONE);
            llbuttom.setVisibility(View.VISIBLE);
            llHint.setVisibility(View.VISIBLE);
            tvAddProject.setVisibility(View.GONE);
            btnDetial.setVisibility(View.VISIBLE);
            tvProjectStatus.setVisibility(View.GONE);
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, projectTitle);
        }
        // The template request runs after the branch for every role, so the template view fills in
        // whatever the role.
        doGetTemplateInfo();
    }

    @Override
    protected void resumeData() {

    }

    /**
     * A single listener serves the detail, start and apply views and dispatches on the view id;
     * tv_add_project is attached to it only in the not-yet-applied branch of initData.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.btn_detial:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", template);
                    startCOActivity(TemplateInfoActivity.class, bundle);
                    break;
                case R.id.btn_start:
                    // The title is part of the confirmation text, so with no title the tap does
                    // nothing.
                    if (ValueUtil.isStrEmpty(projectDomain.getTitle())) {
                        return;
                    }
                    String hint = "确定启动<br>" + projectDomain.getTitle() + "<br>多中心研究？";
                    DialogUtils.showDialog(ProjectIntroduceActivity.this, hint,
                            false, new DialogCallBack() {
                                @Override
                                public void onSure() {
                                    // The project is started only from the dialog's confirm
                                    // callback; cancel does nothing.
                                    doActiveProject();
                                }

                                @Override
                                public void onCancel() {


                                }

                                @Override
                                public void getInputContent(String content) {

                                }
                            }
                    );
                    break;
                case R.id.tv_add_project:
                    // A null project would leave the application screen with no title or id, so
                    // the certification check is skipped.
                    if (ValueUtil.isEmpty(projectDomain))
                        return;
                    checkUserStatus();
                    break;
            }
        }
    };

    /**
     * Registered only after a certified doctor opens the application screen; otherProjectChange
     * applies the same pending look as the applying branch of initData.
     */
    private ProjectChangeListener projectListener = new ProjectChangeListener() {
        @Override
        public void otherProjectChange() {
            tvAddProject.setBackgroundResource(R.drawable.bg_semicircle_gray);
            tvAddProject.setText("等待审核中");
            tvAddProject.setClickable(false);
        }

        @Override
        public void myProjectChange() {

        }
    };

    private void doActiveProject() {
        if (ValueUtil.isStrEmpty(String.valueOf(projectDomain.getId()))) {
            return;
        }
        // The request carries the project id as a string; the result arrives in the callbacks
        // below.
        dao.startProject(174, String.valueOf(projectDomain.getId()), new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showToast("启动项目成功");
                // After a successful start the button is hidden so the project cannot be started
                // twice, and ProjectManager tells its listeners that one of the doctor's own
                // projects changed.
                btnStart.setVisibility(View.GONE);
                ProjectManager.getInstance().notifyMyProjectChange();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                // An expired session sends the user to the login screen instead of showing an
                // error.
                openLoginAct();
            }
        });
        // The wait dialog is shown right after the request is sent.
        DialogUtils.waitDialog(this);
    }

    private void doGetTemplateInfo() {
        if (ValueUtil.isEmpty(template))
            return;
        // The id is turned into the string form the dao call takes.
        String tempId = (template.getId() + "");
        String token = UserData.instance().getToken();
        // Without a login token the request is not sent and the template view stays empty.
        if (ValueUtil.isStrEmpty(token))
            return;
        if (ValueUtil.isStrEmpty(tempId))
            return;
        dao.templateDetail(OperateCode.GET_TEMPLATE_INFO, tempId, null, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The success callback carries no data, so fillData reads the result back from
                // TemplateData.
                fillData();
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
    }

    private void fillData() {
        Template temp = TemplateData.getTemplate();
        templateInfoView.bindTemplate(temp);
        // String.valueOf turns a null name or type into the text "null" rather than throwing.
        txtTemplateIitle.setText(String.valueOf(temp.getTemplateName()));
        txtTemplateType.setText(String.valueOf(temp.getTemplateType()));
    }

    /**
     * Only a successful certification opens the application screen. Any other status shows the
     * certification dialog, and a failed request shows its error.
     */
    private void checkUserStatus() {
        dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The certification result is read from CertifyInfoData after a successful call;
                // if there is none, nothing happens.
                CertifyInfo cerfity = CertifyInfoData.getCertifyInfo();
                if (ValueUtil.isEmpty(cerfity))
                    return;
                final int status = cerfity.getStatus();
                if (BundleKey.CertifyStatus.CertifySuccess.getValue() == status) {//认证通过
                    Bundle bundle = new Bundle();
                    // The application screen gets the project title under "userInfo" and the id
                    // under "current_index".
                    bundle.putString("userInfo", projectDomain.getTitle());
                    bundle.putLong("current_index", projectDomain.getId());
                    startCOActivity(ApplyForProjectActivity.class, bundle);
                    // The listener is added only on this path, so only a doctor who reached the
                    // application screen sees the button switch to pending.
                    ProjectManager.getInstance().addListener(projectListener);
                } else {
                    showCerfityDialog(status);
                }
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
    }

    /**
     * The dialog's confirm button leads to certification: camera capture for a doctor not yet
     * audited, the result screen for any other status that is not a success.
     */
    private void showCerfityDialog(final int status) {
        String msg = "您还未通过优复认证，<br>不能申请多中心项目。";
        HintDialog dialog;
        dialog = new HintDialog(this, msg, "取消", "立即认证", R.drawable.icon_circle_warn, new DialogCallBack() {
            @Override
            public void onSure() {
                if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status) {
                    startCOActivity(CertifyCameraActivity.class);
                } else {
                    startCOActivity(CertifyResultActivity.class);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        });
        dialog.show();

    }

    @Override
    public void finish() {
        super.finish();
        // Removing in both finish and onDestroy drops the listener whether the activity ends
        // itself or is destroyed by the system, so ProjectManager holds no reference to a closed
        // screen.
        ProjectManager.getInstance().removeListener(projectListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectManager.getInstance().removeListener(projectListener);
    }
}
