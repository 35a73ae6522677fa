/*
 * Lets the user pick saved medical records of one file type so their messages can be reused in a
 * new templated record. initData reads the file type and a selection limit from the intent extras.
 * It then loads the records for that type, attaches each record's local messages looked up by its
 * creation time, sorts the records and binds them to the adapter. For the picture type, tapping a
 * row opens AddFilePicActivity for that record. For other types, a tap toggles the record's select
 * flag, and isOut blocks new selections once the limit is reached. The title bar's right button
 * runs addRecord, which hands the chosen messages on to TemplateNewRecordActivity.
 */
package com.lannorix.doctor.activity.home.file;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.adapter.TempFileAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.MedicalData;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddTempFileActivity extends BaseActivity {

	@ViewInject(R.id.lv_temp_file)
	private ListView lvTempFile;

	private String fileType;
	private TempFileAdapter adapter;
	private ArrayList<MedicalRecord> recordList;
	private ArrayList<MsgMedicals> selectList;
	/**
	 * Selection limit read from the "temp_file" extra. While it stays 0, isOut is true from the
	 * start, so no record can be selected.
	 */
	private int needMsgNum = 0;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_temp_file);
		x.view().inject(this);
		// Default title; initData sets the title again once the file type is known.
		initTitleSyle(Titlebar.TitleSyle.Commit, "选择文本");
	}

	@Override
	protected void registerEvents() {
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addRecord();
			}
		});

		lvTempFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Any exception here, such as a position outside recordList, is only printed.
				try {
					MedicalRecord record = recordList.get(position);
					if (BundleKey.FileType.Pic.getValue().equals(fileType)) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("record_type", record);
						startCOActivity(AddFilePicActivity.class, bundle);
					} else {
						boolean isSelect = record.isSelect();
						// Deselecting is always allowed; only a new selection is checked against
						// the limit.
						if (isSelect) {
							record.setSelect(false);
							adapter.notifyDataSetChanged(recordList);
						} else {
							if (isOut()) {
								ToastHelper.showToast("您的选择已经超过上限啦");
							} else {
								record.setSelect(!isSelect);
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
		// Without extras, the method returns before selectList, recordList and the adapter are
		// created.
		if (bundle == null) {
			return;
		}
		selectList = new ArrayList<>();
		// Bundle.getInt yields 0 when the key is absent.
		needMsgNum = bundle.getInt("temp_file");
		fileType = bundle.getString("FileType");
		if (ValueUtil.isStrEmpty(fileType)) {
			fileType = BundleKey.FileType.Text.getValue();
		}
		if (BundleKey.FileType.Text.getValue().equals(fileType)) {
			initTitleSyle(Titlebar.TitleSyle.Commit, "选择文本");
		} else if (BundleKey.FileType.video.getValue().equals(fileType)) {
			initTitleSyle(Titlebar.TitleSyle.Commit, "选择语音");
		} else if (BundleKey.FileType.Pic.getValue().equals(fileType)) {
			// Picture type uses the LeftBtn title style rather than Commit.
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择图片");
		}
		recordList = MedicalData.getRecordList(fileType);
		
		// A null or empty result becomes an empty list, so the adapter, isOut and addRecord
		// iterate an empty list instead of null.
		if (ValueUtil.isListEmpty(recordList)) {
			recordList = new ArrayList<MedicalRecord>();
		}
		
		if (ValueUtil.isListNotEmpty(recordList)) {
			// Each record's local messages are fetched by its creation time; addRecord later
			// collects exactly these lists.
			for (MedicalRecord each : recordList) {
				long time = each.getCreateTime();
				ArrayList<MsgMedicals> local = MedicalData.getPicMsgList(time);
				each.setLocalMsg(local);
			}
			recordList = ValueUtil.sortRecordList(recordList);
		}

		adapter = new TempFileAdapter(this, fileType, recordList);
		lvTempFile.setAdapter(adapter);
	}

	@Override
	protected void resumeData() {

	}

	/**
	 * Counts selected records and reports true once the count is at least needMsgNum. With a limit
	 * of 3 and two selected it returns false, so a third pick is allowed; with three selected it
	 * returns true.
	 */
	protected boolean isOut() {
		int selectNum = 0;
		for (MedicalRecord each : recordList) {
			if (each.isSelect()) {
				selectNum++;
			}
		}
		boolean isout = true;
		if (selectNum < needMsgNum) {
			isout = false;
		}
		return isout;
	}

	protected void addRecord() {
		// Cleared first so that pressing commit again does not append the same messages twice.
		selectList.clear();
		for (MedicalRecord each : recordList) {
			if (each.isSelect()) {
				selectList.addAll(each.getLocalMsg());
			}
		}
		// The chosen messages are passed through AppManager rather than the bundle; only the
		// source marker and file type travel as extras.
		AppManager.setTempFileList(selectList);
		Bundle bundle = new Bundle();
		bundle.putString("from_activity", "temp_file");
		bundle.putString("FileType", fileType);
		startCOActivity(TemplateNewRecordActivity.class, bundle);
		// Finishing means back from the next screen does not return to this list.
		finish();
	}
}
