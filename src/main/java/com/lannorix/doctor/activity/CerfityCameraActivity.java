/*
 * Starts the badge-photo certification step: tapping the photo area offers the camera or the
 * album, and once a photo is chosen it is stored in AppManager and the commit screen opens to show
 * and upload it. A camera shot is saved under FileUtils.SDPATH before the hand-off. An album pick
 * is stored by AlbumActivity, which routes back here because from_activity is CertifyActivity.
 */
package com.lannorix.doctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.photo.util.ImageItem;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PictureDialog;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CerfityCameraActivity extends BaseActivity {

    @ViewInject(R.id.rlPhoto)
    private RelativeLayout rlPhoto;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_cerfity_camera);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "工号牌");
    }

    @Override
    protected void registerEvents() {
        rlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicDialog();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void resumeData() {
    }

    protected void showPicDialog() {
        PictureDialog dialog = new PictureDialog(this);
        // Only the camera and photo-album choices do anything; the other three handlers are empty.
        dialog.setSelectFileAction(new SelectFileListener() {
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
        dialog.show(null);
    }

    protected void openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 6 is matched in onActivityResult.
        startActivityForResult(openCameraIntent, 6);
    }

    private void openPhoto() {
        Bundle bundle = new Bundle();
        // Forwards AppManager.NUM as userInfo; AlbumActivity writes it back only when it is
        // non-zero.
        bundle.putInt("userInfo", AppManager.NUM);
        bundle.putString("from_activity", "CertifyActivity");
        startCOActivity(AlbumActivity.class, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new intent reaches this instance, a photo already stored in AppManager moves
        // straight on to the commit screen.
        ImageItem item = AppManager.getSelectCertifyPhoto();
        if (!ValueUtil.isEmpty(item)) {
            openCommitAct();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    // Without an output URI, the camera returns its picture as a bitmap in the
                    // data extra; that bitmap is both saved to disk and kept on the item.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    // Named by the current millisecond, e.g. 123456 gives SDPATH + "123456.png".
                    // The same name goes to saveBitmap, so imagePath points at the saved file.
                    String fileName = System.currentTimeMillis() + ".png";
                    String imagePath = FileUtils.SDPATH + fileName;
                    FileUtils.saveBitmap(bm, fileName);
                    ImageItem item = new ImageItem();
                    item.setBitmap(bm);
                    item.setImagePath(imagePath);
                    AppManager.setSelectCertifyPhoto(item);
                    openCommitAct();
                }
                break;
            default:
                break;
        }
    }

    protected void openCommitAct() {
        startCOActivity(CerfityPhotoCommitActivity.class);
    }
}
