/*
 * Lets a doctor write a new team notice or edit an existing one, with a title, body text, up to
 * three images and an optional link to one customer or one template. Extras read at start say
 * whether this is an edit, which team the notice belongs to and which existing notice fills the
 * form. Customer and template choices arrive as SimpleEvent posts on the EventBus; each fills the
 * link label and hides both link entries. Submitting checks the title and team, then uploads each
 * local image to Qiniu. It counts finished images with index against maxIndex, and only when that
 * count is complete does it send the notice through dao and post a refresh event before closing.
 */
package com.lannorix.doctor.activity.team.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.customer.TeamCustomerListActivity;
import com.lannorix.doctor.activity.team.template.TeamTemplateActivity;
import com.lannorix.doctor.adapter.team.NoticeGvAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.MessageBoard;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamFile;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Relies on installViews running before registerEvents, because the edit flag and the prefill
 * model read from the extras decide which image list the grid adapter is built on. The EventBus
 * registration made in registerEvents is undone in onDestroy.
 */
public class TeamNoticeEditActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btn_return)
    Button btnReturn;
    @ViewInject(R.id.btn_submit)
    Button btnSubmit;
    @ViewInject(R.id.llBottom)
    LinearLayout llBottom;

    @ViewInject(R.id.ll_linkTemplate)
    LinearLayout llLinkTemplate;//相关方案
    @ViewInject(R.id.tv_templateLink)
    TextView tvTemplateLink;//相关方案名
    @ViewInject(R.id.ll_linkCustomer)
    LinearLayout llLinkCustomer;//关联患者
    @ViewInject(R.id.tv_customerLink)
    TextView tvCustomerLink;//关联患者名字
    @ViewInject(R.id.tv_linkContent)
    TextView tvLinkContent;//显示关联的患者和方案

    @ViewInject(R.id.et_notice_title)
    EditText etNoticeTitle;//标题
    @ViewInject(R.id.tv_titleSize)
    TextView tvTitleSize;
    @ViewInject(R.id.et_notice_content)
    EditText etNoticeContent;//内容
    @ViewInject(R.id.tv_contentSize)
    TextView tvContentSize;


    @ViewInject(R.id.ll_addImg)
    LinearLayout llAddImg;//添加图片
    @ViewInject(R.id.gv_img)
    PointGridView gvImg;//显示图片
    @ViewInject(R.id.tv_addImg)
    TextView tvAddImg;


    private Context mContext;
    //编辑前的model
    private MessageBoard messageBoard;
    /**
     * Team taken from the "teamTo" extra. Submit is refused while it is null, and its type, id and
     * name are copied into the saved notice and passed on to the template and customer pickers.
     */
    private Team teamEntity;
    /**
     * Read from the "isEditNotice" extra. When true, the prefill images are reused, removed server
     * images are sent, the old id is kept and the detail screen is told to refresh.
     */
    private boolean isFromEdit = false;
    //需要上传图片的list
    private List<TeamFile> teamFileList;
    //已删除的图片
    private List<TeamFile> removeList;
    private NoticeGvAdapter noticeGvAdapter;

    //总是显示的
    private List<TeamFile> showImgList;//包含是否存七牛标识
    /**
     * Image cap used by showPicDialog: with one image already shown, the gallery may pick 3 - 1 =
     * 2 more.
     */
    private int maxImage = 3;
    /**
     * Count of images ready during one submit; it rises once for each image already on Qiniu and
     * once for each successful upload.
     */
    private int index = 0;
    /**
     * Size of showImgList when the submit started; uploadImgData saves only when index equals it.
     */
    private int maxIndex = 0;

    //选择方案需要的参数
    private String templateId;
    private String templateName;
    //选择客户需要的参数
    private Integer customerId;
    /**
     * The link fields come from the edited notice or from a picker event and are cleared together
     * when the label is tapped; saveTeamNotice copies only the filled ones.
     */
    private String customerName;


    /**
     * With no extras this returns early, leaving isFromEdit false and teamEntity null, so the
     * screen acts as a new notice and submit is refused until a team is known.
     */
    @Override
    protected void installViews() {
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "团队公告编辑");
        setContentView(R.layout.ui_team_notice_edit);
        // Injection must come before any use of the @ViewInject fields, here and in the later
        // hooks.
        x.view().inject(this);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        isFromEdit = bundle.getBoolean("isEditNotice");
        teamEntity = (Team) bundle.getSerializable("teamTo");
        messageBoard = (MessageBoard) bundle.getSerializable("model");
    }


    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this);
        llLinkTemplate.setOnClickListener(this);
        llAddImg.setOnClickListener(this);
        llLinkCustomer.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvLinkContent.setOnClickListener(this);

        teamFileList = new ArrayList<>();
        removeList = new ArrayList<>();
        showImgList = new ArrayList<>();


        if (isFromEdit) {//详情进来才有model
            if (ValueUtil.isEmpty(messageBoard)) {
                // With the edit flag set but no model, the method returns here, before the adapter
                // is created and attached.
                return;
            }
            if (ValueUtil.isListNotEmpty(messageBoard.getTeamFileList())) {
                // Plain assignment, so showImgList becomes the notice's own list object, and
                // images added or removed later change that list in place.
                showImgList = messageBoard.getTeamFileList();
                if (ValueUtil.isListEmpty(showImgList)) {
                    gvImg.setVisibility(View.GONE);
                }else {
                    gvImg.setVisibility(View.VISIBLE);
                }
            }
        }


        // The delete callback records only images that came from the server, so saveTeamNotice can
        // include them; deleted local picks need no record. The refresh callback reruns
        // showLinkImg to update the add entry and the grid.
        noticeGvAdapter = new NoticeGvAdapter(mContext, showImgList, new NoticeGvAdapter.DeleteCallBack() {
            @Override
            public void back(TeamFile model) {
                if (ValueUtil.isNotEmpty(model)) {
                  if (!model.isLocalPath()){//如果不是本地的图片就存入
                     removeList.add(model);
                  }
                }
            }
            @Override
            public void backOnferesh() {
                showLinkImg();
            }
        });
        gvImg.setAdapter(noticeGvAdapter);
        // Sets the visibility of the add entry and the grid for the starting image count.
        showLinkImg();
    }

    /**
     * Prefills the form from the edited notice and attaches the length counters.
     */
    @Override
    protected void initData() {
        upDateUI();
    }

    @Override
    protected void resumeData() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, before the action is chosen.
        ViewUtil.hideInputMethodManager(v);
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_submit:
                // Both title checks use the trimmed text: "  ab " trims to "ab", length 2, which
                // passes the empty check but fails the 4-character rule below.
                if (ValueUtil.isStrEmpty(etNoticeTitle.getText().toString().trim())) {
                    ToastHelper.showError("请输入公告标题");
                    return;
                }
                if (ValueUtil.isStrNotEmpty(etNoticeTitle.getText().toString().trim()) &&
                        etNoticeTitle.getText().toString().trim().length()<4){
                    ToastHelper.showError("标题不能少于4字");
                    return;
                }
                if (ValueUtil.isEmpty(teamEntity)) {
                    ToastHelper.showError( "未获取到团队信息");
                    return;
                }
                // A tap that CommondUtils.isFastClick flags is ignored here, after all the checks
                // above have passed.
                if (CommondUtils.isFastClick()) {
                   return;
                }
                upLoadImg();
                break;
            case R.id.ll_addImg:
                // This cap is checked against teamFileList; the add entry is also hidden by
                // showLinkImg once three images are shown.
                if (ValueUtil.isListNotEmpty(teamFileList) && teamFileList.size() == 3) {
                    ToastHelper.showError("最多上传3张图片");
                    return;
                }
                showPicDialog();
                break;
            case R.id.ll_linkTemplate:
                Bundle templateBundle = new Bundle();
                templateBundle.putSerializable("modelkey", teamEntity);
                // The request is tagged with the NOTICE_EDIT value, and the current team goes with
                // it.
                templateBundle.putInt("from_activity", BundleKey.IntentType.NOTICE_EDIT.getValue());
                startCOActivity(TeamTemplateActivity.class, templateBundle);
                break;
            case R.id.ll_linkCustomer:
                Bundle customerBundle = new Bundle();
                customerBundle.putBoolean("linkCustomer", true);
                customerBundle.putSerializable("teamTo", teamEntity);
                startCOActivity(TeamCustomerListActivity.class, customerBundle);
                break;
            // Tapping the shown label removes the link: the label is hidden and emptied, both link
            // entries reappear, and all four link fields are reset so saveTeamNotice sends none of
            // them.
            case R.id.tv_linkContent:
                tvLinkContent.setVisibility(View.GONE);
                tvLinkContent.setText("");
                setLinkView(true);
                templateName = "";
                templateId = "";
                customerId = null;
                customerName="";
                break;
        }
    }

    //给组件赋值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        // Runs on the main thread because it touches views. A customer event with no customer
        // stops here, before any template part of the same event is read. When both flags are set,
        // the template label is written last and is the one shown.
        if (event.isLinkCustomer()) {
            Customer customer = event.getCustomer();
            if (ValueUtil.isEmpty(customer)) {
                ToastHelper.showError("未获取到患者信息");
                return;
            }
            if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
                tvLinkContent.setText("[患者 " + customer.getCustomerName() + "]");
                tvLinkContent.setVisibility(View.VISIBLE);
                customerName = customer.getCustomerName();
            }
            // The id is kept even when the name is empty; in that case the label's text and
            // visibility are left as they were.
            customerId = customer.getCustomerId();
            setLinkView(false);
        }
        if (event.isLinkTemplate()) {
            Template temp = event.getTemplate();
            if (ValueUtil.isEmpty(temp)) {
                ToastHelper.showError("未获取到方案信息");
                return;
            }
            if (ValueUtil.isStrNotEmpty(temp.getTemplateName())) {
                tvLinkContent.setText("[方案 " + temp.getTemplateName() + "]");
                tvLinkContent.setVisibility(View.VISIBLE);
                templateName = temp.getTemplateName();
            }
            // The template id is stored as text, so id 12 becomes "12" for the String field sent
            // with the notice.
            templateId = String.valueOf(temp.getId());
            setLinkView(false);
        }
    }

    /**
     * true shows both link entries so a link can be chosen; false hides both, so only one customer
     * or template link can be set at a time.
     */
    private void setLinkView(boolean haveLink) {
        if (haveLink) {
            llLinkCustomer.setVisibility(View.VISIBLE);
            llLinkTemplate.setVisibility(View.VISIBLE);
        } else {
            llLinkCustomer.setVisibility(View.GONE);
            llLinkTemplate.setVisibility(View.GONE);
        }
    }


    //加载图片view
    private void showLinkImg() {
        if (ValueUtil.isListNotEmpty(showImgList)) {
            // The add entry hides once three images are shown, for example two server images plus
            // one local pick; this is a second guard beside the maxSize passed to the gallery.
            if (showImgList.size()>=3){
                llAddImg.setVisibility(View.GONE);
            }else {
                llAddImg.setVisibility(View.VISIBLE);
            }
            gvImg.setVisibility(View.VISIBLE);
            if (noticeGvAdapter != null) {
                noticeGvAdapter.notifyDataSetChanged();
            }
        } else {
            llAddImg.setVisibility(View.VISIBLE);
            gvImg.setVisibility(View.GONE);
        }
    }

    //初始化UI
    private void upDateUI() {
        // Runs only when a prefill model arrived; a new notice keeps its fields empty.
        if (ValueUtil.isNotEmpty(messageBoard)) {
            if (ValueUtil.isStrNotEmpty(messageBoard.getTitle())) {
                etNoticeTitle.setText(messageBoard.getTitle());
                etNoticeTitle.setSelection((messageBoard.getTitle().length()));
                // The counters show the current length over the cap, so a 12-character title shows
                // "12/40", and the cursor is moved to the end of the text.
                tvTitleSize.setText(messageBoard.getTitle().length() + "/40");
            }
            if (ValueUtil.isStrNotEmpty(messageBoard.getContent())) {
                etNoticeContent.setText(messageBoard.getContent());
                etNoticeContent.setSelection(messageBoard.getContent().length());
                tvContentSize.setText(messageBoard.getContent().length() + "/500");
            }

            //标签; the link is kept as it stands unless the label is tapped
            templateId = messageBoard.getTemplateId();
            templateName = messageBoard.getTemplateName();
            customerId = messageBoard.getCustomerId();
            customerName = messageBoard.getCustomerName();
            if (ValueUtil.isStrEmpty(messageBoard.getCustomerName()) && ValueUtil.isStrEmpty(messageBoard.getTemplateName())) {
                tvLinkContent.setVisibility(View.GONE);
            } else {
                // When both names exist, the template label below overwrites the customer label,
                // though both ids stay set and are sent on save.
                if (ValueUtil.isStrNotEmpty(messageBoard.getCustomerName())){
                    tvLinkContent.setText("[患者 " + messageBoard.getCustomerName() + "]");
                    setLinkView(false);
                }
                if (ValueUtil.isStrNotEmpty(messageBoard.getTemplateName())){
                    tvLinkContent.setText("[方案 " + messageBoard.getTemplateName() + "]");
                    setLinkView(false);
                }
                tvLinkContent.setVisibility(View.VISIBLE);
            }
        }

        // Each field gets a filter with its counter view and cap, 40 for the title and 500 for the
        // content; the text callbacks do nothing.
        new EmojiFilter(mContext, etNoticeTitle, tvTitleSize, 40, true, false, new EmojiFilter.CallBackText() {
            @Override
            public void back(String string) {

            }
        });
        new EmojiFilter(mContext, etNoticeContent, tvContentSize, 500, true, false, new EmojiFilter.CallBackText() {
            @Override
            public void back(String string) {

            }
        });


    }

    //保存团队公告
    private void saveTeamNotice() {
        DialogUtils.waitDialog(this);
        // A new model is built on every save; the field this.messageBoard is read only for its id.
        MessageBoard messageBoard = new MessageBoard();
        messageBoard.setContent(etNoticeContent.getText().toString().trim());
        messageBoard.setTitle(etNoticeTitle.getText().toString().trim());
        messageBoard.setDoctorId(UserData.instance().getDocotrId());
        messageBoard.setCreateTime(System.currentTimeMillis());


        // teamFileList is rebuilt from scratch on each save: removed server images first when
        // editing, then every shown image not flagged local. Local picks are left out because
        // upLoadImg appended their uploaded copies, which carry the server URL and never get
        // setLocalPath(true).
        teamFileList.clear();
        if (isFromEdit && ValueUtil.isListNotEmpty(removeList)) {//添加要删除的对象
            teamFileList.addAll(removeList);
        }

        if (ValueUtil.isListNotEmpty(showImgList)){
           for (TeamFile teamFile:showImgList){
               if (!teamFile.isLocalPath()){//不是本地上传的就添加，剩下的就是要上传的文件
                   teamFileList.add(teamFile);
               }
           }
        }
        // With no images at all, no file list is set on the model.
        if (ValueUtil.isListNotEmpty(teamFileList)) {
            messageBoard.setTeamFileList(teamFileList);
        }


        if (isFromEdit && ValueUtil.isNotEmpty(this.messageBoard)) {
            messageBoard.setId(this.messageBoard.getId());
        }
        // teamEntity is non-null here because the submit handler refuses to start without it.
        messageBoard.setType(teamEntity.getType());
        messageBoard.setTeamId(teamEntity.getId());
        messageBoard.setTeamName(teamEntity.getName());
        // Link fields are copied only when filled, so a link cleared by tapping the label stays
        // unset on the new model.
        if (ValueUtil.isStrNotEmpty(templateId)) {
            messageBoard.setTemplateId(templateId);
        }
        if (ValueUtil.isStrNotEmpty(templateName)) {
            messageBoard.setTemplateName(templateName);
        }
        if (customerId!=null){
            messageBoard.setCustomerId(customerId);
        }
        if (ValueUtil.isStrNotEmpty(customerName)) {
            messageBoard.setCustomerName(customerName);
        }
        // On success, listeners are told to refresh the notice list, plus the detail screen when
        // editing, and the screen closes. On failure the dialog closes and the server message is
        // shown; a login-again result opens the login screen.
        dao.saveMessageBoard(229, messageBoard, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                SimpleEvent notify = new SimpleEvent();
                if (isFromEdit) {//如果是编辑进入的，就发悄息通知详情刷新数据
                    notify.setRefreshNoticeDetail(true);
                }
                //刷新列表
                notify.setRefreshNoticeList(true);
                EventBus.getDefault().post(notify);

                ToastHelper.showFinish("提交成功");
                finish();
                DialogUtils.dismissDialog();
            }

            @Override
            public void onFailed(ErrorResponse err) {
                DialogUtils.dismissDialog();
                ToastHelper.showToast(err.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });

    }

    //上传图片
    private void upLoadImg() {
        // The wait dialog stays up until the save finishes or an upload fails; saveTeamNotice
        // opens it again.
        DialogUtils.waitDialog(this);
        if (ValueUtil.isListEmpty(showImgList)) {//如果一张图片都没有就直接保存
            saveTeamNotice();
        } else {
            // Worked case: one server image whose URL contains "qiniu" plus two local picks gives
            // maxIndex 3. The server image raises index to 1 at once, each successful upload
            // raises it to 2 and then 3, and only the third call to uploadImgData saves. Uploaded
            // copies are appended to showImgList, so this size is read before any of them arrive.
            maxIndex = showImgList.size();
            index = 0;
            if (ValueUtil.isListNotEmpty(showImgList)) {
                for (int i = 0; i < showImgList.size(); i++) {
                    String path = showImgList.get(i).getUrl();
                    if (ValueUtil.isStrNotEmpty(path)) {
                        // A URL containing "qiniu" is treated as already stored and is only
                        // counted.
                        if (path.contains("qiniu")) {//如果是七牛下来的就不上传
                            index++;
                            uploadImgData();
                        } else {
                            // One upload is started for each local image, and completion is
                            // decided by the shared counter, not by loop order.
                            QiNiuUploadUtil qinIuUploadUtil = new QiNiuUploadUtil();
                            UploadFileEntity model = new UploadFileEntity();
                            model.setPath(path);
                            model.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
                            model.setType(BundleKey.UploadFileType.img.getValue());
                            qinIuUploadUtil.upLoadForQiniu(dao, model, new QiNiuUploadUtil.UploadCallback() {
                                @Override
                                public void success(String key, ResponseInfo info, JSONObject response) {
                                    // If the response is null or has no URL, it is handled like
                                    // onFailure below.
                                    if (response != null) {
                                        QiNiuUtil.jsonParseObjectId(response);
                                        String url = QiNiuUtil.jsonParseObjectUrl(response);
                                        if (ValueUtil.isStrNotEmpty(url)) {
                                            index++;
                                            TeamFile teamFile = new TeamFile();
                                            teamFile.setUrl(url);
                                            // The uploaded copy, with type 0 and isActive 0, is
                                            // appended while the local entry stays in the list;
                                            // saveTeamNotice keeps the copy and skips the local
                                            // one.
                                            teamFile.setType(0);
                                            teamFile.setIsActive(0);
                                            showImgList.add(teamFile);
                                            uploadImgData();
                                            return;
                                        }
                                    }
                                    onFailure();
                                }
                                @Override
                                public void onProcess(String key, double percent) {

                                }

                                @Override
                                public void onFailure() {
                                    // A failed image is never counted, so index stays below
                                    // maxIndex and the notice is not saved; other uploads can
                                    // still finish and count but cannot reach the total.
                                    DialogUtils.dismissDialog();
                                    ToastHelper.showError("图片上传失败");
                                }
                            });
                        }

                    }
                }
            }
        }

    }

    private void uploadImgData() {
        // Called after each counted image; it does nothing until the last one, so index 2 of
        // maxIndex 3 returns silently.
        if (index == maxIndex) {
            // Even after every image is ready, the notice is not posted while offline; the wait
            // dialog is closed and an error toast is shown.
            if (NetUtil.isNetworkAvailable(mContext)) {
                saveTeamNotice();
            } else {
                DialogUtils.dismissDialog();
                ToastHelper.showError(getString(R.string.tip_network_error));
            }
        }
    }

    //显示拍照的dialog
    private void showPicDialog() {
        int imgSize;
        if (ValueUtil.isListEmpty(showImgList)) {
            imgSize = 0;
        } else {
            imgSize = showImgList.size();
        }
        PictureDialog pictureDialog = new PictureDialog(this);
        // Remaining room for the gallery: with two images shown, maxSize is 3 - 2 = 1. The camera
        // always takes a single shot.
        final int maxSize = maxImage - imgSize;
        pictureDialog.setFileListener(new SelectFileListener() {
            @Override
            public void fromTempFile() {

            }

            @Override
            public void fromText() {

            }

            @Override
            public void fromMedia() {

            }

            @Override
            public void fromCamera() {
                openPhoto(true, 1);
            }

            @Override
            public void fromPhotos() {
                openPhoto(false, maxSize);
            }
        });
        pictureDialog.showForType(null);

    }

    /**
     * 选择图片
     * */
    private void openPhoto(final boolean isOpenCamera, int max) {
        // The gallery is set up with the max count. The camera or the multi-select gallery is
        // opened only from the config callback, and both report to mOnHanlderResultCallback.
        GalleryFinalUtil.openPic(mContext, false, false, false, false, max, new GalleryFinalUtil.ConfigCallback() {
            @Override
            public void back(FunctionConfig functionConfig) {
                if (isOpenCamera) {
                    GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                } else {
                    GalleryFinal.openGalleryMuti(GalleryFinalUtil.REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                }
            }
        });
    }

    /**
     * Each picked path is compressed and added to showImgList as a local entry whose url is the
     * compressed file path, ready for upLoadImg; photos without a path are skipped. A null result
     * list leaves the view untouched.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo bean : resultList) {
                    if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())){
                        String loaclPath = MbitmapUtils.compressImage(bean.getPhotoPath(), mContext);
                        TeamFile model = new TeamFile();
                        model.setLocalPath(true);
                        model.setUrl(loaclPath);
                        showImgList.add(model);
                    }
                }
                showLinkImg();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastHelper.showToast(errorMsg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in registerEvents, so the closed screen no longer receives
        // SimpleEvent posts.
        EventBus.getDefault().unregister(this);
    }
}
