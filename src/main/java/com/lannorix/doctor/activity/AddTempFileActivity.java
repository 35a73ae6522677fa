/*
 * Lists saved template records of one file type so the user can pick them for a new record. For
 * the picture type, a tap opens the picture screen for that record. For other types, a tap toggles
 * selection, capped at the count passed as temp_file. The title button gathers the local messages
 * of every selected record into AppManager, opens the template record screen and closes.
 */
package com.lannorix.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TempFileAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.MedicalData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class AddTempFileActivity extends BaseActivity
{
	@ViewInject(R.id.lvTempFile)
	private ListView lvTempFile;
	
	/**
	 * Zero when the extra is missing, which makes any selection attempt hit the cap.
	 */
	private int needMsgNum = 0;//最多可选多少条
	private TempFileAdapter adapter;
	private ArrayList<MedicalRecord> recordList;
	private ArrayList<MsgMedicals> selectList;
	private String fileType;
	@Override
	protected void installViews()
	{
		setContentView(R.layout.activity_add_temp_file);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.EditorRecord, "选择文本");
	}

	@Override
	protected void resumeData()
	{
	}

	@Override
	protected void registerEvents()
	{
		mTitleBar.setRightBtnOnClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{						
				addRecord();
			}
		});
		
		lvTempFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Errors here, such as an out-of-range position, are only printed.
					MedicalRecord record = recordList.get(position);
					if(BundleKey.FileType.Pic.getType().equals(fileType))
					{//选择的图片，立即弹到图片界面
						Bundle bundle = new Bundle();
						bundle.putSerializable("record_type", record);
						startCOActivity(AddFilePicActivity.class, bundle);
					}else {
						boolean isSelect = record.isSelect();
						// Deselecting is always allowed; a new selection is refused with a toast
						// once the cap is reached.
						if(isSelect)
						{//已经选中，就不需要管上限
							record.setSelect(false);
							adapter.notifyDataSetChanged(recordList);
						}else {
							if(isOut())
							{
								ToastHelper.showToast("您的选择已经超过上限啦");
							}else {
								record.setSelect(!isSelect?true:false);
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
	protected void initData()
	{
		// Without extras no adapter is set, so the list shows nothing.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			selectList = new ArrayList<MsgMedicals>();
			needMsgNum = bundle.getInt("temp_file");
			fileType = bundle.getString("FileType");
			if(ValueUtil.isStrEmpty(fileType)){
				fileType = BundleKey.FileType.Text.getType();//默认
			}
			if(BundleKey.FileType.Text.getType().equals(fileType)){
				initTitleSyle(Titlebar.TitleSyle.EditorRecord, "选择文本");
			}else if(BundleKey.FileType.video.getType().equals(fileType)){
				initTitleSyle(Titlebar.TitleSyle.EditorRecord, "选择语音");
			}else if(BundleKey.FileType.Pic.getType().equals(fileType)){
				initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择图片");
			}
			recordList = MedicalData.getRecordList(fileType);
			if(ValueUtil.isListEmpty(recordList))
			{
				recordList = new ArrayList<MedicalRecord>();
			}
			if(ValueUtil.isListNotEmpty(recordList)){
				// Each record gets the messages stored under its creation time, and then the list
				// is sorted.
				for (MedicalRecord each : recordList) {
					long time = each.getCreateTime();
					ArrayList<MsgMedicals> local = MedicalData.getPicMsgList(time);
					each.setLocalMsg(local);
				}
				recordList = ValueUtil.sortRecordList(recordList);
			}
			
			adapter = new TempFileAdapter(this,fileType,recordList);
			lvTempFile.setAdapter(adapter);
		}
	}
	
	/**
	 * Counts selected records against the cap: with a cap of 3 and 3 selected it returns true, so
	 * a fourth is refused.
	 */
	protected boolean isOut() {
		boolean isout = false;
		int selectNum = 0;
		for (MedicalRecord each : recordList) {
			if (each.isSelect()) {
				selectNum++;
			}
		}
		if (selectNum < needMsgNum) {
			isout = false;
		}else {
			isout = true;
		}
		return isout;
	}

	protected void addRecord() {
		// Cleared first so repeated taps do not add the same messages twice.
		selectList.clear();
		for (MedicalRecord each : recordList) {
			if (each.isSelect()) {
				selectList.addAll(each.getLocalMsg());
			}
		}
		AppManager.setTempFileList(selectList);
		Bundle bundle = new Bundle();
		bundle.putString("from_activity", "temp_file");
		bundle.putString("FileType", fileType);
		startCOActivity(TemplateNewRecordActivity.class, bundle);
		finish();
	}

}
