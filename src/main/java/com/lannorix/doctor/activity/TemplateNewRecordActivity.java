/*
 * Edits one medical course record made of up to three text items, three pictures and three voice
 * files, each kept in its own list with its own adapter. initData reads the customer and point ids
 * from the launch extras; for an existing record it fetches it through dao and updateUI sorts its
 * messages into the three lists by type. New or edited items come back from the picker screens
 * through onNewIntent, which reads them from static AppManager fields and hands them to selectMsg
 * or selectRecord. Saving uploads each changed picture and voice file first, swaps its local path
 * for the returned server path, and posts the whole record once the completed uploads reach
 * MaxIndex. Deleting an item that has a server id waits for the server call before the item leaves
 * the list.
 */
package com.lannorix.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.PicGridAdapter;
import com.lannorix.doctor.adapter.TextAdapter;
import com.lannorix.doctor.adapter.VoiceAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.comparam.BundleKey.FileType;
import com.lannorix.doctor.data.FilesData;
import com.lannorix.doctor.data.MedicalData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.domain.entity.AddMedicalMsg;
import com.lannorix.doctor.domain.entity.DeleteRecordEntity;
import com.lannorix.doctor.domain.entity.FilesEntity;
import com.lannorix.doctor.domain.entity.NewRecordEntity;
import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.listener.FileListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.service.DownloadFilesService;
import com.lannorix.doctor.util.DateUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PictureDialog;
import com.lannorix.doctor.view.PointGridView;
import com.lannorix.doctor.view.PointListView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateNewRecordActivity extends BaseActivity implements Callback{
	
	@ViewInject(R.id.ivAddPic)
	private ImageView ivAddPic;
	@ViewInject(R.id.ivAddVideo)
	private ImageView ivAddVideo;
	@ViewInject(R.id.ivAddTxt)
	private ImageView ivAddTxt;
	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.lvText)
	private PointListView lvText;
	@ViewInject(R.id.lvVoices)
	private PointListView lvVoices;
	@ViewInject(R.id.imgVideo)
	private ImageView imgVideo;
	@ViewInject(R.id.imgText)
	private ImageView imgText;
	@ViewInject(R.id.imgPic)
	private ImageView imgPic;
	@ViewInject(R.id.gvPic)
	private PointGridView gvPic;
	@ViewInject(R.id.tvDeleteAll)
	private TextView tvDeleteAll;
	@ViewInject(R.id.tvTxt)
	private TextView tvTxt;
	@ViewInject(R.id.tvPic)
	private TextView tvPic;
	@ViewInject(R.id.tvVideo)
	private TextView tvVideo;
	@ViewInject(R.id.tvTime)
    private TextView tvTime;
	@ViewInject(R.id.scrollView)
    private ScrollView scrollView;
	
	/**
	 * Static, so it outlives this instance and is reachable from other classes; filled by
	 * addAllFiles with only the pictures flagged isUpdate, and it is the list whose paths are
	 * swapped for server paths and then sent.
	 */
	public static List<MsgMedicals> addPicList;
	private VoiceAdapter voiceAdapter;
	private PicGridAdapter picAdapter;
	private TextAdapter txtAdapter;
	
	/**
	 * Voice items of type FileType.video, shown in lvVoices through voiceAdapter.
	 */
	private List<MsgMedicals> mediaAllList;
	private List<MsgMedicals> txtAllList;
	/**
	 * Static like addPicList; holds every picture shown in gvPic, loaded or newly added.
	 */
	public static List<MsgMedicals> picAllList;
	
	/**
	 * Group the user last chose; set before each picker dialog so openTempFile can work out how
	 * many free slots that group has.
	 */
	private FileType type = FileType.Text;
	/**
	 * Counts finished uploads; when it equals MaxIndex, the pending uploads are all done and the
	 * record is posted.
	 */
	private int index = 0;
	/**
	 * Number of uploads started by addAllFiles; reset to 0 after a failure or once the record is
	 * posted.
	 */
	private int MaxIndex = 0;
	private String token;
	private int customerId;
	private String customerName;
	private int pointId;
	
	/**
	 * Creation time in milliseconds as a string, sent as the record date.
	 */
	private String time;
	
	private List<AddMedicalMsg> msgList;
	/**
	 * Voice items flagged isUpdate, gathered by addAllFiles and sent by addNewCourseRecord.
	 */
	private List<MsgMedicals> addMediaList;
	private String recordTitle;
	/**
	 * Text item opened for editing; when set, selectMsg puts the returned item at selectTxtIndex
	 * in its place instead of appending.
	 */
	private MsgMedicals selectTxt = null;
	/**
	 * True while the wait dialog is up, so several parallel uploads and the final save open it
	 * only once.
	 */
	private boolean isWait = false;
	/**
	 * Server ids queued for deleteRecord; items with id 0 never enter it.
	 */
	private ArrayList<Integer> deleteList;
	/**
	 * Item whose removal from its list waits for deleteRecord to succeed.
	 */
	private MsgMedicals deleteMsg = null;
	/**
	 * Picks the success toast only; the same save call serves new and edited records.
	 */
	private boolean isNewRecord = false;
    private String recordType;
    private MedicalRecord record;
    private int selectTxtIndex = 0;
    /**
     * Voice item opened for editing; selectMsg removes it before appending the returned one.
     */
    private MsgMedicals selectMedial = null;
    
	/**
	 * Bound to this activity as its Callback; messages 1, 2 and 3 scroll to the text, picture and
	 * voice sections.
	 */
	private Handler handler;
	private List<MsgMedicals> tempFileList = null;
	/**
	 * Filled by updateUI; the scroll methods measure into fresh arrays instead.
	 */
	private int[] txtLocation = new int[2];
	private int[] picLocation = new int[2];
	private int[] medialLocation = new int[2];
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_new_record);
		// Must run after setContentView, since the injected views are found in the layout just
		// set.
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.EditorRecord, "病程录");
		activityList.add(this);
		handler = new Handler(this);
	}
	
	@Override
	protected void registerEvents() {
		mTitleBar.setLeftBtnOnclick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.setRightBtnOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addAllFiles();
			}
		});
		
		imgVideo.setOnClickListener(listener);
		imgText.setOnClickListener(listener);
		imgPic.setOnClickListener(listener);
		ivAddVideo.setOnClickListener(listener);
		ivAddTxt.setOnClickListener(listener);
		ivAddPic.setOnClickListener(listener);
		tvDeleteAll.setOnClickListener(listener);
		
		// Each list is created here and handed to its adapter, so adapter and activity share the
		// same list object and later changes only need a notify.
		txtAllList = new ArrayList<MsgMedicals>();
		txtAdapter = new TextAdapter(this, txtAllList);
		txtAdapter.setUIlistener(new FileListener() {
			@Override
			public void deleteFile(int index) {
				// The list check keeps a delete tap on an already emptied list from opening the
				// dialog.
				if(!ValueUtil.isListEmpty(txtAllList)){
					showConfirmDeleteDialog(FileType.Text,index);
				}
			}
			@Override
			public void addFile() {
				
			}
		});
		lvText.setAdapter(txtAdapter);
		
		picAllList = new ArrayList<MsgMedicals>();
		picAdapter = new PicGridAdapter(this, picAllList);
		picAdapter.setFileActionListener(new FileListener() {
			@Override
			public void deleteFile(int index) {
				if(!ValueUtil.isListEmpty(picAllList)){
					showConfirmDeleteDialog(FileType.Pic,index);
				}
			}
			@Override
			public void addFile() {
			}
		});
		gvPic.setAdapter(picAdapter);
		
		mediaAllList = new ArrayList<MsgMedicals>();
		voiceAdapter = new VoiceAdapter(this, mediaAllList);
		lvVoices.setAdapter(voiceAdapter);
		voiceAdapter.setUIlistener(new FileListener() {
			@Override
			public void deleteFile(int index) {
				if(!ValueUtil.isListEmpty(mediaAllList)){
					showConfirmDeleteDialog(FileType.video,index);
				}
			}
			@Override
			public void addFile() {
			}
		});
		
		// Opens the text editor on the tapped item; the edited copy returns through onNewIntent
		// and selectMsg, which replaces the item at selectTxtIndex.
		lvText.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("选择第"+position+"条文本");
				try {
					selectTxt = txtAllList.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("record_type",selectTxt);
					startCOActivity(AddFileTextActivity.class,bundle);
					selectTxtIndex = position;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// Opens the recorder screen on the tapped voice item; selectMsg then drops selectMedial
		// and appends the returned item at the end, so its position is not kept.
		lvVoices.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("选择第"+position+"条录音文件");
				try {
					selectMedial = mediaAllList.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("record_type",selectMedial);
					startCOActivity(AddFileVideoActivity.class,bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		updateTextView();
		updatePicView();
		updateVideoView();
	}
	

	/**
	 * The empty-section image and the small add icon of a group share one case, so both set type
	 * before opening the same picker.
	 */
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ivAddPic:
			case R.id.imgPic:
				type = FileType.Pic;
				showPicDialog();
				break;
			case R.id.ivAddVideo:
			case R.id.imgVideo:
				type = FileType.video;
				showMediaDialog();
				break;
			case R.id.ivAddTxt:
			case R.id.imgText:
				type = FileType.Text;
				showSelectTextDialog();
				break;
			case R.id.tvDeleteAll:
				// With all three lists empty there is nothing to delete, so the user is asked to
				// add content; otherwise position 0 is passed but the All case of deleteFiles
				// ignores it.
				type = FileType.All;
				if(ValueUtil.isListEmpty(txtAllList) &&
						ValueUtil.isListEmpty(picAllList) &&
						ValueUtil.isListEmpty(mediaAllList)){
					showAddFileDiaog();
				}else{
					showConfirmDeleteDialog(type,0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void resumeData() {
		
	}
	
	@Override
	protected void initData() {
		token = UserData.instance().getToken();
		msgList = new ArrayList<AddMedicalMsg>();
		deleteList = new ArrayList<Integer>();
		addPicList = new ArrayList<MsgMedicals>();
        addMediaList = new ArrayList<MsgMedicals>();
		// Taken once here, so editing keeps the open time as the record date rather than the save
		// time.
		time = System.currentTimeMillis()+"";
		String currentTime = DateUtils.getCurrentDates();
		setTime(currentTime);
		
		Bundle bundle = getIntent().getExtras();
    	// Without extras customerId and pointId keep their default of 0.
    	if(ValueUtil.isNotEmpty(bundle)){
			customerId = bundle.getInt("customerId");
			customerName = bundle.getString("customerName");
			pointId = bundle.getInt("pointId");
			recordType = bundle.getString("record_type");
    	}
        if(ValueUtil.isStrEmpty(token)||ValueUtil.isEmpty(customerId)){
        	return;
        }
        // Only the HAS_RECORD type loads an existing record; any other value, including a missing
        // one, starts a new record.
        if(BundleKey.RecordType.HAS_RECORD.getType().equals(recordType)){
        	isNewRecord = false;
        	dao.getMedical(110, token, 
        			customerId+"", pointId+"", new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					updateUI();
				}
				
				@Override
				public void onFailed(String error) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(error);
				}
				
				@Override
				public void loginAgain() {
					DialogUtils.dismissDialog();
					openLoginAct();
				}
			});
        	// The wait dialog is opened after the request is issued and closed in every one of its
        	// callbacks.
        	DialogUtils.waitDialog(this);
        }else{
           isNewRecord = true;
        }
	}

	/**
	 * Reads the record that the fetch left in MedicalData; when there is none the title bar falls
	 * back to the left-button style with no title.
	 */
	protected void updateUI() {
		record = MedicalData.getMedicalRecord();
		if(ValueUtil.isEmpty(record)){
			initTitleSyle(TitleSyle.LeftBtn, "");
		}else{
			etName.setText(record.getRecordTitle());
	        long date = record.getCreateTime();
	        String createTime = DateUtils.getDateByLong(date);
	        setTime(createTime);
	        ArrayList<MsgMedicals> msgList = record.getMsgMedicals();
	        // A record with no messages stops here, so the sections keep their empty state.
	        if(ValueUtil.isListEmpty(msgList)){
	        	return;
	        }
	        // Sorts messages by comparing getMsgMedicalType with each FileType string; a message
	        // matching none of the three types is not shown.
	        txtAllList.clear();
	        for(MsgMedicals each:msgList){
	        	String type = each.getMsgMedicalType();
	        	if(FileType.Text.getType().equals(type)){
	        		txtAllList.add(each);
	        	}else if(FileType.Pic.getType().equals(type)){
	        		picAllList.add(each);
				}else if(FileType.video.getType().equals(type)){
					mediaAllList.add(each);
				}
			}
	        // Pictures and voice files whose local copy is missing are downloaded, and each
	        // success refreshes the matching adapter so the row can show the file.
	        if(ValueUtil.isListNotEmpty(picAllList)){
	        	for(MsgMedicals each:picAllList){
	        		String downUrl = each.getMsgBody();
	        		String path = FileUtils.getLocalFilePath(downUrl);
	        		 if(!FileUtils.fileIsExists(path)){
	        			 downloadImage(downUrl);
	        		 }
	        	}
	        }
	        if(ValueUtil.isListNotEmpty(mediaAllList)){
	        	for(MsgMedicals each:mediaAllList){
	        		String downUrl = each.getMsgBody();
	        		String path = FileUtils.getLocalFilePath(downUrl);
	        		 if(!FileUtils.fileIsExists(path)){
	        			 downloadVoice(downUrl);
	        		 }
	        	}
	        }
	        updateTextView();
			updatePicView();
			updateVideoView();
			// Reads window positions of the three section headers after the lists are refreshed.
			tvTxt.getLocationInWindow(txtLocation);
			tvPic.getLocationInWindow(picLocation);
			tvVideo.getLocationInWindow(medialLocation);
		}
        
	}
	
	private void setTime(String currentTime) {
		tvTime.setText(currentTime);
	}
	
	/**
	 * Switches the text section between its empty placeholder and the list, and caps it at three
	 * items. Example: with 2 items the add icon stays active and the header shows 2; at 3 it turns
	 * grey and stops taking clicks; with none the placeholder returns and the count is 0.
	 */
	private void updateTextView(){
		int size = 0;
		if(ValueUtil.isListEmpty(txtAllList)){
			imgText.setVisibility(View.VISIBLE);
			ivAddTxt.setVisibility(View.INVISIBLE);
			lvText.setVisibility(View.GONE);
		}else{
			ivAddTxt.setVisibility(View.VISIBLE);
			ivAddTxt.setImageResource(R.drawable.add_file);
			size = txtAllList.size();
			if(size==3){
				imgText.setVisibility(View.GONE);
				ivAddTxt.setImageResource(R.drawable.add_file_gray);
				ivAddTxt.setClickable(false);
			}else{
				ivAddTxt.setClickable(true);
				imgText.setVisibility(View.GONE);
			}
			lvText.setVisibility(View.VISIBLE);
			txtAdapter.notifyDataSetChanged(txtAllList);
		}
		String content = getString(R.string.txt_text)
				+String.format(getString(R.string.txt_files_numbers), size);
		tvTxt.setText(content);
	}
	
	/**
	 * Same rules as updateTextView, for the picture grid and its three-picture cap.
	 */
	private void updatePicView(){
		int size = 0;
		if(ValueUtil.isListEmpty(picAllList)){
			imgPic.setVisibility(View.VISIBLE);
			ivAddPic.setVisibility(View.INVISIBLE);
			gvPic.setVisibility(View.GONE);
		}else{
			ivAddPic.setVisibility(View.VISIBLE);
			ivAddPic.setImageResource(R.drawable.add_file);
			size = picAllList.size();
			if(size==3){
				imgPic.setVisibility(View.GONE);
				ivAddPic.setImageResource(R.drawable.add_file_gray);
				ivAddPic.setClickable(false);
			}else{
				ivAddPic.setClickable(true);
				imgPic.setVisibility(View.GONE);
			}
			gvPic.setVisibility(View.VISIBLE);
			picAdapter.notifyDataSetChanged(picAllList);
		}
		String content = getString(R.string.txt_picture)
				+String.format(getString(R.string.txt_files_numbers), size);
		tvPic.setText(content);
	}
	
	/**
	 * Same rules as updateTextView, for the voice list and its three-item cap.
	 */
	private void updateVideoView(){
		int size = 0;
		if(ValueUtil.isListEmpty(mediaAllList)){
			imgVideo.setVisibility(View.VISIBLE);
			ivAddVideo.setVisibility(View.INVISIBLE);
			lvVoices.setVisibility(View.GONE);
		}else{
			ivAddVideo.setVisibility(View.VISIBLE);
			ivAddVideo.setImageResource(R.drawable.add_file);
			size = mediaAllList.size();
			if(size==3){
				imgVideo.setVisibility(View.GONE);
				ivAddVideo.setImageResource(R.drawable.add_file_gray);
				ivAddVideo.setClickable(false);
			}else{
				ivAddVideo.setClickable(true);
				imgVideo.setVisibility(View.GONE);
			}
			lvVoices.setVisibility(View.VISIBLE);
			voiceAdapter.notifyDataSetChanged(mediaAllList);
		}
		String content = getString(R.string.txt_video)
				+String.format(getString(R.string.txt_files_numbers), size);
		tvVideo.setText(content);
	}
	
	/**
	 * 上传文件
	 */
	private void addAllFiles(){
		recordTitle = etName.getText().toString();
		// An empty title stops the save before any upload starts.
		if(ValueUtil.isStrEmpty(recordTitle)){
			ToastHelper.showToast("请先填写病程录名称！");
			return;
		}
		boolean needUpload = false;
		
        // Only pictures flagged isUpdate are uploaded; unchanged ones already carry their server
        // path.
        addPicList.clear();
        for(MsgMedicals each:picAllList){
        	if(each.isUpdate()){
        		addPicList.add(each);
        	}
        }
        if(ValueUtil.isListNotEmpty(addPicList)){
        	// MaxIndex first counts every flagged item, then loses one for each missing file.
        	// Example: starting from 0 with two flagged pictures, one of them missing, MaxIndex
        	// ends at 1, so the single successful upload raises index to 1 and triggers the save.
        	MaxIndex +=addPicList.size();
			for (MsgMedicals img : addPicList) {
			    String filePath = img.getMsgBody();
			    File file = new File(filePath);
			    if(file.exists()){
			    	needUpload = true;
			        // Type "1" marks a picture upload and "2" a voice upload; the local path goes
			        // along so the server path can later replace it.
			        uploadFile(file,"1",filePath);
			    }else{
			    	MaxIndex -=1;
			    }
			}
		}
        addMediaList.clear();
        for(MsgMedicals each:mediaAllList){
        	if(each.isUpdate()){
        		addMediaList.add(each);
        	}
        }
        if(ValueUtil.isListNotEmpty(addMediaList)){
        	MaxIndex +=addMediaList.size();
			for (MsgMedicals voice : addMediaList) {
			    String path = voice.getMsgBody();
			    boolean exists = FileUtils.fileIsExists(path);
			    if (exists) {
			    	needUpload = true;
			        uploadFile(new File(path),"2",path);
			    }else{
			    	System.out.println("amr文件不存在...");
			    	MaxIndex -=1;
			    }
			}
		}
        // When no file was uploaded no callback will post the record, so it is posted here
        // directly.
        if(!needUpload){
        	addNewCourseRecord();
        }
        System.out.println("MaxIndex="+MaxIndex);
	}
	
	/**
	 * Sends one file through dao; its callback, not this method, moves the save on.
	 */
	private void uploadFile(File files,String type,String localPath) {
		FilesEntity entity = new FilesEntity();
		entity.setToken(token);
		entity.setType(type);
		entity.setUserType("0");
		entity.setFiles(files);
		dao.uploadFiles(129, entity, new ResponseResultListener() {
			
			@Override
			public void onSuccess() {
				// FilesData holds the server path of the upload that just finished.
				String path = FilesData.getFilePath();
				System.out.println("path="+path);
				updateDownloadUrl(type,path,localPath);
				index +=1;
				// The record is posted only when the last pending upload reports success.
				if(index == MaxIndex){
					MaxIndex = 0;
					addNewCourseRecord();
				}
				System.out.println("index="+index);
			}
			
			@Override
			public void onFailed(String error) {
				DialogUtils.dismissDialog();
				isWait = false;
				ToastHelper.showToast(error);
				// Resetting MaxIndex keeps later successes from this batch from triggering a save
				// after the failure.
				MaxIndex = 0;
			}
			
			@Override
			public void loginAgain() {
				DialogUtils.dismissDialog();
				openLoginAct();
			}
		});
		if(!isWait){
			isWait = true;
			DialogUtils.waitDialog(this);
		}
		// msgList is rebuilt by addNewCourseRecord, so an earlier failed attempt does not leave
		// stale entries behind.
		msgList.clear();
	}
	
	
	
	/**
	 * Swaps the local path for the server path on every item of the matching add list whose body
	 * equals localPath, so the saved record points at the uploaded copy.
	 */
	protected void updateDownloadUrl(String type,String path,String localPath) {
		 if(FileType.Pic.getType().equals(type)){
			 for (MsgMedicals pic : addPicList) {
				 String imgUrl = pic.getMsgBody();
				 if(localPath.equals(imgUrl)){
					 pic.setMsgBody(path);
				 }
			 }
		 }else if(FileType.video.getType().equals(type)){
			 for (MsgMedicals voice : addMediaList) {
				 String url = voice.getMsgBody();
				 if(localPath.equals(url)){
					 voice.setMsgBody(path);
				 }
			 }
		 }
		 for (MsgMedicals pic : addPicList) {
			 System.out.println("MsgBody="+pic.getMsgBody());
		 }
	}
	
	/**
	 * 保存新增病程录
	 */
	private void addNewCourseRecord() {
		// Without a token, customer id and point id nothing is posted.
		if(ValueUtil.isStrEmpty(token)||ValueUtil.isEmpty(customerId)||ValueUtil.isEmpty(pointId)){
			return;
		}
		// The add lists already hold only changed items; text items are filtered here by isUpdate,
		// so unchanged items are left out of msgList.
		for (MsgMedicals pic : addPicList) {
			addMedicalMsgData(pic);
		}
		for (MsgMedicals media : addMediaList) {
			addMedicalMsgData(media);
		}
		for (MsgMedicals txt : txtAllList) {
			if(txt.isUpdate()){
				addMedicalMsgData(txt);
			}
		}
		// The title is read again from the field, so edits made while uploads ran are included.
		String title = etName.getText().toString();
		addOrUpdateRecord(title);
	}

	private void addOrUpdateRecord(String  title) {
		NewRecordEntity entity = new NewRecordEntity();
		entity.setToken(token);
		entity.setCustomerId(customerId);
		entity.setCustomerName(customerName);
		entity.setPointId(pointId);
		entity.setMsgMedicals(msgList);
		entity.setRecordTitle(title);
		entity.setRecordDate(time);
		dao.addCustomerRecord(118, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				DialogUtils.dismissDialog();
				// Setting isWait keeps the dialog from reopening before finished closes this
				// screen.
				isWait = true;
				if(isNewRecord){
					ToastHelper.showToast("新增病程录成功");
				}else{
					ToastHelper.showToast("修改病程录成功");
				}
				finished();
			}
			
			@Override
			public void onFailed(String error) {
				DialogUtils.dismissDialog();
				isWait = false;
				ToastHelper.showToast(error);
				MaxIndex = 0;
				// Clearing msgList lets a retry rebuild it without duplicates.
				msgList.clear();
			}
			
			@Override
			public void loginAgain() {
				DialogUtils.dismissDialog();
				openLoginAct();
			}
		});
		// Skipped when the uploads already opened the wait dialog.
		if(!isWait){
			DialogUtils.waitDialog(this);
		}
	}

	/**
	 * Copies one item into the request form; new items keep id 0, which sets them apart from
	 * existing messages.
	 */
	private void addMedicalMsgData(MsgMedicals each) {
		AddMedicalMsg msg = new AddMedicalMsg();
		msg.setMsgBody(each.getMsgBody());
		msg.setMsgMedicalType(each.getMsgMedicalType());
		msg.setId(each.getId());
		msg.setLength(each.getLength());
		msg.setMsgTitle(each.getMsgTitle());
		msgList.add(msg);
		
	}

	private void deleteRecord() {
		// An empty deleteList makes this a no-op, which is the case when only local items were
		// removed.
		if(ValueUtil.isStrEmpty(token)||ValueUtil.isListEmpty(deleteList)){
			return;
		}
		DeleteRecordEntity entity = new DeleteRecordEntity();
		entity.setToken(token);
		entity.setMsgMedicalIds(deleteList);
		dao.deleteRecords(134, entity, new ResponseResultListener() {
			
			@Override
			public void onSuccess() {
				DialogUtils.dismissDialog();
				ToastHelper.showToast("删除数据成功！");
				deleteList.clear();
				// Only now does the queued deleteMsg leave its list.
				updateByDelete();
			}
			
			@Override
			public void onFailed(String error) {
				DialogUtils.dismissDialog();
				ToastHelper.showToast(error);
			}
			
			@Override
			public void loginAgain() {
				DialogUtils.dismissDialog();
				openLoginAct();
			}
		});
		DialogUtils.waitDialog(this);
	}
	
	/**
	 * Uses the message type to pick the list and section to refresh.
	 */
	private void updateByDelete() {
		if(deleteMsg!=null){
			String type = deleteMsg.getMsgMedicalType();
			if(FileType.Text.getType().equals(type)){
				txtAllList.remove(deleteMsg);
				updateTextView();
			}else if(FileType.Pic.getType().equals(type)){
				picAllList.remove(deleteMsg);
				updatePicView();
				
			}else if(FileType.video.getType().equals(type)){
				mediaAllList.remove(deleteMsg);
				updateVideoView();
			}
		}
	}
	
	/**
	 * Opens the customer and record screen before closing this one.
	 */
	protected void finished() {
		startCOActivity(CustomerAndRecordActivity.class);
		finish();
	}
	
	/**
	 * Picker screens come back here instead of through onActivityResult. A missing from_activity
	 * means one created or edited item, handled by selectMsg; a present one means items picked
	 * from the temp list, handled by selectRecord.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if(ValueUtil.isEmpty(bundle)){
			return;
		}
		String fileType = bundle.getString("FileType");
		String fromAct = bundle.getString("from_activity");
		if(ValueUtil.isStrEmpty(fileType)){
			return;
		}
		if(ValueUtil.isStrEmpty(fromAct)){
			selectMsg(fileType);
		}else{
			selectRecord(fileType);
		}
		
	}
	
	/**
	 * Adds every item picked from the temp list to the group named by fileType.
	 */
	private void selectRecord(String fileType) {
        tempFileList = AppManager.getTempFileList();
		if(ValueUtil.isListEmpty(tempFileList)){
			return;
		}
		for (MsgMedicals each : tempFileList) {
			// Id 0 and the new, local and update flags make each picked item count as new content
			// that must be uploaded and sent.
			each.setId(0);
			each.setNew(true);
			each.setLocalPath(true);
			each.setUpdate(true);
		}
		if(FileType.Text.getType().equals(fileType)){
			type = FileType.Text;
			txtAllList.addAll(tempFileList);
			updateTextView();
			// Removing a pending message first collapses repeated requests into one scroll.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}else if(FileType.Pic.getType().equals(fileType)){
			type = FileType.Pic;
			picAllList.addAll(tempFileList);
			updatePicView();
			handler.removeMessages(2);
			handler.sendEmptyMessage(2);
		}else if(FileType.video.getType().equals(fileType)){
			type = FileType.video;
			mediaAllList.addAll(tempFileList);
			updateVideoView();
			handler.removeMessages(3);
			handler.sendEmptyMessage(3);
		}
		// Clearing the shared list keeps a repeated intent from adding the same items twice.
		AppManager.setTempFileList(null);
	}

	/**
	 * Takes the single item the text or recorder screen left in AppManager.
	 */
	private void selectMsg(String fileType) {
		MsgMedicals msg = AppManager.getSelectMsg();
		if(ValueUtil.isEmpty(msg)){
			return;
		}
		if(FileType.Text.getType().equals(fileType)){
			type = FileType.Text;
			// A set selectTxt means an edit: the old item is swapped out at its index; otherwise
			// the item is appended.
			if(selectTxt!=null){
				txtAllList.remove(selectTxt);
				txtAllList.add(selectTxtIndex, msg);
			}else{
				txtAllList.add(msg);
			}
			selectTxt = null;
			updateTextView();
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}else if(FileType.Pic.getType().equals(fileType)){
			type = FileType.Pic;
			picAllList.add(msg);
			updatePicView();
			handler.removeMessages(2);
			handler.sendEmptyMessage(2);
		}else if(FileType.video.getType().equals(fileType)){
			type = FileType.video;
			if(selectMedial!=null){
				mediaAllList.remove(selectMedial);
			}
			mediaAllList.add(msg);
			selectMedial = null;
			updateVideoView();
			handler.removeMessages(3);
			handler.sendEmptyMessage(3);
		}
		// Cleared so the same item is not applied again on a later intent.
		AppManager.setSelectMsg(null);
	}

	/**
	 * 确认是否删除
	 * 
	 * @param type
	 * @param position
	 */
	private void showConfirmDeleteDialog(final FileType type, final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage("确定要删除么？");
		// Not cancelable, so the user has to pick confirm or cancel.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteFiles(type,position);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The picker dialog reports the user's choice through fileListener.
	 */
	protected void showMediaDialog() {
		PictureDialog dialog = new PictureDialog(this);
		dialog.setSelectFileAction(fileListener);
		dialog.show(FileType.video);
	}
	
	protected void showSelectTextDialog() {
		PictureDialog dialog = new PictureDialog(this);
		dialog.setSelectFileAction(fileListener);
		dialog.show(FileType.Text);
	}
	
	private void showPicDialog() {
		PictureDialog dialog = new PictureDialog(this);
		dialog.setSelectFileAction(fileListener);
		dialog.show(FileType.Pic);
	}
	
	/**
	 * Sends each picker choice to the screen that produces that kind of content.
	 */
	private SelectFileListener fileListener = new SelectFileListener() {
		
		@Override
		public void fromText() {
			inutputText();
		}
		
		@Override
		public void fromTempFile() {
			openTempFile();
		}
		
		@Override
		public void fromPhotos() {
			openPhoto();
		}
		
		@Override
		public void fromMedia() {
			makeMedia();
		}
		
		@Override
		public void fromCamera() {
			openCamera();
		}
	};
	
	protected void showAddFileDiaog() {
		DialogUtils.showDialog(this, "请添加一段文字,语音或者图片",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, null);
	}
	
	/**
	 * Uses the service's downloadImage call for voice files too; only success does anything,
	 * refreshing the voice list.
	 */
	private void downloadVoice(String path) {
		DownloadFilesService.getInstance().downloadImage(path,new DownloadFileListener() {

			@Override
			public void downloading() {}

			@Override
			public void downloadSuccess(String path) {
				voiceAdapter.notifyDataSetChanged(mediaAllList);
			}

			@Override
			public void downloadFailed() {}
		});
	}
	
	/**
	 * A finished download refreshes the picture grid so the new local file can be shown.
	 */
	private void downloadImage(String path) {
		DownloadFilesService.getInstance().downloadImage(path,new DownloadFileListener() {

			@Override
			public void downloading() {}

			@Override
			public void downloadSuccess(String path) {
				picAdapter.notifyDataSetChanged(picAllList);
			}

			@Override
			public void downloadFailed() {}
		});
	}
	
	/**
	 * Items with a server id are queued in deleteList and kept on screen until deleteRecord
	 * succeeds; items with id 0 exist only here and are removed at once.
	 */
	protected void deleteFiles(FileType type,int position) {
		switch (type) {
		case Text:
			MsgMedicals txt = txtAllList.get(position);
			int id = txt.getId();
			if(id!=0){
				deleteList.add(id);
				deleteMsg = txt;
			}else{
				txtAllList.remove(txt);
				updateTextView();
			}
			break;
		case Pic:
			MsgMedicals pic = picAllList.get(position);
			if(ValueUtil.isNotEmpty(pic)){
				int tid = pic.getId();
				if(tid!=0){
					deleteList.add(tid);
					deleteMsg = pic;
				}else{
					picAllList.remove(position);
					updatePicView();
				}
			}
			
			break;
		case video:
			try {
				MsgMedicals domain = mediaAllList.get(position);
				if(ValueUtil.isNotEmpty(domain)){
					// The file at the item's body path is deleted from storage before the id
					// check.
					String path = domain.getMsgBody();
					if(ValueUtil.isStrNotEmpty(path)){
						FileUtils.delFile(path);
					}
					int vid = domain.getId();
					if(vid!=0){
						deleteList.add(vid);
						deleteMsg = domain;
					}else{
						mediaAllList.remove(position);
						updateVideoView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case All:
			// Gathers the server ids of all three groups and clears every list at once, without
			// waiting for the server.
			deleteList.clear();
			for (MsgMedicals each : txtAllList) {
				int msgId = each.getId();
				if(msgId!=0){
					deleteList.add(msgId);
				}
			}
			for (MsgMedicals each : picAllList) {
				int msgId = each.getId();
				if(msgId!=0){
					deleteList.add(msgId);
				}
			}
			for (MsgMedicals each : mediaAllList) {
				int msgId = each.getId();
				if(msgId!=0){
					deleteList.add(msgId);
				}
			}
			txtAllList.clear();
			picAllList.clear();
			mediaAllList.clear();
			updateTextView();
			updatePicView();
			updateVideoView();
			break;
		default:
			break;
		}
		// Runs for every case; it returns at once when nothing was queued.
		deleteRecord();
	}
	
	private void openPhoto() {
		int size = 0;
		if(ValueUtil.isListNotEmpty(picAllList)){
			size = picAllList.size();
		}
		// Example: no pictures gives 3 and one picture gives 2. The same value is passed to the
		// album screen under "userInfo" with request code 7.
		AppManager.NUM = 3-size;
		Bundle bundle = new Bundle();
        bundle.putInt("userInfo", AppManager.NUM);
        startCOActivityForResult(AlbumActivity.class, bundle, 7);
	}

	protected void openCamera() {
		// Uses the standard image capture action; without an output location the camera app
		// returns a small bitmap in the data extra, which request code 6 picks up.
		Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(openCameraIntent, 6);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6:// 拍照
			if (resultCode == Activity.RESULT_OK) {
				// Saves the captured bitmap under a millisecond file name and adds it as a new
				// picture flagged for upload.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				String fileName = System.currentTimeMillis()+".png";
		        FileUtils.saveBitmap(bm,fileName);
		        String savePath = FileUtils.SDPATH+fileName;
		        MsgMedicals newPic = new MsgMedicals();
		        newPic.setId(0);
		        newPic.setBitmap(bm);
		        newPic.setMsgMedicalType("1");
		        newPic.setMsgBody(savePath);
		        newPic.setUpdate(true);
		        picAllList.add(newPic);
		        updatePicView();
			}
			break;
		}
	}
	
	private void inutputText() {
		// Resetting the selection makes the next returned text count as a new item rather than an
		// edit.
		selectTxtIndex = 0;
		selectTxt = null;
		type = FileType.Text;
		Intent intent = new Intent();
		// CLEAR_TOP lets the text screen return to this instance, so the result arrives through
		// onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, AddFileTextActivity.class);
		startActivity(intent);
	}
	
	protected void openTempFile() {
		Bundle bundle = new Bundle();
		int needSelectNum = 0;
		if(FileType.Text == type){
			// The pick limit is the free slots of the current group. Example: one text item gives
			// 2.
			needSelectNum = 3-txtAllList.size();
		}else if(FileType.video == type){
			needSelectNum = 3-mediaAllList.size();
		}else if(FileType.Pic == type){
			needSelectNum = 3-picAllList.size();
		}
		bundle.putString("FileType", type.getType());
		bundle.putInt("temp_file", needSelectNum);
		startCOActivity(AddTempFileActivity.class,bundle);
	}

	private void makeMedia() {
		// Resetting selectMedial makes the next recording an addition, not a replacement.
		selectMedial = null;
		type = FileType.video;
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, AddFileVideoActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 1:
			scrollToText();
			break;
		case 2:
			scrollToPic();
			break;
		case 3:
			scrollToMedial();
			break;
		default:
			break;
		}
		// Returning false leaves the message to any further handling.
		return false;
	}
	
	private void scrollToText() {
		// The 100 ms delay gives the refreshed lists time to lay out before the header is
		// measured.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];  
				tvTxt.getLocationInWindow(location);
				int x = location[0];
				int y = location[1];  
		        scrollView.scrollTo(x, y);
				System.out.println("滚动到文字栏 X="+x+"Y="+y);
			}
		}, 100);
    }
	
	private void scrollToPic() {
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];  
				tvPic.getLocationInWindow(location);
				int x = location[0];
				int y = location[1];  
		        scrollView.scrollTo(x, y);
				System.out.println("滚动到图片栏 X="+x+"Y="+y);
			}
		}, 100);
    }

	private void scrollToMedial() {
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];  
				tvVideo.getLocationInWindow(location);
				int x = location[0];
				int y = location[1];  
		        scrollView.scrollTo(x, y);
				System.out.println("滚动到录音栏 X="+x+"Y="+y);
			}
		}, 100);
	}
}
