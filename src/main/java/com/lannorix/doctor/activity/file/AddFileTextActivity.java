/*
 * Lets a doctor type or edit the text of a medical-record entry, with a live count of the trimmed
 * characters. initData picks the mode from the extras. With a "from_activity" value, the
 * "record_type" extra is a MedicalRecord whose first local message is edited; without it, that
 * extra is the message itself. Commit either asks for a title and writes message and record
 * through DBUtils before opening MainActivity, or hands the message to AppManager and opens
 * TemplateNewRecordActivity.
 */
package com.lannorix.doctor.activity.file;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 维护病历册 录入文本
 */
public class AddFileTextActivity extends BaseActivity {
    /**
     * The message body is read from here on commit and written here when an existing message is
     * loaded.
     */
    @ViewInject(R.id.et_file_text)
    EditText etText;
    @ViewInject(R.id.tv_file_length)
    private TextView tvLength;
    @ViewInject(R.id.tv_file_text_commit)
    private TextView tvCommit;

    /**
     * Only written to the database in the "from_activity" mode; when none is passed in, a new one
     * is built with the doctor id and the current time.
     */
    private MedicalRecord record;
    /**
     * Null until initData loads a message or saveFile creates one.
     */
    private MsgMedicals msg;
    private int doctorId;
    /**
     * A non-empty value selects the title prompt and the direct database save; an empty or null
     * value selects the template screen.
     */
    String fromActivity;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_file_text);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.text);
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFileTextActivity.this.finish();
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with "from_activity" set, tapping commit asks for a title first;
                // otherwise the message is saved with an empty title.
                if(ValueUtil.isStrNotEmpty(fromActivity)) {
                    showAddTitleDialog();
                }else{
                    saveFile("");
                }
            }
        });

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counts the whole field trimmed, not just the changed range, so "  ab " gives 2.
                String s = etText.getText().toString().trim();
                txtLength = s.length();
                setLength();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etText.setFocusable(true);
        etText.requestFocus();
        etText.setFocusableInTouchMode(true);
    }

    /**
     * Kept in step by the text watcher and by initData, and shown by setLength.
     */
    int txtLength = 0;

    @Override
    protected void initData() {
        doctorId = UserData.instance().getDocotrId();
        Bundle b = getIntent().getExtras();
        // With no extras, msg and record both stay null, so a new record is built below and the
        // field starts empty.
        if(ValueUtil.isNotEmpty(b)){
            fromActivity = b.getString("from_activity");
            if(ValueUtil.isStrEmpty(fromActivity)) {
                msg = (MsgMedicals) b.getSerializable("record_type");
            }else{
                record = (MedicalRecord) b.getSerializable("record_type");
            }
        }

        if (ValueUtil.isNotEmpty(record)) {
            record.setNew(false);
            // Expects the passed record to hold at least one local message; the first one is
            // edited, so a later save updates it instead of adding one.
            msg = (MsgMedicals) record.getLocalMsg().get(0);
        } else {
            record = new MedicalRecord();
            record.setCreateTime(System.currentTimeMillis());
            record.setDoctorId(doctorId);
            record.setNew(true);
        }
        if (ValueUtil.isNotEmpty(msg)) {
            String str = msg.getMsgBody();
            etText.setText(str);
            // The initial count uses the trimmed body, as typing later counts the trimmed text.
            txtLength = str.trim().length();
        }
        setLength();
    }

    final void setLength() {
        tvLength.setText(String.format(ValueUtil.getString(R.string.txt_add_file_text_lengh), txtLength));
    }

    /**
     * Stores the untrimmed field text, although the counter shows the trimmed length. A missing
     * message is created with id 0 and marked new, then every message gets the title, type "0",
     * the update flag and the doctor id.
     */
    protected void saveFile(String title) {
        String txt = etText.getText().toString();
        if (ValueUtil.isEmpty(msg)) {
            // With no existing message and text that isStrNotEmpty rejects, the screen closes and
            // nothing is saved or logged.
            if(!ValueUtil.isStrNotEmpty(txt)){
                finish();
                return;
            }
            msg = new MsgMedicals();
            msg.setId(0);
            msg.setMsgBody(txt);
            msg.setCreateTime(System.currentTimeMillis());
            msg.setNew(true);
        } else {
            msg.setMsgBody(txt);
        }
        msg.setMsgTitle(title);
        msg.setMsgMedicalType("0");
        msg.setUpdate(true);
        msg.setDoctorId(doctorId);

        if(ValueUtil.isStrNotEmpty(fromActivity)) {
            // Links the message to the record through the record's creation time and gives both
            // the same title.
            msg.setRecordTime(record.getCreateTime());
            record.setRecordTitle(title);
            record.setFileType(BundleKey.FileType.Text.getValue());
            saveData2DB();
        }else{
            // In this mode the message goes through AppManager rather than the bundle.
            AppManager.setSelectMsg(msg);
            Bundle b = new Bundle();
            b.putString("FileType", "0");
            startCOActivity(TemplateNewRecordActivity.class,b);
            finish();
        }

        // Runs after either branch, even though both have already called finish.
        DataAnalysisManager.recordEvent("Doctor_Files_Text_Edit");
    }

    /**
     * Pre-fills the dialog with the record's current title and saves with the string that the
     * listener receives as its first argument.
     */
    final void showAddTitleDialog() {
        DialogUtils.showAddTitleDialog(this, "\u8bf7\u8f93\u5165\u6807\u9898", record.getRecordTitle(), new UIListener() {
            @Override
            public void notifyUI(Object... obj) {
                String title = (String) obj[0];
                saveFile(title);
            }
        });
    }

    @Override
    protected void resumeData() {

    }

    protected void saveData2DB() {
        // The isNew flags set in initData and saveFile choose between the add and update calls.
        if (msg.isNew()) {
            DBUtils.getInstance().addMsg(msg);
        } else {
            DBUtils.getInstance().updateMsg(msg);
        }

        if (record.isNew()) {
            DBUtils.getInstance().addRecord(record);
        } else {
            DBUtils.getInstance().updateRecord(record);
        }

        Bundle b = new Bundle();
        b.putString("temp_file", BundleKey.FileType.Text.getValue());
        startCOActivity(MainActivity.class, b);
        finish();
    }
}
