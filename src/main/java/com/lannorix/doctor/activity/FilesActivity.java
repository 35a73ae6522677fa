/*
 * Shows the doctor's stored medical records in one list that switches between text, video and
 * picture tabs, and lets a record be reopened or deleted. resumeData reloads every record and
 * message from DBUtils, splits the records by file type into three lists and attaches to each
 * record the messages whose record time equals its create time. The shared index field picks the
 * tab. selectCurrentIndexView restyles the three tab layouts and posts a message whose what equals
 * index, and handleMessage then sets a fresh adapter for that tab's list. Clicks and long clicks
 * read from the list that matches index, after shifting the position down by one.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TempFilePicAdapter;
import com.lannorix.doctor.adapter.TempFileTxtAdapter;
import com.lannorix.doctor.adapter.TempFileVideoAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 我的文件 - 临时文件
 */
public class FilesActivity extends BaseActivity implements Handler.Callback{

	@ViewInject(R.id.lvMedical)
	private ListView lvMedical;
	
	@ViewInject(R.id.textLayout)
	private LinearLayout textLayout;
	@ViewInject(R.id.voicelayout)
	private LinearLayout voicelayout;
	@ViewInject(R.id.pictureLayout)
	private LinearLayout pictureLayout;
	
	@ViewInject(R.id.ivText)
	private ImageView ivText;
	
	@ViewInject(R.id.tvText)
	private TextView tvText;
	
	@ViewInject(R.id.ivVoice)
	private ImageView ivVoice;
	
	@ViewInject(R.id.tvVoice)
	private TextView tvVoice;
	
	@ViewInject(R.id.ivPicture)
	private ImageView ivPicture;
	
	@ViewInject(R.id.tvPicture)
	private TextView tvPicture;
		
	// 1: 文本  2: 视频  3: 图片
	private int index = 1;
	
	/**
	 * Records whose file type equals the text type; this same list object is handed to every new
	 * text adapter and is cleared and refilled on each resumeData call.
	 */
	private ArrayList<MedicalRecord> txtList;
	private TempFileTxtAdapter txtAdapter;
	
	private ArrayList<MedicalRecord> picList;
	private TempFilePicAdapter picAdapter;
	
	/**
	 * Records of the video type, shown when index is 2, which is set by the layout named
	 * voicelayout.
	 */
	private ArrayList<MedicalRecord> mediaList;
	private TempFileVideoAdapter videoAdapter;
	
	/**
	 * Every record returned by DBUtils.findRecordByDoctorId; the three per-type lists are filtered
	 * out of it.
	 */
	private ArrayList<MedicalRecord> allList;
	/**
	 * Messages from DBUtils.findMsgByDoctorId, tied to a record when a message's record time
	 * equals the record's create time.
	 */
	private ArrayList<MsgMedicals> msgList;
	
	/**
	 * Built with this activity as its Callback, so messages posted by selectCurrentIndexView are
	 * handled in handleMessage.
	 */
	private Handler handler;
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_files);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn,R.string.txt_my_files);
		activityList.add(this);
		handler = new Handler(this);
	}

	@Override
	protected void registerEvents() {
		
		lvMedical.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The row position is shifted down by one before it indexes the current tab's
				// list, so row 1 maps to element 0; a plain click makes the same shift.
				showDeleteFileDialog(arg2 - 1);
				return true;
			}
		});
		
		lvMedical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					int position = arg2 - 1;
					MedicalRecord record = null;
					if(index == 1) {
						record = txtList.get(position);
					} else if(index == 2) {
						record = mediaList.get(position);
					} else if(index == 3) {
						record = picList.get(position);
					}
					// These calls change the record object held in the tab's list itself, not a
					// copy, before openAct puts it into the bundle.
					record.setId(0);
					record.setNew(true);
					if(ValueUtil.isNotEmpty(record)) {
						openAct(record);
					}
				} catch (Exception e) {
					// Any exception from the lookup or from opening the screen is printed and the
					// click is otherwise ignored.
					e.printStackTrace();
				}
			}
		});
		
		textLayout.setOnClickListener(listener);
		voicelayout.setOnClickListener(listener);
		pictureLayout.setOnClickListener(listener);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			// A FileType extra overrides the default tab of 1. A bundle without that key yields 0,
			// which matches no tab, so selectCurrentIndexView then changes nothing.
			index = bundle.getInt("FileType");
		}
		
		allList = new ArrayList<MedicalRecord>();
		txtList = new ArrayList<MedicalRecord>();
		picList = new ArrayList<MedicalRecord>();
		mediaList = new ArrayList<MedicalRecord>();
		
		// Only the text adapter is set on the list here; the picture and video adapters are just
		// built, and handleMessage replaces the adapter each time a tab is shown.
		txtAdapter = new TempFileTxtAdapter(txtList);
		lvMedical.setAdapter(txtAdapter);
		
		picAdapter = new TempFilePicAdapter(this, picList);
		videoAdapter = new TempFileVideoAdapter(mediaList);
	}

	@Override
	protected void resumeData() {
		// Records and messages are re-read from the database, and the three per-type lists are
		// rebuilt in full, on every call.
		allList = DBUtils.findRecordByDoctorId();
		msgList = DBUtils.findMsgByDoctorId();
		
		// Each filter attaches matching messages to every record in allList before checking its
		// type, so a record gets its local messages whichever type it has.
		getTxtListFromDB(BundleKey.FileType.Text.getType());
		getmediaListFromDB(BundleKey.FileType.video.getType());
		getPicListFromDB(BundleKey.FileType.Pic.getType());
		
		selectCurrentIndexView();
	}
	
	/**
	 * Highlights only the tab for the current index and posts a message whose what equals index.
	 * Removing a pending message with the same what first keeps repeated taps from queueing
	 * several adapter rebuilds. An index outside 1 to 3 changes nothing.
	 */
	private void selectCurrentIndexView() {
		if(1 == index) {
			setTextLayoutSelect(true);
			setVoiceLayoutSelect(false);
			setPictureLayoutSelect(false);
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
			
		}  else if(2 == index) {
			setTextLayoutSelect(false);
			setVoiceLayoutSelect(true);
			setPictureLayoutSelect(false);
			handler.removeMessages(2);
			handler.sendEmptyMessage(2);
			
		}  else if(3 == index) {
			setTextLayoutSelect(false);
			setVoiceLayoutSelect(false);
			setPictureLayoutSelect(true);
			handler.removeMessages(3);
			handler.sendEmptyMessage(3);
		}
		
	}

	/**
	 * 读取txt文件
	 */
	private void getTxtListFromDB(String type) {
		// Clears first because the same list object is reused across resumes; without this,
		// records would be appended again on each resume.
		txtList.clear();
		for (MedicalRecord each : allList) {
			String msgType = each.getFileType();
			long time = each.getCreateTime();
			ArrayList<MsgMedicals> local = getMsgList(time);
			each.setLocalMsg(local);
			if(msgType.equals(type)) {
				txtList.add(each);
			}
		}
	}
	
	/**
	 * 读取图片文件
	 */
	private void getPicListFromDB(String type) {
		picList.clear();
		for (MedicalRecord each : allList) {
			long time = each.getCreateTime();
			ArrayList<MsgMedicals> local = getMsgList(time);
			each.setLocalMsg(local);
			String msgType = each.getFileType();
			if(msgType.equals(type)) {
				picList.add(each);
			}
		}
	}
	
	/**
	 * 读取视频文件
	 */
	private void getmediaListFromDB(String type) {
		mediaList.clear();
		for (MedicalRecord each : allList) {
			long time = each.getCreateTime();
			ArrayList<MsgMedicals> local = getMsgList(time);
			each.setLocalMsg(local);
			String msgType = each.getFileType();
			if(msgType.equals(type)) {
				mediaList.add(each);
			} 
		}
	}
	
	/**
	 * Returns null when ValueUtil.isListNotEmpty rejects msgList. Otherwise it returns a new list,
	 * possibly empty, of messages whose record time equals time exactly; for example, a record
	 * created at 1000 gets every message with record time 1000.
	 */
	private ArrayList<MsgMedicals> getMsgList(long time) {
		ArrayList<MsgMedicals> list = null;
		if(ValueUtil.isListNotEmpty(msgList)) {
			list = new ArrayList<MsgMedicals>();
			for (MsgMedicals msg : msgList) {
				long recordTime = msg.getRecordTime();
				if(recordTime == time) {
					list.add(msg);
				}
			}
			return list;
		}
		return list;
	}

	
	/**
	 * The three tab layouts share this listener. It maps the clicked layout's id to index 1, 2 or
	 * 3 and redraws; any other id keeps the current index and reselects it.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
			case R.id.textLayout:
				index = 1;
				break;
			case R.id.voicelayout:
				index = 2;
				break;
			case R.id.pictureLayout:
				index = 3;
				break;
			}
			selectCurrentIndexView();
		}
	};
	
	/**
	 * The record goes in under record_type with from_activity set to temp_file, and the editing
	 * screen is chosen by the record's file type. A type that matches none of the three starts
	 * nothing.
	 */
	protected void openAct(MedicalRecord record) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("record_type", record);
		bundle.putString("from_activity", "temp_file");
		
		String type = record.getFileType();
		if(BundleKey.FileType.Text.getType().equals(type)) {
			startCOActivity(AddFileTextActivity.class, bundle);
		} else if(BundleKey.FileType.Pic.getType().equals(type)) {
			startCOActivity(AddFilePicActivity.class, bundle);
		} else if(BundleKey.FileType.video.getType().equals(type)) {
			startCOActivity(AddFileVideoActivity.class, bundle);
		}
	}
	
	/**
	 * The selected state drives the layout and icon drawables, and the label uses color c7 when
	 * selected and c2 otherwise. The voice and picture helpers below follow the same pattern.
	 */
	private void setTextLayoutSelect(boolean selected) {
		textLayout.setSelected(selected);
		ivText.setSelected(selected);
		if(selected) {
			tvText.setTextColor(getResources().getColor(R.color.c7));
		} else {
			tvText.setTextColor(getResources().getColor(R.color.c2));
		}
	}
	
	private void setVoiceLayoutSelect(boolean selected) {
		voicelayout.setSelected(selected);
		ivVoice.setSelected(selected);
		if(selected) {
			tvVoice.setTextColor(getResources().getColor(R.color.c7));
		} else {
			tvVoice.setTextColor(getResources().getColor(R.color.c2));
		}
	}
	
	private void setPictureLayoutSelect(boolean selected) {
		pictureLayout.setSelected(selected);
		ivPicture.setSelected(selected);
		if(selected) {
			tvPicture.setTextColor(getResources().getColor(R.color.c7));
		} else {
			tvPicture.setTextColor(getResources().getColor(R.color.c2));
		}
	}
	
	/**
	 * Deletes each message tied to the record by create time, removes the record from the visible
	 * list and refreshes the adapter, then deletes the record from the database. Index 2 uses the
	 * video list and adapter, and index 3 the picture ones.
	 */
	private void deleteRecord(int position) {
		try {
			if(index == 1) {
				MedicalRecord txt = txtList.get(position);
				long time = txt.getCreateTime();
				// Loops over msgList as loaded at the last resumeData, so only messages present at
				// that load can match.
				for (MsgMedicals each : msgList) {
					long tTime = each.getRecordTime();
					if(time == tTime) {
						DBUtils.deleteOneMsg(each);
					}
				}
				txtList.remove(position);
				// Refreshes through the adapter field, which handleMessage last set on the list
				// for this tab.
				txtAdapter.notifyDataSetChanged(txtList);
				DBUtils.deleteOneRecord(txt);
				
			} else if(index == 2) {
				MedicalRecord medical = mediaList.get(position);
				long time = medical.getCreateTime();
				for (MsgMedicals each : msgList) {
					long mTime = each.getRecordTime();
					if(time == mTime) {
						DBUtils.deleteOneMsg(each);
					}
				}
				mediaList.remove(position);
				videoAdapter.notifyDataSetChanged(mediaList);
				DBUtils.deleteOneRecord(medical);
				
			} else if(index == 3) {
				MedicalRecord pic = picList.get(position);
				long time = pic.getCreateTime();
				for (MsgMedicals each : msgList) {
					long pTime = each.getRecordTime();
					if(time == pTime) {
						DBUtils.deleteOneMsg(each);
					}
				}
				picList.remove(position);
				picAdapter.notifyDataSetChanged(picList);
				DBUtils.deleteOneRecord(pic);
			} 
		} catch (Exception e) {
			// A failure is only printed; steps already done before it, such as message deletions,
			// stay done.
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件
	 */
	protected void showDeleteFileDialog(final int arg2) {
		// The position is captured at the long click. The confirm button deletes at that position
		// in whichever list index selects when it is tapped, and cancel only closes the dialog.
		DialogUtils.showDialog(this, "是否删除文件？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteRecord(arg2);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each case replaces the adapter rather than notifying it, because the three tabs share
		// one ListView. Returning false lets the Handler's own handleMessage run as well.
		int what = msg.what;
		switch (what) {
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
