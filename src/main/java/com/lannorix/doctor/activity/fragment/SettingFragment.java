/*
 * Settings screen reached from the main menu, with links to the reminder, account, feedback and
 * disclaimer screens, a contact-phone prompt, cache clearing and an app update check. The update
 * check runs once per view creation and leaves its result in updateApkInfo and updateCheckFailed.
 * The update row's click handler reads these later to choose between a failure toast, an
 * up-to-date toast and the update dialog. A single shared click listener dispatches every row by
 * view id.
 */
package com.lannorix.doctor.activity.fragment;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.my.WebViewActivity;
import com.lannorix.doctor.activity.setting.AccountSetActivity;
import com.lannorix.doctor.activity.my.FeedbackActivity;
import com.lannorix.doctor.activity.my.setting.PromptSettingActivity;
import com.lannorix.doctor.bean.data.UpdateApkInfoData;
import com.lannorix.doctor.bean.vo.UpdateApkInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.DataCleanManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.dialog.SelectSexDialog;
import com.lannorix.doctor.widget.dialog.UpdateApkDialog;
import com.lannorix.doctor.base.BaseFragment;
import com.renbenix.toolslib.constants.BaseConstant;

import com.renbenix.toolslib.callback.DialogCallBack;

public class SettingFragment extends BaseFragment {
    private View parentView;

    private Titlebar titleBar;
    private RelativeLayout rlTel; // 联系我们
    private TextView tvFree;  // 免责声明
    private TextView tvRemindSet; // 提醒设置
    private TextView tvAccountSet; //账号设置
    private TextView tvClearData;
    private TextView tvFeedback; // 反馈
    private TextView tvVersion; // 版本号
    private RelativeLayout rlUpdateApk;
    ImageView ivUpdateApk;
    private UpdateApkDialog dialog;
    UpdateApkInfo updateApkInfo;
    /**
     * Set true only when the update request fails and cleared on success; it is false before any
     * response arrives, so a tap during the request reports the app as up to date.
     */
    private boolean updateCheckFailed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_setting, container, false);
        // parentAct is cast to MainActivity, which the title bar's menu button depends on.
        parentAct = (MainActivity) getActivity();
        tvVersion = (TextView) parentView.findViewById(R.id.tv_version);
        tvFeedback = (TextView) parentView.findViewById(R.id.tv_feedback);
        tvRemindSet = (TextView) parentView.findViewById(R.id.tv_remind_set);
        rlTel = (RelativeLayout) parentView.findViewById(R.id.rl_tel);
        tvFree = (TextView) parentView.findViewById(R.id.tv_free);
        tvClearData = (TextView) parentView.findViewById(R.id.tv_clear_data);
        tvAccountSet = (TextView) parentView.findViewById(R.id.tv_account_set);
        titleBar = (Titlebar) parentView.findViewById(R.id.setting_titlebar);
        titleBar.setTitleByResId(TitleSyle.Menu, R.string.setting);

        rlUpdateApk = (RelativeLayout) parentView.findViewById(R.id.rlUpdateApk);
        ivUpdateApk = (ImageView) parentView.findViewById(R.id.ivUpdateApk);
        // Listeners are registered before initData starts the request, and the version text is set
        // before it too, so the screen is usable even if the check never answers.
        registerEvents();
        initData();
        return parentView;
    }

    //注册监听事件
    private void registerEvents() {
        tvFeedback.setOnClickListener(listener);
        tvRemindSet.setOnClickListener(listener);
        rlTel.setOnClickListener(listener);
        tvFree.setOnClickListener(listener);
        tvClearData.setOnClickListener(listener);
        tvAccountSet.setOnClickListener(listener);

        rlUpdateApk.setOnClickListener(listener);

        titleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainActivity) parentAct).openMenu();
            }
        });

    }

    //初始化数据
    private void initData() {
        String versionName = AppUtils.getAppVersionName();
        tvVersion.setText(String.format(getString(R.string.version), versionName));
        // On success, ivUpdateApk is shown only when the response left a non-empty UpdateApkInfo
        // in its singleton; on failure its visibility is left unchanged.
        dao.checkUpdateApp(157, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateApkInfo = UpdateApkInfoData.instance().getUpdateApkInfo();
                updateCheckFailed = false;
                if(ValueUtil.isEmpty(updateApkInfo)){
                    ivUpdateApk.setVisibility(View.INVISIBLE);
                }else{
                    ivUpdateApk.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(ErrorResponse errorInfo) {
                updateCheckFailed = true;
            }

            @Override
            public void loginAgain() {

            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A view id without a matching case is ignored.
            switch (v.getId()) {
                case R.id.tv_remind_set:
                    parentAct.startCOActivity(PromptSettingActivity.class);
                    break;
                case R.id.tv_free:
                    // The disclaimer screen receives its title and page address through the
                    // web_title and web_url Bundle keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("web_title", "免责声明");
                    bundle.putString("web_url", "http://api-test.example/api/common/disclaimer");
                    parentAct.startCOActivity(WebViewActivity.class, bundle);
                    break;
                case R.id.tv_account_set:
                    parentAct.startCOActivity(AccountSetActivity.class);
                    break;
                case R.id.tv_feedback:
                    parentAct.startCOActivity(FeedbackActivity.class);
                    break;
                case R.id.rl_tel:
                    showMakePhoneDialog();
                    break;
                case R.id.rlUpdateApk:
                    // The failure check comes first because updateApkInfo can still be empty after
                    // a failed request, which would otherwise be reported as up to date. The event
                    // below is recorded on every tap, whichever branch runs.
                    if(updateCheckFailed){
                        ToastHelper.showToast("检查更新失败，请稍后重试");
                    }else if(ValueUtil.isEmpty(updateApkInfo)){
                        ToastHelper.showToast("您当前版本已经是最新版本！");
                    }else{
                        showUpdateApkDialog();
                    }

                    DataAnalysisManager.recordEvent("Doctor_Setting_Check_New_App");
                    break;
                case R.id.tv_clear_data:
                    showClearDataDialog();
                    break;
            }
        }
    };

    //显示更新APP的dialog
    final void showUpdateApkDialog(){
        try{
            if(dialog==null){
                dialog = new UpdateApkDialog(parentAct);
            }
            if(!dialog.isShowing()){
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 弹出清空数据选择窗口
    protected void showClearDataDialog() {
        // Uses SelectSexDialog in its CLEAR layout as a confirmation prompt; only a choice whose
        // text equals the ok string resource triggers clearData, and any other or empty choice is
        // ignored.
        final SelectSexDialog dialog = new SelectSexDialog(parentAct,SelectSexDialog.ViewType.CLEAR);
        dialog.show();
        dialog.setListener(new UIListener() {
            @Override
            public void notifyUI(Object... value) {
                String content = (String) value[0];
                if(!ValueUtil.isStrEmpty(content) && ValueUtil.getString(R.string.ok).equals(content)){
                    clearData();
                }
            }
        });
    }

    protected void clearData() {
        // The wait dialog is shown before the cleanup calls and dismissed by finishClear a fixed
        // 2000 ms later, regardless of how long those calls take.
        DialogUtils.waitDialog(parentAct);
        AppUtils.clearAllData();
        DataCleanManager.cleanApplicationData(parentAct, BaseConstant.DoctorFileDir.rootDir);
        // new Handler() binds to the calling thread's looper, which is the UI thread here because
        // this runs from a click, so finishClear runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishClear();
            }
        }, 2000);
    }

    protected void finishClear() {
        DialogUtils.dismissDialog();
        ToastHelper.showToast("缓存已清理");
    }

    protected void showMakePhoneDialog() {
        // Confirmation dialog with the phone string; only confirming places a call to the number
        // in the phone_num resource.
        DialogUtils.showDialog(parentAct,
                getString(R.string.phone), false, new DialogCallBack() {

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
    }

    protected void doMakePhone() {
        PhoneUtils.callPhone(parentAct, getString(R.string.phone_num));
    }
}
