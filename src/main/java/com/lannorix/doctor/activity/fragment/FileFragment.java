/*
 * Shows a doctor's temporary files in three tabs (text, voice/video and picture), all backed by
 * one ListView. On each resume it reloads every record and message for the doctor from the
 * database, attaches to each record the messages whose record time equals its creation time, and
 * splits the records by file type into three lists. The shared field index (1, 2 or 3) decides
 * which list the tab buttons highlight, which adapter the Handler puts on the ListView, which
 * record a tap opens in its editing screen, and which record a long press deletes. Adapters are
 * swapped through Handler messages whose what value equals the tab index.
 */
package com.lannorix.doctor.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.file.AddFilePicActivity;
import com.lannorix.doctor.activity.home.file.AddFileTextActivity;
import com.lannorix.doctor.activity.file.AddFileVideoActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.adapter.TempFilePicAdapter;
import com.lannorix.doctor.adapter.TempFileTxtAdapter;
import com.lannorix.doctor.adapter.TempFileVideoAdapter;
import com.lannorix.doctor.constants.BundleKey.FileType;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.base.BaseFragment;

import java.util.ArrayList;

public class FileFragment extends BaseFragment implements Callback {

    private View parentView;
    private LinearLayout textLayout;
    private ImageView ivText;
    private TextView tvText;
    private LinearLayout voicelayout;
    private ImageView ivVoice;
    private TextView tvVoice;
    private LinearLayout pictureLayout;
    private ImageView ivPicture;
    private TextView tvPicture;
    private Titlebar title;
    private ListView lvMedical;
    /**
     * Every record returned for the doctor, of any type; replaced on each database load and then
     * split into the three typed lists below.
     */
    private ArrayList<MedicalRecord> allList;
    ArrayList<MedicalRecord> txtList;
    ArrayList<MedicalRecord> picList;
    ArrayList<MedicalRecord> mediaList;
    /**
     * Messages linked to records by timestamp: a message belongs to a record when its record time
     * equals the record's creation time.
     */
    private ArrayList<MsgMedicals> msgList;
    private TempFileTxtAdapter txtAdapter;
    private TempFilePicAdapter picAdapter;
    private TempFileVideoAdapter videoAdapter;
    /**
     * Current tab: 1 is text, 2 is voice/video, 3 is picture. It starts at 1, so the text tab is
     * shown first, and it persists across resumes, so the user returns to the last chosen tab.
     */
    int index = 1;
    /**
     * Bound to the thread that runs onCreateView, with this fragment as callback; its message
     * codes 1 to 3 mirror index.
     */
    private Handler handler;
    private LinearLayout llHasFile;
    private LinearLayout llNoFile;
    private ImageView ivNoFile;
    private TextView tvNoFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.file_view, container, false);
        textLayout = (LinearLayout) parentView.findViewById(R.id.file_texrlayout);
        ivText = (ImageView) parentView.findViewById(R.id.file_iv_text);
        tvText = (TextView) parentView.findViewById(R.id.file_tv_text);
        voicelayout = (LinearLayout) parentView.findViewById(R.id.file_voicelayout);
        ivVoice = (ImageView) parentView.findViewById(R.id.file_iv_voice);
        tvVoice = (TextView) parentView.findViewById(R.id.file_tv_voice);
        pictureLayout = (LinearLayout) parentView.findViewById(R.id.file_picturelayout);
        ivPicture = (ImageView) parentView.findViewById(R.id.file_iv_picture);
        tvPicture = (TextView) parentView.findViewById(R.id.file_tv_picture);
        lvMedical = (ListView) parentView.findViewById(R.id.file_medicallist);
        llHasFile = (LinearLayout) parentView.findViewById(R.id.file_layout_has_file);
        llNoFile = (LinearLayout) parentView.findViewById(R.id.file_layout_no_file);
        ivNoFile = (ImageView) parentView.findViewById(R.id.file_iv_no_file);
        tvNoFile = (TextView) parentView.findViewById(R.id.file_tv_no_file);
        title = (Titlebar) parentView.findViewById(R.id.title);
        title.setTitleByResId(TitleSyle.Menu, R.string.file);
        // Stored before the listeners and initData, because the menu button and the picture
        // adapter both use parentAct.
        parentAct = (MainActivity) getActivity();
        title.setLeftBtnOnclick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) parentAct).openMenu();
            }
        });
        handler = new Handler(this);
        registerEvents();
        // initData only builds empty lists and adapters; the real records arrive in onResume,
        // which runs after this.
        initData();
        return parentView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so records added or changed in the editing screens show up on
        // return without any result callback.
        getDataFromDB();
    }

    private void registerEvents() {
        lvMedical.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteFileDialog(position);
                return true;
            }
        });
        lvMedical.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    MedicalRecord medicalRecord = null;
                    if (index == 1) {
                        medicalRecord = txtList.get(position);
                    } else if (index == 2) {
                        medicalRecord = mediaList.get(position);
                    } else if (index == 3) {
                        medicalRecord = picList.get(position);
                    }
                    // The record is changed in memory before it is handed on: id 0 and the new
                    // flag mark it as a fresh record for the editing screen. The list keeps this
                    // changed object until the next resume reloads it.
                    medicalRecord.setId(0);
                    medicalRecord.setNew(true);
                    if (ValueUtil.isNotEmpty(medicalRecord)) {
                        openAct(medicalRecord);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // All three tab buttons share one listener, which tells them apart by view id.
        textLayout.setOnClickListener(listener);// 点击文字列表的button
        voicelayout.setOnClickListener(listener);
        pictureLayout.setOnClickListener(listener);
    }

    private void initData() {
        allList = new ArrayList<MedicalRecord>();
        txtList = new ArrayList<MedicalRecord>();
        picList = new ArrayList<MedicalRecord>();
        mediaList = new ArrayList<MedicalRecord>();
        // The text adapter is attached at once so the ListView is never without an adapter; the
        // other two are attached only when their tab is chosen.
        txtAdapter = new TempFileTxtAdapter(txtList);
        lvMedical.setAdapter(txtAdapter);
        picAdapter = new TempFilePicAdapter(parentAct, picList);
        videoAdapter = new TempFileVideoAdapter(mediaList);
    }

    /**
     * The three split passes must run after both queries, since each reads allList and msgList.
     * selectCurrentIndexView comes last so it sees the new lists.
     */
    private void getDataFromDB() {
        allList = DBUtils.getInstance().findRecordByDoctorId();
        msgList = DBUtils.getInstance().findMsgByDoctorId();
        getTxtListFromDB(FileType.Text.getValue());
        getmediaListFromDB(FileType.video.getValue());
        getPicListFromDB(FileType.Pic.getValue());
        selectCurrentIndexView();
    }

    /**
     * Does the same three steps for whichever tab index names: records an analytics event,
     * highlights only that tab, then either shows the empty-state panel with a per-type icon and
     * text or shows the list. When the list has entries, any queued adapter swap for that tab is
     * removed before a new one is sent, so repeated taps leave one pending message.
     */
    protected void selectCurrentIndexView() {
        if (1 == index) {
            DataAnalysisManager.recordEvent("Doctor_TempFolder_TopBarItem1");
            setTextLayoutSelect(true);
            setVoiceLayoutSelect(false);
            setPictureLayoutSelect(false);
            // 如果为空，
            if (ValueUtil.isListEmpty(txtList)) {
                llHasFile.setVisibility(View.GONE);
                llNoFile.setVisibility(View.VISIBLE);
                ivNoFile.setImageResource(R.drawable.ico_file_txt);
                tvNoFile.setText(R.string.doctor_text_no_file);
            } else {
                llHasFile.setVisibility(View.VISIBLE);
                llNoFile.setVisibility(View.GONE);
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        } else if (2 == index) {
            DataAnalysisManager.recordEvent("Doctor_TempFolder_TopBarItem2");
            setTextLayoutSelect(false);
            setVoiceLayoutSelect(true);
            setPictureLayoutSelect(false);
            if (ValueUtil.isListEmpty(mediaList)) {
                llHasFile.setVisibility(View.GONE);
                llNoFile.setVisibility(View.VISIBLE);
                ivNoFile.setImageResource(R.drawable.ico_file_voice);
                tvNoFile.setText(R.string.doctor_voice_no_file);
            } else {
                llHasFile.setVisibility(View.VISIBLE);
                llNoFile.setVisibility(View.GONE);
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }
        } else if (3 == index) {
            DataAnalysisManager.recordEvent("Doctor_TempFolder_TopBarItem3");
            setTextLayoutSelect(false);
            setVoiceLayoutSelect(false);
            setPictureLayoutSelect(true);
            if (ValueUtil.isListEmpty(picList)) {
                llHasFile.setVisibility(View.GONE);
                llNoFile.setVisibility(View.VISIBLE);
                ivNoFile.setImageResource(R.drawable.ico_file_pic);
                tvNoFile.setText(R.string.doctor_pic_no_file);
            } else {
                llHasFile.setVisibility(View.VISIBLE);
                llNoFile.setVisibility(View.GONE);
                handler.removeMessages(3);
                handler.sendEmptyMessage(3);
            }
        }

    }

    /**
     * Maps the tapped tab's view id to index. An id that matches none of the three leaves index
     * unchanged but still refreshes the current tab.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.file_texrlayout:
                    index = 1;
                    break;
                case R.id.file_voicelayout:
                    index = 2;
                    break;
                case R.id.file_picturelayout:
                    index = 3;
                    break;

                default:
                    break;
            }
            selectCurrentIndexView();
        }
    };

    /**
     * Clears and refills txtList from allList by matching the file type string. If anything
     * matches, the field is replaced by the list that sortRecordList returns, so the list the
     * adapter from initData holds may no longer be this field; handleMessage builds a new adapter
     * from the current field for that reason.
     */
    private void getTxtListFromDB(String value) {
        txtList.clear();
        String type;
        for (MedicalRecord medicalRecord : allList) {
            type = medicalRecord.getFileType();
            // 这里将消息的内容放到每一条record的local变量里
            medicalRecord.setLocalMsg(getMsgList(medicalRecord.getCreateTime()));
            // equals is called on the record's type, so a record with a null file type would throw
            // here.
            if (type.equals(value)) {
                txtList.add(medicalRecord);
            }
        }
        if (ValueUtil.isListNotEmpty(txtList)) {
            txtList = ValueUtil.sortRecordList(txtList);
        }
    }

    /**
     * Works like getTxtListFromDB but for picture records, and again sets the messages on every
     * record in allList.
     */
    private void getPicListFromDB(String value) {
        picList.clear();
        for (MedicalRecord medicalRecord : allList) {
            medicalRecord.setLocalMsg(getMsgList(medicalRecord.getCreateTime()));
            if (medicalRecord.getFileType().equals(value)) {
                picList.add(medicalRecord);
            }
        }
        if (ValueUtil.isListNotEmpty(picList)) {
            picList = ValueUtil.sortRecordList(picList);
        }
    }

    /**
     * Works like getTxtListFromDB but for voice/video records, again setting the messages on every
     * record.
     */
    private void getmediaListFromDB(String value) {
        mediaList.clear();
        for (MedicalRecord medicalRecord : allList) {
            medicalRecord.setLocalMsg(getMsgList(medicalRecord.getCreateTime()));
            if (medicalRecord.getFileType().equals(value)) {
                mediaList.add(medicalRecord);
            }
        }
        if (ValueUtil.isListNotEmpty(mediaList)) {
            mediaList = ValueUtil.sortRecordList(mediaList);
        }
    }

    /**
     * Gathers the messages whose record time equals the given creation time by scanning all of
     * msgList. It returns null when msgList is null or empty, and an empty list when messages
     * exist but none match, so callers of the local messages may see either.
     */
    private ArrayList<MsgMedicals> getMsgList(long recordTime) {
        ArrayList<MsgMedicals> list = null;
        if (ValueUtil.isListNotEmpty(msgList)) {
            list = new ArrayList<MsgMedicals>();
            for (MsgMedicals msgMedicals : msgList) {
                if (msgMedicals.getRecordTime() == recordTime) {
                    list.add(msgMedicals);
                }
            }
        }
        return list;
    }

    /**
     * Passes the record whole under "record_type" and marks the caller as "temp_file". The editing
     * screen is chosen by the record's file type; a type matching none of the three opens nothing.
     */
    protected void openAct(MedicalRecord medicalRecord) {
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("record_type", medicalRecord);
        mbundle.putString("from_activity", "temp_file");// 判断从哪个页面进入的
        String recordType = medicalRecord.getFileType();
        if (FileType.Text.getValue().equals(recordType)) {
            parentAct.startCOActivity(AddFileTextActivity.class, mbundle);
        } else if (FileType.Pic.getValue().equals(recordType)) {
            parentAct.startCOActivity(AddFilePicActivity.class, mbundle);
        } else if (FileType.video.getValue().equals(recordType)) {
            parentAct.startCOActivity(AddFileVideoActivity.class, mbundle);
        }
    }

    /**
     * setSelected on the layout and icon switches their selected look, and the label turns to the
     * main color or gray. The voice and picture versions below do the same for their own views.
     */
    private void setTextLayoutSelect(boolean isSelect) {
        textLayout.setSelected(isSelect);
        ivText.setSelected(isSelect);
        if (isSelect) {
            tvText.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvText.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    private void setVoiceLayoutSelect(boolean isSelect) {
        voicelayout.setSelected(isSelect);
        ivVoice.setSelected(isSelect);
        if (isSelect) {
            tvVoice.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvVoice.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    private void setPictureLayoutSelect(boolean isSelect) {
        pictureLayout.setSelected(isSelect);
        ivPicture.setSelected(isSelect);
        if (isSelect) {
            tvPicture.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvPicture.setTextColor(getResources().getColor(R.color.gray));
        }
    }
    
    

    @Override
    public boolean handleMessage(Message msg) {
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
                picAdapter = new TempFilePicAdapter(parentAct, picList);
                lvMedical.setAdapter(picAdapter);
                break;

            default:
                break;
        }
        return false;
    }
    
    /**
     * Deletes the record at the position in the current tab's list. The order is the same for each
     * tab: first delete from the database every message whose record time equals the record's
     * creation time, then remove the row and notify the adapter, then delete the record itself and
     * record an analytics event. Any exception is caught and printed, which can leave a partial
     * delete. The empty-state panel is not shown here even when the last row goes; it changes on
     * the next tab selection or resume.
     */
    final void deleteRecord(int position){
        try {
            if (index == 1) {
                MedicalRecord medicalRecord = txtList.get(position);
                long recordTimeLong = medicalRecord.getCreateTime();
                for (MsgMedicals msgMedicals : msgList) {
                    if (recordTimeLong == msgMedicals.getRecordTime()) {
                        DBUtils.getInstance().deleteOneMsg(msgMedicals);
                    }
                }
                txtList.remove(position);
                // Uses the adapter's notifyDataSetChanged overload that takes the list, handing it
                // the same list the row was just removed from.
                txtAdapter.notifyDataSetChanged(txtList);
                DBUtils.getInstance().deleteOneRecord(medicalRecord);
                DataAnalysisManager.recordEvent("Doctor_Files_Text_Delete");
            } else if (index == 2) {
                MedicalRecord medicalRecord = mediaList.get(position);
                long recordTimeLong = medicalRecord.getCreateTime();
                for (MsgMedicals msgMedicals : msgList) {
                    if (recordTimeLong == msgMedicals.getRecordTime()) {
                        DBUtils.getInstance().deleteOneMsg(msgMedicals);
                    }
                }
                mediaList.remove(position);
                videoAdapter.notifyDataSetChanged(mediaList);
                DBUtils.getInstance().deleteOneRecord(medicalRecord);
                DataAnalysisManager.recordEvent("Doctor_Files_Voice_Delete");
            } else if (index == 3) {
                MedicalRecord medicalRecord = picList.get(position);
                long recordTimeLong = medicalRecord.getCreateTime();
                for (MsgMedicals msgMedicals : msgList) {
                    if (recordTimeLong == msgMedicals.getRecordTime()) {
                        DBUtils.getInstance().deleteOneMsg(msgMedicals);
                    }
                }
                picList.remove(position);
                picAdapter.notifyDataSetChanged(picList);
                DBUtils.getInstance().deleteOneRecord(medicalRecord);
                DataAnalysisManager.recordEvent("Doctor_Files_Picture_Delete");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Asks "是否删除文件？" (delete the file?) and deletes only on confirm; cancel and text input do
     * nothing. position is final because the callback reads it later, after the dialog closes.
     */
    protected void showDeleteFileDialog(final int position) {
        DialogUtils.showDialog(parentAct, "是否删除文件？", false, new DialogCallBack() {

            @Override
            public void onSure() {
                deleteRecord(position);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String content) {
            }
        });
    }
}
