/*
 * Presents every image on the device as one grid; when the user taps an image, it hands that image
 * to the screen that opened the album and closes. The caller names itself in the from_activity
 * extra, and chooseItem uses that name to decide whether the image is stored as a certification
 * photo or as a medical message, and which screen to start. Selection state is kept in the shared
 * BimpUtil.tempSelectBitmap list, which is cleared when the album opens and on cancel or back. A
 * broadcast on data.broadcast.action redraws the grid while the screen is alive.
 */
package com.lannorix.doctor.activity;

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
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.photo.adapter.AlbumGridViewAdapter;
import com.lannorix.doctor.photo.util.AlbumHelper;
import com.lannorix.doctor.photo.util.BimpUtil;
import com.lannorix.doctor.photo.util.ImageBucket;
import com.lannorix.doctor.bean.vo.ImageItem;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.activity.cerfity.CerfityPhotoCommitActivity;
import com.lannorix.doctor.activity.cerfity.CerfityCameraActivity;
import com.lannorix.doctor.activity.home.file.AddFilePicActivity;
import com.lannorix.doctor.activity.home.customer.TemplateNewRecordActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册界面
 * 
 */
public class AlbumActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private Titlebar title;
    @ViewInject(R.id.gridView)
    private GridView gridView;
    @ViewInject(R.id.tvNoPics)
    private TextView tvNoPics;
    private AlbumGridViewAdapter gridImageAdapter;

    private Intent intent;
    private Context mContext;
    /**
     * Static, so each opened album overwrites it with the freshly scanned buckets.
     */
    public static List<ImageBucket> contentList;
    private AlbumHelper helper;
    /**
     * Static placeholder, decoded again from the no-pictures drawable on each install.
     */
    public static Bitmap bitmap;
    /**
     * All images from all buckets in bucket order; grid positions index straight into it.
     */
    private ArrayList<ImageItem> dataList;
    /**
     * Name of the calling screen; null or empty selects the default medical-record route.
     */
    private String fromAct;

    @Override
    protected void installViews() {
        setContentView(R.layout.plugin_camera_album);
        ViewUtils.inject(this);
        title.applyTitleStyle(Titlebar.TitleSyle.LeftBtn, "手机相册");
        mContext = this;

        // Registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        registerReceiver(broadcastReceiver, filter);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
        isShowOkBt();
        BaseApp.activityList.add(this);
        // Clearing first means selections left by an earlier album visit do not show as checked.
        BimpUtil.tempSelectBitmap.clear();
    }

    @Override
    protected void registerEvents() {
        if (gridImageAdapter == null) return; // 网格在 initData 中建好后再注册
        title.setRightBtnOnClick(new AlbumSendListener());
        title.setLeftBtnOnclick(new CancelListener());

        gridImageAdapter
                .setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(ToggleButton toggleButton, int position,
                            boolean isChecked, Button chooseBt, ImageView ivChoose) {
                        // The grid position indexes dataList directly; the toggle state passed in
                        // is not used, and a tap selects the image and leaves the album.
                        ImageItem item = dataList.get(position);
                        chooseItem(item);
                    }
                });
    }

    @Override
    protected void initData() {
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            // A non-zero userInfo overwrites AppManager.NUM; zero or a missing key (getInt returns
            // 0) leaves the previous value.
            int num = bundle.getInt("userInfo");
            if (num != 0) {
                AppManager.NUM = num;
            }
            fromAct = bundle.getString("from_activity");
        }

        // The buckets are flattened, so two buckets holding 3 and 2 images give grid positions 0
        // to 4, with the last two taken from the second bucket.
        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<ImageItem>();
        for (int i = 0; i < contentList.size(); i++) {
            dataList.addAll(contentList.get(i).imageList);
        }
        intent = getIntent();

        // The adapter gets the shared selection list, so its checked state follows
        // BimpUtil.tempSelectBitmap.
        gridImageAdapter = new AlbumGridViewAdapter(this, dataList, BimpUtil.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        gridView.setEmptyView(tvNoPics);
        registerEvents();
    }

    private boolean removeOneData(ImageItem imageItem) {
        if (BimpUtil.tempSelectBitmap.contains(imageItem)) {
            BimpUtil.tempSelectBitmap.remove(imageItem);
            return true;
        }
        return false;
    }

    @Override
    protected void resumeData() {
    }

    private class CancelListener implements View.OnClickListener {// 取消按钮的监听
        @Override
        public void onClick(View v) {
            BimpUtil.tempSelectBitmap.clear();
            finished();
        }

    }

    private class AlbumSendListener implements View.OnClickListener {// 完成按钮的监听
        @Override
        public void onClick(View v) {
            // The transition is set before finishing; unlike cancel and back, the selection list
            // is left as it is.
            overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            finished();
        }

    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {    // 刷新图片
        @Override
            public void onReceive(Context context, Intent intent) {
                // Redraws from the same dataList; the image scan is not repeated.
                gridImageAdapter.notifyDataSetChanged();
            }
        };

    public void isShowOkBt() {
        BimpUtil.tempSelectBitmap.size();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the selection the same way cancel does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BimpUtil.tempSelectBitmap.clear();
            finished();
        }
        return false;
    }

    protected void chooseItem(ImageItem item) {
        // CertifyCommitActivity and CertifyActivity store the image as the certification photo and
        // start that screen, while AddFilePicActivity stores it as a medical message. Any other
        // non-empty name starts nothing, but the album still closes.
        if (ValueUtil.isStrNotEmpty(fromAct)) {
            if ("CertifyCommitActivity".equals(fromAct)) {
                AppManager.setSelectCertifyPhoto(item);
                startCOActivity(CerfityPhotoCommitActivity.class);
            } else if ("CertifyActivity".equals(fromAct)) {
                AppManager.setSelectCertifyPhoto(item);
                startCOActivity(CerfityCameraActivity.class);
            } else if ("AddFilePicActivity".equals(fromAct)) {
                setSelectMsg(item);
                startCOActivity(AddFilePicActivity.class);
            }
        } else {
            // With no caller name, the image becomes a medical message and a new record screen
            // opens with FileType "1".
            setSelectMsg(item);

            Bundle bundle = new Bundle();
            bundle.putString("FileType", "1");
            startCOActivity(TemplateNewRecordActivity.class, bundle);
        }
        // Finishing after starting the next screen keeps the album off the back stack in every
        // branch.
        finish();
    }

    private void setSelectMsg(ImageItem item) {
        // Wraps the picked image as a new local message stamped with the current time, with the
        // path in the message body and the bitmap attached, and leaves it in AppManager for the
        // screen opened next.
        MsgMedicals img = new MsgMedicals();
        img.setId(0);// 设置一个默认值
        img.setCreateTime(System.currentTimeMillis());
        img.setLocalPath(true);
        img.setUpdate(true);
        img.setNew(true);
        img.setBitmap(item.getBitmap());
        img.setMsgBody(item.getImagePath());
        img.setMsgMedicalType("1");
        AppManager.setSelectMsg(img);
    }

    public void finished() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in installViews.
        if (ValueUtil.isNotEmpty(broadcastReceiver)) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onRestart() {
        isShowOkBt();
        super.onRestart();
    }
}
