/*
 * Screen for adding a participant to a project by name and mobile number, with an optional role
 * choice. initData reads the project id and the serialized ProjectDomain from the launch extras,
 * and shows the role row only when the current user is the sponsor. The add button runs
 * checkInputData, which validates the input before addDoctorForProject sends the request and shows
 * a wait dialog. On success the inputs are cleared, and a hint dialog closes the screen once the
 * user confirms it. The type field carries the chosen role between the dialog, the validation and
 * the request.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.ProjectDomain;
import com.lannorix.doctor.entity.ProjectAddDoctorEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.dialog.AuthorityDialog;

public class AddDoctorForProjectActivity extends BaseActivity {
    EditText etAddDoctorName;
    EditText etAddDoctorPhone;
    TextView tvAddDoctor;
    LinearLayout llAuthority;
    TextView tvAuthority;
    LinearLayout llbottomItem;

    private String doctorPhone;
    private String doctorName;
    private String projectId;
    /**
     * Role code for the new participant: 4 for center manager, 0 for common actor, null until one
     * is chosen. The boxed type lets null mean "not chosen".
     */
    Integer type;
    private ProjectDomain project;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_add_new_doctor_for_project);
        ButterKnife.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "\u6dfb\u52a0\u53c2\u4e0e\u8005");
    }

    @Override
    protected void registerEvents() {
        tvAddDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInputData();
            }
        });
        llAuthority.setOnClickListener(listener);
    }

    /**
     * Dispatches by view id; only ll_authority is handled.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_authority:
                    showAuthorityDialog();
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            // The id comes from the modelkey extra and the project from the model extra.
            // addDoctorForProject sends nothing unless projectId is non-empty.
            projectId = bundle.getString("modelkey");
            project = (ProjectDomain) getIntent().getExtras().getSerializable("model");
            if (!ValueUtil.isEmpty(project)) {
                // Only the sponsor may choose the new participant's role
                if (project.getCurrentMyType() == BundleKey.DoctorType.sponsor.getValue()) {
                    llbottomItem.setVisibility(View.VISIBLE);
                } else {
                    llbottomItem.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void resumeData() {

    }

    /**
     * Checks run in order and stop at the first failure with a toast: name present, phone present,
     * then phone format through PhoneUtils.isPhone.
     */
    final void  checkInputData(){
        doctorName = etAddDoctorName.getText().toString().trim();
        if (ValueUtil.isStrEmpty(doctorName)) {
            ToastHelper.showToast(R.string.please_input_doctor_name);
        } else {
            doctorPhone = etAddDoctorPhone.getText().toString().trim();
            if (ValueUtil.isStrEmpty(doctorPhone)) {
                ToastHelper.showToast(R.string.add_doctor_is_empty);
            } else {
                if (!PhoneUtils.isPhone(doctorPhone)) {
                    ToastHelper.showToast(R.string.doctor_on_rong);
                } else {
                    // A sponsor must have picked a role, and a manager always sends 0. For any
                    // other type, type keeps whatever value it already holds.
                    if (project.getCurrentMyType() == BundleKey.DoctorType.sponsor.getValue()) {
                        if (ValueUtil.isEmpty(type)) {
                            ToastHelper.showToast(R.string.please_select_doctor_type);
                            return;
                        }
                    } else if (project.getCurrentMyType() == BundleKey.DoctorType.manager.getValue()) {
                        type = 0;
                    }
                    addDoctorForProject();
                }
            }
        }
    }

    /**
     * Each dialog button sets both the visible label and the type code, so the two stay in step.
     */
    final void showAuthorityDialog() {
        new AuthorityDialog(this, new AuthorityDialog.CallbackClick() {
            @Override
            public void centerManager() {
                tvAuthority.setText(getString(R.string.center_manager));
                type = 4;
            }

            @Override
            public void commomActor() {
                tvAuthority.setText(getString(R.string.common_actor));
                type = 0;
            }
        }).show();
    }

    private void addDoctorForProject() {
        // Without a token or a project id the method returns silently: no request, no toast and no
        // wait dialog.
        String token = UserData.instance().getToken();

        if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isStrEmpty(projectId)) {
            ProjectAddDoctorEntity projectAddDoctorEntity = new ProjectAddDoctorEntity();
            projectAddDoctorEntity.setToken(token);
            projectAddDoctorEntity.setProjectId(projectId);
            projectAddDoctorEntity.setMobile(doctorPhone);
            projectAddDoctorEntity.setDoctorName(doctorName);
            projectAddDoctorEntity.setType(type);
            // Success clears both inputs before showing the hint dialog. A failure shows the
            // server message as a toast, and loginAgain opens the login screen.
            dao.addProjectDoctor(173, projectAddDoctorEntity,
                    new ResponseResultListener() {
                        @Override
                        public void onSuccess() {
                            etAddDoctorName.setText("");
                            etAddDoctorPhone.setText("");
                            showAddDoctorDialog();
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
            // The wait dialog and the analytics event follow the request call, so they happen only
            // when a request was actually sent.
            DialogUtils.waitDialog(this);
            DataAnalysisManager.trackEvent("Doctor_My_Project_Add_New_Doctor");
        }
    }

    final void showAddDoctorDialog() {
        // Only onSure acts: it resets the role choice and its label, then closes the screen. The
        // other two callbacks do nothing.
        new HintDialog(this, "\u5df2\u6536\u5230\u60a8\u7684\u8bf7\u6c42\u3002<br>\u5ba2\u670d\u4f1a\u5e2e\u60a8\u6dfb\u52a0\u53c2\u4e0e\u8005\u3002", true, new DialogCallBack() {
            @Override
            public void onSure() {
                type = null;
                tvAuthority.setText("");
                finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String s) {

            }
        }).show();
    }
}
