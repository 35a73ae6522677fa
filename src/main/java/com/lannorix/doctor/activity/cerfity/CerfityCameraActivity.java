/*
 * Drives the photo step of certification. Tapping the photo area opens a PictureDialog, and both
 * its camera and album choices go through openPhoto with a limit of one picture.
 * GalleryFinalUtil.openPic returns a FunctionConfig, and GalleryFinal then opens the camera or the
 * single-pick gallery with mOnHanlderResultCallback. Each returned photo is decoded, wrapped in an
 * ImageItem and passed to AppManager.setSelectCertifyPhoto before CerfityPhotoCommitActivity is
 * started. That AppManager slot is how the photo reaches the commit screen, which reads it back,
 * and onNewIntent reopens that screen whenever the slot already holds a photo.
 */
package com.lannorix.doctor.activity.cerfity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.utils.ImageUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.vo.ImageItem;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 提交照片时 界面
 * 
 * 
 */
public class CerfityCameraActivity extends BaseActivity {

	/**
	 * Null until ViewUtils.inject runs in installViews, so registerEvents depends on installViews
	 * having run first.
	 */
	@ViewInject(R.id.rl_photo)
	private RelativeLayout rlPhoto;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_cerfity_camera);
		// Must follow setContentView, because the @ViewInject fields are looked up in the layout
		// just set.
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

	protected void showPicDialog() {
		PictureDialog pictureDialog = new PictureDialog(this);
		pictureDialog.setFileListener(new SelectFileListener() {

			// Only the camera and album choices act here; the other three sources do nothing.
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
				openPhoto( true,1);

			}

			@Override
			public void fromPhotos() {
				openPhoto( false,1);

			}
		});
		pictureDialog.showForType((BundleKey.FileType) null);

	}

	GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null list is ignored; library failures arrive at onHanlderFailure instead, which
			// only toasts the message.
			if (resultList != null) {
				for (PhotoInfo photoInfo : resultList) {
					Bitmap bitmap = ImageUtil.decodeBitmap(CerfityCameraActivity.this, photoInfo.getPhotoPath());

					ImageItem imageItem = new ImageItem();
					imageItem.setBitmap(bitmap);
					imageItem.setImagePath(photoInfo.getPhotoPath());
					AppManager.setSelectCertifyPhoto(imageItem);

					// Runs inside the loop, once per photo, so each later photo overwrites the
					// stored one and starts the commit screen again.
					openCommitAct();

				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ToastHelper.showToast(errorMsg);
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets a relaunch of this activity go straight to the commit screen when a photo was
		// already stored, unless ValueUtil.isEmpty reports the item empty.
		ImageItem imageItem = AppManager.getSelectCertifyPhoto();
		if (!ValueUtil.isEmpty(imageItem)) {
			openCommitAct();
		}
	}

	protected void openCommitAct() {
		startCOActivity(CerfityPhotoCommitActivity.class);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void resumeData() {

	}
	/**
	 * isOpenCamera chooses the camera over the single-pick gallery; max is handed to openPic as
	 * the picture limit, and both callers pass 1.
	 */
	final void openPhoto(final boolean isOpenCamera, int max) {
		GalleryFinalUtil.openPic(CerfityCameraActivity.this, true, false,
				true, true, max, new GalleryFinalUtil.ConfigCallback() {

			@Override
			public void back(FunctionConfig functionConfig) {
				if (isOpenCamera) {
					// The camera uses REQUEST_CODE_CAMERA and the gallery uses REQUEST_CODE_GALLERY.
					// Both report to the same callback, which ignores the code.
					GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, functionConfig,
							mOnHanlderResultCallback);
				} else {
					GalleryFinal.openGallerySingle(GalleryFinalUtil.REQUEST_CODE_GALLERY,
							functionConfig, mOnHanlderResultCallback);
				}
			}
		});
	}
}
