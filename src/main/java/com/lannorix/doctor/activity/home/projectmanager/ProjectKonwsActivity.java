/*
 * Shows the project notice as a web page with an apply button and remembers how far the reader
 * scrolled. updateUI loads the page, builds a key from the doctor id and the URL, and restores any
 * scroll position saved under that key. dispatchTouchEvent samples the scroll position while the
 * finger moves, and finish writes the last sample to the local database through DBUtils. The apply
 * button runs the same certification check as the introduction screen, but opens the application
 * screen without project data.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.ReadHistory;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProjectKonwsActivity extends BaseActivity {
    @ViewInject(R.id.tv_pro_apply)
    TextView tvApplyProjcet;
    @ViewInject(R.id.web_project)
    XWebView webProject;
    private String url;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_project_konws);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.str_pro_konws);
    }

    @Override
    protected void registerEvents() {
        tvApplyProjcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserStatus();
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webProject.loadHtml("");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Saving happens on every finish, including the back-key path, so the last sampled
        // position is stored each time the screen closes.
        saveReadHistory();

    }

    private void updateUI() {
        if (BaseConstant.isTestEnv)
            url = "http://ms.doctorapp.example/Index/detail/id/360";
        else
            url = "http://ms.doctorapp.example/Index/detail/id/360";
        if (ValueUtil.isStrEmpty(url))
            return;
        webProject.loadPage(this, url);
        // The key ties the saved position to both the doctor and the page; for example doctor id
        // 42 gives "42_" followed by the URL. It must be set before getCurrentLocation and
        // saveReadHistory, which both look up by it.
        key = UserData.instance().getDocotrId() + "_" + url;
        getCurrentLocation();
    }

    /**
     * The last sampled scroll offsets; they start at zero, so a first visit saves the top of the
     * page unless the reader scrolls.
     */
    private int scrollX = 0;
    private int y = 0;
    private String key = "";

    private void getCurrentLocation() {
        ReadHistory history = DBUtils.getInstance().getReadHistoryByKey(key);
        // With no saved record the page keeps its default position.
        if (ValueUtil.isEmpty(history))
            return;
        scrollX = history.getX();
        y = history.getY();
        webProject.setScrollPosition(scrollX, y);
    }

    private void saveReadHistory() {
        ReadHistory history = new ReadHistory(key);
        history.setX(scrollX);
        history.setY(y);
        DBUtils.getInstance().saveReadHistoryData(history);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only move events sample the position; other touch actions leave the stored offsets
        // unchanged.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            scrollX = webProject.getCurrentScrollX();

            y = webProject.getCurrentScrollY();

        }

        // The event is always passed on, so sampling never takes touches away from the web view.
        return super.dispatchTouchEvent(ev);

    }

    private void checkUserStatus() {
        dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                CertifyInfo cerfity = CertifyInfoData.getCertifyInfo();
                if (ValueUtil.isEmpty(cerfity))
                    return;
                final int status = cerfity.getStatus();
                // Only a certified doctor reaches the application screen; here it is opened with
                // no bundle, unlike the introduction screen, which passes the project title and
                // id.
                if (BundleKey.CertifyStatus.CertifySuccess.getValue() == status) {//认证通过
                    startCOActivity(ApplyForProjectActivity.class);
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

    private void showCerfityDialog(final int status) {
        String msg = "您还未通过优复认证,不能申请多中心项目";
        HintDialog dialog;
        dialog = new HintDialog(this, msg, "取消", "立即认证", R.drawable.icon_circle_warn, new DialogCallBack() {
            @Override
            public void onSure() {
                // A doctor not yet audited goes to camera capture; any other status that is not a
                // success goes to the certification result screen.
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
}
