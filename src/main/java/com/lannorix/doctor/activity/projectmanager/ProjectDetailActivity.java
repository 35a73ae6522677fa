/*
 * Shows one project's detail screen. It takes a ProjectDomain from the launching intent, fetches
 * the full detail through dao, and writes the returned status, counts, start date and four
 * progress bars into the bound views. A title-bar popup menu, whose entries depend on the user's
 * role in the project, opens the scheme page, the add-participant screen, the share dialog or
 * settings. registerEvents reads userType and the bound views that installViews sets, so
 * installViews must have run before it. A ProjectManager listener reloads the detail whenever the
 * user's own projects change, and it is removed on finish and on destroy.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareConfig.ApkType;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.widget.pop.ActionItem;
import com.renbenix.toolslib.widget.pop.TitlePopup;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.DoctorType;
import com.lannorix.doctor.data.ProjectData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.ProjectDomain;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.listener.ProjectChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.util.DateUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.NumberSeekBar;
import com.lannorix.doctor.view.Titlebar;

/**
 * 项目详情
 */
public class ProjectDetailActivity extends BaseActivity implements Handler.Callback {
    /**
     * These fields are bound by ButterKnife.inject in installViews through the matching
     * view-injector class. They are package-private because that injector assigns them directly.
     */
    @InjectView(R.id.right_layout)
    LinearLayout rightLayout;

    @InjectView(R.id.tv_project_status)
    TextView tvProjectStatus;
    @InjectView(R.id.tv_project_start_time)
    TextView tvProjectStartTime;
    @InjectView(R.id.tv_people_num)
    TextView tvPeopleNum;
    @InjectView(R.id.tv_hosptial_num)
    TextView tvHosptialNum;
    @InjectView(R.id.tv_doctor_num)
    TextView tvDoctorNum;

    @InjectView(R.id.pb_project_finish)
    NumberSeekBar pbProjectFinish;
    @InjectView(R.id.pb_project_ing)
    NumberSeekBar pbProjectIng;
    @InjectView(R.id.pb_project_ping)
    NumberSeekBar pbProjectPing;
    @InjectView(R.id.pb_project_data_finish)
    NumberSeekBar pbProjectDataFinish;


    @InjectView(R.id.iv_finish_help)
    ImageView ivFinishHelp;
    @InjectView(R.id.ll_doctor)
    LinearLayout llDoctor;
    @InjectView(R.id.ll_hosptial)
    LinearLayout llHosptial;


    private Handler handler;
    /**
     * The role-dependent menu built in registerEvents and shown when rightLayout is clicked. The
     * order of its items fixes the positions that onItemClick switches on.
     */
    TitlePopup pop;
    /**
     * Starts as the intent's copy and is replaced by the detail stored in ProjectData after each
     * successful request. Every bundle passed to other screens carries the current one.
     */
    ProjectDomain project;
    /**
     * Stays null until a successful detail response carries a template. startIntroduceActivity and
     * shareTo only pass it on when it is set.
     */
    Template template;
    private Context context;

    /**
     * The user's role in this project, read once from the intent's project and not refreshed on
     * reload, so the menu keeps the role it was built with.
     */
    int userType;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_detail);
        ButterKnife.inject(this);
        context = this;
        // The extras must carry a ProjectDomain under "from_activity". With no extras, or no such
        // entry, the calls that follow fail with a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        project = (ProjectDomain) bundle.get("from_activity");

        userType = project.getCurrentMyType();

        // With an empty title, the More-style title bar is not set up here.
        if (!ValueUtil.isStrEmpty(project.getTitle())) {
            initTitleSyle(Titlebar.TitleSyle.More, project.getTitle());
        }
        handler = new Handler(this);
    }

    /**
     * Both the item list below and onItemClick branch on userType in the same order. An item added
     * to one chain without the matching case in the other would open the wrong screen.
     */
    @Override
    protected void registerEvents() {
        /**
         * 显示顶部右上角弹出菜单，如方案详情、分享等
         * **/
        pop = new TitlePopup(context,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Sponsors get four items (positions 0 to 3) and managers three. Common members and any
        // other role get two, so "分享" sits at position 2 for sponsors and managers and at position
        // 1 otherwise.
        if (userType == DoctorType.sponsor.getType()) {
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "方案详情", R.drawable.ic_p_mcode));
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "添加参与者", R.drawable.ic_pop_list));
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "分享", R.drawable.ic_social_share));
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "设置", R.drawable.ic_settings));
        } else if (userType == DoctorType.manager.getType()) {
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "方案详情", R.drawable.ic_p_mcode));
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "添加参与者", R.drawable.ic_pop_list));
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "分享", R.drawable.ic_social_share));
        } else if (userType == DoctorType.common.getType()) {
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "方案详情", R.drawable.ic_p_mcode));
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "分享", R.drawable.ic_social_share));
        } else {
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "方案详情", R.drawable.ic_p_mcode));
            pop.addAction(new ActionItem(ProjectDetailActivity.this, "分享", R.drawable.ic_social_share));
        }


        pop.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // position is the index in the list built above. For example, a common member
                // tapping "分享" sends 1, which calls shareTo here, while for a sponsor 1 means
                // adding participants.
                if (userType == DoctorType.sponsor.getType()) {
                    switch (position) {
                        case 0:
                            startIntroduceActivity();
                            break;
                        case 1:
                            openAddDoctorForProjectAct();
                            break;
                        case 2:
                            shareTo();
                            break;
                        case 3:
                            // Settings opens only when a project is present, passing it under
                            // "modelkey".
                            if (!ValueUtil.isEmpty(project)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("modelkey", project);
                                startCOActivity(ProjectSettingActivity.class, bundle);
                            }
                            break;
                    }
                } else if (userType == DoctorType.manager.getType()) {
                    switch (position) {
                        case 0:
                            startIntroduceActivity();
                            break;
                        case 1:
                            openAddDoctorForProjectAct();
                            break;
                        case 2:
                            shareTo();
                            break;
                    }
                } else if (userType == DoctorType.common.getType()) {
                    switch (position) {
                        case 0:
                            startIntroduceActivity();
                            break;
                        case 1:
                            shareTo();
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            startIntroduceActivity();
                            break;
                        case 1:
                            shareTo();
                            break;
                    }
                }
            }
        });

        // One shared listener serves all four views and tells them apart by view id in onClick.
        rightLayout.setOnClickListener(listener);
        ivFinishHelp.setOnClickListener(listener);
        llHosptial.setOnClickListener(listener);
        llDoctor.setOnClickListener(listener);
        // Registered here and removed in both finish and onDestroy, so a reload is requested only
        // while this screen is open.
        ProjectManager.getInstance().addListener(projectListener);
    }

    /**
     * Starts the first detail load for the id received in the intent.
     */
    @Override
    protected void initData() {
        if (!ValueUtil.isStrEmpty(String.valueOf(project.getId()))) {
            getProjectDetail(String.valueOf(project.getId()));
        }
    }

    /**
     * Opens the introduction screen with the project under "modelkey" and, once a detail response
     * has supplied one, the template under "userInfo". It then records an analytics event.
     */
    final void startIntroduceActivity() {
        Bundle bundle1 = new Bundle();
        if (!ValueUtil.isEmpty(template)) {
            bundle1.putSerializable("userInfo", template);
        }
        bundle1.putSerializable("modelkey", project);
        startCOActivity(ProjectIntroduceActivity.class, bundle1);

        //统计
        DataAnalysisManager.recordEvent("Doctor_My_Project_Template_Info");
    }

    /**
     * Opens the add-participant screen only for a present project with a nonzero id. The project
     * goes under "model" and its id, as a decimal string, under "modelkey"; for example, id 42
     * becomes "42".
     */
    final void openAddDoctorForProjectAct() {
        if (!ValueUtil.isEmpty(project)) {
            long item_id = project.getId();
            if (0 != item_id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", project);
                bundle.putString("modelkey", item_id + "");
                startCOActivity(AddDoctorForProjectActivity.class, bundle);
            }
        }
    }

    @Override
    protected void resumeData() {

    }

    /**
     * Returns false for every message, so any message sent to handler is passed on to the
     * Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        }
        return false;
    }

    /**
     * Sends the request and then shows a waiting dialog. The listener runs later with the outcome,
     * and on success it reads the result from the ProjectData singleton rather than from the
     * callback.
     */
    final void getProjectDetail(String projectId) {
        dao.projectDetail(170, projectId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // Replaces the field with the freshly loaded project before filling the views, so
                // later menu actions and shares use the loaded data.
                project = ProjectData.getInstance().getProjectDomain();
                fillData(project);

                // A failure while reading the template is printed and ignored. Any earlier
                // template stays in place, and the views are already filled.
                try {
                    if (!ValueUtil.isEmpty(project.getTemplate())) {
                        template = project.getTemplate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                // The server's message is shown as a toast, and the views keep whatever they last
                // showed.
                ToastHelper.showToast(errMsg);
            }

            @Override
            public void loginAgain() {
                // The session is no longer accepted, so the login screen is opened.
                openLoginAct();
            }
        });

        DialogUtils.waitDialog(ProjectDetailActivity.this);
    }

    /**
     * Builds a ShareBean from the logged-in user's token and name and from the current project and
     * template, opens the share dialog, and records an analytics event. The dialog's callbacks do
     * nothing.
     */
    final void shareTo() {
        ShareBean shareBean = new ShareBean();
        shareBean.setLoadFinish(true);
        shareBean.setToken(UserData.instance().getToken());
        // Type and title are set only when the user has a doctor name. Sponsors share with the
        // sponsor type and every other role with the common type.
        if (ValueUtil.isStrNotEmpty(UserData.instance().getUser().getDoctorName())) {
            if (userType == DoctorType.sponsor.getType()) {
                shareBean.setType(ShareConfig.ShareModelType.doctorProjectSponsor.getType());
                shareBean.setTitle(UserData.instance().getUser().getDoctorName());
            } else {
                shareBean.setType(ShareConfig.ShareModelType.doctorProjectCommon.getType());
                shareBean.setTitle(UserData.instance().getUser().getDoctorName());
            }
        }

        if (ValueUtil.isStrNotEmpty(project.getTitle())) {
            shareBean.setDesc(project.getTitle());
        }

        if (ValueUtil.isStrNotEmpty(String.valueOf(project.getId()))) {
            shareBean.setProjectId(String.valueOf(project.getId()));
        }
        // The template id is added only once a detail response has supplied a template.
        if (template != null && ValueUtil.isStrNotEmpty(String.valueOf(template.getId()))) {
            shareBean.setTemplateId(String.valueOf(template.getId()));
        }
        shareBean.setApkType(ApkType.isDocotorApk.getValue());

        ShareUtil.showShareDialog(ProjectDetailActivity.this, shareBean, new ShareCallBack.ReturnCallback<String>() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCancel() {
            }

            public void error(Throwable arg0) {

            }

            @Override
            public void back(String arg0) {
            }
        });

        //统计
        DataAnalysisManager.recordEvent("Doctor_My_Project_Share");
    }

    /**
     * Writes the given project's counts and rates into the views. When ValueUtil.isEmpty reports
     * the project empty, nothing is changed.
     */
    final void fillData(ProjectDomain project) {
        if (!ValueUtil.isEmpty(project)) {

            // The patient total is the maximum of both patient-count bars, so the finished and
            // in-progress counts show against the same scale.
            int total = project.getCustomerNum();
            //项目状态
            tvProjectStatus.setText(IfuUtils.getProjectStatus(project.getStatus()));
            //患者总量
            tvPeopleNum.setText(String.valueOf(project.getCustomerNum()));
            //总共
            tvHosptialNum.setText(String.valueOf(project.getHospitalNum()));
            //总共
            tvDoctorNum.setText(String.valueOf(project.getDoctorNum()));

            ///开始时间
            tvProjectStartTime.setText(DateUtils.getStrDateByLong(project.getStartTime()));

            //已完成
            pbProjectFinish.setMax(total);
            // The two count bars show text, while the two rate bars further down turn it off.
            pbProjectFinish.setIsText(true);
            // The count arrives as a string and is parsed as a decimal integer. When the string is
            // empty, the bar keeps its earlier progress and bitmap. A count of zero chooses the
            // normal bitmap and any other count chooses the current one.
            if (ValueUtil.isStrNotEmpty(project.getFinshedCustomerNum())) {
                int count = Integer
                        .parseInt(project.getFinshedCustomerNum());
                if (count == 0) {
                    pbProjectFinish.setBitmap(R.drawable.bg_length_normal);
                } else {
                    pbProjectFinish.setBitmap(R.drawable.bg_length_curr);
                }
                pbProjectFinish.setProgress(count);
            }

            //进行中
            pbProjectIng.setMax(total);
            pbProjectIng.setIsText(true);
            pbProjectPing.a(0, 0);
            // Handled the same way as the finished count: an empty string leaves the bar as it
            // was, and zero picks the normal bitmap.
            if (ValueUtil.isStrNotEmpty(project.getProgressCustomerNum())) {
                int count = Integer
                        .parseInt(project.getProgressCustomerNum());
                if (count == 0) {
                    pbProjectIng.setBitmap(R.drawable.bg_length_normal);
                } else {
                    pbProjectIng.setBitmap(R.drawable.bg_length_curr);
                }
                pbProjectIng.setProgress(count);
            }

            //依从率
            pbProjectPing.setIsText(false);
            pbProjectPing.setMax(100);
            // The rate is treated as a fraction, scaled to a percentage and truncated toward zero.
            // For example, 0.456 becomes 45, and 0.004 becomes 0, which picks the normal bitmap.
            int progress = (int) (project.getAvgProgress() * 100);
            if (progress == 0) {
                pbProjectPing.setBitmap(R.drawable.bg_length_normal);
            } else {
                pbProjectPing.setBitmap(R.drawable.bg_length_curr);
            }
            pbProjectPing.setProgress(progress);

            //数据完成率
            pbProjectDataFinish.setIsText(false);
            pbProjectDataFinish.setMax(100);
            // Uses the same scaling as the rate above: 0.5 gives 50 on the 100-step bar, and
            // anything under 0.01 gives 0 and the normal bitmap.
            int dataProgress = (int) (project.getFinishedProgress() * 100);
            if (dataProgress == 0) {
                pbProjectDataFinish.setBitmap(R.drawable.bg_length_normal);
            } else {
                pbProjectDataFinish.setBitmap(R.drawable.bg_length_curr);
            }
            pbProjectDataFinish.setProgress(dataProgress);
        }
    }

    /**
     * Shows the popup under rightLayout, opens the hospital or doctor list with the project under
     * "modelkey", or shows a hint dialog explaining the finished figure.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_layout:
                    // pop is set in registerEvents, and this check keeps a tap before then from
                    // failing.
                    if (pop != null) {
                        pop.show(rightLayout);
                    }
                    break;
                case R.id.ll_hosptial:
                    Bundle args4 = new Bundle();
                    args4.putSerializable("modelkey", project);
                    startCOActivity(AllHospitalForProject.class, args4);
                    break;
                case R.id.ll_doctor:
                    Bundle args = new Bundle();
                    args.putSerializable("modelkey", project);
                    startCOActivity(AllDoctorForProjectActivity.class, args);
                    break;
                case R.id.iv_finish_help:
                    // The hint text carries <br> tags, which HintDialog receives as they are,
                    // along with the true flag.
                    new HintDialog(ProjectDetailActivity.this, " 统计已填写量表的患者人数占比," +
                            "<br>量表包含随访节点进行中量表和已<br> 完成量表。", true, null).show();
                    break;
            }
        }
    };

    /**
     * Removes the listener as soon as the screen is closing, so a project change after that starts
     * no request. onDestroy removes it as well, for an activity destroyed without finish being
     * called.
     */
    @Override
    public void finish() {
        super.finish();
        ProjectManager.getInstance().removeListener(projectListener);
    }

    @Override
    protected void onDestroy() {
        ProjectManager.getInstance().removeListener(projectListener);
        super.onDestroy();
    }

    /**
     * Only changes to the user's own projects matter here; changes to other projects are ignored.
     */
    private ProjectChangeListener projectListener = new ProjectChangeListener() {
        @Override
        public void otherProjectChange() {

        }

        @Override
        public void myProjectChange() {
            //重新加载项目详情
            if (!ValueUtil.isEmpty(project)) {
                // Reloads with the current project's id. This shows the waiting dialog again and
                // refills every view on success.
                getProjectDetail(String.valueOf(project.getId()));
            }
        }
    };


}
