/*
 * Hosts a MyQRCodeView for the doctor or for a Team passed under "modelkey", and builds it once in
 * initData. Leaving the screen, whether through the widget's callback or the back key, goes
 * through sendEvent. sendEvent posts a SimpleEvent with the main-refresh flag on EventBus and then
 * finishes. The activity only posts events and never subscribes to them.
 */
package com.lannorix.doctor.activity.team.qrcode;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.MyQRCodeView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoctorAndTeamQRCodeActivity extends BaseActivity {

    @ViewInject(R.id.llBaseView)
    LinearLayout llBaseView;

    private Team team;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_doctor_and_team_qrcode);
        x.view().inject(this);
    }

    @Override
    protected void registerEvents() {
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            // team stays null when no extras arrive, and the view is then built with a null team.
            team = (Team) bundle.getSerializable("modelkey");
        }

        llBaseView.removeAllViews();
        MyQRCodeView qrCodeView = new MyQRCodeView(this,team);
        qrCodeView.setUIlistener(new UIListener() {
            @Override
            public void notifyUI(Object... object) {
                sendEvent();
            }
        });
        llBaseView.addView(qrCodeView);
    }

    @Override
    protected void resumeData() {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130771985, 2130771987);
    }

    //监听键盘事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key posts the refresh event once, on release, and closes the screen here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The return below also consumes ACTION_DOWN of the back key, so the default back
            // handling never runs.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                sendEvent();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void sendEvent(){
        // Every exit creates and posts a new event, and it is posted before finish so subscribers
        // can refresh as this screen closes.
        SimpleEvent simpleEvent = new SimpleEvent();
        simpleEvent.setRefreshMain(true);
        EventBus.getDefault().post(simpleEvent);
        finish();
    }
}
