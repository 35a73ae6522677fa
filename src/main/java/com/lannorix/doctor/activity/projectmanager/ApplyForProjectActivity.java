/*
 * Lets a doctor either apply to create a multi-center project or ask to join an existing one,
 * depending on the project name and id in the intent. installViews inflates and binds the views,
 * and registerEvents and initData then use them, so installViews must run first. Picks of
 * hospital, department, position and city land in shared fields through changeListener.
 * checkApplyInfo validates the form, and initProjectEntity packs the fields into an ApplyProject
 * JSON string and sends it through dao to the create or the join call. The change listener is
 * removed in finish and again in onDestroy.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.userinfo.CityActivity;
import com.lannorix.doctor.activity.userinfo.DepartmentActivity;
import com.lannorix.doctor.activity.userinfo.PositionActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.data.ProjectData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.AreaDomain;
import com.lannorix.doctor.domain.ApplyProject;
import com.lannorix.doctor.domain.Department;
import com.lannorix.doctor.domain.Hospital;
import com.lannorix.doctor.domain.Position;
import com.lannorix.doctor.domain.SpecialtyDomain;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.EditInfoView;
import com.lannorix.doctor.view.EditInfoView.EditViewType;
import com.lannorix.doctor.view.Titlebar.TitleSyle;

public class ApplyForProjectActivity extends BaseActivity {

    private int doctorId = 0;

    /**
     * These fields are package-private so the view injector in the same package can assign them.
     * They stay null until ButterKnife.inject runs in installViews.
     */
    TextView tvAskProject;
    EditText etProjectName;
    EditText etAskPhone;
    EditText etAskName;
    EditInfoView viewHospital;
    EditInfoView viewDepartment;
    EditInfoView viewPosition;

    // 申请人所在医院ID
    int hospitalId = 0;
    // 申请人所在医院名称
    String hospitalName;
    // 申请人所在科室ID
    long departmentId = 0;
    // 申请人所在科室名称
    String departName;
    // 申请人职称ID
    long positionId = 0;
    // 申请人职称名称
    String positionName;
    // 申请人所在城市ID
    long areaId = 0;
    // 申请人所在城市名称
    String areaName = "";

    // 项目名称,若为空代表申请创建项目
    private String projectName;
    // 申请人姓名
    private String askName;
    // 申请人手机号
    private String askPhone;
    // 项目ID
    private long projectId = 0;

    /**
     * setContentView must come before ButterKnife.inject, because the injector looks the views up
     * in the inflated layout. The title set here from a numeric resource id is replaced in
     * initData.
     */
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_projectask);

        ButterKnife.inject(this);
        initTitleSyle(TitleSyle.LeftBtn, 2131296782);
    }

    /**
     * All four clickable views share one listener that branches on view id. From here on the
     * manager holds changeListener, so picks made on other screens write into this activity's
     * fields.
     */
    @Override
    protected void registerEvents() {
        viewHospital.setOnClickListener(listener);
        viewDepartment.setOnClickListener(listener);
        viewPosition.setOnClickListener(listener);
        tvAskProject.setOnClickListener(listener);

        // Hospital, department, position and city picks come back through changeListener rather
        // than activity results. The listener is removed in finish or onDestroy.
        UserInfoChangeManager.getInstance().addChangeListener(changeListener);
    }

    /**
     * Extras reuse generic keys: "userInfo" carries the project name and "current_index" the
     * project id. With no extras both keep their defaults, null and 0. The rest of the method
     * prefills the form from UserData's current user, when one exists.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            projectName = bundle.getString("userInfo");
            projectId = bundle.getLong("current_index");
        }
        viewHospital.setEditViewType(EditViewType.Hospital, true);
        viewDepartment.setEditViewType(EditViewType.Department, true);
        viewPosition.setEditViewType(EditViewType.Position, true);
        // A non-empty name selects join mode, with the name field locked and the button reading as
        // submit. Otherwise the field is editable and focused for a new project. Example:
        // "userInfo" = "X" with "current_index" = 5 gives join mode here, and checkApplyInfo later
        // sends a join request because projectId is 5, not because of the name.
        if (ValueUtil.isStrNotEmpty(projectName)) {
            etProjectName.setText(projectName);
            etProjectName.setFocusable(false);
            etProjectName.setFocusableInTouchMode(false);
            initTitleSyle(TitleSyle.LeftBtn, "申请加入多中心项目");
            tvAskProject.setText("提交申请");
        } else {
            etProjectName.setFocusable(true);
            etProjectName.setFocusableInTouchMode(true);
            etProjectName.requestFocus();
            initTitleSyle(TitleSyle.LeftBtn, 2131296782);
            tvAskProject.setText(R.string.create_project);
        }
        UserInfo userInfo = UserData.instance().getUser();
        if (!ValueUtil.isEmpty(userInfo)) {
            askPhone = userInfo.getMobile();
            if (ValueUtil.isStrNotEmpty(askPhone)) {
                etAskPhone.setText(askPhone);
            }
            askName = userInfo.getDoctorName();
            if (ValueUtil.isStrNotEmpty(askName)) {
                etAskName.setText(askName);
            }
            hospitalId = userInfo.getHospitalId();
            // With a hospital id of 0, hospitalName stays null, and checkApplyInfo rejects the
            // form until hospitalChange supplies a hospital.
            if (hospitalId != 0) {
                hospitalName = userInfo.getHospital();
                viewHospital.setInfoContent(hospitalName);
            }
            // City is only kept in fields, not shown. It is sent with the request and is prefixed
            // to the hospital name when a new hospital is picked.
            areaId = userInfo.getCityId();
            areaName = userInfo.getCity();
            positionId = userInfo.getPositionId();
            if (0 != positionId) {
                viewPosition.setInfoContent(userInfo.getPosition());
            }
            // Unlike hospital and position, the department is shown without checking its id, even
            // when the name is empty.
            departmentId = userInfo.getDepartmentId();
            departName = userInfo.getDepartment();
            viewDepartment.setInfoContent(departName);
        }
    }

    /**
     * The hospital view opens CityActivity. The department picker needs a hospital, so with
     * hospitalId 0 it only shows a toast; otherwise it passes the hospital id under "userInfo"
     * with request code 3.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.projectask_hospital_view:
                    startCOActivity(CityActivity.class);
                    break;
                case R.id.projectask_department_view:
                    if (hospitalId == 0) {
                        ToastHelper.showToast("请先选择医院");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("userInfo", hospitalId);
                        startCOActivityForResult(DepartmentActivity.class, bundle, 3);
                    }
                    break;
                case R.id.projectask_position_view:
                    startCOActivity(PositionActivity.class);
                    break;
                case R.id.projectask_submit_btn:
                    checkApplyInfo();
                    break;
            }
        }
    };


    /**
     * Writes each pick into the fields that checkApplyInfo and initProjectEntity read. Only the
     * hospital, department, position and city callbacks do anything; the rest are empty.
     */
    private UserInfoChangeListener changeListener = new UserInfoChangeListener() {
        @Override
        public void hospitalChange(Hospital hospital) {
            hospitalId = hospital.getId();
            hospitalName = hospital.getHospitalName();
            // Uses whatever areaName holds at that moment. With areaName "A" and hospital "B" the
            // view shows "A,  B", and with the initial "" it shows ",  B".
            viewHospital.setInfoContent(areaName + ",  " + hospitalName);
        }

        @Override
        public void departmentChange(Department department) {
            departName = department.getDepartmentName();
            departmentId = department.getDepartmentId();
            viewDepartment.setInfoContent(departName);
        }

        @Override
        public void positionChange(Position position) {
            positionName = position.getTitle();
            positionId = position.getId();
            viewPosition.setInfoContent(positionName);
        }

        @Override
        public void ScheduleChangeListener() {

        }

        @Override
        public void CerfityChangeListener(int status) {

        }

        @Override
        public void CreditNumChangeListener(int status) {

        }

        @Override
        public void cityChange(String province, AreaDomain city) {
            // Stores the city without touching any view; the province argument is ignored.
            areaName = city.getName();
            areaId = city.getId();
        }

        @Override
        public void professionalChange(SpecialtyDomain specialty) {

        }
    };

    /**
     * 检查申请项目信息
     */
    final void checkApplyInfo() {
        // 获取项目名称
        projectName = etProjectName.getText().toString().trim();
        // Checks run in form order and stop at the first failure with one toast. Text fields are
        // re-read from the EditTexts, so edits made after prefill are what get sent.
        if (ValueUtil.isStrEmpty(projectName)) {
            ToastHelper.showToast("请输入项目名称");
            return;
        }
        // 获取申请人手机号
        askPhone = etAskPhone.getText().toString().trim();
        if (ValueUtil.isStrEmpty(askPhone)) {
            ToastHelper.showToast("请输入申请人手机号码");
            return;
        }
        // 申请人姓名
        askName = etAskName.getText().toString().trim();
        if (ValueUtil.isStrEmpty(askName)) {
            ToastHelper.showToast("请输入申请人姓名");
            return;
        }
        // 获取医院名称
        if (ValueUtil.isStrEmpty(hospitalName)) {
            ToastHelper.showToast("请选择医院");
            return;
        }
        // 获取科室名称
        departName = viewDepartment.getInfo();
        if (ValueUtil.isStrEmpty(departName)) {
            ToastHelper.showToast("请选择科室");
            return;
        }
        // 获取职称
        positionName = viewPosition.getInfo();
        if (ValueUtil.isStrEmpty(positionName)) {
            ToastHelper.showToast("请选择职称");
            return;
        }

        // A non-zero projectId sends the join request at once. With 0, the create request waits
        // until the user accepts the confirmation dialog.
        if (0 != projectId) {
            initProjectEntity();
        } else
            showConfirmCommitAskProjectDialog();
    }

    /**
     * 初始化创建项目实体
     */
    final void initProjectEntity() {
        // Copies every shared field into one ApplyProject. The request body is
        // ApplyProject.toString(), so its format is whatever that method produces.
        ApplyProject applyProject = new ApplyProject();
        applyProject.setDoctorName(askName);
        applyProject.setProjectName(projectName);
        applyProject.setMobile(askPhone);
        applyProject.setAreaId(areaId);
        applyProject.setAreaName(areaName);
        applyProject.setHospitalName(hospitalName);
        applyProject.setHospitalId(hospitalId);
        applyProject.setDepartmentName(departName);
        applyProject.setDepartmentId(departmentId);
        applyProject.setPositionName(positionName);
        applyProject.setPositionId(positionId);
        // The project id is set only when joining; for a new project the entity keeps its own
        // default.
        if (projectId != 0) {
            applyProject.setProjectId(projectId);
        }
        String json = applyProject.toString();
        // The join path also records an analytics event, while the create path records none.
        if (projectId != 0) {
            joinProject(json);
            DataAnalysisManager.trackEvent("Doctor_Other_Project_Apply_Join");
        } else {
            applyProject(json);
        }
    }

    /**
     * 申请创建项目
     */
    private void applyProject(String json) {
        // Starts the create request with 171 as the first argument, then shows the wait dialog. On
        // success, the result screen opens only if ProjectData holds an apply project, passing
        // true under "userInfo" so it shows the success text. Failures only show the message in a
        // toast, and loginAgain opens the login screen.
        dao.applyProject(171, json,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        ToastHelper.showToast("申请项目成功");
                        if (ValueUtil.isNotEmpty(ProjectData.getInstance().getApplyProject())) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("userInfo", true);
                            startCOActivity(ApplyProjectResultActivity.class, bundle);
                        }
                        // Finishes every ProjectKonwsActivity still in the app's activity list,
                        // and then notifies ProjectManager and closes this screen.
                        for (Activity activity : BaseApp.activityList) {
                            if (activity instanceof ProjectKonwsActivity) {
                                activity.finish();
                            }
                        }
                        ProjectManager.getInstance().notifyProjectApplied();
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }
                });
        DialogUtils.waitDialog(this);
    }

    /**
     * 加入项目
     */
    private void joinProject(String json) {
        // Same request pattern with 172. On success it notifies ProjectManager and shows a dialog,
        // and the screen closes only when the user confirms it; no result screen opens.
        dao.joinProject(172, json,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        ProjectManager.getInstance().notifyProjectJoined();
                        showJoinProjectSuccessDialog();
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }
                });
        DialogUtils.waitDialog(this);

    }


    @Override
    protected void resumeData() {

    }

    /**
     * 申请加入项目成功弹出Dialog
     */
    final void showJoinProjectSuccessDialog() {
        // Only onSure acts, by finishing the screen; onCancel leaves the form open.
        HintDialog dialog = new HintDialog(this, "申请成功。<br>请等待客服为您授权。", true, new DialogCallBack() {
            @Override
            public void getInputContent(String content) {

            }

            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * 提示确认提出申请
     */
    private void showConfirmCommitAskProjectDialog() {
        // Accepting calls initProjectEntity while projectId is 0, which leads to the create
        // request. Cancelling does nothing and the form keeps its input.
        HintDialog dialog = new HintDialog(this, "确定向安和提出多中心项目申请？", new DialogCallBack() {
            @Override
            public void getInputContent(String content) {

            }

            @Override
            public void onSure() {
                initProjectEntity();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Removing the listener here stops picks made elsewhere from reaching this screen as soon as
     * it finishes. onDestroy repeats the removal for the case where the activity is destroyed
     * without finish.
     */
    @Override
    public void finish() {
        super.finish();
        UserInfoChangeManager.getInstance().removeChangeListener(changeListener);
    }

    @Override
    protected void onDestroy() {
        UserInfoChangeManager.getInstance().removeChangeListener(changeListener);
        super.onDestroy();
    }
}
