/*
 * Shows a medical record for a customer and point: its title, creation time and entries split into
 * text, picture and voice lists. initData wires adapters to empty lists, reads customerId and
 * pointId from the extras and requests the record through dao; on success updateUI takes the
 * record from MedicalData, sorts each MsgMedicals entry by type into txtList, picList or
 * voiceList, and starts downloads for pictures and voices not yet stored locally. Deleting a text
 * entry goes through a confirmation dialog raised by the text adapter, after which deleteFiles
 * removes the entry and refreshes the list. The adapters are built from and refreshed with these
 * same list fields, which updateUI and deleteFiles change in place.
 */
package com.lannorix.doctor.activity;

import com.renbenix.toolslib.http.ErrorResponse;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.adapter.RecordTextAdapter;
import com.lannorix.doctor.adapter.VoiceAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.data.MedicalData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.MediaDomain;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.service.DownloadFilesService;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.PointListView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.bean.to.MedicalEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TemplateRecordInfoActivity extends BaseActivity {
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvDate)
    private TextView tvDate;
    @ViewInject(R.id.lvTexts)
    private PointListView lvTexts;// 文字
    @ViewInject(R.id.gvPic)
    private PointGridView gvPic;// 图片
    @ViewInject(R.id.lvVoices)
    private PointListView lvVoices;// 语音
    /**
     * Read from the extras; both stay 0 when the extras are missing.
     */
    private int customerId;// 用户id
    private int pointId;// 用户pointId
    /**
     * Request code matched in onActivityResult.
     */
    private static final int COURSE_RECORD_CODE = 1;// 病程记录请求码

    private VoiceAdapter voiceAdapter;
    private RecordTextAdapter txtAdapter;
    private PicAdapter adapter;
    private List<String> picList;
    private List<String> txtList;
    private List<MediaDomain> voiceList;
    /**
     * Set by updateUI from MedicalData.
     */
    private MedicalRecord record;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_template_record);
        ViewUtils.inject(this);
        // 添加病程记录
        initTitleSyle(Titlebar.TitleSyle.RecordBtn, "");
        BaseApp.activityList.add(this);
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openRecordEdit();

            }
        });
    }

    protected void openRecordEdit() {
        if (ValueUtil.isEmpty(record)) {
        }
    }

    @Override
    protected void initData() {
        // The lists are created before the adapters so each adapter is built around the list that
        // updateUI and deleteFiles later fill and shrink.
        picList = new ArrayList<String>();
        voiceList = new ArrayList<MediaDomain>();
        txtList = new ArrayList<String>();
        txtAdapter = new RecordTextAdapter(txtList);
        // The text adapter reports a delete request with the row position in args[0]; it is cast
        // to Integer, so it must be passed as one.
        txtAdapter.setUIlistener(new UIListener() {

            @Override
            public void notifyUI(Object... args) {
                int position = (Integer) args[0];
                showConfirmDeleteDialog(BundleKey.FileType.Text, position);
            }
        });
        lvTexts.setAdapter(txtAdapter);
        adapter = new PicAdapter(picList);
        gvPic.setAdapter(adapter);
        lvVoices.setAdapter(voiceAdapter);
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            customerId = bundle.getInt("customerId");
            pointId = bundle.getInt("pointId");
        }
        String token = UserData.instance().getToken();
        if (!ValueUtil.isStrEmpty(token)) {
            // No request is made without a token; customerId is checked, while pointId is sent as
            // it is, and both are turned into strings, e.g. 7 becomes "7".
            if (!ValueUtil.isEmpty(customerId)) {
                MedicalEntity entity = new MedicalEntity();
                entity.setToken(token);
                entity.setCustomerId(customerId + "");
                entity.setPointId(pointId + "");
                dao.msgMedicalList(OperateCode.GET_MEDICAL, entity,
                        new ResponseResultListener() {
                            @Override
                            public void onSuccess() {
                                DialogUtils.dismissDialog();
                                updateUI();
                            }

                            @Override
                            public void onFailed(ErrorResponse result) {
                                DialogUtils.dismissDialog();
                                ToastHelper.showToast(result.getResDesc());
                            }

                            @Override
                            public void loginAgain() {
                                DialogUtils.dismissDialog();
                                openLoginAct();
                            }
                        });
                // The wait dialog is opened after the request is issued; each callback dismisses
                // it, and loginAgain opens the login screen.
                DialogUtils.waitDialog(this);
            }
        }
    }

    @Override
    protected void resumeData() {

    }

    protected void updateUI() {
        record = MedicalData.getMedicalRecord();
        if (ValueUtil.isEmpty(record)) {
            // With no record, the title bar is set to the LeftBtn style with an empty title in
            // place of RecordBtn.
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "");
        } else {
            tvName.setText(record.getRecordTitle());
            tvDate.setText(record.getCreateTime() + "");
            ArrayList<MsgMedicals> list = record.getMsgMedicals();
            if (!ValueUtil.isListEmpty(list)) {
                // txtList is cleared before refilling; picList and voiceList are appended to as
                // they are.
                txtList.clear();
                for (MsgMedicals msg : list) {
                    String type = msg.getMsgMedicalType();
                    String path = msg.getMsgBody();
                    // Type strings come from BundleKey.FileType, and an entry whose type matches
                    // none of Text, Pic or video is dropped; calling equals on the constant also
                    // copes with a null type.
                    if (BundleKey.FileType.Text.getType().equals(type)) {
                        txtList.add(path);
                    } else if (BundleKey.FileType.Pic.getType().equals(type)) {
                        picList.add(path);
                    } else if (BundleKey.FileType.video.getType().equals(type)) {
                        // A voice entry keeps its id, title and length next to the path in a
                        // MediaDomain.
                        MediaDomain domain = new MediaDomain();
                        domain.setPath(path);
                        domain.setId(msg.getId());
                        domain.setTitle(msg.getMsgTitle());
                        domain.setTimes(msg.getLength());
                        voiceList.add(domain);
                    }
                }
                if (ValueUtil.isListNotEmpty(txtList)) {
                    // txtAdapter is normally created in initData; the null branch builds and
                    // installs one if it is not.
                    if (txtAdapter == null) {
                        txtAdapter = new RecordTextAdapter(txtList);
                        lvTexts.setAdapter(txtAdapter);
                    } else {
                        txtAdapter.notifyDataSetChanged(txtList);
                    }
                }
                if (ValueUtil.isListNotEmpty(picList)) {
                    // A new PicAdapter replaces the old one on each update; cells stay blank until
                    // their files are on disk.
                    adapter = new PicAdapter(picList);
                    gvPic.setAdapter(adapter);
                    for (String pic : picList) {
                        // Each picture is mapped to a local path, and only files not yet present
                        // are downloaded; each finished download refreshes the grid.
                        String localPath = FileUtils.getLocalFilePath(pic, BundleKey.FileType.Pic);
                        if (!FileUtils.fileIsExists(localPath)) {
                            downloadImage(localPath);
                        }
                    }
                }
                if (ValueUtil.isListNotEmpty(voiceList)) {
                    for (MediaDomain voice : voiceList) {
                        // Voice entries, collected under the video type, use the audio file type
                        // to build their local path.
                        String localPath = FileUtils.getLocalFilePath(voice
                                .getPath(), BundleKey.FileType.audio);
                        if (!FileUtils.fileIsExists(localPath)) {
                            downloadVoice(localPath);
                        }
                    }
                }
            }
        }
    }

    /** 删除对话框 */
    private void showConfirmDeleteDialog(final BundleKey.FileType type,
                                         final int position) {
        // The dialog is not cancelable, so only the confirm button, which deletes, or the cancel
        // button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("确定要删除么？");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteFiles(type, position);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes one entry of the given type at position, or every entry for All, then refreshes the
     * views. For Text and Pic the position must lie within the list, since remove throws
     * otherwise; the video case catches such exceptions.
     */
    protected void deleteFiles(BundleKey.FileType type, int position) {
        switch (type) {
            case Text:
                txtList.remove(position);
                txtAdapter.notifyDataSetChanged(txtList);
                updateTextView();
                break;
            case Pic:
                picList.remove(position);
                adapter.notifyDataSetInvalidated();
                updatePicView();
                break;
            case video:
                try {
                    MediaDomain domain = voiceList.get(position);
                    if (ValueUtil.isNotEmpty(domain)) {
                        String path = domain.getPath();
                        if (ValueUtil.isStrNotEmpty(path)) {
                            // The entry's stored path is passed to FileUtils.delFile before the
                            // entry is taken out of voiceList.
                            FileUtils.delFile(path);
                        }
                    }
                    voiceList.remove(position);
                    updateVideoView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case All:
                txtList.clear();
                txtAdapter.notifyDataSetChanged(txtList);
                picList.clear();
                adapter.notifyDataSetInvalidated();
                voiceList.clear();
                updateTextView();
                updatePicView();
                updateVideoView();
                break;
        }
    }

    private void updateTextView() {
        // The text list is refreshed by handing the same list back to its adapter.
        txtAdapter.notifyDataSetChanged(txtList);
    }

    private void updatePicView() {
    }

    private void updateVideoView() {
    }

    /** 下载语音 */
    private void downloadVoice(String localPath) {
        // Calls the same downloadImage method of DownloadFilesService as pictures do, with the
        // voice's local path.
        DownloadFilesService.getInstance().downloadImage(localPath,
                new DownloadFileListener() {

                    @Override
                    public void downloadSuccess(String localPath) {
                    }

                    @Override
                    public void downloadFailed() {

                    }

                    @Override
                    public void downloading(long total, long current, boolean isUpload) {
                    }
                });
    }

    /** 下载图片 */
    private void downloadImage(String localPath) {
        DownloadFilesService.getInstance().downloadImage(localPath,
                new DownloadFileListener() {

                    @Override
                    public void downloadSuccess(String localPath) {
                        // Refreshing the grid makes getView find the downloaded file and decode
                        // it.
                        adapter.notifyDataSetChanged(picList);
                    }

                    @Override
                    public void downloadFailed() {

                    }

                    @Override
                    public void downloading(long total, long current, boolean isUpload) {
                    }
                });
    }

    /**
     * Grid adapter for picture entries: each cell shows the locally stored file for its entry,
     * decoded with BitmapFactory, or nothing if it is not downloaded yet.
     */
    private class PicAdapter extends COBaseAdapter<String> {

        public PicAdapter(List<String> dataList) {
            super(dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; imgPic is looked up each time and cleared when the file
            // is missing, so a reused cell does not keep an earlier picture.
            if (convertView == null) {
                convertView = ViewUtil.buildView(R.layout.item_gridview_pic);
            }
            ImageView imgPic = ((ImageView) convertView
                    .findViewById(R.id.imgPic));
            String url = getData(position);
            String localFilePath = FileUtils.getLocalFilePath(url, BundleKey.FileType.Pic);
            if (FileUtils.fileIsExists(localFilePath)) {
                imgPic.setImageBitmap(BitmapFactory.decodeFile(localFilePath));
            } else {
                imgPic.setImageBitmap(null);
            }
            return convertView;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only results for COURSE_RECORD_CODE are handled, and only when they come back with
            // RESULT_OK.
            case COURSE_RECORD_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    data.getExtras();
                }
                break;
        }
    }

}
