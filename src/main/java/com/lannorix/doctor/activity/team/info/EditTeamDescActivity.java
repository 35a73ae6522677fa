/*
 * Lets the user edit a team's description, up to 250 characters with a live counter, and save it.
 * The team comes from the "teamTo" extra, and initData prefills the text, the counter and the
 * cursor from it. The title bar's right button calls subTeamInfo. That method writes the trimmed
 * text into the team, sends an update of type 0 with the token and team id, and shows a wait
 * dialog. On success it posts a refreshTeamInfo event and closes; on failure it shows the server's
 * message; loginAgain opens the login screen.
 */
package com.lannorix.doctor.activity.team.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.UpdateTeamEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改团队介绍页面
 */
public class EditTeamDescActivity extends BaseActivity {

    @ViewInject(R.id.et_team_desc)
    EditText etTeamDesc;
    @ViewInject(R.id.tv_desc_length)
    TextView tvDescLength;

    private Context mContext;
    private Team teamEntity;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_info_edit_desc);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.UpdateTeam, "团队介绍");
        mContext = this;

        Bundle bundle = getIntent().getExtras();
        // Without extras, teamEntity stays null, so initData prefills nothing and saving does
        // nothing.
        if (ValueUtil.isEmpty(bundle)) return;
        teamEntity = (Team) bundle.getSerializable("teamTo");
    }

    @Override
    protected void registerEvents() {
        //动态输入编辑监听
        new EmojiFilter(mContext, etTeamDesc, tvDescLength, 250, true, new EmojiFilter.CallBackText() {
            @Override
            public void back(String text) {

            }
        });
        //保存信息
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subTeamInfo();
            }
        });
    }

    @Override
    protected void initData() {
        if (ValueUtil.isEmpty(teamEntity)) return;
        if (ValueUtil.isStrNotEmpty(teamEntity.getDetail())) {
            etTeamDesc.setText(teamEntity.getDetail());
            // The counter uses the same n/250 form as the filter. For example, a 12-character
            // description shows 12/250 with the cursor placed after the last character.
            tvDescLength.setText(teamEntity.getDetail().length() + "/250");
            etTeamDesc.setSelection(teamEntity.getDetail().length());
        }
    }

    @Override
    protected void resumeData() {

    }

    private void subTeamInfo() {
        if (ValueUtil.isEmpty(teamEntity)) return;
        // The team object itself is changed before the request, so it keeps the new text even if
        // the update fails.
        teamEntity.setDetail(etTeamDesc.getText().toString().trim());

        UpdateTeamEntity updateTeamEntity = new UpdateTeamEntity();
        updateTeamEntity.setToken(UserData.instance().getToken());
        updateTeamEntity.setType(0);
        updateTeamEntity.setTeam(teamEntity);
        updateTeamEntity.setId(teamEntity.getId());
        dao.updateTeam(240, updateTeamEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                SimpleEvent simpleEvent = new SimpleEvent();
                simpleEvent.setRefreshTeamInfo(true);
                // Posted before finish so screens subscribed to team info can reload with the new
                // description.
                EventBus.getDefault().post(simpleEvent);
                ToastHelper.showFinish("修改成功");
                finish();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showError(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }
}
