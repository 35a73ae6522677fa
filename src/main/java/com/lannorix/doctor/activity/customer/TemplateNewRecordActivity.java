/*
 * Screen for creating or editing a course record made of up to three text entries, pictures and
 * videos, each kept in its own list with its own adapter and header label. initData reads the
 * customer, point and template from the intent extras and, for an existing record, fetches it so
 * updateUI can split its messages into the three lists. Items come back from editors, the gallery
 * and the temp-file picker through onNewIntent and the photo callback, and each list change is
 * followed by a view refresh and a scroll to that section. Commit first uploads pending local
 * pictures and videos to Qiniu, counting finished uploads in index against MaxIndex, and only then
 * posts the whole record. Deletions of items that already have a server id are batched in
 * deleteList and sent to the server, and updateByDelete drops deleteMsg once the server accepts.
 */
package com.lannorix.doctor.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.utils.BitmapUtils;
import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.file.AddFileTextActivity;
import com.lannorix.doctor.activity.file.AddFileVideoActivity;
import com.lannorix.doctor.activity.file.AddTempFileActivity;
import com.lannorix.doctor.adapter.PicGridAdapter;
import com.lannorix.doctor.adapter.TextAdapter;
import com.lannorix.doctor.adapter.VoiceAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.comparam.BundleKey.FileType;
import com.lannorix.doctor.data.MedicalData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.domain.chat.to.UploadFileEntity;
import com.lannorix.doctor.entity.AddMedicalMsg;
import com.lannorix.doctor.entity.DeleteRecordEntity;
import com.lannorix.doctor.entity.MedicalEntity;
import com.lannorix.doctor.entity.NewRecordEntity;
import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.listener.FileListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.service.DownloadFileService;
import com.lannorix.doctor.util.DateUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.QinIuUploadUtil;
import com.lannorix.doctor.util.QinIuUtil;
import com.lannorix.doctor.util.QinIuUtil.QiniuFileType;
import com.lannorix.doctor.util.QinIuUtil.QiniuUploadType;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PointListView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.dialog.PictureDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiniu.android.http.ResponseInfo;
import com.sina.weibo.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建病程记录
 */
public class TemplateNewRecordActivity extends BaseActivity implements Handler.Callback {

    @ViewInject(R.id.iv_addTxt)
    private ImageView ivAddTxt;
    @ViewInject(R.id.et_newRecord_title)
    private EditText etName;
    @ViewInject(R.id.iv_add_pic)
    private ImageView ivAddPic;
    @ViewInject(R.id.gv_picture)
    private PointGridView gvPic;
    @ViewInject(R.id.iv_add_video)
    private ImageView ivAddVideo;
    @ViewInject(R.id.tv_newRecord)
    private TextView tvTime;
    @ViewInject(R.id.lv_text_message)
    private PointListView lvText;
    @ViewInject(R.id.lv_voice_message)
    private PointListView lvVoices;
    @ViewInject(R.id.tv_deleteAll)
    private TextView tvDeleteAll;
    @ViewInject(R.id.img_video)
    private ImageView imgVideo;
    @ViewInject(R.id.img_text)
    private ImageView imgText;
    @ViewInject(R.id.img_pic)
    private ImageView imgPic;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.tv_file_txt)
    TextView tvTxt;
    @ViewInject(R.id.tv_file_pic)
    TextView tvPic;
    @ViewInject(R.id.tv_file_video)
    TextView tvVideo;

    /**
     * Adapter over txtAllList; it is created with that list in registerEvents, so any list swap
     * must also be pushed through notifyDataSetChanged.
     */
    private TextAdapter txtAdapter;
    PicGridAdapter picAdapter;
    VoiceAdapter voiceAdapter;
    /**
     * Video and voice messages of the record. Shared with voiceAdapter and rebuilt only by adding
     * to or removing from the same instance.
     */
    List<MsgMedicals> mediaAllList;
    List<MsgMedicals> txtAllList;
    /**
     * Static, so the same picture list instance is reachable from outside this activity. It is
     * reassigned in registerEvents and may be replaced again in updateUI, after which picAdapter
     * only learns of the new list through notifyDataSetChanged(picAllList).
     */
    public static List<MsgMedicals> picAllList;
    /**
     * Section the next add, temp-file pick or delete applies to. The click listener and the editor
     * launchers set it before opening a dialog, and openTempFile reads it to pick the list whose
     * free slots it reports.
     */
    BundleKey.FileType type = FileType.Text;
    /**
     * Number of Qiniu uploads that have succeeded in the current commit; addAllFiles resets it to
     * 0 before starting uploads.
     */
    int index = 0;
    /**
     * Number of uploads started by the current commit. When the success count reaches it, the
     * record is posted. A failure sets it to 0, so later successes count past it and that commit
     * never posts.
     */
    int MaxIndex = 0;
    /**
     * Request payload of messages, rebuilt from the three lists on each addNewCourseRecord call
     * and cleared when the post fails.
     */
    List<AddMedicalMsg> msgList;
    //记录上次选中的txt记录
    MsgMedicals selectTxt = null;
    /**
     * Item whose server-side delete is pending. updateByDelete removes it from its list after the
     * server accepts the id list.
     */
    private MsgMedicals deleteMsg = null;
    // 标识是新建病程纪录还是从CustomerAndRecordActivity跳转过来
    private String recordType;
    /**
     * Chooses the success toast only: true shows the "added" text, false the "modified" text.
     */
    boolean isNewRecord = false;
    /**
     * Server ids queued for deletion. deleteRecord sends the whole list and clears it only on
     * success, so ids from a failed request are sent again with the next delete.
     */
    ArrayList<Integer> deleteList;
    private MedicalRecord record;
    /**
     * Creation moment as a millisecond string, sent as the record date by addOrUpdateRecord.
     */
    private String time;
    private int customerId;
    private int pointId;
    private String token;
    /**
     * Position of the text item opened for editing, so selectMsg can put the edited copy back at
     * the same place.
     */
    int selectTxtIndex = 0;
    /**
     * Video item opened for editing; selectMsg removes it when the edited copy returns.
     */
    MsgMedicals selectMedial = null;
    private String customerName;
    private String recordTitle;
    // 标识从临时文件夹选择加入本次病程纪录的list
    private List<MsgMedicals> tempFileList = null;
    /**
     * Template of the record. Zero stops getMedicalInfo from requesting an existing record.
     */
    private int templateId = 0;
    /**
     * Picture limit used to compute how many photos the gallery may still return.
     */
    int maxSize = 3;
    /**
     * Filled in updateUI with each section header's window position after the lists are first
     * filled.
     */
    private int[] txtLocation = new int[2];
    private int[] picLocation = new int[2];
    private int[] medialLocation = new int[2];
    /**
     * Delivers the scroll requests 1, 2 and 3 to handleMessage.
     */
    private Handler handler;

    @Override
    protected void installViews() {
        // ViewUtils.inject fills the @ViewInject fields from the layout, so it has to run after
        // setContentView or every injected view stays null.
        setContentView(R.layout.activity_create_new_record);
        ViewUtils.inject(this);
        initTitleSyle(TitleSyle.Commit, "病程录");
        // Built with this activity as callback, so handleMessage runs on the looper of the
        // creating thread.
        handler=new Handler(this);
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Commit button: uploads pending files first and posts the record when they are done.
        mTitleBar.setRightBtnOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAllFiles();
            }
        });
        imgVideo.setOnClickListener(listener);
        imgText.setOnClickListener(listener);
        imgPic.setOnClickListener(listener);
        ivAddVideo.setOnClickListener(listener);
        ivAddTxt.setOnClickListener(listener);
        ivAddPic.setOnClickListener(listener);
        tvDeleteAll.setOnClickListener(listener);

        // The three lists are created here before their adapters. updateUI and the delete and add
        // paths use these instances, so this method must have run before any of them.
        txtAllList = new ArrayList<MsgMedicals>();
        txtAdapter = new TextAdapter(this, txtAllList);
        txtAdapter.setUIlistener(new FileListener() {

            @Override
            public void deleteFile(int position) {
                // The guard skips the dialog when the list is already empty, for example after a
                // delete-all while the row is still shown.
                if (!ValueUtil.isListEmpty(txtAllList)) {
                    showConfirmDeleteDialog(FileType.Text, position);
                }
            }

            // Not marked @Override, so the compiler does not tie this method to FileListener.
            public void addFile() {
            }
        });
        lvText.setAdapter(txtAdapter);

        picAllList = new ArrayList<MsgMedicals>();
        picAdapter = new PicGridAdapter(this, picAllList);
        picAdapter.setFileActionListener(new FileListener() {

            @Override
            public void deleteFile(int position) {
                if (!ValueUtil.isListEmpty(picAllList)) {
                    showConfirmDeleteDialog(FileType.Pic, position);
                }
            }

            public void addFile() {
            }
        });
        gvPic.setAdapter(picAdapter);

        mediaAllList = new ArrayList<MsgMedicals>();
        voiceAdapter = new VoiceAdapter(this, mediaAllList);
        lvVoices.setAdapter(voiceAdapter);
        voiceAdapter.setUIlistener(new FileListener() {

            @Override
            public void deleteFile(int position) {
                if (!ValueUtil.isListEmpty(mediaAllList)) {
                    showConfirmDeleteDialog(FileType.video, position);
                }
            }

            public void addFile() {
            }
        });
        // 文本编辑
        lvText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Remember the item and its position so that, when the text editor returns
                    // through onNewIntent, selectMsg replaces this item in place instead of
                    // appending a new one.
                    selectTxt = txtAllList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("record_type", selectTxt);
                    startCOActivity(AddFileTextActivity.class, bundle);
                    selectTxtIndex = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 视频编辑
        lvVoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Only the item is remembered, not its position, so the edited video is
                    // appended at the end of the list when it returns.
                    selectMedial = mediaAllList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("record_type", selectMedial);
                    startCOActivity(AddFileVideoActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // With all lists still empty, these calls show each section's placeholder image and a
        // count of 0 in its header.
        updateTextView();
        updatePicView();
        updateVideoView();
    }

    @Override
    protected void initData() {
        token = UserData.instance().getToken();
        msgList = new ArrayList<AddMedicalMsg>();
        deleteList = new ArrayList<Integer>();
        // Taken once when the screen opens, so the record date is the opening time and not the
        // commit time.
        time = System.currentTimeMillis() + "";
        setTime(DateUtils.getCurrentDates());
        Bundle bundle = this.getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            customerId = bundle.getInt("customerId");
            customerName = bundle.getString("customerName");
            pointId = bundle.getInt("pointId");
            recordType = bundle.getString("record_type");
            templateId = bundle.getInt("templateId");
        }
        // Both a token and a customer id are needed for any server call; without them the screen
        // stays a blank new record.
        if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isEmpty(customerId)) {
            // Only the HAS_RECORD marker loads existing content; any other or missing record_type
            // starts a new record.
            if (BundleKey.RecordType.HAS_RECORD.getValue().equals(recordType)) {
                isNewRecord = false;
                getMedicalInfo();
            } else {
                isNewRecord = true;
            }

        }
    }

    /**
     * Runs after the record details request succeeds, and reads the record that MedicalData holds
     * rather than a response argument.
     */
    protected void updateUI() {
        record = MedicalData.getMedicalRecord();
        if (ValueUtil.isEmpty(record)) {
            // With no record, the title bar switches to the left-button style with an empty title.
            initTitleSyle(TitleSyle.LeftBtn, "");
        } else {
            etName.setText(record.getRecordTitle());
            etName.setSelection(etName.length());
            long time = record.getCreateTime();
            setTime(DateUtils.getDateByLong(time));
            ArrayList<MsgMedicals> msgMedicals = record.getMsgMedicals();
            if (!ValueUtil.isListEmpty(msgMedicals)) {
                // Only the text list is cleared before refilling; the picture and video lists keep
                // what they already hold.
                txtAllList.clear();
                for (MsgMedicals msg : msgMedicals) {
                    String msgMedicalType = msg.getMsgMedicalType();
                    if (FileType.Text.getValue()
                            .equals(msgMedicalType)) {// 文本
                        txtAllList.add(msg);
                    } else if (FileType.Pic.getValue().equals(
                            msgMedicalType)) {// 图片最多三张
                        // A null or empty picture list is replaced by a fresh list. Pictures
                        // beyond the third are dropped, so with five stored pictures only the
                        // first three appear.
                        if (ValueUtil.isListEmpty(picAllList)) {
                            picAllList = new ArrayList<MsgMedicals>();
                            picAllList.add(msg);
                        } else {
                            if (picAllList.size() < 3) {
                                picAllList.add(msg);
                            }
                        }
                    } else if (FileType.video.getValue().equals(
                            msgMedicalType)) {// 视频
                        mediaAllList.add(msg);
                    }
                }
               // A picture whose message body has no local copy on disk is downloaded, and the
               // grid is refreshed when the download completes.
               if(ValueUtil.isListNotEmpty(picAllList)){
                   for (MsgMedicals item:picAllList) {
                       String localPath = item.getMsgBody();
                       if(!FileUtils.fileIsExists(FileUtils.getLocalFilePath(localPath))){
                           downloadImage(localPath);
                       }
                   }
               }
                // Same check for videos: a missing local copy starts a download whose success
                // refreshes the video list.
                if(ValueUtil.isListNotEmpty(mediaAllList)){
                    for (MsgMedicals item:mediaAllList) {
                        String localPath = item.getMsgBody();
                        if(!FileUtils.fileIsExists(FileUtils.getLocalFilePath(localPath))){
                            downloadVoice(localPath);
                        }
                    }
                }
                updateTextView();
                updatePicView();
                updateVideoView();
                // Taken after the refresh calls so the headers are in their new place in the
                // window.
                tvTxt.getLocationInWindow(txtLocation);
                tvPic.getLocationInWindow(picLocation);
                tvVideo.getLocationInWindow(medialLocation);
            }
        }
    }

    private void setTime(String time) {
        tvTime.setText(time);
    }

    /**
     * Three states: an empty list shows the big placeholder and hides the small add icon and the
     * list, one or two items show the normal add icon, and three items grey the icon and stop it
     * from taking clicks.
     */
    private void updateTextView() {
        int num = 0;
        if (ValueUtil.isListEmpty(txtAllList)) {
            imgText.setVisibility(View.VISIBLE);
            ivAddTxt.setVisibility(View.INVISIBLE);
            lvText.setVisibility(View.GONE);
        } else {

            ivAddTxt.setVisibility(View.VISIBLE);
            ivAddTxt.setImageResource(R.drawable.icon_add_file_normal);
            num = txtAllList.size();
            // Exactly three is the cap. Adding beyond three elsewhere would leave the icon
            // clickable again, since only equality disables it.
            if (num == 3) {
                imgText.setVisibility(View.GONE);
                ivAddTxt.setImageResource(R.drawable.icon_add_file_disable);
                ivAddTxt.setClickable(false);
            } else {
                ivAddTxt.setClickable(true);
                imgText.setVisibility(View.GONE);
            }
            lvText.setVisibility(View.VISIBLE);
            txtAdapter.notifyDataSetChanged(txtAllList);
        }
        // Header label joins the section name and the file_size text formatted with the count, so
        // two items are shown through String.format(size, 2).
        String array = getString(R.string.record_list);
        String size = getString(R.string.file_size);
        size = String.format(size, num);
        tvTxt.setText(array + "  " + size);
    }

    /**
     * Same three-state rule as the text section, applied to the picture grid and its add icon.
     */
    final void updatePicView() {
        int num = 0;
        if (ValueUtil.isListEmpty(picAllList)) {
            imgPic.setVisibility(View.VISIBLE);
            ivAddPic.setVisibility(View.INVISIBLE);
            gvPic.setVisibility(View.GONE);
        } else {
            ivAddPic.setVisibility(View.VISIBLE);
            ivAddPic.setImageResource(R.drawable.icon_add_file_normal);
            num = picAllList.size();

            if (num == 3) {
                imgPic.setVisibility(View.GONE);
                ivAddPic.setImageResource(R.drawable.icon_add_file_disable);
                ivAddPic.setClickable(false);
            } else {
                ivAddPic.setClickable(true);
                imgPic.setVisibility(View.GONE);
            }
            gvPic.setVisibility(View.VISIBLE);
            picAdapter.notifyDataSetChanged(picAllList);
        }
        String array = getString(R.string.record_image);
        String size = getString(R.string.file_size);
        size = String.format(size, num);
        tvPic.setText(array + "  " + size);
    }

    /**
     * Same three-state rule again for the video list, with three items disabling the add icon.
     */
    private void updateVideoView() {
        int num = 0;
        if (ValueUtil.isListEmpty(mediaAllList)) {
            imgVideo.setVisibility(View.VISIBLE);
            ivAddVideo.setVisibility(View.INVISIBLE);
            lvVoices.setVisibility(View.GONE);
        } else {
            ivAddVideo.setVisibility(View.VISIBLE);
            ivAddVideo.setImageResource(R.drawable.icon_add_file_normal);
            num = mediaAllList.size();
            if (num == 3) {
                imgVideo.setVisibility(View.GONE);
                ivAddVideo.setImageResource(R.drawable.icon_add_file_disable);
                ivAddVideo.setClickable(false);
            } else {
                ivAddVideo.setClickable(true);
                imgVideo.setVisibility(View.GONE);
            }
            lvVoices.setVisibility(View.VISIBLE);
            voiceAdapter.notifyDataSetChanged(mediaAllList);
        }
        String array = getString(R.string.record_video);
        String size = getString(R.string.file_size);
        size = String.format(size, num);
        tvVideo.setText(array + "  " + size);
    }

    final void addAllFiles() {

        // The title is required; an empty one shows a toast and nothing is uploaded or posted.
        recordTitle = etName.getText().toString();
        if (ValueUtil.isStrEmpty(recordTitle)) {
            ToastHelper.showToast("请先填写病程录名称！");
            return;
        }
        boolean isQiniuUpdate = false;
        List<MsgMedicals> picsToUpload = new ArrayList<MsgMedicals>();
        for (MsgMedicals item : picAllList) {
            // A picture is uploaded only when it was changed, still points to a local file and
            // that file exists on disk; already uploaded items keep their remote body.
            if (item.isUpdate() && item.isLocalPath() && isNeedUpdateFilePath(item)) {//未修改的不需要上传
                picsToUpload.add(item);
            }
        }
        List<MsgMedicals> medialsToUpload = new ArrayList<MsgMedicals>();
        for (MsgMedicals item:mediaAllList) {
            // Videos are not filtered on the local flag, only on being changed and on their body
            // naming an existing file.
            if(item.isUpdate() && isNeedUpdateFilePath(item)){//未修改的不需要上传
                medialsToUpload.add(item);
            }
        }
        // Counters are reset before any upload begins, because upload callbacks may arrive after
        // several uploads have been started. Two pictures and one video give MaxIndex 3, and the
        // third success posts the record.
        index = 0;
        MaxIndex = 0;
        if (ValueUtil.isListNotEmpty(picsToUpload)) {
            MaxIndex += picsToUpload.size();
        }
        if (ValueUtil.isListNotEmpty(medialsToUpload)) {
            MaxIndex += medialsToUpload.size();
        }
        if (ValueUtil.isListNotEmpty(picsToUpload)) {
            for (MsgMedicals item : picsToUpload) {
                if (isNeedUpdateFilePath(item)) {
                    isQiniuUpdate = true;
                    qiNiuUpload(QiniuFileType.Image.getType(), item);
                }
            }
        }
        if (ValueUtil.isListNotEmpty(medialsToUpload)) {
            for (MsgMedicals item : medialsToUpload) {
                if (isNeedUpdateFilePath(item)) {
                    isQiniuUpdate = true;
                    qiNiuUpload(QiniuFileType.Voice.getType(),
                            item);
                }
            }
        }
        // With nothing to upload the record is posted at once; otherwise the last successful
        // upload callback posts it.
        if (!isQiniuUpdate) {
            addNewCourseRecord();
        }
    }

    /**
     * True only when the message is present, its body is a non-empty path and a file exists there.
     * A remote body that names no local file gives false.
     */
    private boolean isNeedUpdateFilePath(MsgMedicals msg) {
        boolean isNeed = false;
        if (!ValueUtil.isEmpty(msg)) {
            String filePath = msg.getMsgBody();
            if (ValueUtil.isStrNotEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    isNeed = true;
                }
            }
        }
        return isNeed;
    }

    /**
     * 七牛上传
     *
     * @param type       -视频、图片、语音
     * @param medialInfo -文件信息
     */
    private void qiNiuUpload(int type, final MsgMedicals medialInfo) {
        // The body holds a local path here; on success it is overwritten with the uploaded
        // object's URL and the item is flagged non-local.
        String filePath = medialInfo.getMsgBody();
        File mFile = new File(filePath);
        if (mFile.exists()) {
            QinIuUploadUtil qiUtil = new QinIuUploadUtil();
            UploadFileEntity uploadFileEntity = new UploadFileEntity();
            uploadFileEntity.setFile(mFile);
            uploadFileEntity.setUploadType(QiniuUploadType.File.getType());
            // The item's length goes along as the upload duration.
            uploadFileEntity.setDuration(Float.valueOf(medialInfo.getLength()));
            uploadFileEntity.setType(type);
            qiUtil.upLoadForQiniu(dao, uploadFileEntity,
                    new QinIuUploadUtil.UploadCallback() {

                        @Override
                        public void success(String key,
                                            ResponseInfo info, JSONObject response) {
                            // A success without a response body leaves index unchanged, so that
                            // commit does not reach MaxIndex and does not post.
                            if (response != null) {
                                String objectUrl = QinIuUtil
                                        .jsonParseObjectUrl(response);
                                medialInfo.setMsgBody(objectUrl);
                                medialInfo.setLocalPath(false);
                                index++;
                                // The counter decides completion, not the order of callbacks, so
                                // the post runs once after whichever upload finishes last.
                                if (index == MaxIndex) {
                                    addNewCourseRecord();
                                }
                            }
                            DialogUtils.dismissDialog();
                        }

                        @Override
                        public void onProcess(String key, double percent) {
                            LogUtil.i("process", "" + percent);
                        }

                        @Override
                        public void onFailure() {
                            // After a failure MaxIndex is 0, and later successes raise index past
                            // it, so the record is not posted until the user commits again.
                            MaxIndex = 0;
                            DialogUtils.dismissDialog();
                        }
                    });
            // A wait dialog is shown once for each started upload, and each callback dismisses
            // one.
            DialogUtils.waitDialog(this);
        }
    }

    /**
     * 添加新病程纪录
     */
    final void addNewCourseRecord() {
        // Returns silently when the token is empty or ValueUtil reports the customer or point id
        // as empty; no request and no dialog follow.
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customerId)
                || ValueUtil.isEmpty(pointId)) {
            return;
        }
        // Rebuilt from scratch so a retried commit does not send messages twice.
        msgList = new ArrayList<AddMedicalMsg>();
        if (ValueUtil.isListNotEmpty(picAllList)) {
            for (MsgMedicals item : picAllList) {
                // Only pictures that were changed and already uploaded, so that their body is a
                // remote URL, are sent.
                if(item.isUpdate() && !item.isLocalPath()){
                    addMedicalMsgData(item);
                }
            }
        }
        if (ValueUtil.isListNotEmpty(mediaAllList)) {
            for (MsgMedicals item:mediaAllList) {
                // Changed videos and texts are sent whatever their local flag, after the pictures,
                // in list order.
                if(item.isUpdate()){
                    addMedicalMsgData(item);
                }
            }
        }
        if (ValueUtil.isListNotEmpty(txtAllList)) {
            for (MsgMedicals item:txtAllList) {
                if(item.isUpdate()){
                    addMedicalMsgData(item);
                }
            }
        }
        // Reads the title field again rather than the recordTitle checked in addAllFiles, so an
        // edit made during uploads is what gets saved.
        addOrUpdateRecord(etName.getText().toString());
    }

    /**
     * 添加或者修改记录
     */
    private void addOrUpdateRecord(String recordTitle) {

        // The same request serves creating and updating; templateId and the message ids inside
        // msgList carry what to change.
        NewRecordEntity entity = new NewRecordEntity();
        entity.setToken(token);
        entity.setCustomerId(customerId);
        entity.setCustomerName(customerName);
        entity.setPointId(pointId);
        entity.setMsgMedicals(msgList);
        entity.setRecordTitle(recordTitle);
        entity.setRecordDate(time);
        entity.setTemplateId(templateId);
        dao.post(118, entity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                DialogUtils.dismissDialog();
                if (isNewRecord) {
                    ToastHelper.showToast("新增病程录成功");
                } else {
                    ToastHelper.showToast("修改病程录成功");
                }
                // On success the customer record screen is opened and this screen closes.
                finished();
            }

            @Override
            public void onFailed(String error) {
                DialogUtils.dismissDialog();
                ToastHelper.showToast(error);
                // Resets the upload counter and drops the built payload so the next commit starts
                // over.
                MaxIndex = 0;
                msgList.clear();
            }

            @Override
            public void loginAgain() {
                DialogUtils.dismissDialog();
                openLoginAct();
            }
        });
        // The wait dialog goes up after the request is queued; each of the three callbacks
        // dismisses it.
        DialogUtils.waitDialog(this);
    }

    /**
     * Copies the fields that the server request carries; an id of 0 marks an item added on this
     * screen.
     */
    private void addMedicalMsgData(MsgMedicals msgInfo) {
        AddMedicalMsg medicalMsg = new AddMedicalMsg();
        medicalMsg.setMsgBody(msgInfo.getMsgBody());
        medicalMsg.setMsgMedicalType(msgInfo.getMsgMedicalType());
        medicalMsg.setId(msgInfo.getId());
        medicalMsg.setLength(msgInfo.getLength());
        medicalMsg.setMsgTitle(msgInfo.getMsgTitle());
        msgList.add(medicalMsg);
    }

    /**
     * 删除病程录的内容
     */
    private void deleteRecord() {
        // Nothing is sent when the token is empty or no server ids are queued, which is the case
        // when only items with id 0 were removed.
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isListEmpty(deleteList)) {
            return;
        }
        DeleteRecordEntity entity = new DeleteRecordEntity();
        entity.setToken(token);
        entity.setMsgMedicalIds(deleteList);

        dao.post(134, entity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                DialogUtils.dismissDialog();
                ToastHelper.showToast("删除成功！");
                deleteList.clear();
                // Only after the server accepts is deleteMsg taken out of its list; text and video
                // items with a server id stay visible until then.
                updateByDelete();

            }

            @Override
            public void onFailed(String error) {
                DialogUtils.dismissDialog();
                ToastHelper.showToast(error);
            }

            @Override
            public void loginAgain() {
                DialogUtils.dismissDialog();
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * 刷新界面
     */
    final void updateByDelete() {
        // Picks the list by the message type of deleteMsg. A picture was already removed in
        // deleteFiles, so here its remove finds nothing and only the grid refresh takes effect.
        if (deleteMsg != null) {
            String msgMedicalType = deleteMsg.getMsgMedicalType();
            if (FileType.Text.getValue()
                    .equals(msgMedicalType)) {// 文本
                txtAllList.remove(deleteMsg);
                updateTextView();
            } else if (FileType.Pic.getValue().equals(
                    msgMedicalType)) {// 图片
                picAllList.remove(deleteMsg);
                updatePicView();
            } else if (FileType.video.getValue().equals(
                    msgMedicalType)) {// 视频
                mediaAllList.remove(deleteMsg);
                updateVideoView();
            }
        }
    }

    /**
     * 完成跳转
     */
    protected void finished() {
        // Opens the customer record screen and then closes this one.
        startCOActivity(CustomerAndRecordActivity.class);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (!ValueUtil.isEmpty(bundle)) {
            // Editors and pickers come back through a new intent carrying FileType; a
            // from_activity extra marks a batch from the temp-file picker, its absence a single
            // message.
            String fileType = bundle.getString("FileType");
            String fromType = bundle.getString("from_activity");
            if (!ValueUtil.isStrEmpty(fileType)) {// 文字，语音，图片
                if (ValueUtil.isStrEmpty(fromType)) {
                    selectMsg(fileType);
                } else {
                    selectRecord(fileType);
                }
            }
        }
    }

    /**
     * 选择已有的病例
     *
     * @param fileType -文字，语音，图片
     */
    private void selectRecord(String fileType) {
        // The batch is read from AppManager, where the temp-file picker left it.
        tempFileList = AppManager.getTempFiles();
        if (!ValueUtil.isListEmpty(tempFileList)) {
            for(MsgMedicals item:tempFileList){
                // Each temp item is turned into a new local item: id 0 keeps it out of server
                // deletes, and the update and local flags make commit upload and send it.
                item.setId(0);
                item.setNew(true);
                item.setLocalPath(true);
                item.setUpdate(true);
            }
            if (FileType.Text.getValue().equals(
                    fileType)) {
                type = FileType.Text;
                // Appended without checking the cap, so the list can hold more than three items if
                // the batch is larger than the free slots.
                txtAllList.addAll(tempFileList);
                updateTextView();
                // Removing pending messages first keeps repeated adds to one scroll request per
                // section.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);

            } else if (FileType.Pic.getValue()
                    .equals(fileType)) {
                type = FileType.Pic;
                picAllList.addAll(tempFileList);
                updatePicView();
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            } else if (FileType.video.getValue()
                    .equals(fileType)) {
                type = FileType.video;
                mediaAllList.addAll(tempFileList);
                updateVideoView();
                handler.removeMessages(3);
                handler.sendEmptyMessage(3);
            }

            // Cleared so that a later new intent does not add the same batch again.
            AppManager.setTempFiles((List<MsgMedicals>) null);
        }

    }

    /**
     * 刷新列表
     *
     * @param fileType -文字，语音，图片
     */
    private void selectMsg(String fileType) {
        // The single edited or created message is read from AppManager and cleared at the end, so
        // a second new intent without a fresh message changes nothing.
        MsgMedicals msgInfo = AppManager.getSelectedMsg();
        if (!ValueUtil.isEmpty(msgInfo)) {
            if (FileType.Text.getValue().equals(
                    fileType)) {
                type = FileType.Text;
                // An item opened from the list is replaced at its old position, for example
                // position 1 stays position 1; a new text from the add path is appended.
                if (selectTxt != null) {
                    txtAllList.remove(selectTxt);
                    txtAllList.add(selectTxtIndex, msgInfo);
                } else {
                    txtAllList.add(msgInfo);
                }
                selectTxt = null;
                updateTextView();
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else if (FileType.Pic.getValue().equals(
                    fileType)) {
                type = FileType.Pic;
                picAllList.add(msgInfo);
                // Marked local so the next commit uploads it.
                msgInfo.setLocalPath(true);
                updatePicView();
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            } else if (FileType.video.getValue().equals(
                    fileType)) {
                type = FileType.video;
                // The edited video takes the place of the one opened from the list, but at the end
                // of the list rather than its old position.
                if (selectMedial != null) {
                    mediaAllList.remove(selectMedial);
                }
                mediaAllList.add(msgInfo);
                selectMedial = null;
                msgInfo.setLocalPath(true);
                updateVideoView();
                handler.removeMessages(3);
                handler.sendEmptyMessage(3);
            }
            AppManager.setSelectedMsg((MsgMedicals) null);
        }
    }

    /**
     * 删除文件
     *
     * @param type
     * @param position
     */
    final void showConfirmDeleteDialog(final BundleKey.FileType type,
                                       final int position) {
        // The deletion runs only when the user confirms; cancel and input callbacks do nothing.
        new HintDialog(this, "确定要删除么？", new DialogCallBack() {

            @Override
            public void onSure() {
                deleteFiles(type, position);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String content) {
            }
        }).show();
    }

    /**
     * 视频选择
     */
    protected void showMediaDialog() {
        // All three pickers share one dialog class and one listener, and differ only in the file
        // type passed to show.
        PictureDialog dialog = new PictureDialog(this);
        dialog.setListener(fileListener);
        dialog.show(FileType.video);
    }

    /**
     * 文字选择
     */
    protected void showSelectTextDialog() {
        PictureDialog dialog = new PictureDialog(this);
        dialog.setListener(fileListener);
        dialog.show(FileType.Text);
    }

    /**
     * 照片选择
     */
    final void showPicDialog() {
        PictureDialog dialog = new PictureDialog(this);
        dialog.setListener(fileListener);
        dialog.show(FileType.Pic);
    }

    /**
     * 判空
     */
    protected void showAddFileDiaog() {
        // Shown when delete-all is pressed while all three lists are empty; its buttons only close
        // it.
        DialogUtils.showDialog(this, "请添加一段文字,语音或者图片", true,
                new DialogCallBack() {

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
    }

    /**
     * 下载文件
     *
     * @param url -下载地址
     */
    private void downloadVoice(String url) {
        // Uses the service's image download for voice and video files too; on success the video
        // list is redrawn so it can pick up the local copy.
        DownloadFileService.getInstance().downloadImage(
                url, new DownloadFileListener() {

                    @Override
                    public void downloading(long current, long total,
                                            boolean isUploading) {

                    }

                    @Override
                    public void downloadSuccess(String localPath) {
                        voiceAdapter.notifyDataSetChanged(mediaAllList);
                    }

                    @Override
                    public void downloadFailed() {

                    }
                });
    }

    /**
     * 下载图片
     *
     * @param url
     */
    private void downloadImage(String url) {
        // Downloads a missing picture and redraws the grid once the local copy exists; progress
        // and failure are ignored.
        DownloadFileService.getInstance().downloadImage(url, new DownloadFileListener() {
            @Override
            public void downloading(long current, long total, boolean isUploading) {
            }

            @Override
            public void downloadSuccess(String localPath) {
                picAdapter.notifyDataSetChanged(picAllList);
            }

            @Override
            public void downloadFailed() {
            }
        });
    }

    /**
     * 文档选择监听类
     */
    private SelectFileListener fileListener = new SelectFileListener() {

        @Override
        public void fromText() {
            inutputText();
        }

        @Override
        public void fromTempFile() {
            openTempFile();
        }

        @Override
        public void fromPhotos() {
            // Free picture slots, for example maxSize 3 with one picture already in the grid lets
            // the gallery return at most 2.
            int maxPic = maxSize - picAllList.size();
            openPhoto(false, maxPic);
        }

        @Override
        public void fromMedia() {
            makeMedia();
        }

        @Override
        public void fromCamera() {
            // The camera path always asks for one photo.
            openPhoto(true, 1);
        }
    };
    /**
     * 删除文件
     *
     * @param type
     * @param index
     */
    protected void deleteFiles(BundleKey.FileType type, int index) {
        // Items with a non-zero id exist on the server. They are queued in deleteList and, except
        // pictures, stay in the list until the server confirms, at which point updateByDelete
        // removes deleteMsg. Items with id 0 were only added on this screen and are removed at
        // once. Text is removed by object, pictures and videos by index.
        switch (type) {
            // Text items are looked up by position and removed by object.
            case Text:
                MsgMedicals msgInfo = txtAllList.get(index);
                int id = msgInfo.getId();
                if (id != 0) {
                    deleteList.add(id);
                    deleteMsg = msgInfo;
                } else {
                    txtAllList.remove(msgInfo);
                    updateTextView();
                }
                break;
            case Pic:
                MsgMedicals picInfo = picAllList.get(index);
                if (ValueUtil.isNotEmpty(picInfo)) {
                    int picId = picInfo.getId();
                    // Removed at once, like the preview that sent the index, so the next index
                    // from the preview names the same picture here.
                    picAllList.remove(index);
                    if (picId != 0) {
                        deleteList.add(picId);
                        deleteMsg = picInfo;
                    } else {
                        updatePicView();
                    }

                }
                break;
            case video:
                try {
                    // An index outside the list throws here, and the catch ends the video case
                    // without deleting anything.
                    MsgMedicals medialInfo = mediaAllList.get(index);
                    if (ValueUtil.isNotEmpty(medialInfo)) {
                        String localPath = medialInfo.getMsgBody();
                        if(ValueUtil.isStrNotEmpty(localPath)){
                            // The local file named by the body is deleted before the server
                            // request, even for an item with a server id whose delete might still
                            // fail.
                            FileUtils.delFile(localPath);
                        }
                        int medialId = medialInfo.getId();
                        if (medialId != 0) {
                            deleteList.add(medialId);
                            deleteMsg = medialInfo;
                        } else {
                            mediaAllList.remove(index);
                            updateVideoView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Every server id from all three lists replaces the queue, and all lists are cleared
            // at once without waiting for the server.
            case All:
                deleteList.clear();
                for (MsgMedicals msg : txtAllList) {
                    int id1 = msg.getId();
                    if (id1 != 0) {
                        deleteList.add(id1);
                    }
                }
                for (MsgMedicals msg : picAllList) {
                    int id1 = msg.getId();
                    if (id1 != 0) {
                        deleteList.add(id1);
                    }
                }
                for (MsgMedicals msg : mediaAllList) {
                    int id1 = msg.getId();
                    if (id1 != 0) {
                        deleteList.add(id1);
                    }
                }
                txtAllList.clear();
                picAllList.clear();
                mediaAllList.clear();
                updateTextView();
                updatePicView();
                updateVideoView();
                break;

            default:
                break;
        }
        // Called for each case, including a single local delete, where the empty queue makes it
        // return without a request.
        deleteRecord();
    }

    /**
     * 病程录详情接口请求
     */
    private void getMedicalInfo() {
        // An existing record is fetched only with a token and a non-zero template id; otherwise
        // the screen keeps its empty state.
        if (ValueUtil.isStrEmpty(token) || templateId == 0) {
            return;
        }
        MedicalEntity entity = new MedicalEntity();
        entity.setToken(token);
        // Point, customer and template ids are sent as strings.
        entity.setPointId(pointId + "");
        entity.setCustomerId(customerId + "");
        entity.setTemplateId(templateId + "");
        dao.post(110, entity,
                new com.lannorix.doctor.listener.ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        DialogUtils.dismissDialog();
                        // updateUI reads what the request stored in MedicalData and refills the
                        // three lists from it.
                        updateUI();
                    }

                    @Override
                    public void onFailed(String error) {
                        DialogUtils.dismissDialog();
                        ToastHelper.showToast(error);
                    }

                    @Override
                    public void loginAgain() {
                        DialogUtils.dismissDialog();
                        openLoginAct();
                    }
                });
        DialogUtils.waitDialog(this);
    }

    /**
     * 图片选择
     *
     * @param maxPic    -数量
     * @param openCamra -是否打开相机
     */
    final void openPhoto(final boolean openCamra, final int maxPic) {
        // GalleryFinalUtil builds the gallery config and hands it back; the camera or the
        // multi-select gallery is opened only inside that callback.
        GalleryFinalUtil.openPic(this, false, false, false, false, maxPic, new GalleryFinalUtil.ConfigCallback() {
            @Override
            public void back(FunctionConfig config) {
                if (openCamra) {
                    GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA,
                            config,
                            mOnHanlderResultCallback);
                } else {
                    GalleryFinal.openGalleryMuti(
                            GalleryFinalUtil.REQUEST_CODE_GALLERY,
                            config,
                            mOnHanlderResultCallback);
                }
            }
        });
    }

    /**
     * 图片选择回调
     */
    GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each photo with a path is copied through BitmapUtils.saveLocalImage, and the saved
            // copy becomes a new changed, local picture with id 0 that commit will upload.
            if (resultList != null) {
                for (PhotoInfo info : resultList) {
                    if (ValueUtil.isStrNotEmpty(info.getPhotoPath())) {
                        MsgMedicals file = new MsgMedicals();
                        file.setId(0);
                        file.setMsgMedicalType("1");
                        String localPath = BitmapUtils.saveLocalImage(info.getPhotoPath(), TemplateNewRecordActivity.this);
                        file.setMsgBody(localPath);
                        file.setUpdate(true);
                        file.setLocalPath(true);
                        picAllList.add(file);
                        // The grid is redrawn after each photo rather than once for the batch.
                        updatePicView();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requeastCode, String errorMsg) {
            ToastHelper.showToast(errorMsg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 is handled, where a preview returns the positions of pictures it
        // removed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:// 删除图片
                    ArrayList<Integer> intList = data.getIntegerArrayListExtra("imgDeleteArrayList");
                    if (ValueUtil.isListNotEmpty(intList)) {
                        // Each position goes through deleteFiles one at a time, and each call also
                        // triggers deleteRecord with the ids queued so far.
                        for (int i = 0; i < intList.size(); i++) {
                            deleteFiles(BundleKey.FileType.Pic,
                                    intList.get(i));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 打开文字编辑
     */
    final void inutputText() {
        // Clearing the remembered item makes the returning text append as a new entry instead of
        // replacing one.
        selectTxtIndex = 0;
        selectTxt = null;
        type = FileType.Text;
        Intent intent = new Intent();
        // CLEAR_TOP brings back an existing editor instance instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, AddFileTextActivity.class);
        startActivity(intent);
    }

    /*
     * 打开收藏文件选择
	 */
    protected void openTempFile() {
        int maxNum = 0;
        Bundle bundle = new Bundle();
        // Free slots for the current section, for example two texts leave 3 - 2 = 1; when type is
        // All, none of these branches match and 0 is passed.
        if (FileType.Text == type) {
            maxNum = 3 - txtAllList.size();
        } else if (FileType.video == type) {
            maxNum = 3 - mediaAllList.size();
        } else if (FileType.Pic == type) {
            maxNum = 3 - picAllList.size();
        }
        bundle.putString("FileType", type.getValue());
        bundle.putInt("temp_file", maxNum);
        startCOActivity(AddTempFileActivity.class, bundle);
    }

    /**
     * 进入视频选择
     */
    final void makeMedia() {
        // Clearing the remembered video makes the returning one a new entry.
        selectMedial = null;
        type = FileType.video;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, AddFileVideoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void resumeData() {
    }

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_addTxt:
                case R.id.img_text:// 添加文本
                    type = FileType.Text;
                    showSelectTextDialog();
                    DataAnalysisManager.track("Doctor_MsgRecordDetail_AddBtn1");
                    break;
                case R.id.img_video:// 添加视频
                case R.id.iv_add_video:
                    type = FileType.video;
                    showMediaDialog();
                    DataAnalysisManager.track("Doctor_MsgRecordDetail_AddBtn2");
                    break;
                case R.id.iv_add_pic:// 添加图片
                case R.id.img_pic:
                    type = FileType.Pic;
                    showPicDialog();
                    DataAnalysisManager.track("Doctor_MsgRecordDetail_AddBtn3");
                    break;
                // Delete-all with content asks for confirmation; the position passed along is not
                // used by the All case.
                case R.id.tv_deleteAll:// 删除全部
                    type = FileType.All;
                    // All three lists empty means there is nothing to delete, so a hint to add
                    // content is shown instead.
                    if (ValueUtil.isListEmpty(txtAllList)
                            && ValueUtil.isListEmpty(picAllList)
                            && ValueUtil.isListEmpty(mediaAllList)) {
                        showAddFileDiaog();
                    } else {
                        showConfirmDeleteDialog(type, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 scrolls to the text header, 2 to the picture header and 3 to the video header;
        // other codes are ignored.
        switch (msg.what){
            case 1:
                scrollToText();
                break;
            case 2:
                scrollToPic();
                break;
            case 3:
                scrollToMedial();
                break;
        }
        // Returning false tells the Handler the message was not consumed.
        return false;
    }
    private void scrollToText(){
        // Delayed by 100 ms so the list change has been laid out before the header position is
        // read.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] posTxt=new int[2];
                tvTxt.getLocationInWindow(posTxt);
                int px=posTxt[0];
                int py=posTxt[1];
                // The header's window coordinates are used as the scroll offset, which brings the
                // text section near the top of the scroll view.
                scrollView.scrollTo(px,py);
            }
        },100);
    }
    private void scrollToPic(){
        // Same delayed scroll, aimed at the picture header.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] posTxt=new int[2];
                tvPic.getLocationInWindow(posTxt);
                int px=posTxt[0];
                int py=posTxt[1];
                scrollView.scrollTo(px,py);
            }
        },100);
    }
    private void scrollToMedial(){
        // Same delayed scroll, aimed at the video header.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] posTxt=new int[2];
                tvVideo.getLocationInWindow(posTxt);
                int px=posTxt[0];
                int py=posTxt[1];
                scrollView.scrollTo(px,py);
            }
        },100);
    }
}
