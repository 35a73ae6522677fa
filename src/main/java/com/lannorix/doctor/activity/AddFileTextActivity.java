/*
 * Edits the text of a medical message and shows a live character count. When from_activity is set,
 * the extras carry a MedicalRecord, and saving asks for a title and writes both message and record
 * to the database before opening MainActivity. Otherwise the extras carry a MsgMedicals, and
 * saving hands it through AppManager to TemplateNewRecordActivity without writing anything here.
 * The msg, record and fromActivity values set in initData decide which path saveFile takes.
 */
package com.lannorix.doctor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddFileTextActivity extends BaseActivity {

	@ViewInject(R.id.etText)
	private EditText etText;
	@ViewInject(R.id.tvLength)
	private TextView tvLength;
	/**
	 * Length of the trimmed text, kept current by initData and the text watcher and displayed
	 * through setLength.
	 */
	private int txtLength = 0;
	private MsgMedicals msg;
	private int doctorId;
	private MedicalRecord record;
	private String fromActivity;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_add_file);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.SaveBtn, R.string.txt_text);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With a source activity, a title is asked for first; otherwise the text is saved
				// with an empty title.
				if (ValueUtil.isStrNotEmpty(fromActivity)) {
					showAddTitleDialog();
				} else {
					saveFile("");
				}
			}
		});
		etText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Counts the trimmed text, so leading and trailing spaces are ignored: "  ab "
				// counts as 2.
				String txt = etText.getText().toString().trim();
				txtLength = txt.length();
				setLength();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}

		});
	}

	@Override
	protected void initData() {
		doctorId = UserData.instance().getDocotrId();
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			fromActivity = bundle.getString("from_activity");
			// The same record_type key holds a message or a record depending on from_activity, so
			// the cast must match the mode.
			if (ValueUtil.isStrEmpty(fromActivity)) {
				this.msg = (MsgMedicals) bundle.getSerializable("record_type");
			} else {
				this.record = (MedicalRecord) bundle
						.getSerializable("record_type");
			}
		}
		// An incoming record must hold at least one local message; its first one becomes the text
		// being edited.
		if (ValueUtil.isNotEmpty(record)) {
			record.setNew(false);
			this.msg = record.getLocalMsg().get(0);
		} else {
			// Without an incoming record, a new one is prepared; only the record path of saveFile
			// stores it.
			record = new MedicalRecord();
			record.setCreateTime(System.currentTimeMillis());
			record.setDoctorId(doctorId);
			record.setNew(true);
		}
		if (ValueUtil.isNotEmpty(msg)) {
			String body = msg.getMsgBody();
			etText.setText(body);
			// This count uses the trimmed body, as onTextChanged counts the trimmed text.
			txtLength = body.trim().length();
		}
		setLength();
	}

	private void setLength() {
		this.tvLength.setText(String.format(
				ValueUtil.getString(R.string.txt_length), txtLength));
	}

	protected void saveFile(String title) {
		String txt = etText.getText().toString();
		// No existing message and no text means nothing to save, so the screen just closes. An
		// existing message takes the current text even when it is empty.
		if (ValueUtil.isEmpty(msg)) {
			if (ValueUtil.isStrNotEmpty(txt)) {

				msg = new MsgMedicals();
				msg.setId(0);
				msg.setMsgBody(txt);
				msg.setCreateTime(System.currentTimeMillis());
				msg.setNew(true);
			} else {
				finish();
				return;
			}
		} else {
			msg.setMsgBody(txt);
		}
		msg.setMsgTitle(title);
		msg.setMsgMedicalType("0");
		msg.setUpdate(true);
		msg.setDoctorId(doctorId);
		// In record mode the message takes the record's creation time, which ties it to the
		// record, and the record takes the title and the text file type.
		if (ValueUtil.isStrNotEmpty(fromActivity)) {
			msg.setRecordTime(record.getCreateTime());
			record.setRecordTitle(title);
			record.setFileType(BundleKey.FileType.Text.getType());
			saveData2DB();
		} else {
			// Outside record mode nothing is written here: the message goes through AppManager,
			// and TemplateNewRecordActivity receives FileType 0.
			AppManager.setSelectMsg(msg);
			Bundle bundle = new Bundle();
			bundle.putString("FileType", "0");
			startCOActivity(TemplateNewRecordActivity.class, bundle);
			finish();
		}
	}

	private void showAddTitleDialog() {
		String title = record.getRecordTitle();
		DialogUtils.showAddTitleDialog(this, "", title, new UIListener() {
			@Override
			public void notifyUI(Object... object) {
				String title = (String) object[0];
				saveFile(title);
			}
		});
	}

	protected void saveData2DB() {
		// Each object's isNew flag picks insert or update; afterwards MainActivity opens with
		// current_index 5.
		if (msg.isNew()) {
			DBUtils.addMsg(msg);
		} else {
			DBUtils.updateMsg(msg);
		}
		if (record.isNew()) {
			DBUtils.addRecord(record);
		} else {
			DBUtils.updateRecord(record);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("current_index", 5);
		bundle.putString("temp_file", BundleKey.FileType.Text.getType());
		startCOActivity(MainActivity.class, bundle);
		finish();
	}

	@Override
	protected void resumeData() {
	}

}
