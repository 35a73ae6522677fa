/*
 * Shows a single note with author and hospital captions, as plain text or as a web page, and lets
 * the user share it. initData reads FormNoticeParams from the intent extras and requests the
 * note's details with the saved login token. On success, updateUI reads the note held by NotesData
 * and fills the fields that the share code later uses. The title-bar share button opens a share
 * dialog built from those fields; its back callback either shares straight to the current customer
 * or opens a customer picker screen. The WebView follows the activity's pause and resume, and a
 * touch listener keeps the outer ScrollView from taking drags that start inside it.
 */
package com.lannorix.doctor.activity.template;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.ShareCustomerActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.NotesData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Notes;
import com.lannorix.doctor.domain.ShareSuccess;
import com.lannorix.doctor.entity.FormNoticeParams;
import com.lannorix.doctor.entity.ShareInsideEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.ShareListener;
import com.lannorix.doctor.service.ShareService;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TemplateMustKnowsActivity extends BaseActivity {

    /**
     * Outer scroll container; the WebView touch listener turns its touch interception off and back
     * on.
     */
    @ViewInject(R.id.svNote)
    ScrollView svNote;
    @ViewInject(R.id.tvNotes)
    private TextView tvNotes;
    @ViewInject(R.id.webNotes)
    private WebView webNotes;
    /**
     * Note content set by updateUI; it is shown as text or loaded as a URL, and the share dialog
     * also gets it as the link.
     */
    private String content;
    @ViewInject(R.id.tvAuthor)
    private TextView tvAuthor;
    @ViewInject(R.id.tv_hospital)
    private TextView tvHospital;
    private String author;
    private String hospital;
    private String title;
    private FormNoticeParams params;
    /**
     * Id of the note to fetch, taken from params; doShareKnowsToCustomer also sends it as the
     * share target id.
     */
    private int linkId = 0;
    /**
     * Stays 0 until updateUI runs, so a share made before loading carries id 0.
     */
    int noteId;
    /**
     * Decides text versus web display in updateUI, and whether shareTo adds a description.
     */
    private String contentType;


    @Override
    protected void installViews() {
        // The layout must be set before injection so the @ViewInject fields can be found in it.
        setContentView(R.layout.activity_notices);
        ViewUtils.inject(this);
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo();
            }
        });
        initSettings();
        // Each clicked link loads in this same WebView, and returning true stops the system from
        // handing the URL to another app.
        webNotes.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webNotes.setOnTouchListener(new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // While the finger moves, the parent ScrollView is told not to intercept, so
                    // vertical drags scroll the page content.
                    case MotionEvent.ACTION_MOVE:                     //判断是否可以上下移动和上下滑动
                        svNote.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    // On release or cancel the request is lifted, so the outer ScrollView scrolls
                    // normally again.
                    case MotionEvent.ACTION_CANCEL:
                        svNote.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView still gets its own
                // scrolling and clicks.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Extras and the parameters inside them are each checked, so a launch without them shows
        // an empty screen and sends no request.
        if (!ValueUtil.isEmpty(bundle)) {
            params = (FormNoticeParams) bundle.getSerializable("current_index");

            if (!ValueUtil.isEmpty(params)) {
                // The title from the parameters is shown at once; updateUI replaces it with the
                // note's own title once loaded.
                initTitleSyle(Titlebar.TitleSyle.ShareBtn, params.getTitle());
                title = params.getTitle();
                linkId = params.getLinkId();
                if (!ValueUtil.isEmpty(linkId)) {
                    String token = UserData.instance().getToken();
                    // The detail request goes out only when a token is stored; the wait dialog is
                    // opened right after the call is made.
                    if (!ValueUtil.isStrEmpty(token)) {
                        dao.notesDetail(119, linkId, token, new ResponseResultListener() {
                            @Override
                            public void onSuccess() {
                                updateUI();
                            }

                            @Override
                            public void onFailed(String errMsg) {
                                ToastHelper.showToast(errMsg);
                            }

                            @Override
                            public void loginAgain() {
                                openLoginAct();
                            }
                        });
                        DialogUtils.waitDialog(TemplateMustKnowsActivity.this);
                    }
                }
            }
        }
    }


    /**
     * Fills every view from the loaded note and stores the id, content, title and type that
     * shareTo needs.
     */
    protected void updateUI() {
        try {
            Notes notes = NotesData.getNotes();
            if (!ValueUtil.isEmpty(notes)) {
                noteId = notes.getId();
                content = notes.getContent();
                title = notes.getTitle();
                initTitleSyle(Titlebar.TitleSyle.ShareBtn, title);
                // The same string is text for local notes and a page address for URL notes.
                String linkUrl = notes.getContent();
                author = notes.getAuthor();
                hospital = notes.getHospital();
                contentType = notes.getContentType();
                // The constant's value is compared against contentType, so a null type fails both
                // checks and falls to the last branch, which shows the content as text.
                if (BundleKey.NoteType.localContent.getValue().equals(contentType)) {
                    tvNotes.setVisibility(View.VISIBLE);
                    webNotes.setVisibility(View.GONE);
                    tvNotes.setText(linkUrl);
                } else if(BundleKey.NoteType.urlContent.getValue().equals(contentType)){
                    tvNotes.setVisibility(View.GONE);
                    webNotes.setVisibility(View.VISIBLE);
                    webNotes.loadUrl(linkUrl);
                } else {
                    tvNotes.setText(linkUrl);
                    tvNotes.setVisibility(View.VISIBLE);
                    webNotes.setVisibility(View.GONE);
                }
                // Runs after author and hospital are stored, because addTitleView reads those
                // fields.
                addTitleView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs params from initData; noteId, content and title come from updateUI.
     */
    final void shareTo() {
        ShareBean contentBean = new ShareBean();
        contentBean.setLoadFinish(true);
        contentBean.setToken(UserData.instance().getToken());
        contentBean.setId(noteId);
        contentBean.setSigle(params.isTemplate());
        // For templates the group-customer option stays visible and the single-customer option is
        // hidden.
        if (params.isTemplate()) {
            contentBean.setGoneShareGroupCustomer(false);
            contentBean.setGoneShareCustomer(true);
        } else {
            contentBean.setGoneShareCustomer(false);
            contentBean.setGoneShareCustomer(false);
        }
        contentBean.setType(ShareConfig.ShareModelType.doctorKnows.getType());
        // content goes out as the link whatever its type; a description is added only when the
        // note is local text.
        contentBean.setUrl(content);
        contentBean.setTitle(title);
        if (BundleKey.NoteType.localContent.getValue().equals(contentType)) {
            contentBean.setDesc(content);
        }

        contentBean.setApkType(ShareConfig.ApkType.isDocotorApk.getValue());
        ShareUtil.showShareDialog(TemplateMustKnowsActivity.this, contentBean, new ShareCallBack.ReturnCallback<String>() {
            @Override
            public void onSuccess() {
                // Builds a success report from the note id and the doctorKnows type and hands it
                // to getShareSuccessback.
                ShareSuccess success = new ShareSuccess();
                success.setTargetId(noteId);
                success.setToken(token);
                success.setType(ShareConfig.ShareModelType.doctorKnows.getType());
                getShareSuccessback(success);
            }

            @Override
            public void onCancel() {

            }

            public void error(Throwable throwable) {

            }

            // Receives the share type picked in the dialog and passes it on for routing.
            @Override
            public void back(String shareType) {
                doShareKnowsToCustomer(shareType);
            }
        });

    }

    /**
     * Builds the share entity with all ids turned into strings, then sends it on according to
     * shareType.
     */
    protected void doShareKnowsToCustomer(String shareType) {
        ShareInsideEntity inside = new ShareInsideEntity();
        inside.setTargetId(linkId + "");
        inside.setTargetType(BundleKey.ShareType.notice.getValue());
        inside.setLinkPointId(params.getLinkPointId() + "");
        inside.setPointId(params.getPointId() + "");
        inside.setToken(UserData.instance().getToken());
        // The hospital record id is attached only for notes that are not templates.
        if (!params.isTemplate())
            inside.setExtHospitalId(params.getRecordId() + "");

        // Only these two share types do anything; any other value returns with nothing sent.
        if (ShareConfig.ShareMarketType.shareSerivceCustomer.getValue().equals(shareType)) {
            inside.setToCustomerIds(params.getCustomerId() + "");
            shareToCurrentCustomer(inside);
        } else if (ShareConfig.ShareMarketType.shareToCustomer.getValue().equals(shareType)) {
            // The picker screen receives the prepared entity under the "show_share" key.
            Bundle bundle = new Bundle();
            bundle.putSerializable("show_share", inside);
            startCOActivity(ShareCustomerActivity.class, bundle);
        }
    }

    private void shareToCurrentCustomer(ShareInsideEntity inside) {
       // When the share succeeds the activity closes; on failure it stays open.
       ShareService.getInstance().showShareCustomerDialog(TemplateMustKnowsActivity.this, ShareConfig.ShareMarketType.shareSerivceCustomer,
                inside, new ShareListener() {
                    @Override
                    public void shareSuccess() {
                        finish();
                    }

                    public void shareFailed(String message) {

                    }
                });
    }

    @Override
    protected void resumeData() {
        // Restarts the WebView together with the activity so page timers and media pick up again.
        webNotes.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView after the activity pauses, so page work stops while it is hidden.
        webNotes.onPause();
    }

    private void addTitleView() {
        // Both captions are hidden only when author and hospital are both empty; if only one has a
        // value, both show, e.g. author present and hospital null gives a hospital line with just
        // its label.
        if (ValueUtil.isStrEmpty(author) && ValueUtil.isStrEmpty(hospital)) {
            tvAuthor.setVisibility(View.GONE);
            tvHospital.setVisibility(View.GONE);
        } else {
            tvAuthor.setVisibility(View.VISIBLE);
            tvHospital.setVisibility(View.VISIBLE);
            tvAuthor.setText("须知制作：" + (author == null ? "" : author));
            tvHospital.setText("所属医院：" + (hospital == null ? "" : hospital));
        }
    }

    /**
     * Several settings are set more than once; the last call wins, so overview mode ends enabled,
     * wide viewport on, password saving on and encoding "UTF-8".
     */
    private void initSettings() {
        WebSettings settings = webNotes.getSettings();
        settings.setJavaScriptEnabled(true);// 支持js
        //设置默认的文本编码，直接解决在WebView中中文乱码的问题
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        webNotes.setHorizontalScrollBarEnabled(false);
        webNotes.setVerticalScrollBarEnabled(false);
        settings.setNeedInitialFocus(false);//解决webview首次加载时被自动索取焦点
        settings.setSavePassword(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setSavePassword(true);
        settings.setSaveFormData(true);// 保存表单数据
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);//支持通过webview访问本地SD卡
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // A plain WebChromeClient is attached so the page can use browser features such as
        // JavaScript dialogs.
        webNotes.setWebChromeClient(new WebChromeClient());
    }

}
