/*
 * Shows the pictures attached to one medical record in a grid. When started with a non-empty
 * "from_activity" extra, it also lets the user add pictures from the camera or gallery, delete
 * them, and save the record under a title. The record comes from the "record_type" extra or is
 * created fresh, and picList holds its picture messages, which GridAdapter draws followed by one
 * trailing add slot. New photos arrive through mOnHanlderResultCallback and are appended by
 * addPic; deletions come from the grid's delete icon or from the image browser's result. Without
 * the extra the grid is read-only, and tapping a picture hands a copy of it to
 * TemplateNewRecordActivity through AppManager.
 */
package com.lannorix.doctor.activity.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.utils.BitmapUtils;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.FileType;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.BimpUtil;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.dialog.PictureDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：创建 或 编辑一条就诊记录
 */
public class AddFilePicActivity extends BaseActivity {
	/**
	 * Upper bound on pictures per record; it limits the gallery selection count, the add-slot
	 * click and the add-slot visibility.
	 */
	private static final int MAX_NUM = 10;
	/**
	 * Add-slot image decoded in installViews; it is static and the adapter reads it through the
	 * class name.
	 */
	public static Bitmap bimap;
	
	@ViewInject(R.id.iv_add_pic)
	private ImageView ivAddPic; 
	@ViewInject(R.id.gv_pic)
	private GridView gvPic;
	
	private GridAdapter adapter;

	/**
	 * Picture messages of the current record; the adapter reads it directly, and addPic stores it
	 * back into the record.
	 */
	ArrayList<MsgMedicals> picList;
	int doctorId = 0;
	MedicalRecord record;
	/**
	 * Non-empty means edit mode (save button, delete icons, add slot); empty means view-only mode.
	 */
	String fromAct = "";
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_record_picture);
		ViewUtils.inject(this);
		
		initTitleSyle(TitleSyle.SaveBtn, "图片");
		// Decoded here, before initData builds the adapter, so the add slot has an image on its
		// first bind.
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
	}

	@Override
	protected void initData() {
		doctorId = UserData.instance().getDocotrId();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			record = (MedicalRecord) bundle.getSerializable("record_type");
			fromAct = bundle.getString("from_activity");
		}
		
		// This overrides the title style set in installViews: save button in edit mode, back
		// button in view mode.
		if(ValueUtil.isNotEmpty(fromAct)){
			initTitleSyle(TitleSyle.SaveBtn, "图片");
		}else{
			initTitleSyle(TitleSyle.LeftBtn, "图片");
			
		}
		
		// With no record passed in, a new one is stamped with the current time, the doctor and the
		// picture file type, and isNew decides insert versus update in saveData2DB.
		if(record == null) {
			record = new MedicalRecord();	// 新增一条就诊记录
			record.setCreateTime(System.currentTimeMillis());
			record.setDoctorId(doctorId);
			record.setNew(true);
			record.setFileType(FileType.Pic.getValue());
		} else {
			// 更新
			record.setNew(false);
		}
		
		picList = record.getLocalMsg();
		// An empty or null list is replaced with a fresh list so later add() calls and the
		// adapter's size() have an object to work on.
		if(ValueUtil.isListEmpty(picList)){
			picList = new ArrayList<MsgMedicals>();
		}
		
		adapter = new GridAdapter(this, this);  
        gvPic.setAdapter(adapter);
        
        // The large add button shows only while there are no pictures; once any exist, the grid
        // with its own add slot takes over.
        if(ValueUtil.isListNotEmpty(picList)){
        	gvPic.setVisibility(View.VISIBLE);
        	ivAddPic.setVisibility(View.GONE);
        }else{
        	gvPic.setVisibility(View.GONE);
        	ivAddPic.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected void registerEvents() {
		ivAddPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				showPicDialog();
	        }
		});
		
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddTitleDialog();
			}
		});
		
		gvPic.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The position equal to the list size is the trailing add slot, for example
				// position 3 when there are 3 pictures. It opens the picker only in edit mode and
				// while fewer than 10 pictures exist.
				if(position == picList.size()){
					if (!ValueUtil.isStrEmpty(fromAct) && position < MAX_NUM) {
						showPicDialog();
					}
				} else {
					// An existing picture opens the full-size browser in edit mode, or the record
					// template in view mode.
					if(ValueUtil.isStrNotEmpty(fromAct)){
						openGalleryActivity(position);
						
					}else{
						openRecordAct(position);
						
					}
				}
			}
		});
	}

	@Override
	protected void resumeData() {
	}
	
	/**
	 * 查看大图
	 * @param position
	 */
	protected void openGalleryActivity(int position) {
		
		// Every message is flagged as a local path before the browser gets the list of msgBody
		// values, which the save callback set to the file returned by BitmapUtils.saveImage.
		for(MsgMedicals msg : picList){
			msg.setLocalPath(true);
		}
		
		ArrayList<String> paths = new ArrayList<String>();
		paths.clear();
		for (MsgMedicals	pic : picList) {
			paths.add(pic.getMsgBody());
		}
		// The browser's delete result comes back in onActivityResult under request code 100.
		ImageLoaderUtil.openImageBrowser(this, position, paths, true);
	}
	
	/**
	 * 打开图片对应的记录
	 * @param position
	 */
	final void openRecordAct(int position) {
		try {
			// The chosen message is reset to id 0 and flagged new and updated, so the template
			// screen stores it as a fresh message instead of editing this record's row.
			MsgMedicals msg = picList.get(position);
			msg.setId(0);
			msg.setNew(true);
			msg.setUpdate(true);
			msg.setLocalPath(true);
			AppManager.setSelectedMsg(msg);
			
			Bundle bundle = new Bundle();
			bundle.putString("FileType", FileType.Pic.getValue());
			
			startCOActivity(TemplateNewRecordActivity.class, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after the try block, so the screen finishes even if starting the template
		// activity threw.
		finish();
	}
	
	final void showPicDialog() {
		PictureDialog dialog = new PictureDialog(this);
		dialog.setListener(new SelectFileListener() {
			@Override
			public void fromText() {}

			@Override
			public void fromPhotos() {
				// The gallery may select only the remaining capacity; with 3 pictures, 10 - 3 = 7.
				int maxNum = MAX_NUM - picList.size();
				openPhoto(false, maxNum);

			}

			@Override
			public void fromMedia() {}

			@Override
			public void fromCamera() {
				// The camera always returns a single picture.
				openPhoto(true, 1);

			}

			@Override
			public void fromTempFile() {}
		});
		dialog.show(null);
	}

	/**
	 * Finishing is allowed only when the record already has a title; otherwise the title dialog
	 * opens, and confirming it saves.
	 */
	protected void finished() {
		if (ValueUtil.isStrEmpty(record.getRecordTitle())) {
			showAddTitleDialog();
		} else {
			finish();
		}
	}

	final void showAddTitleDialog() {
		DialogUtils.showAddTitleDialog(AddFilePicActivity.this, "请输入标题", record.getRecordTitle(), new UIListener() {
			@Override
			public void notifyUI(Object... parms) {
				// The first callback argument is the entered title; setting it and then saving
				// means a record is never written without passing through this dialog from the
				// save button.
				String remark = (String) parms[0];
				record.setRecordTitle(remark);
				saveData2DB();
			}

		});
	}
	
	/**
	 * Each picture message is tied to the doctor and given the record's creation time as its
	 * record time before being inserted or updated, and then the record itself is written.
	 */
	protected void saveData2DB() {
		if (ValueUtil.isListNotEmpty(picList)) {
			for (MsgMedicals msg : picList) {
				msg.setDoctorId(doctorId);
				
				msg.setRecordTime(record.getCreateTime());
				if (msg.isNew()) {
					DBUtils.getInstance().addMsg(msg);
				} else {
					DBUtils.getInstance().updateMsg(msg);
				}
			}
		}

		if (record.isNew()) {
			DBUtils.getInstance().addRecord(record);
		} else {
			DBUtils.getInstance().updateRecord(record);
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("temp_file", FileType.Text.getValue());
		// MainActivity is started with the text file type under "temp_file". finish() only
		// schedules closing, so the tracking call below still runs.
		startCOActivity(MainActivity.class, bundle);
		finish();
		// 发起诊后编辑行为统计
		DataAnalysisManager.trackEvent("Doctor_Files_Picture_Edit");
	}
	
	final void addPic(MsgMedicals pic){
		picList.add(pic);
		
		// The adapter reads picList directly, so refreshing it after the add is enough to show the
		// new cell.
		adapter.notifyDataSetChanged();
        
        // 设置显示隐藏
        if(ValueUtil.isListNotEmpty(picList)){
        	gvPic.setVisibility(View.VISIBLE);
        	ivAddPic.setVisibility(View.GONE);
        }else{
        	gvPic.setVisibility(View.GONE);
        	ivAddPic.setVisibility(View.VISIBLE);
        }
        
        // This keeps the record pointing at the updated list so saveData2DB writes the current
        // pictures.
        record.setLocalMsg(picList);
	}

	final void openPhoto(final boolean isOpenCamera, final int maxNum) {
		// GalleryFinalUtil builds the picker configuration and hands it back; the same result
		// callback serves both the camera and the multi-select gallery.
		GalleryFinalUtil.openPic(this, false, false, false, false, maxNum, new GalleryFinalUtil.ConfigCallback() {
			@Override
			public void back(FunctionConfig config) {
				if(isOpenCamera) {
					GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, config, mOnHanlderResultCallback);
				} else {
					GalleryFinal.openGalleryMuti(GalleryFinalUtil.REQUEST_CODE_GALLERY, config, mOnHanlderResultCallback);
				}
				
			}
		});
	}
	
	/********************** 本地图片和拍照 *****************************/

	// 本地图片和拍摄
	GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// Entries with an empty photo path are skipped; each other entry becomes one new
			// picture message.
			if (resultList != null) {
				for (PhotoInfo info : resultList) {
					if (ValueUtil.isStrNotEmpty(info.getPhotoPath())) {

						// 1、获取图片
						Bitmap bmp = ImageUtil.loadBitmap(AddFilePicActivity.this, info.getPhotoPath());
						
						// 2、保存图片
						String fileId = BitmapUtils.saveImage(info.getPhotoPath(), AddFilePicActivity.this);
						
						MsgMedicals msg = new MsgMedicals();
						msg.setCreateTime(System.currentTimeMillis());
						msg.setDoctorId(doctorId);
						msg.setBitmap(bmp);
						
						msg.setNew(true);
						msg.setUpdate(true);
						// Marks the message as a picture and as new, so saveData2DB inserts it
						// instead of updating it.
						msg.setMsgMedicalType("1");
						
						msg.setLocalPath(true);
						msg.setMsgBody(fileId);
						msg.setLocalPath(true);
						
						addPic(msg);
					}
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ToastHelper.showToast(errorMsg);
		}
	};
	
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode){
	    	// Request code 100 is the image browser's result. It carries the indices the user
	    	// deleted, and each one is passed to deletePhoto in the order received.
	    	case 100:
		        if (resultCode == RESULT_OK) {
		        	if (data != null) {
		        		ArrayList<Integer> deleteIndex =  data.getIntegerArrayListExtra("imgDeleteArrayList");
		        		if (ValueUtil.isListNotEmpty(deleteIndex)) {
		        			for (int i = 0; i < deleteIndex.size();i++) {
		        				deletePhoto(deleteIndex.get(i));
							}
		        		}
					}
		        }
	        }
	  }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// 从新开activity跳转回来切换图片
		MsgMedicals pic = AppManager.getSelectedMsg();
		if(pic != null) {
			addPic(pic);
		}
	}
	
	protected void showDeletePhotoDialog(final int position){
		DialogUtils.showDialog(this, "确定要删除这张图片吗？", false, new DialogCallBack() {
			
			@Override
			public void onSure() {
				deletePhoto(position);
			}
			
			@Override
			public void onCancel() {}

			@Override
			public void getInputContent(String inputString) {}
		});
	}
	
	/**
	 * This removes the picture's file, its database row and its list entry, then rebuilds the
	 * adapter if none exists or refreshes the existing one.
	 */
	protected void deletePhoto(int position){
		MsgMedicals pic = picList.get(position);
		FileUtils.delFile(pic.getMsgBody());
		DBUtils.getInstance().deleteOneMsg(pic);
		picList.remove(pic);
		
		if(adapter == null){
			adapter = new GridAdapter(this, this);  
	        gvPic.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 网格适配器
	 * 
	 */
	class GridAdapter extends BaseAdapter {
		private final AddFilePicActivity activity;
		private LayoutInflater inflater;

		public GridAdapter(AddFilePicActivity activity, Context context) {
			this.activity = activity;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// One more than the picture count, because of the trailing add slot; 4 pictures give 5
			// cells.
			return activity.picList.size() + 1;
		}

		public Object getItem(int position) {
			return activity.picList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_record_pic, parent, false);
				holder = new ViewHolder();
				holder.image = (MLImageView) convertView .findViewById(R.id.iv_pic);
				holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				
			}
			
			// Delete icons appear only in edit mode.
			if(ValueUtil.isStrEmpty(fromAct)){
				holder.ivDelete.setVisibility(View.GONE);
				
			}else {
				holder.ivDelete.setVisibility(View.VISIBLE);
			}

			// Visibility is reset on every bind because recycled views may carry the hidden state
			// of an earlier add slot.
			holder.image.setVisibility(View.VISIBLE);
			if (position == activity.picList.size()) {
				if(ValueUtil.isStrEmpty(fromAct)){
					holder.image.setVisibility(View.GONE);
					
				}else{
					
					holder.image.setImageBitmap(AddFilePicActivity.bimap);
					// With 10 pictures the add slot sits at position 10 and is hidden, so no
					// further pictures can be added.
					if (position == MAX_NUM) {
						holder.image.setVisibility(View.GONE);
					}
				}
				holder.ivDelete.setVisibility(View.GONE);
			} else {
				String path = picList.get(position).getMsgBody();
				
				try{
					// The picture is loaded from its msgBody path through BimpUtil; if that
					// throws, the cell is cleared so a recycled view does not show a stale image.
					Bitmap bitmap = BimpUtil.revitionImageSize(path);// 压缩文件
					holder.image.setImageBitmap(bitmap);
				}catch (Exception e) {
					e.printStackTrace();
					holder.image.setImageBitmap(null);
				}
			}
			
			// The listener is set again on every bind so a recycled view deletes the position it
			// now shows, not the one it was first created for.
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showDeletePhotoDialog(position);
				}
			});

			return convertView;
		}

		/**
		 * Caches the cell's views in the view tag so recycled cells skip findViewById.
		 */
		public class ViewHolder {
			public MLImageView image;
			public ImageView ivDelete;
		}
	}

}
