/*
 * Shows one template QR code view, either for the doctor or for a Team passed under "modelkey".
 * initData reads the optional team and then requests the template data. Each successful response
 * rebuilds the container with a fresh CommonTemplateQRCode. The activity stays subscribed to
 * EventBus from installViews until onDestroy, so a SimpleEvent flagged for a team QR refresh
 * repeats the request and the rebuild.
 */
package com.lannorix.doctor.activity.team.qrcode;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.CommonTemplateQRCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommonTemplateQRCodeActivity extends BaseActivity {

    @ViewInject(R.id.llCommonTemplateQRCode)
    LinearLayout llCommonTemplateQRCode;

    private Team team;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_common_template_qrcode);
        // Binds llCommonTemplateQRCode from the inflated layout, and fillData depends on that
        // binding.
        x.view().inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            team = (Team) bundle.getSerializable("modelkey");
        }

        getDoctorCommonTeamplateList();

        // 弹出等待框
        DialogUtils.waitDialog(this);
    }

    /**
     * Events arrive on the main thread, so the request and the view rebuild can touch views here.
     * Events without the team QR flag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent simpleEvent) {
        if (simpleEvent.isRefreshTeamQr()) {
            getDoctorCommonTeamplateList();
        }
    }

    private void fillData() {
        // Clearing the container first keeps exactly one QR view in it, even when a refresh event
        // triggers another successful load.
        llCommonTemplateQRCode.removeAllViews();

        CommonTemplateQRCode templateQRCode = new CommonTemplateQRCode(this, team);
        // The widget's callback closes this screen, whatever arguments it passes.
        templateQRCode.setUIlistener(new UIListener() {
            @Override
            public void notifyUI(Object... object) {
                finish();
            }
        });
        llCommonTemplateQRCode.addView(templateQRCode);
    }

    private void getDoctorCommonTeamplateList() {
        String teamId = "";
        // Without a team the request sends code 234 and an empty teamId. With a team it sends code
        // 235 and the team's id.
        int codeForType = 234;

        if (ValueUtil.isNotEmpty(team)) {
            teamId = team.getId();
            codeForType = 235;
        }

        dao.templateHome(codeForType, teamId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                fillData();

            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    @Override
    protected void resumeData() {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130771984, 2130771986);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
