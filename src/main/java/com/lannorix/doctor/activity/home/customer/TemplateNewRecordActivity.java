/*
 * Lets a user build or edit a customer's course record (title "病程录") from a template, as three
 * capped lists of text, picture and audio entries shown through adapters. initData reads the
 * launch extras; for an existing record, getMedicalInfo fetches it and updateUI sorts its entries
 * into the lists. New entries arrive from the PictureDialog choices: gallery or camera results
 * come through the GalleryFinal callback, while the text, audio and temp-file screens hand back
 * data through AppManager slots and onNewIntent. The finish button first uploads local pictures
 * and audio to Qiniu, counting completions in index and MaxIndex, then posts the record. Deleting
 * server-side entries queues their ids in deleteList for a delete request; the delete button
 * removes the whole record by its id.
 */
package com.lannorix.doctor.activity.home.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.PointListView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.file.AddFileAudioActivity;
import com.lannorix.doctor.activity.home.file.AddFileTextActivity;
import com.lannorix.doctor.activity.home.file.AddTempFileActivity;
import com.lannorix.doctor.adapter.PicGridAdapter;
import com.lannorix.doctor.adapter.TextAdapter;
import com.lannorix.doctor.adapter.VoiceAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.MedicalData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddMedicalMsg;
import com.lannorix.doctor.bean.to.DeleteRecordEntity;
import com.lannorix.doctor.bean.to.MedicalEntity;
import com.lannorix.doctor.bean.to.NewRecordEntity;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.listener.FileListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.DownloadFileManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TemplateNewRecordActivity extends BaseActivity implements Handler.Callback {

    /**
     * Filled by updateUI from MedicalData; stays null for a new record, and the delete-record
     * button does nothing while it is empty.
     */
    private MedicalRecord record;
    /**
     * Rebuilt by uploadRecordData from the entries flagged for update and sent as the record's
     * message list; cleared again when the request fails.
     */
    private List<AddMedicalMsg> msgList;
    /**
     * Static and public, so every instance and any other class share one list; registerEvents
     * replaces it with a fresh list, and each updatePicView call passes the current list to
     * picAdapter.
     */
    public static List<MsgMedicals> picAllList;
    /**
     * Category the user is adding to; the click handlers set it before a dialog opens, and
     * openTempFile reads it to count free slots, so it must be set first.
     */
    private BundleKey.FileType type = BundleKey.FileType.Text;
    private Context mContext;
    private Handler handler;
    /**
     * Number of uploads that have succeeded in the current submit; uploadRecordData runs when it
     * reaches MaxIndex.
     */
    private int index = 0;
    /**
     * Total uploads started by addAllFiles. A failure sets it to 0, and because index only counts
     * up from 0, later successes in the same batch never match it and no submission follows.
     */
    private int MaxIndex = 0;
    /**
     * Text entry opened for editing from the list; selectMsg replaces it at selectTxtIndex, and
     * inutputText clears it so a new text is appended instead.
     */
    private MsgMedicals selectTxt = null;
    /**
     * Server-side entry awaiting deletion; updateByDelete removes it from its list once the server
     * confirms.
     */
    private MsgMedicals deleteMsg = null;
    /**
     * Chooses the success toast text and whether the delete-record button is shown.
     */
    private boolean isNewRecord = false;
    private String token;
    private int customerId;
    private int pointId;
    /**
     * time is set once in initData to the current epoch milliseconds as a string and sent as the
     * record date.
     */
    private String recordType, customerName, recordTitle, time;
    /**
     * Server ids of entries to delete; deleteRecord sends them and clears the list after a
     * successful entry deletion.
     */
    private ArrayList<Integer> deleteList;

    /**
     * Position of selectTxt in txtAllList, used to put the edited text back where it was.
     */
    private int selectTxtIndex = 0;
    /**
     * Audio entry opened for editing; selectMsg removes it and appends the returned entry at the
     * end of the list.
     */
    private MsgMedicals selectMedial = null;
    /**
     * Entries taken from AppManager's temp-file slot in selectRecord.
     */
    private List<MsgMedicals> tempFileList = null;
    /**
     * Sent with both the fetch and the save; getMedicalInfo does nothing while it is 0.
     */
    private int templateId = 0;

    @ViewInject(R.id.tv_record_datetime)
    private TextView tvRecordDateTime;
    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.btn_edit_fanish)
    private Button btnFinished;
    @ViewInject(R.id.img_pic)
    private ImageView imgPic;
    @ViewInject(R.id.img_video)
    private ImageView imgVideo;
    @ViewInject(R.id.img_text)
    private ImageView imgText;
    @ViewInject(R.id.btn_delete_record)
    private Button btnDelete;
    @ViewInject(R.id.iv_add_pic)
    private ImageView ivAddPic;
    @ViewInject(R.id.iv_add_video)
    private ImageView ivAddVideo;
    @ViewInject(R.id.iv_add_txt)
    private ImageView ivAddTxt;
    @ViewInject(R.id.tv_txt)
    private TextView tvTxt;
    @ViewInject(R.id.tv_pic)
    private TextView tvPic;
    @ViewInject(R.id.tv_video)
    private TextView tvVideo;
    @ViewInject(R.id.lv_texts)
    private PointListView lvText;
    @ViewInject(R.id.gv_pic)
    private PointGridView gvPic;
    @ViewInject(R.id.lv_sounds)
    private PointListView lvVoices;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollView;

    private TextAdapter txtAdapter;
    private PicGridAdapter picAdapter;
    private VoiceAdapter voiceAdapter;
    private List<MsgMedicals> txtAllList;
    private List<MsgMedicals> mediaAllList;
    //图片最多个数
    private int imageMaxSize = 6;

    /**
     * Filled at the end of updateUI; the scroll helpers read fresh positions instead of these
     * arrays.
     */
    private int[] txtLocation = new int[2];
    private int[] picLocation = new int[2];
    private int[] medialLocation = new int[2];

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_template_new_record);
        x.view().inject(this);
        mContext = this;
        initTitleSyle(Titlebar.TitleSyle.Disease, "病程录");
        // Pans the window rather than resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        handler = new Handler(this);
    }

    /**
     * Creates the three entry lists and binds each to its adapter; each adapter's delete action
     * reaches deleteFiles with the row position.
     */
    @Override
    protected void registerEvents() {
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Right title button: with all three lists empty it only shows a toast, otherwise it asks
        // to clear every entry (type All, position 0).
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = BundleKey.FileType.All;
                if (ValueUtil.isListEmpty(txtAllList) && ValueUtil.isListEmpty(picAllList) && ValueUtil.isListEmpty(mediaAllList)) {
                    showAddFileDiaog();
                } else {
                    showConfirmClearDialog(type, 0);
                }
            }
        });
        imgVideo.setOnClickListener(listener);
        imgText.setOnClickListener(listener);
        imgPic.setOnClickListener(listener);
        ivAddVideo.setOnClickListener(listener);
        ivAddTxt.setOnClickListener(listener);
        ivAddPic.setOnClickListener(listener);
        btnFinished.setOnClickListener(listener);
        btnDelete.setOnClickListener(listener);
        txtAllList = new ArrayList<>();
        txtAdapter = new TextAdapter(this, txtAllList);
        // Only deleteFile is used; the empty-list guard keeps deleteFiles from calling get on an
        // empty list.
        txtAdapter.setUIlistener(new FileListener() {
            public void addFile() {

            }

            public void clickFile(int index) {

            }

            @Override
            public void deleteFile(int index) {
                if (ValueUtil.isListEmpty(txtAllList)) {
                    return;
                }
                deleteFiles(BundleKey.FileType.Text, index);
            }

        });
        lvText.setAdapter(txtAdapter);
        picAllList = new ArrayList<MsgMedicals>();

        picAdapter = new PicGridAdapter(this, picAllList);
        picAdapter.setFileActionListener(new FileListener() {
            public void addFile() {

            }

            public void clickFile(int index) {


            }

            @Override
            public void deleteFile(int index) {
                if (ValueUtil.isListEmpty(picAllList)) {
                    return;
                }
                deleteFiles(BundleKey.FileType.Pic, index);
            }

        });
        gvPic.setAdapter(picAdapter);
        mediaAllList = new ArrayList<MsgMedicals>();
        voiceAdapter = new VoiceAdapter(this, mediaAllList);
        lvVoices.setAdapter(voiceAdapter);
        voiceAdapter.setUIlistener(new FileListener() {
            public void addFile() {

            }

            public void clickFile(int index) {

            }

            @Override
            public void deleteFile(int index) {
                if (ValueUtil.isListEmpty(mediaAllList)) {
                    return;
                }
                deleteFiles(BundleKey.FileType.audio, index);
            }

        });

        // Passes the entry to the text editor under "record_type" and remembers its position; the
        // edited text comes back through onNewIntent and selectMsg. The catch absorbs a position
        // outside the list.
        lvText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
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
        // No position is kept for audio, so the edited entry returns at the end of the list.
        lvVoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectMedial = mediaAllList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("record_type", selectMedial);
                    startCOActivity(AddFileAudioActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // First render with empty lists shows each section's placeholder image.
        updateTextView();
        updatePicView();
        updateAudioView();
    }

    /**
     * Reads the token and launch extras; the "record_type" extra decides between editing an
     * existing record and creating one.
     */
    @Override
    protected void initData() {
        token = UserData.instance().getToken();
        msgList = new ArrayList<>();
        deleteList = new ArrayList<>();
        // Epoch milliseconds as a string, e.g. "1700000000000"; the date label shows DateUtils'
        // formatted current time instead.
        time = System.currentTimeMillis() + "";
        String currentTime = DateUtils.getCurrentTime();
        setTime(currentTime);
        Bundle bundle = this.getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            customerId = bundle.getInt("customerId");
            customerName = bundle.getString("customerName");
            pointId = bundle.getInt("pointId");
            recordType = bundle.getString("record_type");
            templateId = bundle.getInt("templateId");

        }
        // Returning here skips the isNewRecord choice, so the delete button keeps its layout
        // visibility.
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customerId)) {
            return;
        }
        // Only the HAS_RECORD type loads existing content; any other value, including null, starts
        // a new record.
        if (BundleKey.RecordType.HAS_RECORD.getType().equals(recordType)) {
            //病程录进入
            isNewRecord = false;
            getMedicalInfo();
        } else {
            //病程录为新增
            isNewRecord = true;
        }
        if (isNewRecord) {
            btnDelete.setVisibility(View.GONE);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after getMedicalInfo succeeds; shows the cached record's title and creation time, then
     * sorts its entries by type into the three lists.
     */
    protected void updateUI() {
        record = MedicalData.getMedicalRecord();
        if (ValueUtil.isEmpty(record)) {
            return;
        }
        etName.setText(record.getRecordTitle());
        etName.setSelection(etName.length());
        long date = record.getCreateTime();
        String createTime = DateUtils.formatTime(date);
        setTime(createTime);
        // With no entries it returns before the section views are refreshed.
        ArrayList<MsgMedicals> msgList = record.getMsgMedicals();
        if (ValueUtil.isListEmpty(msgList)) {
            return;
        }
        txtAllList.clear();
        for (MsgMedicals each : msgList) {
            String type = each.getMsgMedicalType();
            if (BundleKey.FileType.Text.getType().equals(type)) {
                txtAllList.add(each);
            } else if (BundleKey.FileType.Pic.getType().equals(type)) {
                // Pictures beyond imageMaxSize are dropped: with 8 picture entries and an empty
                // list, the first creates the list and the next five fill it to 6, while the last
                // two are skipped.
                if (ValueUtil.isListEmpty(picAllList)) {
                    picAllList = new ArrayList<>();
                    picAllList.add(each);
                } else if (picAllList.size() < imageMaxSize) {
                    picAllList.add(each);
                }
            } else if (BundleKey.FileType.audio.getType().equals(type)) {
                mediaAllList.add(each);
            }
        }
        //语音文件下载
        if (ValueUtil.isListNotEmpty(mediaAllList)) {
            // Each audio URL is mapped to a local file path, and only files not already on disk
            // are downloaded.
            for (MsgMedicals each : mediaAllList) {
                String downUrl = each.getMsgBody();
                String path = FileUtils.getLocalFilePath(downUrl, BundleKey.FileType.audio);
                if (!FileUtils.fileIsExists(path)) {
                    downloadVoice(downUrl);
                }
            }

        }
        // txtAllList is cleared before sorting, but the picture and audio lists are only appended
        // to.
        updateTextView();
        updatePicView();
        updateAudioView();
        tvTxt.getLocationInWindow(txtLocation);
        tvPic.getLocationInWindow(picLocation);
        tvVideo.getLocationInWindow(medialLocation);


    }

    private void setTime(String currentTime) {
        tvRecordDateTime.setText(currentTime);
    }

    /**
     * Empty list: placeholder shown, add icon hidden, list gone. At exactly 3 texts the add icon
     * turns to the disabled image and stops taking clicks. The header shows the count, 0 when
     * empty.
     */
    private void updateTextView() {
        int size = 0;
        if (ValueUtil.isListEmpty(txtAllList)) {
            imgText.setVisibility(View.VISIBLE);
            ivAddTxt.setVisibility(View.INVISIBLE);
            lvText.setVisibility(View.GONE);
        } else {
            ivAddTxt.setVisibility(View.VISIBLE);
            ivAddTxt.setImageResource(R.mipmap.add_txt);
            size = txtAllList.size();
            if (size == 3) {
                imgText.setVisibility(View.GONE);
                ivAddTxt.setImageResource(R.mipmap.unable_add);
                ivAddTxt.setClickable(false);
            } else {
                ivAddTxt.setClickable(true);
                imgText.setVisibility(View.GONE);
            }
            lvText.setVisibility(View.VISIBLE);
            txtAdapter.notifyDataSetChanged(txtAllList);
        }
        tvTxt.setText(getString(R.string.s_text_type) + "  " + String.format(getString(R.string.s_file_size), size));

    }

    /**
     * Same rules as the text section, with the limit imageMaxSize (6) instead of 3; e.g. 6
     * pictures shows the disabled add icon, while 5 keeps it clickable.
     */
    private void updatePicView() {
        int size = 0;
        if (ValueUtil.isListEmpty(picAllList)) {
            imgPic.setVisibility(View.VISIBLE);
            ivAddPic.setVisibility(View.INVISIBLE);
            gvPic.setVisibility(View.GONE);
        } else {
            ivAddPic.setVisibility(View.VISIBLE);
            ivAddPic.setImageResource(R.mipmap.add_txt);
            size = picAllList.size();
            if (size == imageMaxSize ) {
                imgPic.setVisibility(View.GONE);
                ivAddPic.setImageResource(R.mipmap.unable_add);
                ivAddPic.setClickable(false);
            } else {
                ivAddPic.setClickable(true);
                imgPic.setVisibility(View.GONE);
            }
            gvPic.setVisibility(View.VISIBLE);
            picAdapter.notifyDataSetChanged(picAllList);
        }
        tvPic.setText(getString(R.string.s_menu_record_pic) + "  " + String.format(getString(R.string.s_pic_size), size));

    }

    /**
     * Audio section mirrors the text section, capped at exactly 3 entries.
     */
    private void updateAudioView() {
        int size = 0;
        if (ValueUtil.isListEmpty(mediaAllList)) {
            imgVideo.setVisibility(View.VISIBLE);
            ivAddVideo.setVisibility(View.INVISIBLE);
            lvVoices.setVisibility(View.GONE);
        } else {
            ivAddVideo.setVisibility(View.VISIBLE);
            ivAddVideo.setImageResource(R.mipmap.add_txt);
            size = mediaAllList.size();
            if (size == 3) {
                imgVideo.setVisibility(View.GONE);
                ivAddVideo.setImageResource(R.mipmap.unable_add);
                ivAddVideo.setClickable(false);
            } else {
                ivAddVideo.setClickable(true);
                imgVideo.setVisibility(View.GONE);
            }
            lvVoices.setVisibility(View.VISIBLE);
            voiceAdapter.notifyDataSetChanged(mediaAllList);
        }
        tvVideo.setText(getString(R.string.s_voice_type) + "  " + String.format(getString(R.string.s_file_size), size));
    }

    /**
     * Finish button: requires a title, uploads every new local file, and submits the record once
     * all uploads are done, or at once if none are needed.
     */
    private void addAllFiles() {
        recordTitle = etName.getText().toString();
        if (ValueUtil.isStrEmpty(recordTitle)) {
            ToastHelper.showToast(R.string.s_template_title);
            return;
        }
        // Pictures must be flagged for update, marked local and point to an existing file; audio
        // needs only the update flag and an existing file.
        List<MsgMedicals> addPicList = new ArrayList<>();
        for (MsgMedicals each : picAllList) {
            // Only pictures that are flagged as changed and still on a local path with an existing
            // file are upload candidates.
            if (each.isUpdate() && each.isLocalPath() && isNeedUpdateFilePath(each)) {
                addPicList.add(each);
            }
        }
        List<MsgMedicals> addMediaList = new ArrayList<>();
        for (MsgMedicals each : mediaAllList) {
            if (each.isUpdate() && isNeedUpdateFilePath(each)) {
                addMediaList.add(each);
            }
        }
        // This empty check runs after the upload lists are built, so a record with no entries
        // never reaches the upload step.
        if (ValueUtil.isListEmpty(picAllList) && ValueUtil.isListEmpty(mediaAllList) && ValueUtil.isListEmpty(txtAllList)) {
            ToastHelper.showToast(R.string.audio_file_empty);
            return;
        }
        // Example: 2 new pictures and 1 new audio give MaxIndex 3; three uploads start, and the
        // third success calls uploadRecordData.
        index = 0;
        MaxIndex = 0;
        if (ValueUtil.isListNotEmpty(addPicList)) {
            MaxIndex = MaxIndex + addPicList.size();
        }
        if (ValueUtil.isListNotEmpty(addMediaList)) {
            MaxIndex = MaxIndex + addMediaList.size();
        }
        boolean needUpload = false;
        if (ValueUtil.isListNotEmpty(addPicList)) {
            for (MsgMedicals img : addPicList) {
                if (isNeedUpdateFilePath(img)) {
                    needUpload = true;
                    qiNiuUpload(QiNiuUtil.QiniuFileType.Image.getType(), img);
                }
            }
        }
        if (ValueUtil.isListNotEmpty(addMediaList)) {
            for (MsgMedicals voice : addMediaList) {
                if (isNeedUpdateFilePath(voice)) {
                    needUpload = true;
                    qiNiuUpload(QiNiuUtil.QiniuFileType.Audio.getType(), voice);
                }
            }
        }
        // With nothing to upload, the record is submitted straight away.
        if (!needUpload) {
            uploadRecordData();
        }
    }

    /**
     * Treats msgBody as a file path and returns true only when it is non-empty and that file
     * exists.
     */
    private boolean isNeedUpdateFilePath(MsgMedicals msg) {
        if (ValueUtil.isEmpty(msg)) {
            return false;
        }
        String filePath = msg.getMsgBody();
        if (ValueUtil.isStrNotEmpty(filePath)) {
            File files = new File(filePath);
            if (files.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads one file and, on success, swaps the entry's msgBody for the returned URL and clears
     * its local flag, which lets uploadRecordData include pictures.
     */
    private void qiNiuUpload(int type, final MsgMedicals img) {
        String filePath = img.getMsgBody();
        final File files = new File(filePath);
        if (!files.exists()) {
            return;
        }
        QiNiuUploadUtil qiNiuUploadUtil = new QiNiuUploadUtil();
        UploadFileEntity entity = new UploadFileEntity();
        entity.setFile(files);
        // The duration is parsed from the entry's length for the upload entity.
        entity.setUploadType(QiNiuUtil.QiniuUploadType.File.getType());
        entity.setDuration(Float.valueOf(img.getLength()));
        entity.setType(type);
        qiNiuUploadUtil.upLoadForQiniu(dao, entity, new QiNiuUploadUtil.UploadCallback() {
            @Override
            public void success(String key, ResponseInfo info, JSONObject response) {
                // A null response leaves index unchanged, so that batch never reaches MaxIndex.
                if (response != null) {
                    String url = QiNiuUtil.jsonParseObjectUrl(response);
                    img.setMsgBody(url);
                    img.setLocalPath(false);
                    index++;
                    if (index == MaxIndex) {
                        uploadRecordData();
                    }
                }
                // Every success or failure callback dismisses the wait dialog opened after the
                // upload starts.
                DialogUtils.dismissDialog();
            }

            @Override
            public void onProcess(String key, double percent) {

            }

            // Resets the target count so the batch cannot submit; a new press of finish recounts
            // from 0.
            @Override
            public void onFailure() {
                MaxIndex = 0;
                DialogUtils.dismissDialog();
            }
        });
        DialogUtils.waitDialog(this);
    }

    private void uploadRecordData() {
        // Exits quietly when the token, customer or point id fails the ValueUtil checks, which
        // leaves the wait dialog as it was.
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customerId) || ValueUtil.isEmpty(pointId)) {
            return;
        }
        // Pictures are sent only once they carry a remote URL (not local); text and audio are sent
        // whenever flagged for update.
        msgList = new ArrayList<AddMedicalMsg>();
        if (ValueUtil.isListNotEmpty(picAllList)) {
            for (MsgMedicals pic : picAllList) {
                if (pic.isUpdate() && !pic.isLocalPath()) {
                    addMedicalMsgData(pic);
                }
            }
        }
        if (ValueUtil.isListNotEmpty(mediaAllList)) {
            for (MsgMedicals media : mediaAllList) {
                if (media.isUpdate()) {
                    addMedicalMsgData(media);
                }
            }
        }
        if (ValueUtil.isListNotEmpty(txtAllList)) {
            for (MsgMedicals txt : txtAllList) {
                if (txt.isUpdate()) {
                    addMedicalMsgData(txt);
                }
            }
        }
        // The title is read again here, so edits made during the uploads are included.
        String title = etName.getText().toString();
        addOrUpdateRecord(title);

    }

    /**
     * One request and operate code serve both new and edited records; the server tells them apart
     * by the entry ids and templateId.
     */
    private void addOrUpdateRecord(String title) {
        NewRecordEntity entity = new NewRecordEntity();
        entity.setToken(token);
        entity.setCustomerId(customerId);
        entity.setCustomerName(customerName);
        entity.setPointId(pointId);
        entity.setMsgMedicals(msgList);
        entity.setRecordTitle(title);
        entity.setRecordDate(time);
        entity.setTemplateId(templateId);

        // Success toasts according to isNewRecord and leaves through finished().
        dao.addMedicalRecord(OperateCode.ADD_CUSTOMER_RECORD, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                if (isNewRecord) {
                    ToastHelper.showFinish("新增病程录成功");
                } else {
                    ToastHelper.showFinish("病程录已修改");
                }
                finished();
            }

            // Clearing msgList and MaxIndex lets the next finish press rebuild both from scratch.
            @Override
            public void onFailed(ErrorResponse er) {
                ToastHelper.showToast(er.getResDesc());
                MaxIndex = 0;
                msgList.clear();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * Copies body, type, id, length and title into the request form; id 0 marks entries created on
     * this screen.
     */
    private void addMedicalMsgData(MsgMedicals each) {
        AddMedicalMsg msg = new AddMedicalMsg();
        msg.setMsgBody(each.getMsgBody());
        msg.setMsgMedicalType(each.getMsgMedicalType());
        msg.setId(each.getId());
        msg.setLength(each.getLength());
        msg.setMsgTitle(each.getMsgTitle());
        msgList.add(msg);
    }

    /**
     * Two modes: a non-empty recordId deletes the whole record, while an empty one deletes only
     * the entry ids in deleteList. With both empty nothing is sent.
     */
    private void deleteRecord(final String recordId) {
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        if (ValueUtil.isStrEmpty(recordId) && ValueUtil.isListEmpty(deleteList)) {
            return;
        }
        DeleteRecordEntity entity = new DeleteRecordEntity();
        entity.setToken(token);
        entity.setRecordId(recordId);
        // A whole-record delete also sends any pending entry ids.
        if (ValueUtil.isListNotEmpty(deleteList)) {
            entity.setMsgMedicalIds(deleteList);
        }
        dao.deleteMedicalRecord(OperateCode.DELETE_RECORD, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // Entry deletion: the queue is cleared and the pending entry is taken off the
                // screen; record deletion: toast and leave.
                if (ValueUtil.isStrEmpty(recordId)) {
                    deleteList.clear();
                    updateByDelete();
                } else {
                    ToastHelper.showFinish("已删除");
                    finished();
                }
            }

            @Override
            public void onFailed(ErrorResponse er) {
                ToastHelper.showToast(er.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * Removes deleteMsg from the list matching its type; picture entries have already been removed
     * by deleteFiles, so this mostly refreshes that section.
     */
    private void updateByDelete() {
        if (deleteMsg == null) {
            return;
        }
        String type = deleteMsg.getMsgMedicalType();
        if (BundleKey.FileType.Text.getType().equals(type)) {
            txtAllList.remove(deleteMsg);
            updateTextView();
        } else if (BundleKey.FileType.Pic.getType().equals(type)) {
            picAllList.remove(deleteMsg);
            updatePicView();
        } else if (BundleKey.FileType.audio.getType().equals(type)) {
            mediaAllList.remove(deleteMsg);
            updateAudioView();
        }
    }

    /**
     * Opens the detail screen before closing this one.
     */
    protected void finished() {
        startCOActivity(TemplateRecordDetailActivity.class);
        finish();
    }

    /**
     * The text, audio and temp-file screens return by starting this activity again, so results
     * arrive here instead of in onActivityResult.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        // A "from_activity" extra means a batch from the temp-file screen; without it a single
        // entry waits in AppManager's selected slot.
        String fileType = bundle.getString("FileType");
        String fromAct = bundle.getString("from_activity");
        if (ValueUtil.isStrEmpty(fileType))
            return;
        if (ValueUtil.isStrEmpty(fromAct)) {
            selectMsg(fileType);
        } else {
            selectRecord(fileType);
        }

    }

    //临时文件部分
    private void selectRecord(String fileType) {
        // Resets every temp entry to new, local and flagged for update with id 0, so it is saved
        // as a fresh copy rather than tied to its source.
        tempFileList = AppManager.getTempFileList();
        if (ValueUtil.isListEmpty(tempFileList)) {
            return;
        }
        for (MsgMedicals each : tempFileList) {
            each.setId(0);
            each.setNew(true);
            each.setLocalPath(true);
            each.setUpdate(true);
        }
        // Appends to the matching list and posts a scroll message; removing pending messages first
        // collapses repeated requests into one scroll.
        if (BundleKey.FileType.Text.getType().equals(fileType)) {
            type = BundleKey.FileType.Text;
            txtAllList.addAll(tempFileList);
            updateTextView();
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else if (BundleKey.FileType.Pic.getType().equals(fileType)) {
            type = BundleKey.FileType.Pic;
            picAllList.addAll(tempFileList);
            updatePicView();
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        } else if (BundleKey.FileType.audio.getType().equals(fileType)) {
            type = BundleKey.FileType.audio;
            mediaAllList.addAll(tempFileList);
            updateAudioView();
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
        // Clearing the shared slot keeps a later intent from adding the same entries again.
        AppManager.setTempFileList(null);

    }

    /**
     * Puts the single entry handed over through AppManager into its section, replacing the one
     * being edited when there is one.
     */
    private void selectMsg(String fileType) {
        MsgMedicals msg = AppManager.getSelectMsg();
        if (ValueUtil.isEmpty(msg))
            return;
        if (BundleKey.FileType.Text.getType().equals(fileType)) {
            type = BundleKey.FileType.Text;
            // Example: editing the second of three texts sets selectTxtIndex 1; the old entry is
            // removed and the new one is inserted at 1, so order is kept.
            if (selectTxt != null) {
                txtAllList.remove(selectTxt);
                txtAllList.add(selectTxtIndex, msg);
            } else {
                txtAllList.add(msg);
            }
            selectTxt = null;
            updateTextView();
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else if (BundleKey.FileType.Pic.getType().equals(fileType)) {
            type = BundleKey.FileType.Pic;
            picAllList.add(msg);
            msg.setLocalPath(true);
            updatePicView();
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        } else if (BundleKey.FileType.audio.getType().equals(fileType)) {
            type = BundleKey.FileType.audio;
            // The edited audio entry is removed and the returned one goes to the end.
            if (selectMedial != null) {
                mediaAllList.remove(selectMedial);
            }
            mediaAllList.add(msg);
            selectMedial = null;
            msg.setLocalPath(true);
            updateAudioView();
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
        // Clears the slot so the same entry is not taken twice.
        AppManager.setSelectMsg(null);
    }

    /**
     * Confirmation before deleteFiles; the title bar uses it with type All to empty every section.
     */
    private void showConfirmClearDialog(final BundleKey.FileType type, final int position) {
        String clear_content = "是否清空内容？";
        HintDialog hintDialog = new HintDialog(TemplateNewRecordActivity.this, clear_content, new DialogCallBack() {
            @Override
            public void onSure() {
                DataAnalysisManager.recordEvent("Doctor_NewRecord_ClearBtn");
                deleteFiles(type, position);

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

    /**
     * Confirmation before deleting the whole record by its id; the click handler only opens it
     * once record is loaded.
     */
    private void showConfirmDeleteDialog() {
        String clear_content = "是否删除整个病程录？";
        HintDialog hintDialog = new HintDialog(TemplateNewRecordActivity.this, clear_content, new DialogCallBack() {
            @Override
            public void onSure() {
                DataAnalysisManager.recordEvent("Doctor_NewRecord_DeleteBtn");
                deleteRecord("" + record.getId());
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

    /**
     * Each picker dialog is limited to one file type and reports the choice to fileListener.
     */
    protected void showMediaDialog() {
        PictureDialog dialog = new PictureDialog(this);
        dialog.setFileListener(fileListener);
        dialog.showForType(BundleKey.FileType.audio);
    }

    protected void showSelectTextDialog() {
        PictureDialog dialog = new PictureDialog(this);
        dialog.setFileListener(fileListener);
        dialog.showForType(BundleKey.FileType.Text);
    }

    private void showPicDialog() {
        PictureDialog dialog = new PictureDialog(this);
        dialog.setFileListener(fileListener);
        dialog.showForType(BundleKey.FileType.Pic);
    }

    /**
     * Only shows an error toast asking the user to add content.
     */
    protected void showAddFileDiaog() {
        ToastHelper.showError("请添加内容");
    }

    /**
     * Downloads an audio file through the manager's picture method; the voice list is refreshed
     * once it completes, and progress and failure are ignored.
     */
    private void downloadVoice(final String path) {
        DownloadFileManager.get().downloadPicture(path, new DownloadFileListener() {
            @Override
            public void downloading(long total, long length, boolean isDone) {
            }

            @Override
            public void downloadSuccess(String url) {
                voiceAdapter.notifyDataSetChanged(mediaAllList);
            }

            @Override
            public void downloadFailed() {
            }
        });
    }

    /**
     * Removes one entry, or every entry for All, then always calls deleteRecord(""), which sends a
     * request only when deleteList holds server ids.
     */
    protected void deleteFiles(BundleKey.FileType type, int position) {
        switch (type) {
            // A text with a server id stays visible until the server confirms (updateByDelete);
            // one with id 0 is removed locally and no request follows.
            case Text:
                MsgMedicals txt = txtAllList.get(position);
                int id = txt.getId();
                if (id != 0) {
                    deleteList.add(id);
                    deleteMsg = txt;
                } else {
                    txtAllList.remove(txt);
                    updateTextView();
                }
                break;
            case Pic:
                MsgMedicals pic = picAllList.get(position);
                if (ValueUtil.isNotEmpty(pic)) {
                    int tid = pic.getId();
                    // Pictures leave the list immediately whatever their id, and deleteList is
                    // emptied first, so only this picture's id is sent.
                    deleteList.clear();
                    picAllList.remove(position);
                    if (tid != 0) {
                        deleteList.add(tid);
                        deleteMsg = pic;
                    } else {
                        updatePicView();
                    }
                    break;
                } else {
                    break;
                }

            // The audio file at msgBody is deleted from disk first; a server entry then waits for
            // confirmation, a local one is removed now. The catch covers a bad position.
            case audio:
                try {
                    MsgMedicals domain = mediaAllList.get(position);
                    if (ValueUtil.isNotEmpty(domain)) {
                        String path = domain.getMsgBody();
                        if (ValueUtil.isStrNotEmpty(path)) {
                            FileUtils.delFile(path);
                        }
                        int vid = domain.getId();
                        if (vid != 0) {
                            deleteList.add(vid);
                            deleteMsg = domain;
                        } else {
                            mediaAllList.remove(position);
                            updateAudioView();
                        }
                        break;
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

            // Example: texts with ids 5 and 0 and one picture with id 9 give deleteList [5, 9];
            // all three lists are emptied at once.
            case All:
                deleteList.clear();
                for (MsgMedicals each : txtAllList) {
                    int msgId = each.getId();
                    if (msgId != 0) {
                        deleteList.add(msgId);
                    }
                }
                for (MsgMedicals each : picAllList) {
                    int msgId = each.getId();
                    if (msgId != 0) {
                        deleteList.add(msgId);
                    }
                }
                for (MsgMedicals each : mediaAllList) {
                    int msgId = each.getId();
                    if (msgId != 0) {
                        deleteList.add(msgId);
                    }
                }
                txtAllList.clear();
                picAllList.clear();
                mediaAllList.clear();
                updateTextView();
                updatePicView();
                updateAudioView();
                break;
        }

        // After a local-only removal deleteList is empty, so this returns without a request.
        deleteRecord("");
    }

    /**
     * Fetches the existing record; needs a token and a non-zero templateId, and on success
     * updateUI fills the screen.
     */
    private void getMedicalInfo() {
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        if (templateId == 0) {
            return;
        }
        final MedicalEntity entity = new MedicalEntity();
        entity.setToken(token);
        entity.setPointId(pointId + "");
        entity.setCustomerId(customerId + "");
        entity.setTemplateId(templateId + "");
        dao.msgMedicalList(OperateCode.GET_MEDICAL, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse er) {
                ToastHelper.showToast(er.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }


    /**
     * Shared click handler; each add button sets type before its dialog so openTempFile counts
     * free slots for the right section.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_edit_fanish:
                    addAllFiles();
                    break;
                case R.id.img_pic://添加图片
                case R.id.iv_add_pic:
                    type = BundleKey.FileType.Pic;
                    showPicDialog();
                    DataAnalysisManager.recordEvent("Doctor_MsgRecordDetail_AddBtn3");
                    break;
                case R.id.img_text://添加文本
                case R.id.iv_add_txt:
                    type = BundleKey.FileType.Text;
                    showSelectTextDialog();
                    DataAnalysisManager.recordEvent("Doctor_MsgRecordDetail_AddBtn1");
                    break;
                case R.id.img_video://添加视频
                case R.id.iv_add_video:
                    type = BundleKey.FileType.audio;
                    showMediaDialog();
                    DataAnalysisManager.recordEvent("Doctor_MsgRecordDetail_AddBtn2");
                    break;
                // Delete-record does nothing until an existing record has loaded; this return also
                // skips hiding the keyboard.
                case R.id.btn_delete_record:
                    if (ValueUtil.isEmpty(record)) {
                        return;
                    }
                    showConfirmDeleteDialog();
                    break;
            }
            // Hides the keyboard after every other handled or unhandled click.
            ViewUtil.hideInputMethodManager(scrollView);

        }
    };

    /**
     * maxSize limits how many photos the gallery lets the user pick; the camera path is always
     * called with 1.
     */
    private void openPhoto(boolean isOpenCamera, final int maxSize) {
        GalleryFinalUtil.openPic(this, false, false, false, false, maxSize,  new GalleryFinalUtil.ConfigCallback() {
            @Override
            public void back(FunctionConfig functionConfig) {
                if (isOpenCamera){
                    GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                }else {
                    GalleryFinal.openGalleryMuti(GalleryFinalUtil.REQUEST_CODE_GALLERY,functionConfig,mOnHanlderResultCallback);
                }

            }
        });
    }

    /**
     * Each returned photo is compressed, wrapped as a new local picture entry with id 0 and
     * flagged for update, so the next submit uploads it.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Paths that are empty are skipped; the view is refreshed after each added photo.
            if (resultList != null) {
                for (PhotoInfo bean : resultList) {
                    if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())) {
                        MsgMedicals newPic = new MsgMedicals();
                        newPic.setId(0);
                        newPic.setMsgMedicalType("1");
                        String path = MbitmapUtils.compressImage(bean.getPhotoPath(), TemplateNewRecordActivity.this);
                        newPic.setMsgBody(path);
                        newPic.setUpdate(true);
                        newPic.setLocalPath(true);
                        picAllList.add(newPic);
                        updatePicView();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            ToastHelper.showToast(errorMsg);
        }
    };

    /**
     * Request 100 returns positions of pictures to delete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // This local list shadows the field and holds list positions, not server ids.
                ArrayList<Integer> deleteList = data.getIntegerArrayListExtra("imgDeleteArrayList");
                if (ValueUtil.isListNotEmpty(deleteList)) {
                    // Positions are applied one by one, each against the list as already shortened
                    // by the previous removal.
                    for (int i = 0; i < deleteList.size(); i++) {
                        deleteFiles(BundleKey.FileType.Pic, deleteList.get(i));
                    }
                }
                break;
        }

    }

    /**
     * Routes the PictureDialog choice to the matching way of adding an entry.
     */
    private SelectFileListener fileListener = new SelectFileListener() {

        @Override
        public void fromTempFile() {
            openTempFile();
        }

        @Override
        public void fromText() {
            inutputText();
        }

        // Asks only for the free slots: with 4 pictures and a cap of 6 the gallery allows 2.
        @Override
        public void fromPhotos() {
            int size = imageMaxSize - picAllList.size();
            openPhoto(false, size);
        }

        @Override
        public void fromMedia() {
            makeMedia();
        }

        @Override
        public void fromCamera() {
            openPhoto(true, 1);
        }
    };

    /**
     * Clearing the selection makes the returned text an append rather than a replacement.
     */
    private void inutputText() {
        selectTxtIndex = 0;
        selectTxt = null;
        type= BundleKey.FileType.Text;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(TemplateNewRecordActivity.this, AddFileTextActivity.class);
        startActivity(intent);

    }

    /**
     * Tells the temp-file screen how many entries still fit: 3 minus current texts or audio, or
     * imageMaxSize minus pictures; any other type leaves 0.
     */
    protected void openTempFile() {
        Bundle bundle = new Bundle();
        int needSelectNum = 0;
        if (BundleKey.FileType.Text == type) {
            needSelectNum = 3 - txtAllList.size();
        } else if (BundleKey.FileType.audio == type) {
            needSelectNum = 3 - mediaAllList.size();
        } else if (BundleKey.FileType.Pic == type) {
            needSelectNum = imageMaxSize - picAllList.size();
        }
        bundle.putString("FileType", type.getType());
        bundle.putInt("temp_file", needSelectNum);
        startCOActivity(AddTempFileActivity.class, bundle);

    }

    /**
     * Clears the edited audio so the recording comes back as a new entry.
     */
    private void makeMedia() {
        selectMedial = null;
        type= BundleKey.FileType.audio;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(TemplateNewRecordActivity.this, AddFileAudioActivity.class);
        startActivity(intent);

    }

    /**
     * Nothing is reloaded on resume; results come through onNewIntent and the callbacks.
     */
    @Override
    protected void resumeData() {
    }

    /**
     * Message 1 scrolls to the text section, 2 to pictures and 3 to audio.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                scrollToText();
                break;
            case 2:
                scrollToPic();
                break;
            case 3:
                scrollToMedial();
                break;
            default:
                break;
        }

        // Returning false leaves the Handler's own handleMessage to run as well.
        return false;
    }


    /**
     * After 100 ms on the UI thread, scrolls to the text header's position in the window.
     */
    private void scrollToText() {
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                int[] location = new int[2];
                tvTxt.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                scrollView.scrollTo(x, y);
            }
        }, 100);
    }

    /**
     * Same delayed scroll, to the picture header.
     */
    private void scrollToPic() {
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                int[] location = new int[2];
                tvPic.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                scrollView.scrollTo(x, y);
            }
        }, 100);
    }

    /**
     * Same delayed scroll, to the audio header.
     */
    private void scrollToMedial() {
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                int[] location = new int[2];
                tvVideo.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                scrollView.scrollTo(x, y);
            }
        }, 100);
    }


    /**
     * The event is still passed on, so taps and scrolls keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//触摸时隐藏输入法
        ViewUtil.hideInputMethodManager(mBaseLayout);
        return super.dispatchTouchEvent(ev);
    }

}
