/*
 * Displays one notice: reads FormNoticeParams from the launching intent, requests the notice by
 * link id with the user's token, then shows the content in either a text view or a WebView, plus
 * author and hospital lines. registerEvents configures the WebView injected in installViews, so it
 * needs installViews to have run. initData sends the request and opens a wait dialog. Its success
 * callback runs loadNotes, which reads the result from NotesData rather than from the callback.
 * The WebView sits inside a ScrollView, so a touch listener passes scrolling between the two.
 */
package com.lannorix.doctor.test;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.NoteType;
import com.lannorix.doctor.data.NotesData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Notes;
import com.lannorix.doctor.entity.FormNoticeParams;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TestActivity extends BaseActivity {

    /**
     * Fields marked ViewInject are filled by ViewUtils.inject in installViews and stay null until
     * that call.
     */
    @ViewInject(R.id.content)
    private TextView contentText;

    @ViewInject(R.id.content_view)
    private WebView webView;

    @ViewInject(R.id.author)
    private TextView authorText;

    @ViewInject(R.id.hospital)
    private TextView hospitalText;

    @ViewInject(R.id.scrollView)
    ScrollView scrollView;

    private FormNoticeParams params;

    private String title;   //标题

    private String content; //内容

    private String contentType; //内容类型

    private String author;  //作者

    private String hospital;    //医院

    /**
     * Link id taken from the launch parameters and sent with the notice request.
     */
    private int linkId = 0;

    private int noteId;

    @Override
    protected void installViews() {
        setContentView(R.layout.notes_read_details);
        // 绑定此activity
        ViewUtils.inject(this);


    }

    @Override
    protected void registerEvents() {
        initWebView();
        // Loading each clicked link in this same WebView and returning true keeps navigation
        // inside the screen instead of handing the URL to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // While a finger is down on the WebView the ScrollView is told not to intercept, so the
        // page scrolls itself; ACTION_UP allows interception again. Returning false leaves every
        // event to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) { //当抬起时 响应 scrollview

                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {    //拦截scrollview 的触摸事件
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (!ValueUtil.isEmpty(bundle)) {
            // Parameters arrive under the key "current_index"; their title is shown at once and
            // later replaced by the loaded note's title.
            params = (FormNoticeParams) bundle.getSerializable("current_index");
            if (!ValueUtil.isEmpty(params)) {
                initTitleSyle(Titlebar.TitleSyle.ShareBtn, params.getTitle());
                title = params.getTitle();
                linkId = params.getLinkId();
                if (!ValueUtil.isEmpty(linkId)) {
                    // Without a stored token no request is sent, and the screen keeps only the
                    // parameter title.
                    String token = UserData.instance().getToken();
                    if (!ValueUtil.isStrEmpty(token)) {
                        // Request tag 119. On success the data is read back from NotesData by
                        // loadNotes; a failure shows its message as a toast, and loginAgain opens
                        // the login screen.
                        dao.requestFormNotice(119, linkId, token, new ResponseResultListener() {
                            @Override
                            public void onSuccess() {
                                loadNotes();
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
                        // The wait dialog opens only on the branch where a request was actually
                        // sent.
                        DialogUtils.waitDialog(this);
                    }

                }
            }
        }
    }

    /**
     * Copies the loaded note into fields and picks a view for its content. Local text goes into
     * contentText, the URL type loads the content string as an address in the WebView, and any
     * other type falls back to text. An exception is printed, and the views keep whatever state
     * they had reached when it was thrown.
     */
    protected void loadNotes() {
        try {
            Notes notes = NotesData.getNotes();
            if (!ValueUtil.isEmpty(notes)) {
                noteId = notes.getId();
                content = notes.getContent();
                title = notes.getTitle();
                initTitleSyle(Titlebar.TitleSyle.ShareBtn, title);
                String noteText = notes.getContent();
                author = notes.getAuthor();
                hospital = notes.getHospital();
                contentType = notes.getContentType();
                if (NoteType.localContent.getValue().equals(contentType)) {//文字处理
                    contentText.setText(noteText);
                    contentText.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else if (NoteType.urlContent.getValue().equals(contentType)) { //链接处理
                    contentText.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // For URL notes the content string itself is the address to load.
                    webView.loadUrl(noteText);
                } else {    //默认处理
                    contentText.setText(noteText);
                    contentText.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
                author = notes.getAuthor();
                hospital = notes.getHospital();
                // Runs after the content branch so the author lines match the same note.
                showAuthorInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 作者信息
     */
    private void showAuthorInfo() {
        // Both lines hide only when author and hospital are both empty; if either is present, both
        // lines show, each with its label and whatever value it holds.
        if (ValueUtil.isStrEmpty(author) && ValueUtil.isStrEmpty(hospital)) {
            authorText.setVisibility(View.GONE);
            hospitalText.setVisibility(View.GONE);
        } else {
            authorText.setVisibility(View.VISIBLE);
            hospitalText.setVisibility(View.VISIBLE);
            authorText.setText("须知制作：" + author);
            hospitalText.setText("所属医院：" + hospital);
        }
    }

    /**
     * 设置 webview的状态.
     */
    private void initWebView() {
        // Several settings are assigned more than once and the last call wins. The effective
        // values are: overview mode on, wide viewport on, NARROW_COLUMNS layout, password saving
        // on, and UTF-8 encoding.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //开启JavaScript支持
        webSettings.setDefaultTextEncodingName("utf-8"); //设置HTML字符编码
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许javascript自动打开窗口
        // LOAD_NO_CACHE makes every load fetch the page again, so URL notes always show current
        // server content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不用缓存，才可以动态显示内容
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(false);// 不缩放至屏幕的大小
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webSettings.setNeedInitialFocus(false);
        webSettings.setSavePassword(false);
        //设置加载进来的页面自适应手机屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //设置是否保存密码
        webSettings.setSavePassword(true);
        //设置是否保存表单自动填充数据
        webSettings.setSaveFormData(true);
        // DOM storage is needed by pages that keep data in localStorage or sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // 识别flash视频
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //设置不允许获取本地File文件及Content内容
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Nothing is reloaded on resume; content is fetched only through initData.
     */
    @Override
    protected void resumeData() {
    }
}
