/*
 * Shows the chosen badge photo and uploads it for certification. The photo arrives through
 * AppManager's shared certification photo, read in initData and again in onNewIntent when the
 * album routes back here. A camera retake replaces imgPath and map directly. The rest of the
 * screen uses map for the preview and imgPath for the upload. A successful upload shows a dialog
 * that moves on to the user-info editor and closes this screen.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.photo.util.ImageItem;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PictureDialog;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class CerfityPhotoCommitActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ivPhoto)
    private ImageView ivPhoto;
    @ViewInject(R.id.tvMakePhoto)
    private TextView tvMakePhoto;
    @ViewInject(R.id.tvCommit)
    private TextView tvCommit;
    /**
     * Last photo read from AppManager; camera retakes update imgPath and map but not this field or
     * AppManager.
     */
    private ImageItem item;
    private String imgPath;
    private Bitmap map;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_cerfity_photo_commit);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "工号牌");
    }

    @Override
    protected void registerEvents() {
        // Both buttons go to onClick below, which dispatches on view id.
        tvMakePhoto.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        item = AppManager.getSelectCertifyPhoto();
        if (!ValueUtil.isEmpty(item)) {
            imgPath = item.getImagePath();
            map = item.getBitmap();
            setBitmap();
        }
    }

    @Override
    protected void resumeData() {
    }

    private void showPicDialog() {
        PictureDialog dialog = new PictureDialog(this);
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
        startActivityForResult(openCameraIntent, 6);
    }

    private void openPhoto() {
        Bundle bundle = new Bundle();
        bundle.putInt("userInfo", AppManager.NUM);
        // The album routes CertifyCommitActivity back to this screen after storing the pick in
        // AppManager.
        bundle.putString("from_activity", "CertifyCommitActivity");
        startCOActivity(AlbumActivity.class, bundle);
    }

    private void setBitmap() {
        // A null bitmap leaves the current preview in place.
        if (ValueUtil.isNotEmpty(map)) {
            ivPhoto.setImageBitmap(map);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvMakePhoto:
                showPicDialog();
                break;
            case R.id.tvCommit:
                commitCertifyPhoto();
                break;
            default:
                break;
        }
    }

    private void commitCertifyPhoto() {
        // Uploads only a file that exists on disk; otherwise it returns without any message.
        boolean fileExists = FileUtils.fileIsExists(imgPath);
        if (!fileExists) {
            return;
        }
        File photo = new File(imgPath);
        // Request code 137; server errors are shown as a toast, and a login-expired reply is
        // ignored.
        dao.uploadCertifyPhoto(137, photo, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                showCertifyResultDialog();
            }

            @Override
            public void onFailed(String error) {
                ToastHelper.showToast(error);
            }

            @Override
            public void loginAgain() {
            }
        });
    }

    protected void showCertifyResultDialog() {
        DialogUtils.showDialog(this, "提交成功,等待认证!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Tapping the button after success opens the user-info editor and closes this
                // screen.
                startCOActivity(EditUserInfoActivity.class);
                finish();
            }
        }, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the shared photo, so an album pick replaces both the preview and the upload
        // path.
        item = AppManager.getSelectCertifyPhoto();
        if (!ValueUtil.isEmpty(item)) {
            imgPath = item.getImagePath();
            map = item.getBitmap();
            setBitmap();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    map = (Bitmap) data.getExtras().get("data");
                    long time = System.currentTimeMillis();
                    // The same millisecond value names the saved file, e.g. 123456 gives SDPATH +
                    // "123456.png", so the upload later reads the file that saveBitmap wrote.
                    imgPath = FileUtils.SDPATH + time + ".png";
                    setBitmap();
                    FileUtils.saveBitmap(map, time + ".png");
                }
                break;
            default:
                break;
        }
    }
}
