/*
 * Read-only summary of a project application. It fills six EditInfoViews and a result line from a
 * ProjectCreateDoctorInfo passed in the intent or, when none is passed, from the ApplyProject held
 * by ProjectData. A title-bar button opens a dialog whose confirm dials a service number from
 * resources. The form is filled once from initData, and resumeData does nothing, so later changes
 * to ProjectData are not shown.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.ProjectData;
import com.lannorix.doctor.domain.ApplyProject;
import com.lannorix.doctor.domain.ProjectCreateDoctorInfo;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.EditInfoView;
import com.lannorix.doctor.view.EditInfoView.EditViewType;
import com.lannorix.doctor.view.Titlebar.TitleSyle;

/**
 * 项目申请结果页
 */
public class ApplyProjectResultActivity extends BaseActivity {

    TextView tvAskDate;

    EditInfoView viewProjectName;
    EditInfoView viewAskPhone;
    EditInfoView viewAskName;
    EditInfoView viewHospital;
    EditInfoView viewDepartment;
    EditInfoView viewPosition;

    TextView tvAskResult;

    private ProjectCreateDoctorInfo doctorInfo;
    /**
     * Defaults to true, so with no extras the success text shows. With extras but no "userInfo"
     * boolean, Bundle.getBoolean returns false and the failure text shows.
     */
    private boolean isCommitAsk = true;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_projectask_result);

        ButterKnife.inject(this);
        initTitleSyle(TitleSyle.AskResultBtn, R.string.create_project);
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMakePhoneDialog();
            }
        });
    }

    @Override
    protected void initData() {
        updateUI();
    }

    @Override
    protected void resumeData() {

    }

    /**
     * 更新View
     */
    private void updateUI() {
        viewProjectName.setEditViewType(EditViewType.ProjectName, false);
        viewAskPhone.setEditViewType(EditViewType.AskPhone, false);
        viewAskName.setEditViewType(EditViewType.AskName, false);
        viewHospital.setEditViewType(EditViewType.Hospital, false);
        viewDepartment.setEditViewType(EditViewType.Department, false);
        viewPosition.setEditViewType(EditViewType.Position, false);

        // These keys mean different things than in the apply form: "current_index" holds a
        // serializable ProjectCreateDoctorInfo and "userInfo" holds the success flag. The create
        // flow passes only the flag, so doctorInfo stays null and the ProjectData copy is shown.
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            doctorInfo = (ProjectCreateDoctorInfo) bundle.getSerializable("current_index");
            isCommitAsk = bundle.getBoolean("userInfo");
        }

        String areaName;
        String hospitalName;
        if (ValueUtil.isEmpty(doctorInfo)) {
            ApplyProject applyProject = ProjectData.getInstance().getApplyProject();
            // With neither source the method returns early, leaving every field blank and the
            // result text unset, since checkProjectStatus is skipped.
            if (ValueUtil.isEmpty(applyProject)) {
                return;
            }
            viewProjectName.setInfoContent(applyProject.getProjectName());
            viewAskPhone.setInfoContent(applyProject.getMobile());
            viewAskName.setInfoContent(applyProject.getDoctorName());
            viewDepartment.setInfoContent(applyProject.getDepartmentName());
            viewPosition.setInfoContent(applyProject.getPositionName());
            areaName = applyProject.getAreaName();
            hospitalName = applyProject.getHospitalName();
        } else {
            viewProjectName.setInfoContent(doctorInfo.getProjectName());
            viewAskPhone.setInfoContent(doctorInfo.getMobile());
            viewAskName.setInfoContent(doctorInfo.getDoctorName());
            viewDepartment.setInfoContent(doctorInfo.getDepartmentName());
            viewPosition.setInfoContent(doctorInfo.getPositionName());
            areaName = doctorInfo.getAreaName();
            hospitalName = doctorInfo.getHospitalName();
        }
        // Example: area "A" and hospital "B" show "A,  B", while an empty area leaves just "B".
        // The hospital view is left unset when the combined text is empty.
        if (ValueUtil.isStrNotEmpty(areaName)) {
            hospitalName = areaName + ",  " + hospitalName;
        }
        if (ValueUtil.isStrNotEmpty(hospitalName)) {
            viewHospital.setInfoContent(hospitalName);
        }
        checkProjectStatus();
    }

    /**
     * 检测项目状态并更新结果文字
     */
    private void checkProjectStatus() {
        if (isCommitAsk) {
            tvAskResult.setText(R.string.projectask_result_success);
        } else {
            tvAskResult.setText(R.string.projectask_result_failed);
        }
    }

    protected void showMakePhoneDialog() {
        // Only confirm acts. The number shown in the dialog text is a literal, while doMakePhone
        // dials R.string.servicephone, so the two are separate values.
        HintDialog callCenterDialog = new HintDialog(this, "联系安和客服", "4000-000-000", "取消", "拨打", new DialogCallBack() {

            @Override
            public void onSure() {
                doMakePhone();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        });
        callCenterDialog.show();

    }

    protected void doMakePhone() {
        // 打电话
        PhoneUtils.makePhone(ApplyProjectResultActivity.this, getString(R.string.servicephone));
    }

}
