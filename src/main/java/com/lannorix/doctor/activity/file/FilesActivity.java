/*
 * Shows the doctor's locally stored medical records in one list, split into three tabs: text,
 * audio/video and pictures. The user can open a record or delete it. On resume, all records and
 * messages are read from the local database. Each record gets the messages whose record time
 * equals its creation time, and the records are sorted into three lists by file type. The index
 * field holds the chosen tab, and selectCurrentIndexView restyles the tab bar and posts a message
 * whose handler installs a fresh adapter for that tab's list. Click and delete both look up the
 * record in the current tab's list, so index must match the adapter on screen.
 */
package com.lannorix.doctor.activity.file;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TempFilePicAdapter;
import com.lannorix.doctor.adapter.TempFileTxtAdapter;
import com.lannorix.doctor.adapter.TempFileVideoAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.activity.home.file.AddFileTextActivity;
import com.lannorix.doctor.activity.home.file.AddFilePicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class FilesActivity extends BaseActivity implements Handler.Callback{

    @ViewInject(R.id.lv_medical)
    private ListView lvMedical;

    @ViewInject(R.id.layout_text)
    private LinearLayout textLayout;

    @ViewInject(R.id.layout_voice)
    private LinearLayout voicelayout;

    @ViewInject(R.id.layout_picture)
    private LinearLayout pictureLayout;

    @ViewInject(R.id.iv_text)
    private ImageView ivText;

    @ViewInject(R.id.iv_voice)
    private ImageView ivVoice;

    @ViewInject(R.id.iv_picture)
    private ImageView ivPicture;

    @ViewInject(R.id.tv_text)
    private TextView tvText;

    @ViewInject(R.id.tv_voice)
    private TextView tvVoice;

    @ViewInject(R.id.tv_picture)
    private TextView tvPicture;

    private ArrayList<MedicalRecord> allList;//所有的病历数据
    ArrayList<MedicalRecord> picList;//图片列表
    ArrayList<MedicalRecord> mediaList;//音频和视频
    ArrayList<MedicalRecord> txtList;//文本列表

    private ArrayList<MsgMedicals> msgList;//所有的信息

    /**
     * These adapters are replaced in handleMessage on each tab switch, and deleteRecord notifies
     * whichever instance the field holds at that moment.
     */
    private TempFileTxtAdapter txtAdapter;
    private TempFileVideoAdapter videoAdapter;
    private TempFilePicAdapter picAdapter;

    //当前选中的类型：1文本 2音视频 3图片
    int index = 1;

    @Override
    protected void installViews() {
        setContentView(R.layout.act_temp_files_list);
        // Injection must come after setContentView, because the annotated fields are looked up in
        // the inflated layout.
        ViewUtils.inject(this);
        initTitleSyle(TitleSyle.LeftBtn,R.string.title_temp_file);
        // The handler sends its messages to this activity's handleMessage, and it must exist
        // before selectCurrentIndexView posts to it.
        handler = new Handler(this);
    }

    @Override
    protected void registerEvents() {
        lvMedical.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is shifted down by one before lookup, so row 1 maps to index 0
                // of the current tab's list. The record is deleted only after the dialog is
                // confirmed.
                showDeleteFileDialog(position - 1);
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });
        lvMedical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                try {
                    MedicalRecord record = null;
                    // This is the same shift by one as the long press, and a position outside the
                    // list throws and is caught below.
                    position -= 1;
                    if (index == 1) {
                        record = txtList.get(position);
                    } else if (index == 2) {
                        record = mediaList.get(position);
                    } else if (index == 3) {
                        record = picList.get(position);
                    }
                    // The id is reset to 0 and the new flag set on the same object the tab list
                    // holds, before it is handed to the next screen.
                    record.setId(0);
                    record.setNew(true);
                    if (ValueUtil.isNotEmpty(record)) {
                        openAct(record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // All three tabs share one listener, which sets index from the tapped view's id.
        textLayout.setOnClickListener(listener);
        voicelayout.setOnClickListener(listener);
        pictureLayout.setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(ValueUtil.isNotEmpty(bundle)) {
            // getInt returns 0 when the key is absent, and selectCurrentIndexView has no branch
            // for 0, so in that case no tab is marked until one is tapped.
            index  = bundle.getInt("FileType");
        }

        allList = new ArrayList<MedicalRecord>();
        txtList = new ArrayList<MedicalRecord>();
        picList = new ArrayList<MedicalRecord>();
        mediaList = new ArrayList<MedicalRecord>();
        // Only the text adapter is attached now; the other two are built here and replaced
        // whenever their tab is selected.
        txtAdapter =new TempFileTxtAdapter(txtList);
        lvMedical.setAdapter(txtAdapter);

        picAdapter = new TempFilePicAdapter(this, picList);
        videoAdapter = new TempFileVideoAdapter(mediaList);
    }

    @Override
    protected void resumeData() {
        // Both lists are re-read from the database here, and the three tab lists are rebuilt from
        // them before the current tab is redrawn.
        allList  = DBUtils.getInstance().findRecordByDoctorId();
        msgList = DBUtils.getInstance().findMsgByDoctorId();
        getTxtListFromDB(BundleKey.FileType.Text.getValue());
        getmediaListFromDB(BundleKey.FileType.video.getValue());
        getPicListFromDB(BundleKey.FileType.Pic.getValue());

        selectCurrentIndexView();
    }

    final void selectCurrentIndexView() {
        if (1 == index) {
            setTextLayoutSelect(true);
            setVoiceLayoutSelect(false);
            setPictureLayoutSelect(false);
            // Removing any pending message of the same kind first keeps repeated taps from queuing
            // several adapter rebuilds.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else if(2 == index)  {
            setTextLayoutSelect(false);
            setVoiceLayoutSelect(true);
            setPictureLayoutSelect(false);
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        } else if(3 == index) {
            setTextLayoutSelect(false);
            setVoiceLayoutSelect(false);
            setPictureLayoutSelect(true);
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 从本地数据库获取本地文档
     * @param type
     */
    private void getTxtListFromDB(String type){
        // Clearing first keeps records from piling up in the list each time resumeData runs.
        txtList.clear();
        for(MedicalRecord record:allList){
            String fileType = record.getFileType();
            // Messages are attached to every record, not only to text ones, and the media and
            // picture passes do the same. So each record's local messages are set three times with
            // the same result.
            record.setLocalMsg(getMsgList(record.getCreateTime()));
            if(fileType.equals(type)){
                txtList.add(record);
            }
        }
    }

    /**
     * 从本地数据库获取本地图片列表
     * @param type
     */
    private void getPicListFromDB(String type){
        picList.clear();
        for(MedicalRecord record:allList){
            record.setLocalMsg(getMsgList(record.getCreateTime()));
            if(record.getFileType().equals(type)){
                picList.add(record);
            }
        }
    }

    /**
     * 从本地数据库获取本地音视频列表
     * @param type
     */
    private void getmediaListFromDB(String type){
        mediaList.clear();
        for(MedicalRecord record:allList){
            record.setLocalMsg(getMsgList(record.getCreateTime()));
            if(record.getFileType().equals(type)){
                mediaList.add(record);
            }
        }
    }

    /**
     * Returns null when msgList is null or empty. Otherwise it returns a new list, possibly empty,
     * of messages whose record time equals createTime; for example, a record created at 1000 gets
     * every message with record time 1000.
     */
    private ArrayList<MsgMedicals> getMsgList(long createTime){
        ArrayList<MsgMedicals> list  =null;
        if(ValueUtil.isListNotEmpty(msgList)){
            list =new ArrayList<MsgMedicals>();
            for(MsgMedicals msgMedicals:msgList){
                if(msgMedicals.getRecordTime()==createTime){
                    list.add(msgMedicals);
                }
            }
        }
        return list;
    }


    protected void openAct(MedicalRecord record) {
        Bundle bundle = new Bundle();
        // The whole record goes as a serializable extra together with the source tag temp_file.
        // The target screen is chosen by file type, and a type matching none of the three starts
        // nothing.
        bundle.putSerializable("record_type", record);
        bundle.putString("from_activity", "temp_file");
        String type = record.getFileType();
        if (BundleKey.FileType.Text.getValue().equals(type)) {
            startCOActivity(AddFileTextActivity.class, bundle);
        } else if (BundleKey.FileType.Pic.getValue().equals(type)) {
            startCOActivity(AddFilePicActivity.class, bundle);
        } else if (BundleKey.FileType.video.getValue().equals(type)) {
            startCOActivity(AddFileVideoActivity.class,bundle);
        }
    }

    /**
     * The selected flag drives the layout's and icon's drawable state. The label turns the main
     * color when selected and gray otherwise; the voice and picture setters below follow the same
     * pattern.
     */
    private void setTextLayoutSelect(boolean select) {
        textLayout.setSelected(select);
        ivText.setSelected(select);
        if(select) {
            tvText.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvText.setTextColor(getResources().getColor(R.color.three_gray_color));
        }
    }

    private void setVoiceLayoutSelect(boolean select) {
        voicelayout.setSelected(select);
        ivVoice.setSelected(select);

        if(select) {
            tvVoice.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvVoice.setTextColor(getResources().getColor(R.color.three_gray_color));
        }
    }

    private void setPictureLayoutSelect(boolean select) {
        pictureLayout.setSelected(select);
        ivPicture.setSelected(select);

        if(select) {
            tvPicture.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvPicture.setTextColor(getResources().getColor(R.color.three_gray_color));
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id other than the three tabs leaves index unchanged and just redraws the current
            // tab.
            switch (v.getId()) {
                case R.id.layout_text:
                    index = 1;
                    break;
                case R.id.layout_voice:
                    index = 2;
                    break;
                case R.id.layout_picture:
                    index = 3;
                    break;
            }
            selectCurrentIndexView();
        }
    };

    /**
     * Works on the current tab's list in three steps: it deletes every stored message linked to
     * the record by creation time, then removes the list entry and refreshes the adapter, then
     * deletes the record row. The in-memory msgList keeps the deleted messages until resumeData
     * reloads it. Any exception, such as a position out of range, is printed and the remaining
     * steps are skipped.
     */
    final void deleteRecord(int position) {
        try {
            if (index == 1) {
                MedicalRecord record = txtList.get(position);
                long createTime = record.getCreateTime();
                for(MsgMedicals msg:msgList){
                    if(createTime==msg.getRecordTime()){
                        DBUtils.getInstance().deleteOneMsg(msg);
                    }
                }
                txtList.remove(position);
                txtAdapter.notifyDataSetChanged(txtList);
                DBUtils.getInstance().deleteOneRecord(record);
            } else if (index == 2) {
                MedicalRecord record = mediaList.get(position);
                long createTime = record.getCreateTime();
                for(MsgMedicals msg:msgList){
                    if(createTime==msg.getRecordTime()){
                        DBUtils.getInstance().deleteOneMsg(msg);
                    }
                }
                mediaList.remove(position);
                videoAdapter.notifyDataSetChanged(mediaList);
                DBUtils.getInstance().deleteOneRecord(record);
            } else if (index == 3) {
                MedicalRecord record = picList.get(position);
                long createTime = record.getCreateTime();
                for(MsgMedicals msg:msgList){
                    if(createTime==msg.getRecordTime()){
                        DBUtils.getInstance().deleteOneMsg(msg);
                    }
                }
                picList.remove(position);
                picAdapter.notifyDataSetChanged(picList);
                DBUtils.getInstance().deleteOneRecord(record);
            }
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    protected void showDeleteFileDialog(final int position) {
        // Only the confirm callback acts; the input and cancel callbacks do nothing.
        DialogUtils.showDialog(this, "是否删除文件？", false, new DialogCallBack() {
            @Override
            public void getInputContent(String value) {}
            @Override
            public void onSure() {
                deleteRecord(position);
            }
            @Override
            public void onCancel() {
            }
        });
    }

    private Handler handler;
    @Override
    public boolean handleMessage(Message msg) {
        // Each case builds a new adapter over the tab's current list and installs it, so a tab
        // always shows its list as last rebuilt. Returning false lets the Handler's own
        // handleMessage run as well.
        switch (msg.what) {
            case 1:
                txtAdapter = new TempFileTxtAdapter(txtList);
                lvMedical.setAdapter(txtAdapter);
                break;
            case 2:
                videoAdapter = new TempFileVideoAdapter(mediaList);
                lvMedical.setAdapter(videoAdapter);
                break;
            case 3:
                picAdapter = new TempFilePicAdapter(this, picList);
                lvMedical.setAdapter(picAdapter);
                break;
        }
        return false;
    }
}
