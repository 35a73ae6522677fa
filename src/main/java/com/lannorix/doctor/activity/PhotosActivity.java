/*
 * Lets the user pick one image from the device albums. initData flattens every bucket from
 * AlbumHelper into dataList and shows it in the grid, and tapping an item hands it to
 * AppManager.setSelectHeadIcon before finishing. Send, cancel, item tap and back all end through
 * finished, which reports RESULT_OK. Cancel and back first clear the shared
 * BimpUtil.tempSelectBitmap, which is also cleared on entry. A "data.broadcast.action" broadcast
 * redraws the grid until onDestroy unregisters the receiver.
 */
package com.lannorix.doctor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.photo.adapter.AlbumGridViewAdapter;
import com.lannorix.doctor.photo.util.AlbumHelper;
import com.lannorix.doctor.photo.util.BimpUtil;
import com.lannorix.doctor.photo.util.ImageBucket;
import com.lannorix.doctor.bean.vo.ImageItem;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

//照片库界面
public class PhotosActivity extends BaseActivity{

	@ViewInject(R.id.gridView)
	private GridView gridView;

	@ViewInject(R.id.tvNoPics)
	private TextView tvNoPics;


	private AlbumGridViewAdapter gridImageAdapter;

	public static List<ImageBucket> contentList;
	private AlbumHelper helper;
	public static Bitmap bitmap;
	private Intent intent;

	private Context mContext;
	private ArrayList<ImageItem> dataList;
	@ViewInject(R.id.title)
	private Titlebar title;
	
	/**安装视图**/
	protected void installViews() {
		setContentView(R.layout.plugin_camera_album);
		ViewUtils.inject(this);
		title.applyTitleStyle(Titlebar.TitleSyle.LeftBtn, "手机相册");
		mContext = this;
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver( broadcastReceiver, filter);
		bitmap = BitmapFactory.decodeResource(this.getResources(),	R.drawable.plugin_camera_no_pictures);
		BaseApp.activityList.add(this);
		// Starts each visit with no carried-over selection; the same list is handed to the adapter
		// in initData.
		BimpUtil.tempSelectBitmap.clear();
	}

	/**注册事件**/
	protected void registerEvents() {
		// Runs only once the adapter exists; initData ends by calling this, so item taps are wired
		// after the grid is built.
		if (gridImageAdapter == null) return; // 网格在 initData 中建好后再注册
		title.setRightBtnOnClick(new AlbumSendListener());
		title.setLeftBtnOnclick(new CancelListener());
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton toggleButton, int position,boolean isChecked, Button chooseBt, ImageView ivChoose) {
				// position indexes the flattened list. For example, buckets of 3 and 5 images give
				// 8 items, and position 4 is the second image of the second bucket.
				ImageItem masterItem = dataList.get(position);
				AppManager.setSelectHeadIcon(masterItem);
				finished();
			}
		});
	}

	/**加载数据**/
	protected void initData() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		if(ValueUtil.isNotEmpty(bundle)){
			// A nonzero userInfo extra is copied to AppManager.NUM; zero or missing leaves the
			// previous value.
			int type = bundle.getInt("userInfo");
			if(type != 0){
				AppManager.NUM = type;
			}
		}
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}
		intent = getIntent();
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, BimpUtil.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		// With no images, tvNoPics is shown in place of the grid.
		gridView.setEmptyView(tvNoPics);
		registerEvents();
	}
	

	/**回到当前界面**/
	protected void resumeData() {
	}


	private class AlbumSendListener implements View.OnClickListener {
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			finished();
		}
	}


	private class CancelListener implements View.OnClickListener {// 取消按钮的监听
		public void onClick(View v) {
			BimpUtil.tempSelectBitmap.clear();
			finished();
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back clears the selection and still reports RESULT_OK through finished; every key
			// returns false.
			BimpUtil.tempSelectBitmap.clear();
			finished();
		}
		return false;
	}

	/**当前界面结束**/
	private void finished(){
		Intent intent  = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**界面销毁时注销广播**/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(ValueUtil.isNotEmpty(broadcastReceiver)){
			unregisterReceiver(broadcastReceiver);
		}
	}

}
