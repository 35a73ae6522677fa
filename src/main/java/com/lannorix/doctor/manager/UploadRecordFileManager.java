/*
 * Saves a medical record locally, uploads its local attachment files one at a time to Qiniu, then
 * submits the record with the resulting URLs to the server. The constructor stores the record and
 * marks removed attachments in the database. upload reloads the record and walks needUploadFiles
 * by uploadIndex, with each successful upload starting the next one. After the last file,
 * prepareSubmit and submitRecord build and send the request. Every status change goes through
 * updateStatus, which saves the record and posts an EventBus event, so screens follow progress
 * through these events.
 */
package com.lannorix.doctor.manager;

import android.os.Handler;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.bean.data.MedicalData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddMedicalMsg;
import com.lannorix.doctor.bean.to.NewRecordEntity;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.constants.BundleKey.FileType;
import com.lannorix.doctor.constants.BundleKey.LoadStatus;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadRecordFileManager {
    /**
     * Created in initRecord. new Handler() binds to the constructing thread's Looper, so the
     * manager must be built on a thread that has one, such as the main thread.
     */
    private Handler handler;
    private MedicalRecord medicalRecord = null;
    /**
     * uploadCount is the size of needUploadFiles, and uploadIndex is the file now uploading,
     * running from 0 to uploadCount - 1.
     */
    private int uploadCount = 0;
    private int uploadIndex = 0;
    private List<MsgMedicals> needUploadFiles = null;
    /**
     * Holds the request entries for the submit call; it is cleared at the start of each upload and
     * filled by collectMedicalMsg.
     */
    private List<AddMedicalMsg> medicalMsgs = null;
    private BasicRequestDao requestDao = new BasicRequestDao();

    public UploadRecordFileManager(MedicalRecord record, ArrayList<MsgMedicals> deleteList) {
        initRecord(record, deleteList);
    }

    private void initRecord(MedicalRecord record, ArrayList<MsgMedicals> deleteList) {
        // With no record, every field except requestDao stays null, and upload returns at its
        // first check.
        if (ValueUtil.isEmpty(record)) {
            return;
        }
        handler = new Handler();
        medicalMsgs = new ArrayList<>();
        medicalRecord = record;
        // Saved before anything else so that upload can reload it by creation time.
        DBUtils.getInstance().addOrUpdateRecord(medicalRecord);

        if (ValueUtil.isListEmpty(deleteList)) {
            return;
        }
        // Each removed attachment is flagged isActive "1" and linked to this record. Entries that
        // exist only on the device are deleted outright. Others are saved, and deleteMarkedMsgs
        // later looks them up by the record's creation time.
        for (MsgMedicals delete : deleteList) {
            delete.setIsActive("1");
            delete.setCustomerPointRecordId(medicalRecord.getId());
            if (delete.isLocalPath()) {
                DBUtils.getInstance().deleteOneMsg(delete);
            } else {
                DBUtils.getInstance().addOrUpdateMsgMedical(delete);
            }
        }
    }

    /**
     * 上传病历附件文件并提交病历
     */
    public void upload() {
        if (ValueUtil.isEmpty(medicalRecord)) {
            return;
        }
        // If a stored copy is found, it replaces the field so the status check sees the latest
        // saved status.
        MedicalRecord record = DBUtils.getInstance().getRecord(medicalRecord.getCreateTime());
        if (ValueUtil.isNotEmpty(record)) {
            medicalRecord = record;
        }
        int status = medicalRecord.getUploadStatus();
        // Loading, success and default statuses all return here. Only a record in some other
        // status, such as failed from markFailed, starts an upload.
        if (LoadStatus.loading.getStatus() == status ||
                LoadStatus.success.getStatus() == status ||
                LoadStatus.defaultStatus.getStatus() == status) {
            return;
        }
        uploadIndex = 0;
        medicalMsgs.clear();
        needUploadFiles = ValueUtil.getNeedUploadFileList(medicalRecord);
        // With no files to upload, the record is submitted at once, carrying only its removed
        // attachments.
        if (ValueUtil.isListEmpty(needUploadFiles)) {
            submitRecord();
        } else {
            uploadCount = needUploadFiles.size();
            uploadCurrentFile();
        }
    }

    public void markFailed() {
        updateStatus(LoadStatus.failed.getStatus());
    }

    private void deleteMarkedMsgs() {
        if (ValueUtil.isEmpty(medicalRecord)) {
            return;
        }
        List<MsgMedicals> list = DBUtils.getInstance().getNeedDeleteMsgMedicalList(medicalRecord.getCreateTime());
        if (ValueUtil.isListEmpty(list)) {
            return;
        }
        for (MsgMedicals each : list) {
            collectMedicalMsg(each);
        }
    }

    private boolean isLocalFileExists(MsgMedicals msg) {
        if (ValueUtil.isEmpty(msg)) {
            return false;
        }
        String filePath = msg.getMsgBody();
        if (StringUtil.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    private void uploadCurrentFile() {
        try {
            final MsgMedicals msg = needUploadFiles.get(uploadIndex);
            final String fileType = msg.getMsgMedicalType();
            // A missing local file ends the whole chain with failed status, and later files are
            // not tried.
            if (!isLocalFileExists(msg)) {
                ToastHelper.showError("文件不存在，保存失败");
                markFailed();
                return;
            }
            // A type other than picture, audio or video matches no branch. In that case no upload
            // starts, the status does not change, and the chain stops at this file.
            if (FileType.Pic.getType().equals(fileType)) {
                uploadFileToQiniu(QiNiuUtil.QiniuFileType.Image.getType(), msg);
            } else if (FileType.audio.getType().equals(fileType)) {
                uploadFileToQiniu(QiNiuUtil.QiniuFileType.Audio.getType(), msg);
            } else if (FileType.video.getType().equals(fileType)) {
                uploadFileToQiniu(QiNiuUtil.QiniuFileType.Video.getType(), msg);
            }
        } catch (Exception e) {
            // An exception here, such as an index outside needUploadFiles, is only printed and
            // leaves the status unchanged.
            e.printStackTrace();
        }
    }

    private void uploadNextFile() {
        // Example: with 3 files, uploads at indexes 0 and 1 advance the index. The upload at index
        // 2 equals 3 - 1, so prepareSubmit runs.
        if (uploadIndex == uploadCount - 1) {
            prepareSubmit();
        } else {
            ++uploadIndex;
            uploadCurrentFile();
        }
    }

    private void uploadFileToQiniu(int type, final MsgMedicals msg) {
        String filePath = msg.getMsgBody();
        File file = new File(filePath);
        // A file missing at this point sets failed status without starting an upload.
        if (!file.exists()) {
            updateStatus(LoadStatus.failed.getStatus());
            return;
        }
        QiNiuUploadUtil qiNiuUploadUtil = new QiNiuUploadUtil();
        UploadFileEntity entity = new UploadFileEntity();
        entity.setFile(file);
        entity.setUploadType(QiNiuUtil.QiniuUploadType.File.getType());
        entity.setDuration(Float.valueOf(msg.getLength()));
        entity.setType(type);
        qiNiuUploadUtil.upLoadForQiniu(requestDao, entity, new QiNiuUploadUtil.UploadCallback() {
            @Override
            public void onProcess(String key, double percent) {

            }

            @Override
            public void success(String key, ResponseInfo responseInfo, JSONObject response) {
                // On success, the local path is replaced by the URL read from the response and the
                // entry is marked remote, so collectMedicalMsg later sends the URL.
                if (response != null) {
                    String url = QiNiuUtil.jsonParseObjectUrl(response);
                    msg.setMsgBody(url);
                    msg.setLocalPath(false);
                    uploadNextFile();
                } else {
                    updateStatus(LoadStatus.failed.getStatus());
                }
            }

            @Override
            public void onFailure() {
                updateStatus(LoadStatus.failed.getStatus());
            }
        });
        updateStatus(LoadStatus.loading.getStatus());
    }

    private void prepareSubmit() {
        // prepareSubmit is reached only from uploadNextFile, where the list is non-empty; an empty
        // list sets failed status.
        if (ValueUtil.isListEmpty(needUploadFiles)) {
            updateStatus(LoadStatus.failed.getStatus());
            return;
        }
        for (MsgMedicals each : needUploadFiles) {
            collectMedicalMsg(each);
        }
        submitRecord();
    }

    private void collectMedicalMsg(MsgMedicals each) {
        AddMedicalMsg msg = new AddMedicalMsg();
        String path = each.getMsgBody();
        msg.setMsgBody(path);
        msg.setMsgMedicalType(each.getMsgMedicalType());
        msg.setLength(each.getLength());
        msg.setMsgTitle(each.getMsgTitle());
        String isActive = each.getIsActive();
        msg.setIsActive(isActive);
        // Entries flagged isActive "1" keep their id; every other entry is sent with id 0.
        if ("1".equals(isActive)) {
            msg.setId(each.getId());
        } else {
            msg.setId(0);
        }
        medicalMsgs.add(msg);
    }

    private void submitRecord() {
        String token = UserData.instance().getToken();
        // Without a login token, the record is marked failed and nothing is sent.
        if (StringUtil.isEmpty(token)) {
            updateStatus(LoadStatus.failed.getStatus());
            return;
        }
        // Removed attachments are appended after any uploaded ones, so medicalMsgs holds both
        // before it is put on the entity.
        deleteMarkedMsgs();
        NewRecordEntity entity = new NewRecordEntity();
        entity.setToken(token);
        entity.setCustomerId(medicalRecord.getCustomerId());
        entity.setCustomerName(medicalRecord.getCustomerName());
        entity.setPointId(medicalRecord.getPointId());
        // When medicalMsgs is empty, the entity's message list is left unset.
        if (ValueUtil.isListNotEmpty(medicalMsgs)) {
            entity.setMsgMedicals(medicalMsgs);
        }
        entity.setRecordTitle(medicalRecord.getRecordTitle());
        entity.setRecordDate("" + medicalRecord.getRecordDate());
        entity.setTemplateId(medicalRecord.getTemplateId());
        String content = medicalRecord.getContent();
        if (StringUtil.isEmpty(content)) {
            content = "";
        }
        entity.setContent(content);
        entity.setTypeId(medicalRecord.getTypeId());
        entity.setTypeName(medicalRecord.getTypeName());
        // The record id is sent only when the record is not flagged local.
        if (!medicalRecord.isLocal()) {
            long recordId = medicalRecord.getId();
            entity.setRecordId(recordId);
        }
        requestDao.addMedicalRecord(OperateCode.ADD_CUSTOMER_RECORD, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // On success, the local row is deleted and a delete event is posted. The field is
                // then swapped for MedicalData.getMedicalRecord(), and that record gets success
                // status now and default status two seconds later.
                DBUtils.getInstance().deleteOneRecord(medicalRecord);

                postDeleteLocalRecord(medicalRecord);  //病历上传成功则删除本地记录

                medicalRecord = MedicalData.getMedicalRecord();
                updateStatus(LoadStatus.success.getStatus());
                updateStatusDelayed(LoadStatus.defaultStatus.getStatus());
            }

            @Override
            public void onFailed(ErrorResponse error) {
                updateStatus(LoadStatus.failed.getStatus());
            }

            @Override
            public void loginAgain() {
                updateStatus(LoadStatus.failed.getStatus());
            }
        });
        updateStatus(LoadStatus.loading.getStatus());
    }

    private void updateStatus(int status) {
        // Saves the status into the database, then posts a refresh event; a success status also
        // asks for course data to refresh.
        medicalRecord.setUploadStatus(status);
        DBUtils.getInstance().addOrUpdateRecord(medicalRecord);
        SimpleEvent event = new SimpleEvent();
        event.setRecord(medicalRecord);
        event.setRefreshLocalRecord(true);
        event.setUploadService(null);
        if (LoadStatus.success.getStatus() == status) {
            event.setRefreshCourseData(true);
        }
        EventBus.getDefault().post(event);
    }

    private void updateStatusDelayed(final int status) {
        // Runs on handler after 2000 ms, which is two seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateStatus(status);
            }
        }, 2000);
    }

    private void postDeleteLocalRecord(MedicalRecord local){
        // Posts an event flagged deleteLocalRecord for the given record, sent after its database
        // row has been removed.
        SimpleEvent event = new SimpleEvent();
        event.setRecord(local);
        event.setDeleteLocalRecord(true);
        event.setUploadService(null);
        EventBus.getDefault().post(event);
    }
}
