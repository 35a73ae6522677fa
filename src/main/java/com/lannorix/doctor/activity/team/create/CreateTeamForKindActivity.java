/*
 * One step of team creation: it takes a Team passed under the "teamTo" extra, shows the user's
 * hospital and department, and lets the user enter a description and pick a team type. On the next
 * step it writes these, together with the user's hospital and department ids, into the same Team
 * and passes it on under the same key to CreateTeamForSpecialtyActivity. Views are bound by xUtils
 * injection in installViews, and listeners are attached in registerEvents. initData then fills the
 * screen from the incoming Team and from the user cached in UserData.
 */
package com.lannorix.doctor.activity.team.create;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CreateTeamForKindActivity extends BaseActivity implements View.OnClickListener {
    
    @ViewInject(R.id.btn_UpStep)
    Button btnUpStep;
    @ViewInject(R.id.btn_nextStep)
    Button btnNextStep;
    @ViewInject(R.id.et_team_desc)
    EditText etTeamDesc;
    @ViewInject(R.id.rb_type)
    RadioGroup rbTeamType;
    @ViewInject(R.id.rb_departTeam)
    RadioButton rbDeparttTeam;
    @ViewInject(R.id.rb_freedomTeam)
    RadioButton rbFreedomTeam;
    @ViewInject(R.id.rb_hosptialTeam)
    RadioButton rbHosptialTeam;
    @ViewInject(R.id.tv_hint)
    TextView tvHint;
    @ViewInject(R.id.tv_hospital)
    TextView tvHospital;
    @ViewInject(R.id.tv_detailLength)
    TextView tvDetailLength;
    private Context mContext;
    private Team teamEntity;
    private String teamDetail;
    /**
     * Copied into the Team on the next step; mChangeRadio maps rb_departTeam to 0, rb_hosptialTeam
     * to 1 and rb_freedomTeam to 2, and starting at 0 makes the department type the default.
     */
    private int teamType = 0;
    /**
     * Read in initData; it stays null when the activity starts without extras, and the next-step
     * button then does nothing.
     */
    private UserInfo userInfo;
    
    private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id leaves teamType unchanged.
            switch (checkedId) {
                case R.id.rb_departTeam:
                    teamType = 0;
                    break;
                case R.id.rb_hosptialTeam:
                    teamType = 1;
                    break;
                case R.id.rb_freedomTeam:
                    teamType = 2;
                    break;
            }
        }
    };
    
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_create_team_for_kind);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "团队说明与性质");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Fills the @ViewInject fields from the content view set above, so setContentView must run
        // first, and the fields are null until this call.
        x.view().inject(this);
        mContext = this;
    }
    
    @Override
    protected void registerEvents() {
        tvHint.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        btnUpStep.setOnClickListener(this);
        // With these two buttons not tappable only the department type (0) can be chosen; tapping
        // tv_hint shows a toast saying that only department teams are open for now.
        rbFreedomTeam.setClickable(false);
        rbHosptialTeam.setClickable(false);
        rbTeamType.setOnCheckedChangeListener(mChangeRadio);
        // Binds the description box to its length counter with 250, the same limit shown by the
        // counter text in initData; the callback is the only place that updates teamDetail.
        new EmojiFilter(mContext, etTeamDesc, tvDetailLength, 250, true,
                new EmojiFilter.CallBackText() {
                    @Override
                    public void back(String result) {
                        // Reads the trimmed text straight from the box and ignores the callback
                        // argument.
                        teamDetail = etTeamDesc.getText().toString().trim();
                    }
                });
    }
    
    @Override
    public void onClick(View v) {
        Bundle nextBundle;
        switch (v.getId()) {
            case R.id.btn_nextStep:
                if (teamType == -1) {
                    ToastHelper.showError("请选择团队性质");
                    return;
                }
                // Without a cached user there are no hospital and department ids, so the step
                // silently stays on this screen.
                if (ValueUtil.isEmpty(userInfo)) {
                    return;
                }
                teamEntity.setDetail(teamDetail);
                teamEntity.setType(teamType);
                teamEntity.setHospitalId(userInfo.getHospitalId());
                teamEntity.setDepartmentId(userInfo.getDepartmentId());
                nextBundle = new Bundle();
                // The same Team object goes forward under "teamTo", the key
                // CreateTeamForSpecialtyActivity reads.
                nextBundle.putSerializable("teamTo", teamEntity);
                startCOActivity(CreateTeamForSpecialtyActivity.class, nextBundle);
                break;
            case R.id.btn_UpStep:
                finish();
                break;
            case R.id.tv_hint:
                ToastHelper.showError("暂只开放科室团队");
                break;
        }
    }
    
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Started without extras: neither the Team nor the user is loaded.
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        teamEntity = (Team) bundle.getSerializable("teamTo");
        userInfo = UserData.instance().getUser();
        if (ValueUtil.isNotEmpty(userInfo)) {
            String hospitalName = userInfo.getHospital();
            String departmentName = userInfo.getDepartment();
            if (ValueUtil.isStrNotEmpty(hospitalName)
                    && ValueUtil.isStrNotEmpty(departmentName)) {
                // Hospital and department share one line, separated by two spaces, and appear only
                // when both are non-empty.
                tvHospital.setText(hospitalName + "  " + departmentName);
                tvHospital.setVisibility(View.VISIBLE);
            } else {
                tvHospital.setVisibility(View.GONE);
            }
        }
        // Without a Team the description box stays empty.
        if (ValueUtil.isEmpty(teamEntity)) {
            return;
        }
        String detail = teamEntity.getDetail();
        if (StringUtil.isNotEmpty(detail)) {
            etTeamDesc.setText(detail);
            // Puts the cursor after the prefilled text; a 12-character description makes the
            // counter read "12/250".
            etTeamDesc.setSelection(detail.length());
            tvDetailLength.setText(detail.length() + "/" + 250);
        }
    }
    
    @Override
    protected void resumeData() {
    
    }
}
