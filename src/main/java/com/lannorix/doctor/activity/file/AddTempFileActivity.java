/*
 * Lists saved medical records of one file type (text, voice or picture), with each record's
 * messages loaded by its creation time. For text and voice, taps toggle selection up to the count
 * passed in "temp_file". Committing flattens the selected records' messages into AppManager's temp
 * file list and opens TemplateNewRecordActivity marked as coming from "temp_file". For pictures, a
 * tap opens AddFilePicActivity for that record instead of selecting it.
 */
package com.lannorix.doctor.activity.file;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.adapter.TempFileAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.FileType;
import com.lannorix.doctor.data.MedicalData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择临时文件
 */
public class AddTempFileActivity extends BaseActivity {

    @ViewInject(a = R.id.lv_temp_file)
    private ListView lvTempFile;
    TempFileAdapter adapter;
    ArrayList<MedicalRecord> recordList;
    //选中的文本
    private ArrayList<MsgMedicals> selectList;
    String fileType;
    //文件数量
    private int needMsgNum = 0;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_temp_file);
        ViewUtils.inject(this);
        initTitleSyle(TitleSyle.Commit, "选择文本");
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addRecord();
            }
        });
        lvTempFile
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {
                            MedicalRecord record = recordList.get(position);
                            // Picture records are opened rather than selected; this matches the
                            // picture title bar, which has no commit button.
                            if (FileType.Pic.getValue().equals(fileType)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("record_type",
                                        record);
                                startCOActivity(AddFilePicActivity.class,
                                        bundle);
                            } else {
                                // Deselecting is always allowed; selecting is allowed only while
                                // isOut reports room under the limit.
                                boolean isTrue = record.isSelect();
                                if (isTrue) {
                                    record.setSelect(false);
                                    adapter.notifyDataSetChanged(recordList);
                                } else {
                                    if (isOut()) {
                                        ToastHelper.showToast("您的选择已经超过上限啦");
                                    } else {
                                        record.setSelect(!isTrue);
                                        adapter.notifyDataSetChanged(recordList);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectList = new ArrayList<MsgMedicals>();
            // The maximum number of records that can be selected; getInt returns 0 when the key is
            // missing, and then isOut blocks every selection.
            needMsgNum = bundle.getInt("temp_file");
            fileType = bundle.getString("FileType");
            if (ValueUtil.isStrEmpty(fileType)) {
                fileType = FileType.Text.getValue();
            }
            // The title and title-bar style follow the file type, and an empty type falls back to
            // text.
            if (FileType.Text.getValue().equals(fileType)) {
                initTitleSyle(TitleSyle.Commit, "选择文本");
            } else if (FileType.video.getValue().equals(fileType)) {
                initTitleSyle(TitleSyle.Commit, "选择语音");
            } else if (FileType.Pic.getValue().equals(fileType)) {
                initTitleSyle(TitleSyle.LeftBtn, "选择图片");
            }
            // An empty result is replaced with an empty list, so the adapter and isOut never see
            // null once extras are present.
            recordList = MedicalData.getRecordList(fileType);
            if (ValueUtil.isListEmpty(recordList)) {
                recordList = new ArrayList<MedicalRecord>();
            }

            if (ValueUtil.isListNotEmpty(recordList)) {
                for (MedicalRecord record : recordList) {
                    // Each record's messages are looked up by its creation time and attached as
                    // local messages; addRecord later collects them from here.
                    List<MsgMedicals> msgList = MedicalData
                            .getPicMsgList(record.getCreateTime());
                    record.setLocalMsg(msgList);
                }
                recordList = ValueUtil.sortRecordList(recordList);
            }
            adapter = new TempFileAdapter(this, fileType, recordList);
            lvTempFile.setAdapter(adapter);
        }
    }

    /**
     * 是否超长
     */
    protected boolean isOut() {
        // Counts the selected records and reports whether the limit is reached; for example, with
        // a limit of 3, two selected gives false and three gives true.
        int num = 0;
        for (MedicalRecord record : recordList) {
            num = record.isSelect() ? ++num : num;
        }
        return num >= needMsgNum;
    }

    protected void addRecord() {
        // Cleared first, so repeated commits do not add the same messages twice.
        selectList.clear();
        for (MedicalRecord mmr : recordList) {
            if (mmr.isSelect()) {
                // All messages of every selected record are flattened into one list, which is
                // passed to AppManager.setTempFileList.
                selectList.addAll(mmr.getLocalMsg());
            }
        }
        AppManager.setTempFileList(selectList);
        Bundle bundle = new Bundle();
        // "from_activity" = "temp_file" lets the template screen know the messages come from this
        // picker; FileType tells it which type was chosen.
        bundle.putString("from_activity", "temp_file");
        bundle.putString("FileType", fileType);
        startCOActivity(TemplateNewRecordActivity.class, bundle);
        finish();
    }

    @Override
    protected void resumeData() {
    }
}
