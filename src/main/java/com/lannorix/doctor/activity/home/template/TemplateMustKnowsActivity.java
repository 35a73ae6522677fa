/*
 * Shows one notice, fetched by its link id, and lets the doctor share it. initData reads
 * FormNoticeParams from the intent and asks dao for the note detail. On success, updateUI reads
 * the note from NotesData and shows it as plain text, a tokenized web page, an embedded .mp4
 * player, or a special-note URL with extra ids. Link clicks inside the web view pass through the
 * same token step. The offset in scrollX and scrollY is shared by touch handling, page loads and
 * the read-history store, which restores it after each page load and saves it on navigation and on
 * finish.
 */
package com.lannorix.doctor.activity.home.template;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XScrollView;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack.ReturnCallback;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.WebViewUtil;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.ShareCustomerActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.NotesData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.FormNoticeParams;
import com.lannorix.doctor.bean.to.ShareInsideEntity;
import com.lannorix.doctor.bean.vo.Notes;
import com.lannorix.doctor.bean.vo.ReadHistory;
import com.lannorix.doctor.bean.vo.ShareSuccess;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.ShareListener;
import com.lannorix.doctor.manager.ShareManager;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 模板--必读
 */
public class TemplateMustKnowsActivity extends BaseActivity {
    private Context mContext;
    /**
     * Link id taken from the intent params. It is sent with the detail request and used as the
     * target id when sharing to a customer, whereas noteId is the loaded note's own id.
     */
    private int linkId = 0;
    private String title;// 标题
    private String content;// 内容
    private String author;
    private String hospital;
    private String contentType;
    private FormNoticeParams params;
    private LinearLayout llAuthor;
    /**
     * Read-history lookup key. updateUI sets it only for URL-content notes, so other note types
     * keep this initial value when history is read or saved.
     */
    private String key = "";
    private int noteId;
    /**
     * Last known scroll offset of svNote. Touch moves update it, link navigation resets it, saved
     * history overwrites it, and saveReadHistory writes it back.
     */
    private int scrollX = 0;
    private int scrollY = 0;

    @ViewInject(R.id.tvAuthor)
    private TextView tvAuthor;

    @ViewInject(R.id.tvHospital)
    private TextView tvHospital;

    @ViewInject(R.id.tvNotes)
    private TextView tvNotes;

    @ViewInject(R.id.webNotes)
    private WebView webNotes;

    @ViewInject(R.id.svNote)
    private XScrollView svNote;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_notes);
        // Fills the @ViewInject fields, so it must run after setContentView and before any of
        // those views is used.
        x.view().inject(TemplateMustKnowsActivity.this);
        mContext = TemplateMustKnowsActivity.this;
        llAuthor = (LinearLayout) findViewById(R.id.ll_author);
    }

    @Override
    protected void registerEvents() {
        WebViewUtil.initWebView(mContext, webNotes);
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo();
            }
        });

        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button first steps back through the web view's history and
                // only closes the screen when there is nothing to go back to.
                if (!webViewGoBack(webNotes)) {
                    finish();
                }
            }
        });
        webNotes.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link click is loaded here instead of by the WebView, so links on the
                // content host get the token added. Returning true stops the default load.
                url = getUrlByToken(url);
                view.loadUrl(url);
                // A new page starts at the top, and the reset position is saved at once under the
                // current key, which does not change on navigation.
                scrollX = 0;
                scrollY = 0;
                svNote.scrollTo(scrollX, scrollY);
                saveReadHistory();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtils.dismissDialog();
                // Restores the saved offset each time a page finishes, including after in-page
                // navigations.
                getCurrentLocation();
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled, so the page is not shown.
                handler.cancel();
            }
        });
        CommondUtils.initScrollView(svNote);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }

        // Expects a FormNoticeParams under "current_index". Without the bundle, params, link id or
        // token the screen keeps its empty layout and no request is made.
        params = (FormNoticeParams) bundle.getSerializable("current_index");
        if (ValueUtil.isEmpty(params)) {
            return;
        }
        initTitleSyle(Titlebar.TitleSyle.ShareBtn, params.getTitle());
        title = params.getTitle();
        linkId = params.getLinkId();
        if (ValueUtil.isEmpty(linkId)) {
            return;
        }
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        int type = 119;
        // onSuccess only triggers updateUI, which reads the result from NotesData rather than from
        // the callback.
        dao.notesDetail(type, linkId, token, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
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
        DialogUtils.waitDialog(this);
    }

    /**
     * Chooses the display from the note's content type: local text goes in the TextView, URL
     * content goes in the web view, and special notes load a URL with extra query parameters.
     * Unknown types fall back to text. Any exception is printed and may leave the view partly
     * filled.
     */
    protected void updateUI() {
        try {
            Notes notes = NotesData.getNotes();
            if (ValueUtil.isEmpty(notes)) {
                return;
            }
            noteId = notes.getId();
            content = notes.getContent();
            title = notes.getTitle();
            initTitleSyle(Titlebar.TitleSyle.ShareBtn, title);
            author = notes.getAuthor();
            hospital = notes.getHospital();
            contentType = notes.getContentType();
            addTitleView();
            Log.d("note:", String.valueOf(content));
            if (BundleKey.NoteType.localContent.getValue().equals(contentType)) {
                showTextContent();
            } else if (BundleKey.NoteType.urlContent.getValue().equals(contentType)) {
                tvNotes.setVisibility(View.GONE);
                webNotes.setVisibility(View.VISIBLE);
                DialogUtils.waitDialog(this);
                // The .mp4 check runs on the URL before the token is added, so a content.example
                // video URL is wrapped in the video page.
                String tokenUrl = getUrlByToken(content);
                if (content != null && content.endsWith(".mp4")) {
                    // The viewport meta fits the page to the device width, and the player
                    // autoplays the tokenized source URL.
                    String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><video controls=\"\" autoplay=\"\" name=\"media\"><source src=\"" + tokenUrl
                            + "\" type=\"video/mp4\"></video></body></html>";
                    webNotes.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                } else {
                    webNotes.loadUrl(tokenUrl);
                }
                // 阅读历史key
                key = UserData.instance().getDocotrId() + "_" + tokenUrl;
            } else if (BundleKey.NoteType.specialNote.getValue().equals(contentType)) {
                // Special notes load content without a token. When recordId is positive, the
                // doctor, note, point and record ids are appended with "&", so content must
                // already carry a "?" query.
                String url = content;
                int customerExtHospId = params.getRecordId();
                if (customerExtHospId > 0) {
                    url = content + "&doctorId=" +
                            UserData.instance().getDocotrId() + "&noteId="
                            + noteId + "&pointId=" + params.getPointId() + "&customerExtHosp=" + customerExtHospId;
                }
                webNotes.loadUrl(url);
            } else {
                showTextContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示文字
     */
    private void showTextContent() {
        webNotes.setVisibility(View.GONE);
        tvNotes.setVisibility(View.VISIBLE);
        tvNotes.setText(content);
    }

    /**
     * 拼接token
     */
    private String getUrlByToken(String url) {
        if (ValueUtil.isStrEmpty(url)) {
            return "";
        }
        // 如果是外链，则直接打开
        if (isContentHost(url)) {// 判断域名
            // 为本站域名，则需要组装 token 参数
        } else {
            return url;
        }
        // 已带token则不修改链接
        if (url.contains("token")) {
            return url;
        }
        // The split only tells whether a query exists: more than one part means parameters already
        // follow, so "&" is used.
        String[] str = url.split("\\?");
        if (str.length > 1) {
            url += "&token=" + UserData.instance().getToken();
        } else {
            url += "?token=" + UserData.instance().getToken();
        }
        return url;
    }

    private boolean isContentHost(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "content.example".equalsIgnoreCase(host);
    }

    /**
     * Builds the share payload from the loaded note. Template notices turn on single mode, show
     * group-customer sharing and hide single-customer sharing.
     */
    private void shareTo() {
        ShareBean shareBean = new ShareBean();
        shareBean.setLoadFinish(true);
        shareBean.setToken(UserData.instance().getToken());
        shareBean.setId(noteId);

        shareBean.setSigle(params.isTemplate());
        if (params.isTemplate()) {
            shareBean.setGoneShareGroupCustomer(false);
            shareBean.setGoneShareCustomer(true);
        } else {
            shareBean.setGoneShareCustomer(false);
            shareBean.setGoneShareCustomer(false);
        }

        shareBean.setType(ShareConfig.ShareModelType.doctorKnows.getType());
        // For URL notes, content is the URL without the token. A description is only set for
        // local text.
        shareBean.setUrl(content);
        shareBean.setTitle(title);
        if (BundleKey.NoteType.localContent.getValue().equals(contentType)) {
            shareBean.setDesc(content);
        }
        shareBean.setApkType(ShareConfig.ApkType.isDocotorApk.getValue());
        // The dialog passes the chosen in-app target type to doShareKnowsToCustomer. onSuccess
        // reports the completed share with noteId as the target.
        ShareUtil.showShareDialog(this, shareBean, new ReturnCallback<String>() {

            @Override
            public void back(String t) {
                doShareKnowsToCustomer(t);
            }

            @Override
            public void onSuccess() {
                ShareSuccess bean = new ShareSuccess();
                bean.setTargetId(noteId);
                bean.setToken(token);
                bean.setType(ShareConfig.ShareModelType.doctorKnows.getType());
                getShareSuccessback(bean);
            }

            @Override
            public void onCancel() {

            }

            public void error(Throwable e) {

            }
        });
    }

    /**
     * 分享推送的模板到客户
     */
    protected void doShareKnowsToCustomer(String type) {
        // Builds the in-app share entity from linkId and the intent params, sending the record id
        // as the external hospital id only for non-template notices. The serving-customer type
        // shares straight to the params' customer id, and the share-to-customer type opens the
        // customer picker with the entity under "show_share". Any other type does nothing.
        ShareInsideEntity entity = new ShareInsideEntity();
        // 设置分享的对象id
        entity.setTargetId("" + linkId);
        // 设置分享的类型ShareType
        entity.setTargetType(BundleKey.ShareType.notice.getValue());
        // 计划id
        entity.setLinkPointId("" + params.getLinkPointId());
        // 跟进点
        entity.setPointId("" + params.getPointId());
        // 医生token
        entity.setToken(UserData.instance().getToken());
        if (!params.isTemplate()) {
            entity.setExtHospitalId("" + params.getRecordId());
        }
        if (ShareConfig.ShareMarketType.shareSerivceCustomer.getValue().equals(type)) {// 分享到服务中客户
            entity.setToCustomerIds("" + params.getCustomerId());
            shareToCurrentCustomer(entity);
        } else if (ShareConfig.ShareMarketType.shareToCustomer.getValue().equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("show_share", entity);
            startCOActivity(ShareCustomerActivity.class, bundle);
        }
    }

    /**
     * 分享到当前客户
     */
    private void shareToCurrentCustomer(ShareInsideEntity entity) {
        // On success the screen closes, which also saves the read history through finish.
        ShareManager.getInstance().confirmShare(this, ShareConfig.ShareMarketType.shareSerivceCustomer, entity, new ShareListener() {

            @Override
            public void shareSuccess() {
                TemplateMustKnowsActivity.this.finish();
            }

            public void shareFailed(String msg) {

            }
        });

    }

    @Override
    protected void resumeData() {
        // Resumes the WebView together with the activity, matching the pause in onPause, so the
        // page's pausable work stops while the screen is hidden.
        webNotes.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webNotes.onPause();
    }

    private void addTitleView() {
        // The author row is hidden only when both values are empty. Otherwise a missing value
        // shows as an empty label after its prefix.
        if (ValueUtil.isStrEmpty(author) && ValueUtil.isStrEmpty(hospital)) {
            llAuthor.setVisibility(View.GONE);
        } else {
            llAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText("须知制作：" + (author == null ? "" : author));
            tvHospital.setText("所属医院：" + (hospital == null ? "" : hospital));
        }
    }

    /**
     * 获取上次阅读模板的位置
     */
    private void getCurrentLocation() {
        // Looks up saved offsets for the current key, and nothing is restored when no record
        // exists.
        ReadHistory rh = DBUtils.getInstance().getReadHistoryByKey(key);
        if (ValueUtil.isEmpty(rh)) {
            return;
        }
        scrollX = rh.getX();
        scrollY = rh.getY();
        // The scroll is posted to run 100 ms later rather than at once inside onPageFinished.
        svNote.postDelayed(new Runnable() {

            @Override
            public void run() {
                svNote.scrollTo(scrollX, scrollY);
            }
        }, 100);
    }

    /**
     * 记录阅读历史
     */
    @Override
    public void finish() {
        // Every close path comes through here, so the offset is saved right after the finish
        // request.
        super.finish();
        saveReadHistory();
    }

    /**
     * 存储阅读模板数据
     */
    private void saveReadHistory() {
        ReadHistory rh = new ReadHistory(key);
        rh.setX(scrollX);
        rh.setY(scrollY);
        DBUtils.getInstance().saveReadHistoryData(rh);
    }

    /**
     * 记录滚动的位置
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only move events refresh the offset, so scrolling that continues after the finger lifts
        // is not recorded until the next move.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollX = svNote.getScrollX();
            scrollY = svNote.getScrollY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys return false, so they are reported as not handled by this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return false;
        }
        // 处理返回键退出
        if (webViewGoBack(webNotes, keyCode)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Consumes only the back key and only when the web view has history. The one-argument overload
     * below does the same for the title bar, without a key check.
     */
    public boolean webViewGoBack(WebView wv, int KeyCode) {
        if (KeyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();
            return true;
        } else {
            return false;
        }
    }
    public boolean webViewGoBack(WebView wv) {
        if (wv.canGoBack()) {
            wv.goBack();
            return true;
        } else {
            return false;
        }
    }
}
