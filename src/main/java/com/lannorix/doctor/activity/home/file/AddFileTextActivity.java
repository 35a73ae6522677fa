/*
 * Edits a single text message, either alone or as the only content of a text record. initData
 * branches on "from_activity": when it is absent, "record_type" holds a MsgMedicals to edit; when
 * it is present, that extra holds a MedicalRecord whose first local message is edited, and a new
 * record is made if there is none. Commit asks for a title and saves the message and record
 * through DBUtils in record mode. Otherwise it hands the message to TemplateNewRecordActivity
 * through AppManager and closes.
 */
package com.lannorix.doctor.activity.home.file;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.callback.EditTextChangeContentCallBack;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.EditInputView;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddFileTextActivity extends BaseActivity {
    private int doctorId;
    @ViewInject(R.id.et_input_txt)
    private EditInputView etInputTxt;
    @ViewInject(R.id.tv_commit)
    private TextView tvCommit;

    private MedicalRecord record;
    private MsgMedicals msg;
    /**
     * Kept current by the edit view's change callback; saveFile reads this field, not the view.
     */
    private String inputContent = "";
    private String fromActivity;
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_add_file_txt);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.title_file_text);
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Record mode needs a title before saving; standalone mode saves with an empty
                // title.
                if(ValueUtil.isStrNotEmpty(fromActivity)){
                    showAddTitleDialog();
                }else{
                    saveFile("");
                }

            }
        });
        etInputTxt.setEditTextChangeListener(new EditTextChangeContentCallBack() {

            @Override
            public void contentChange(String content) {
                inputContent = content;
            }
        });

        etInputTxt.setHintContent("请再此输入文本内容...");

    }

    @Override
    protected void initData() {
        doctorId = UserData.instance().getDocotrId();
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            fromActivity = bundle.getString("from_activity");
            // The same "record_type" key holds a message in standalone mode and a record in record
            // mode.
            if(ValueUtil.isStrEmpty(fromActivity)){
                msg = (MsgMedicals)bundle.getSerializable("record_type");
            }else{

                record = (MedicalRecord) bundle.getSerializable("record_type");
            }
        }


        // An existing record edits its first local message, so its list must hold at least one
        // entry; otherwise a new record is stamped with its creation time and the doctor id.
        if (ValueUtil.isNotEmpty(record)) {
            record.setNew(false);
            msg = record.getLocalMsg().get(0);
        } else {
            //new
            record = new MedicalRecord();
            record.setCreateTime(System.currentTimeMillis());
            record.setDoctorId(doctorId);
            record.setNew(true);
        }

        if(ValueUtil.isNotEmpty(msg)){
            String body = msg.getMsgBody();
            etInputTxt.setContent(body,false,100);
        }else{
            etInputTxt.setContent("",true,100);
        }

    }

    @Override
    protected void resumeData() {

    }

    protected void saveFile(String title) {
        String txt = inputContent;
        // With no existing message, empty text closes the screen without saving anything;
        // otherwise a new message with id 0 is built from the text.
        if(ValueUtil.isEmpty(msg)){
            if(! ValueUtil.isStrNotEmpty(txt)){
                finish();
                return;
            }
            msg = new MsgMedicals();
            msg.setId(0);
            msg.setMsgBody(txt);
            msg.setCreateTime(System.currentTimeMillis());
            msg.setNew(true);
        }else{
            msg.setMsgBody(txt);
        }
        msg.setMsgTitle(title);
        // Type "0" marks text, matching the "FileType" value "0" passed to the template screen
        // below.
        msg.setMsgMedicalType("0");
        msg.setUpdate(true);
        msg.setDoctorId(doctorId);
        // In record mode the message is tied to the record by the record's creation time, and the
        // title and Text file type are set on the record before both are written.
        if(ValueUtil.isStrNotEmpty(fromActivity)){
            msg.setRecordTime(record.getCreateTime());
            record.setRecordTitle(title);
            record.setFileType(BundleKey.FileType.Text.getValue());
            saveData2DB();
        }else{
            AppManager.setSelectMsg(msg);
            Bundle bundle = new Bundle();
            bundle.putString("FileType", "0");
            startCOActivity(TemplateNewRecordActivity.class, bundle);
            finish();
        }
        DataAnalysisManager.recordEvent("Doctor_Files_Text_Edit");
    }

    private void showAddTitleDialog(){
        String title = record.getRecordTitle();
        DialogUtils.showAddTitleDialog(this, "请输入标题",title, new UIListener() {

            @Override
            public void notifyUI(Object... object) {
                // The dialog's first argument is the typed title, which is saved on both the
                // message and the record.
                String title = (String)object[0];
                saveFile(title);
            }
        });

    }


    protected void saveData2DB() {
        if(msg.isNew()){
            DBUtils.getInstance().addOrUpdateMsgMedical(msg);
        }else{
            DBUtils.getInstance().addOrUpdateMsgMedical(msg);
        }

        // A new record is inserted and the app returns to MainActivity, closing this screen; an
        // existing record is updated and the screen stays open with a toast.
        if (record.isNew()) {
            DBUtils.getInstance().addOrUpdateRecord(record);
            Bundle bundle = new Bundle();
            bundle.putString("temp_file", BundleKey.FileType.Text.getValue());
            startCOActivity(MainActivity.class, bundle);
            finish();
        } else {
            DBUtils.getInstance().addOrUpdateRecord(record);
            ToastHelper.showToast("成功修改文本");
        }

    }
}
