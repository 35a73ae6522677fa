/*
 * Collects the details for a multi-centre project request, pre-filled from the logged-in user, and
 * sends either an apply-for-new-project request or a join-existing-project request. initData reads
 * the project name and id from the launch extras and fills the form, and the id decides which
 * request is sent. The hospital, department and position screens report their choices back through
 * changeListener, which writes into the id and name fields that the submit path later reads. On
 * submit, checkApplyInfo validates the form, initProjectEntity packs the fields into an
 * ApplyProject, and applyProject or joinProject posts it and handles the outcome.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.userinfo.ChooseCityActivity;
import com.lannorix.doctor.activity.my.userinfo.DepartmentActivity;
import com.lannorix.doctor.activity.my.userinfo.PositionActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.ProjectData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.ApplyProject;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.EditInfoView;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ApplyForProjectActivity extends BaseActivity {
    @ViewInject(R.id.view_hospital)
    EditInfoView viewHospital;
    @ViewInject(R.id.view_department)
    EditInfoView viewDepartment;
    @ViewInject(R.id.tv_ask_project)
    TextView tvAskProject;

    @ViewInject(R.id.et_ask_name)
    EditText etAskName;
    @ViewInject(R.id.et_ask_phone)
    EditText etAskPhone;
    @ViewInject(R.id.et_project_name)
    EditText etProjectName;
    @ViewInject(R.id.view_position)
    EditInfoView viewPosition;

    /**
     * Filled from the user profile in initData and re-read, trimmed, from the edit fields in
     * checkApplyInfo just before submitting.
     */
    private String askPhone;
    private String askName;
    private String projectName;

    /**
     * Zero means no hospital is chosen yet; the department click handler refuses to open the
     * department list while it is zero.
     */
    private int hospitalId = 0;
    private long departmentId = 0L;
    private long positionId = 0L;
    private long areaId = 0L;

    private String hospitalName;
    /**
     * Starts empty rather than null so that the hospital text built in hospitalChange does not
     * begin with "null" when no city was chosen.
     */
    private String areaName = "";
    private String departName;
    private String positionName;
    /**
     * A non-zero id means the user is joining an existing project, so the request goes out without
     * a confirm dialog and uses joinProject; zero means a new project request.
     */
    private long projectId = 0;

    /**
     * Receives choices made on the city, hospital, department and position screens. It is added in
     * registerEvents and removed in finish and onDestroy.
     */
    private UserInfoChangeListener changeListener = new UserInfoChangeListener() {

        @Override
        public void professionalChange(SpecialtyDomain pro) {
        }

        @Override
        public void positionChange(Position pos) {
            positionName = pos.getTitle();
            positionId = pos.getId();
            viewPosition.setInfoContent(positionName);
        }

        @Override
        public void hospitalChange(Hospital hp) {
            // Switching to a different hospital clears the department, because a department chosen
            // under the old hospital would not belong to the new one; re-picking the same hospital
            // keeps it.
            if (hp.getId() != hospitalId) {
                departmentId = 0L;
                departName = null;
                viewDepartment.setInfoContent("");
            }
            hospitalId = hp.getId();
            hospitalName=hp.getHospitalName();
            // Shows the hospital with the last city chosen in cityChange as a prefix, for example
            // area "X" and hospital "Y" give "X,  Y".
            viewHospital.setInfoContent(areaName+",  "+hospitalName);
        }

        @Override
        public void departmentChange(Department depart) {
            departName = depart.getDepartmentName();
            departmentId = depart.getDepartmentId();
            viewDepartment.setInfoContent(departName);
        }

        // Only stores the city. The on-screen text changes later, when hospitalChange adds the
        // city as a prefix to the hospital name.
        @Override
        public void cityChange(String city, AreaDomain area) {
            areaName = area.getName();
            areaId = area.getId();
        }


        @Override
        public void CerfityChangeListener(int status) {

        }

        @Override
        public void CreditNumChangeListener(int totalCredit) {
        }

        @Override
        public void ScheduleChangeListener() {

        }

    };
    /**
     * One handler serves all four clickable views and dispatches on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_hospital:
                    startCOActivity(ChooseCityActivity.class);
                    break;
                case R.id.view_department:
                    if (hospitalId == 0) {
                        ToastHelper.showToast("请先选择医院");
                        return;
                    }
                    Bundle args = new Bundle();
                    // The hospital id is passed under the "userInfo" key with request code 3, so
                    // the department list can show that hospital's departments.
                    args.putInt("userInfo", hospitalId);
                    startCOActivityForResult(DepartmentActivity.class,
                            args, 3);
                    break;
                case R.id.view_position:
                    startCOActivity(PositionActivity.class);
                    break;
                case R.id.tv_ask_project:
                    checkApplyInfo();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void installViews() {
        setContentView(R.layout.act_apply_for_project);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.apply_project_title);
    }

    @Override
    protected void registerEvents() {
        viewHospital.setOnClickListener(listener);
        viewDepartment.setOnClickListener(listener);
        viewPosition.setOnClickListener(listener);
        tvAskProject.setOnClickListener(listener);
        UserInfoChangeManager.getInstance().addListener(changeListener);
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void initData() {
        // The "userInfo" extra holds the project name and "current_index" holds the project id.
        // Without extras both stay at their defaults and the screen acts as a new-project request.
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            projectName = bundle.getString("userInfo");
            projectId = bundle.getLong("current_index");
        }
        viewHospital.setViewType(EditInfoView.EditViewType.Hospital, true);
        viewDepartment.setViewType(EditInfoView.EditViewType.Department, true);
        viewPosition.setViewType(EditInfoView.EditViewType.Position, true);
        // With a project name given, the name field is locked and the title and button switch to
        // the join wording. Otherwise the field is editable and gets focus so the user can type a
        // new name.
        if (ValueUtil.isStrNotEmpty(projectName)) {
            etProjectName.setText(projectName);
            etProjectName.setFocusable(false);
            etProjectName.setFocusableInTouchMode(false);
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "申请加入多中心项目");
            tvAskProject.setText("提交申请");
        } else {
            etProjectName.setFocusable(true);
            etProjectName.setFocusableInTouchMode(true);
            etProjectName.requestFocus();
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.apply_project_title);
            tvAskProject.setText(R.string.ask_for_project);
        }
        UserInfo user = UserData.instance().getUser();
        // Without a logged-in user the form stays blank and every id stays 0.
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        askPhone = user.getMobile();
        if (ValueUtil.isStrNotEmpty(askPhone)) {
            etAskPhone.setText(askPhone);
        }
        askName = user.getDoctorName();
        if (ValueUtil.isStrNotEmpty(askName)) {
            etAskName.setText(askName);
            etAskName.setSelection(askName.length());
        }
        // The hospital view shows only the hospital name here, without the city prefix that
        // hospitalChange adds.
        hospitalId = user.getHospitalId();
        if (hospitalId != 0) {
            hospitalName = user.getHospital();
            viewHospital.setInfoContent(hospitalName);
        }
        areaId = user.getCityId();
        areaName = user.getCity();

        positionId = user.getPositionId();
        if (0L != positionId) {
            viewPosition.setInfoContent(user.getPosition());
        }
        // The department is copied even when empty, so an empty profile department leaves the view
        // empty and validation later asks for one.
        departmentId = user.getDepartmentId();
        departName = user.getDepartment();
        viewDepartment.setInfoContent(departName);
    }

    /**
     * 检查申请信息是否完整
     */
    private void checkApplyInfo() {
        // Fields are checked in form order, and the first empty one shows a toast and stops the
        // submit, so only one problem is reported at a time.
        projectName = etProjectName.getText().toString().trim();
        if (ValueUtil.isStrEmpty(projectName)) {
            ToastHelper.showToast("请输入项目名称");
            return;
        }
        askPhone = etAskPhone.getText().toString().trim();
        if (ValueUtil.isStrEmpty(askPhone)) {
            ToastHelper.showToast("请输入申请人手机号码");
            return;
        }
        askName = etAskName.getText().toString().trim();
        if (ValueUtil.isStrEmpty(askName)) {
            ToastHelper.showToast("请输入申请人姓名");
            return;
        }
        // The hospital is checked through the hospitalName field, not the view text, because the
        // view may show the city prefix.
        if (ValueUtil.isStrEmpty(hospitalName)) {
            ToastHelper.showToast("请选择医院");
            return;
        }
        // Department and position are taken from the text shown in their views, so a value
        // pre-filled from the profile counts even if it was never picked on this screen.
        departName = viewDepartment.getInfo();
        if (ValueUtil.isStrEmpty(departName)) {
            ToastHelper.showToast("请选择科室");
            return;
        }
        positionName = viewPosition.getInfo();
        if (ValueUtil.isStrEmpty(positionName)) {
            ToastHelper.showToast("请选择职称");
            return;
        }
        // Join requests are sent at once; new project requests go through the confirm dialog
        // first.
        if (0L != projectId) {
            initProjectEntity();
        } else {
            showConfirmCommitAskProjectDialog();
        }
    }

    /**
     * 初始化项目信息
     */
    private void initProjectEntity() {
        // Copies the validated form state into the request object. The project id is set only for
        // a join, and the object's toString output is the request body.
        ApplyProject entity = new ApplyProject();
        entity.setDoctorName(askName);
        entity.setProjectName(projectName);
        entity.setMobile(askPhone);
        entity.setAreaId(areaId);
        entity.setAreaName(areaName);
        entity.setHospitalName(hospitalName);
        entity.setHospitalId(hospitalId);
        entity.setDepartmentName(departName);
        entity.setDepartmentId(departmentId);
        entity.setPositionName(positionName);
        entity.setPositionId(positionId);
        if (projectId != 0L) {
            entity.setProjectId(projectId);
        }
        String content = entity.toString();
        // The same projectId test as in checkApplyInfo picks the endpoint. Only the join path
        // records an analytics event.
        if (projectId != 0L) {
            joinProject(content);
            DataAnalysisManager.recordEvent("Doctor_Other_Project_Apply_Join");
        } else {
            applyProject(content);
        }
    }

    /**
     * 申请新项目
     */
    private void applyProject(String content) {
        // On success this opens the result screen only if ProjectData holds an apply project. It
        // then closes any open ProjectKonwsActivity found in BaseApp.activityList, tells listeners
        // that "my projects" changed, and finishes. On failure it shows the server's message, and
        // an expired login opens the login screen.
        dao.applyForProject(171, content, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("申请项目成功");
                ApplyProject applyProject = ProjectData.getInstance().getApplyProject();
                if (ValueUtil.isNotEmpty(applyProject)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("userInfo", true);
                    startCOActivity(ApplyProjectResultActivity.class, bundle);
                }
                for (Activity activity : BaseApp.activityList) {
                    if (activity instanceof ProjectKonwsActivity) {
                        activity.finish();
                    }
                }
                ProjectManager.getInstance().notifyMyProjectChange();
                finish();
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
        // The wait dialog is shown after the request has been issued.
        DialogUtils.waitDialog(this);
    }

    /**
     * 申请加入老项目
     */
    private void joinProject(String content) {
        // On success this refreshes the other-projects list and shows a success toast, but the
        // screen stays open. Failure and expired login are handled as in applyProject.
        dao.joinProject(172, content, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ProjectManager.getInstance().notifyOtherProjectChange();
                showJoinProjectSuccessDialog();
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

    /**
     * 申请结果提示
     */
    private void showJoinProjectSuccessDialog() {
        String msg = "申请成功" + "\n" + "请等待客服为您授权";
        ToastHelper.showFinish(msg);
    }

    /**
     * 确认提交盟主项目信息
     */
    private void showConfirmCommitAskProjectDialog() {
        // Confirming builds and sends the new-project request through initProjectEntity.
        // Cancelling leaves the form as it is.
        String msg = "确定向示例医疗提出多中心项目申请？";
        HintDialog dialog = new HintDialog(ApplyForProjectActivity.this, msg,
                new DialogCallBack() {

                    @Override
                    public void onSure() {
                        initProjectEntity();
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

    /**
     * The listener is removed both here and in onDestroy, so the singleton manager stops sending
     * choices to this screen once it is closing.
     */
    @Override
    public void finish() {
        super.finish();
        UserInfoChangeManager.getInstance().removeListener(changeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserInfoChangeManager.getInstance().removeListener(changeListener);
    }


}
