/*
 * Shows one project's detail page: it takes the project passed in the launching intent, builds a
 * title-bar popup menu whose entries depend on the user's role in that project, and loads a server
 * web page for the project with the user's token. In parallel it fetches the project's details to
 * refresh the project and learn its template, which the template-info screen and sharing later
 * use. The web page calls back through a JavaScript bridge to open hospital or doctor lists or a
 * help hint. installViews must run before registerEvents and initData, since both read the project
 * and role it sets. resumeData reloads everything once whenever another screen leaves the
 * "projectState" preference set.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.WebViewUtil;
import com.renbenix.toolslib.widget.pop.ActionItem;
import com.renbenix.toolslib.widget.pop.TitlePopup;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.ProjectData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProjectDetailActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners and popup can use it as their Context.
     */
    private Context context;
    /**
     * Set from the intent in installViews and replaced by the freshly fetched project in
     * getProjectDetail; every menu action, bridge call and share reads the current value.
     */
    private ProjectDomain project;
    /**
     * Role of the current user in the project, compared with the BundleKey.DoctorType values; if
     * no project arrives it keeps its default of 0.
     */
    private int userType;
    @ViewInject(R.id.ll_right)
    LinearLayout rightLayout;

    /**
     * Built in registerEvents and shown by listener when the right title-bar area is tapped.
     */
    private TitlePopup pop;
    /**
     * These four labels are both the texts shown in the popup and the keys used to dispatch its
     * clicks, so changing one changes both.
     */
    private final static String PROJECT_SHARE = "分享";
    private final static String PROJECT_SET = "设置";
    private final static String ADD_ACTOR = "添加参与者";
    private final static String TEMPLATE_INFO = "方案详情";

    /**
     * Stays null until getProjectDetail succeeds with a project that has a template.
     */
    private Template template;

    @ViewInject(R.id.wv_detail)
    WebView wvDetail;
    private String url;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_right:
                    if (pop != null)
                        pop.show(rightLayout);
                    break;
            }
        }
    };


    @Override
    protected void installViews() {
        setContentView(R.layout.activity_project_detail);
        x.view().inject(this);
        context = this;

        // The extras key is "from_activity" here, while the screens this activity opens receive
        // the project under "modelkey".
        project = (ProjectDomain) getIntent().getExtras().get("from_activity");
        // With no project the title is not set and userType stays 0.
        if (ValueUtil.isEmpty(project))
            return;
        userType = project.getCurrentMyType();
        if (!ValueUtil.isStrEmpty(project.getTitle()))
            initTitleSyle(Titlebar.TitleSyle.More, project.getTitle());
    }

    @Override
    protected void registerEvents() {
        pop = new TitlePopup(context, 2);
        // Sponsors get info, add participant (only when certified), share and settings; managers
        // get the same without settings; common members and any other role get only info and
        // share.
        if (userType == BundleKey.DoctorType.sponsor.getType()) {
            pop.addAction(new ActionItem(context, TEMPLATE_INFO, R.drawable.share_info));
            if (UserData.instance().isCertifySuccess())
                pop.addAction(new ActionItem(context, ADD_ACTOR, R.drawable.share_me));
            pop.addAction(new ActionItem(context, PROJECT_SHARE, R.drawable.share_share));
            pop.addAction(new ActionItem(context, PROJECT_SET, R.drawable.share_set));
        } else if (userType == BundleKey.DoctorType.manager.getType()) {
            pop.addAction(new ActionItem(context, TEMPLATE_INFO, R.drawable.share_info));
            if (UserData.instance().isCertifySuccess())
                pop.addAction(new ActionItem(context, ADD_ACTOR, R.drawable.share_me));
            pop.addAction(new ActionItem(context, PROJECT_SHARE, R.drawable.share_share));
        } else if (userType == BundleKey.DoctorType.common.getType()) {
            pop.addAction(new ActionItem(context, TEMPLATE_INFO, R.drawable.share_info));
            pop.addAction(new ActionItem(context, PROJECT_SHARE, R.drawable.share_share));
        } else {
            pop.addAction(new ActionItem(context, TEMPLATE_INFO, R.drawable.share_info));
            pop.addAction(new ActionItem(context, PROJECT_SHARE, R.drawable.share_share));
        }

        // Clicks are matched by the item's title, not its position, because the item list and
        // positions differ by role; a new menu entry needs both an addAction call and a branch
        // here.
        pop.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                String str = pop.getActionTitle(position);

                if (TEMPLATE_INFO.equals(str)) {
                    startIntroduceActivity();
                } else if (ADD_ACTOR.equals(str)) {
                    openAddDoctorForProjectAct();
                } else if (PROJECT_SHARE.equals(str)) {
                    shareTo();
                } else if (PROJECT_SET.equals(str)) {
                    // Only settings checks for a missing project before using it.
                    if (ValueUtil.isEmpty(project))
                        return;
                    Intent intent = new Intent(ProjectDetailActivity.this, ProjectSettingActivity.class);
                    intent.putExtra("modelkey", project);
                    startActivity(intent);
                }
            }
        });
        rightLayout.setOnClickListener(listener);
    }


    @Override
    protected void initData() {
        if (ValueUtil.isEmpty(project) || ValueUtil.isStrEmpty(String.valueOf(project.getId())))
            return;

        // For project id 42 and token "t1" this appends "projectId=42&token=t1" to the base URL,
        // so that base must already end where a query parameter can follow.
        url = BaseConstant.getProjectDetailUrl(context).concat("projectId=" + project.getId())
                .concat("&token=" + UserData.instance().getToken());
        // Shows a wait dialog that onPageFinished dismisses; getProjectDetail then shows another
        // one.
        loadDetailUrl(url);

        getProjectDetail(String.valueOf(project.getId()));
    }

    private void startIntroduceActivity() {
        Bundle bundle = new Bundle();
        // If the detail request has not yet returned a template, the intro screen gets only the
        // project.
        if (!ValueUtil.isEmpty(template))
            bundle.putSerializable("userInfo", template);

        bundle.putSerializable("modelkey", project);
        startCOActivity(ProjectIntroduceActivity.class, bundle);
        // Records the menu use for analytics after the screen is started.
        DataAnalysisManager.recordEvent("Doctor_My_Project_Template_Info");
    }

    @SuppressWarnings("deprecation")
    private void loadDetailUrl(String url) {
        WebViewUtil.initWebView(context, wvDetail);

        DialogUtils.waitDialog(this);
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same WebView instead of an outside
                // browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtils.dismissDialog();
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page with a certificate error, so such a page is not
                // shown.
                handler.cancel();
            }
        });
        wvDetail.loadUrl(url);

        // Bridge the page calls as "projectDetail"; from API 17 methods need @JavascriptInterface
        if (Build.VERSION.SDK_INT < 17)
            wvDetail.addJavascriptInterface(new Object() {
                public void clickHosptial() {
                    // Bridge calls arrive on a WebView background thread, so the work is moved to
                    // the UI thread before starting activities or dialogs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startHosptialAct();
                        }
                    });
                }

                public void clickDoctor() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startDoctorAct();
                        }
                    });
                }

                public void clickHelpHint() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHelpHint();
                        }
                    });
                }
            }, "projectDetail");
        else
            wvDetail.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void clickHosptial() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startHosptialAct();
                        }
                    });
                }

                @JavascriptInterface
                public void clickDoctor() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startDoctorAct();
                        }
                    });
                }

                @JavascriptInterface
                public void clickHelpHint() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHelpHint();
                        }
                    });
                }
            }, "projectDetail");
    }

    /**
     * Informational only: all three dialog callbacks do nothing, so closing it has no effect.
     */
    private void showHelpHint() {
        String hint = "根据进行中、已完成随访节点的量表数来计算完成率";
        HintDialog hintDialog = new HintDialog(ProjectDetailActivity.this, hint, true, new DialogCallBack() {
            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        });
        hintDialog.show();
    }

    private void startHosptialAct() {
        Bundle bundle = new Bundle();
        if (ValueUtil.isStrEmpty(String.valueOf(project.getId())))
            return;

        // The list screens receive the whole project under "modelkey".
        bundle.putSerializable("modelkey", project);
        startCOActivity(AllHospitalForProject.class, bundle);
    }

    private void startDoctorAct() {
        Bundle bundledoctor = new Bundle();
        if (ValueUtil.isStrEmpty(String.valueOf(project.getId())))
            return;
        bundledoctor.putSerializable("modelkey", project);
        startCOActivity(AllDoctorForProjectActivity.class, bundledoctor);
    }


    private void openAddDoctorForProjectAct() {
        if (ValueUtil.isEmpty(project))
            return;
        long projectId = project.getId();
        // An id of 0 is taken to mean no saved project, so the add screen is not opened.
        if (0 == projectId)
            return;
        Bundle bundle = new Bundle();
        // Unlike the other screens, this one gets the project under "model" and its id as a string
        // under "modelkey".
        bundle.putSerializable("model", project);
        bundle.putString("modelkey", projectId + "");

        startCOActivity(AddDoctorForProjectActivity.class, bundle);
    }

    @Override
    protected void resumeData() {
        // Any non-empty value triggers a full reload of page and details; saving null afterwards
        // means one flag set by another screen causes exactly one reload.
        if (ValueUtil.isStrNotEmpty(SpfUtil.getSpfValue(context, "projectState"))) {
            initData();
            SpfUtil.saveSpfValue(context, "projectState", null);
        }
    }

    private void getProjectDetail(String projectId) {
        dao.projectDetail(170, projectId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The fetched project replaces the one from the intent, so later menu actions and
                // shares see the server's data, but userType and the menu built from it are not
                // recomputed.
                project = ProjectData.getInstance().getProjectDomain();
                try {
                    // When the fetched project has no template, an earlier template is kept; an
                    // exception here, such as a null project from ProjectData, is only printed.
                    if (ValueUtil.isEmpty(project.getTemplate()))
                        return;
                    template = project.getTemplate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                // Called when the server wants a new login, so the user is sent to the login
                // screen.
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    private void shareTo() {
        ShareBean shareBean = new ShareBean();
        shareBean.setLoadFinish(true);
        shareBean.setToken(UserData.instance().getToken());
        // Type and title are set only when the doctor has a name; sponsors share with the sponsor
        // model type and every other role with the common type.
        if (ValueUtil.isStrNotEmpty(UserData.instance().getUser().getDoctorName())) {
            if (userType == BundleKey.DoctorType.sponsor.getType()) {
                shareBean.setType(ShareConfig.ShareModelType.doctorProjectSponsor.getType());
                shareBean.setTitle(UserData.instance().getUser().getDoctorName());
            } else {
                shareBean.setType(ShareConfig.ShareModelType.doctorProjectCommon.getType());
                shareBean.setTitle(UserData.instance().getUser().getDoctorName());
            }
        }
        if (ValueUtil.isStrNotEmpty(project.getTitle()))
            shareBean.setDesc(project.getTitle());
        if (ValueUtil.isStrNotEmpty(String.valueOf(project.getId())))
            shareBean.setProjectId(String.valueOf(project.getId()));
        // The template id is added only after getProjectDetail has supplied a template.
        if (!ValueUtil.isEmpty(template) && ValueUtil.isStrNotEmpty(String.valueOf(template.getId())))
            shareBean.setTemplateId(String.valueOf(template.getId()));
        shareBean.setApkType(ShareConfig.ApkType.isDocotorApk.getValue());
        // The share dialog's callbacks are all empty, so the result of sharing is not acted on
        // here.
        ShareUtil.showShareDialog(this, shareBean, new ShareCallBack.ReturnCallback<String>() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCancel() {

            }

            public void error(Throwable t) {

            }

            @Override
            public void back(String obj) {

            }
        });
        DataAnalysisManager.recordEvent("Doctor_My_Project_Share");
    }

    @Override
    public void finish() {
        super.finish();
    }


}
