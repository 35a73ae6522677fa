/*
 * Lets a doctor build or edit a picture record. A grid lists the record's pictures plus a trailing
 * add tile, and new pictures come from the camera or the album screen. Saving writes each picture
 * and the record to the database, then returns to MainActivity. The from_activity extra picks the
 * mode: when set, pictures can be added and deleted and tapping one opens GalleryActivity; when
 * empty, the grid is view-only and a tapped picture goes to TemplateNewRecordActivity. picList is
 * shared by the adapter, the click handlers and the save path, and addPic attaches it to the
 * record.
 */
package com.lannorix.doctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.photo.util.BimpUtil;
import com.lannorix.doctor.photo.util.Res;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PictureDialog;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class AddFilePicActivity extends BaseActivity {

	/**
	 * Stamped onto the record and onto each picture before saving; it stays 0 until initData reads
	 * it from UserData.
	 */
	private int doctorId = 0;
	@ViewInject(R.id.gvPic)
	private GridView gvPic;
	private GridAdapter adapter;
	@ViewInject(R.id.ivAddPic)
	private ImageView ivAddPic;
	/**
	 * Backing list for GridAdapter; the grid shows one more cell than this list holds, for the add
	 * tile.
	 */
	private ArrayList<MsgMedicals> picList;
	private MedicalRecord record;
	/**
	 * Image for the add tile in the grid's last cell; being static, it is shared by every instance
	 * and replaced each time installViews runs.
	 */
	public static  Bitmap bimap ;
	/**
	 * Non-empty means editable mode (add, delete, title and save); empty means view-and-pick mode.
	 */
	private String fromAct = "";
	

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_add_file_pic);
		// Fills the @ViewInject fields; gvPic and ivAddPic stay null until this runs.
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.SaveBtn, "图片");
		activityList.add(this);
		Res.init(this);
		bimap=BitmapFactory.decodeResource(
				getResources(),
				R.drawable.ic_add_pic);
		
	}

	@Override
	protected void initData() {
		doctorId = UserData.instance().getDocotrId();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.record = (MedicalRecord) bundle.getSerializable("record_type");
			this.fromAct = bundle.getString("from_activity");
		}
		// Overrides the style set in installViews, so the save button only appears in editable
		// mode.
		if (ValueUtil.isNotEmpty(this.fromAct)) {
			initTitleSyle(Titlebar.TitleSyle.SaveBtn, "图片");
		} else {
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "图片");
		}
		// A missing record means a new one: it is timestamped now, owned by the current doctor and
		// typed as a picture file. Its isNew flag later makes saveData2DB call addRecord rather
		// than updateRecord.
		if (record == null) {
			this.record = new MedicalRecord();
			this.record.setCreateTime(System.currentTimeMillis());
			this.record.setDoctorId(doctorId);
			this.record.setNew(true);
			record.setFileType(BundleKey.FileType.Pic.getType());
		} else {
			record.setNew(false);
		}
		picList = record.getLocalMsg();
		// getLocalMsg may return null or an empty list; either way a fresh list is used, and
		// addPic later sets it back on the record.
		if (ValueUtil.isListEmpty(picList)) {
			picList = new ArrayList<MsgMedicals>();
		}
		this.adapter = new GridAdapter(this);
		gvPic.setAdapter(adapter);
		// With no pictures, the large ivAddPic button replaces the grid.
		if (ValueUtil.isListNotEmpty(this.picList)) {
			gvPic.setVisibility(View.VISIBLE);
			ivAddPic.setVisibility(View.GONE);
		} else {
			gvPic.setVisibility(View.GONE);
			ivAddPic.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void registerEvents() {
		ivAddPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
			public void onClick(View arg0) {
				showAddTitleDialog();
			}
		});
		gvPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int size = picList.size();
				// A position equal to the list size is the add tile. For example, with 3 pictures
				// positions 0–2 are pictures and 3 is the tile. With 10 pictures the tile no
				// longer opens the dialog, matching the hidden tile in getView.
				if (arg2 == size) {
					if (!(ValueUtil.isStrEmpty(fromAct)) && (arg2 < 10)) {
						showPicDialog();
					}
				} else {
					if (ValueUtil.isStrNotEmpty(fromAct)) {
						openGalleryActivity(arg2);
					} else {
						openRecordAct(arg2);
					}
				}
			}
		});
	}

	protected void openGalleryActivity(int arg2) {
		// Each picture is flagged as a local file before the list is passed through AppManager's
		// shared state; only the tapped index travels in the ID extra.
		for (MsgMedicals msgMed : picList) {
			msgMed.setLocalPath(true);
		}
		AppManager.setTempFileList(picList);
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putExtra("position", "1");
		intent.putExtra("ID", arg2);
		startActivity(intent);
	}

	private void openRecordAct(int arg2) {
		try {
			MsgMedicals msg = picList.get(arg2);
			msg.setId(0);
			msg.setNew(true);
			msg.setUpdate(true);
			msg.setLocalPath(true);
			AppManager.setSelectMsg(msg);
			Bundle bundle = new Bundle();
			bundle.putString("FileType", BundleKey.FileType.Pic.getType());
			startCOActivity(TemplateNewRecordActivity.class, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when the lookup or the launch throws, so this screen always closes after a
		// picture tap in view mode.
		finish();
	}

	private void showPicDialog(){
		final PictureDialog picDialog = new PictureDialog(this);
		picDialog.setSelectFileAction(new SelectFileListener() {
			@Override
			public void fromTempFile() {
			}

			@Override
			public void fromText() {
			}

			@Override
			public void fromMedia() {
			}

			@Override
			public void fromCamera() {
				openCamera();
			}

			@Override
			public void fromPhotos() {
				openPhoto();
			}
		});
		picDialog.show(null);
	}

	protected void openCamera() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 6 is the value onActivityResult matches to handle the captured photo.
		startActivityForResult(openCameraIntent, 6);
	}

	private void openPhoto() {
		Bundle bundle = new Bundle();
		bundle.putInt("userInfo", AppManager.NUM);
		bundle.putString("from_activity", "AddFilePicActivity");
		startCOActivity(AlbumActivity.class, bundle);

	}

	/**
	 * Saves only indirectly. With no title it shows the title dialog, whose callback saves; with a
	 * title it closes without saving.
	 */
	protected void finished() {
		String title = record.getRecordTitle();
		if (ValueUtil.isStrEmpty(title)) {
			showAddTitleDialog();
		} else {
			finish();
		}
	}

	private void showAddTitleDialog() {
		String title = record.getRecordTitle();
		// The dialog passes the entered title back as object[0]; the record takes it and
		// everything is saved at once.
		DialogUtils.showAddTitleDialog(this, "", title, new UIListener() {
			@Override
			public void notifyUI(Object... object) {
				String title = (String) object[0];
				record.setRecordTitle(title);
				saveData2DB();
			}
		});
	}

	/**
	 * Each picture takes the doctor id and the record's creation time, which ties it to the
	 * record. Its isNew flag picks insert or update, and the record is then inserted or updated
	 * the same way. Afterwards MainActivity opens with current_index 5 and this screen closes.
	 */
	protected void saveData2DB() {
		if (ValueUtil.isListNotEmpty(picList)) {
			for (MsgMedicals each : picList) {
				each.setDoctorId(doctorId);
				each.setRecordTime(record.getCreateTime());
				if (each.isNew()) {
					DBUtils.addMsg(each);
				} else {
					DBUtils.updateMsg(each);
				}
			}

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

	private class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The extra cell is the add tile, so an empty list still gives a count of 1.
			return picList.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return picList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.ivDelete = (ImageView) convertView
						.findViewById(R.id.ivDelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Delete icons appear only in editable mode.
			if (ValueUtil.isStrEmpty(fromAct)) {
				holder.ivDelete.setVisibility(View.GONE);
			} else {
				holder.ivDelete.setVisibility(View.VISIBLE);
			}
			holder.image.setVisibility(View.VISIBLE);
			int size = picList.size();
			// The last cell is the add tile. It is hidden in view mode, and in editable mode it is
			// hidden once 10 pictures fill positions 0–9, which caps grid additions at 10.
			if (position == size) {
				if (ValueUtil.isStrEmpty(fromAct)) {
					holder.image.setVisibility(View.GONE);
				} else {
					holder.image.setImageBitmap(bimap);
					if (position == 10) {
						holder.image.setVisibility(View.GONE);
					}
				}
				holder.ivDelete.setVisibility(View.GONE);
			} else {
				// For pictures, msgBody holds the local file path; a failed decode leaves the cell
				// blank rather than stopping the grid.
				String localPath = picList.get(position).getMsgBody();
				try {
					Bitmap bitmap = BimpUtil.revitionImageSize(localPath);
					holder.image.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					holder.image.setImageBitmap(null);
				}
			}
			// Set on every cell, the add tile included, but ivDelete is gone there so it cannot
			// receive the tap.
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeletePhotoDialog(position);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView ivDelete;
		}
	}

	/**
	 * Only the positive button deletes; the other one just dismisses the dialog.
	 */
	protected void showDeletePhotoDialog(final int position) {
		DialogUtils.showDialog(this, "确定要删除这张图片吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deletePhoto(position);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	protected void deletePhoto(int position) {
		// The row is removed from the database first, then from picList, and then the grid is
		// refreshed.
		MsgMedicals msg = picList.get(position);
		DBUtils.deleteOneMsg(msg);
		picList.remove(msg);
		if (adapter == null) {
			adapter = new GridAdapter(this);
			gvPic.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private static final int MAX_NUM = 10;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6: // 拍照得到的图片
			if (resultCode == Activity.RESULT_OK) {
				// Without an output URI, the camera returns a small bitmap in the data extra, and
				// that bitmap is what gets stored.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				long time = System.currentTimeMillis();
				// Path and saved file share one timestamp, so they match: time 12345 gives SDPATH
				// + 12345.png.
				String path = FileUtils.SDPATH + time + ".png";
				FileUtils.saveBitmap(bm, time + ".png");
				MsgMedicals msg = new MsgMedicals();
				msg.setCreateTime(System.currentTimeMillis());
				msg.setDoctorId(doctorId);
				msg.setBitmap(bm);
				msg.setNew(true);
				msg.setUpdate(true);
				msg.setMsgMedicalType("1");
				msg.setLocalPath(true);
				msg.setMsgBody(path);
				addPic(msg);
			}
			break;
		}
	}

	/**
	 * Appends the picture, refreshes the grid, swaps the big add button for the grid, and stores
	 * the list on the record so the record holds the current pictures.
	 */
	private void addPic(MsgMedicals msg) {
		picList.add(msg);
		this.adapter.notifyDataSetChanged();
		if (ValueUtil.isListNotEmpty(picList)) {
			gvPic.setVisibility(View.VISIBLE);
			ivAddPic.setVisibility(View.GONE);
		} else {
			gvPic.setVisibility(View.GONE);
			ivAddPic.setVisibility(View.VISIBLE);
		}
		this.record.setLocalMsg(picList);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Picks up whatever picture AppManager holds when this instance receives a new intent;
		// null means there is nothing to add.
		MsgMedicals msg = AppManager.getSelectMsg();
		if (msg != null) {
			addPic(msg);
		}
	}
}
