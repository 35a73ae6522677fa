/*
 * Shows the chosen certification photo and submits it. initData and onNewIntent both load the
 * photo held by AppManager.getSelectCertifyPhoto into the imgPath and map fields. Retaking a photo
 * through the PictureDialog replaces those fields directly without touching AppManager. Commit
 * first asks for confirmation. Confirming uploads the file at imgPath with dao.uploadAudit and, on
 * success, finishes the earlier certification screens listed in BaseApp.activityList, opens
 * EditUserInfoActivity and finishes itself. Cancelling opens EditUserInfoActivity with a
 * from_activity marker instead.
 */
package com.lannorix.doctor.activity.cerfity;

import com.renbenix.toolslib.http.ErrorResponse;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.utils.ImageUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.userinfo.EditUserInfoActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.vo.ImageItem;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.List;

/**
 * 提交认证的 图片
 * 
 * 
 */
public class CerfityPhotoCommitActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_makePhoto)
	private TextView tvMakePhoto;

	@ViewInject(R.id.tv_commit)
	private TextView tvCommit;

	@ViewInject(R.id.iv_photo)
	private ImageView ivPhoto;

	/**
	 * The last ImageItem read from AppManager; only its path and bitmap are copied out into
	 * imgPath and map.
	 */
	private ImageItem item;

	/**
	 * map and imgPath are always set together: map is what is displayed, imgPath is what
	 * commitCertifyPhoto uploads.
	 */
	Bitmap map;
	String imgPath;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_cerfity_photo_commit);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "工号牌");
	}

	@Override
	protected void registerEvents() {
		tvMakePhoto.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		item = AppManager.getSelectCertifyPhoto();
		// When nothing is stored, imgPath stays unset and the image view keeps its layout default.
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
		PictureDialog pictureDialog = new PictureDialog(
				CerfityPhotoCommitActivity.this);
		pictureDialog.setFileListener(new SelectFileListener() {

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
				openPhoto(true,1);

			}

			@Override
			public void fromPhotos() {
				openPhoto(false,1);

			}
		});
		pictureDialog.showForType((BundleKey.FileType) null);

	}

	GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (resultList != null) {
				for (PhotoInfo photoInfo : resultList) {
					// With several results each one overwrites the previous, so the last photo is
					// shown and later uploaded.
					map = ImageUtil.decodeBitmap(
							CerfityPhotoCommitActivity.this,
							photoInfo.getPhotoPath());
					imgPath = photoInfo.getPhotoPath();
					setBitmap();
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ToastHelper.showToast(errorMsg);
		}
	};
	/**
	 * 显示图片
	 */
	final void setBitmap() {
		// A bitmap that ValueUtil.isNotEmpty rejects, such as a failed decode, leaves the previous
		// image on screen, while imgPath has already moved to the new path.
		if (ValueUtil.isNotEmpty(map)) {
			ivPhoto.setImageBitmap(map);
		}
	}

	final void commitCertifyPhoto() {
		// Nothing is uploaded and no message appears when no file exists at imgPath.
		if (FileUtils.fileIsExists(imgPath)) {
			File file = new File(imgPath);
			dao.uploadAudit(OperateCode.UPLOAD_CERTIFY_PHOTO, file, null,new ResponseResultListener() {
				@Override
				public void onSuccess() {
					ToastHelper.showToast("提交成功,等待认证!");
					// Closes every open instance of the three certification screens, so going back
					// does not return into the certification flow.
					for (Activity act : BaseApp.activityList) {
						if (act instanceof CerfityCameraActivity) {
							act.finish();
						}
						if (act instanceof CerfityInfoActivity) {
							act.finish();
						}
						if (act instanceof CerfityResultActivity) {
							act.finish();
						}
					}
					startCOActivity(EditUserInfoActivity.class);
					finish();
				}

				@Override
				public void onFailed(ErrorResponse message) {
					ToastHelper.showToast(message.getResDesc());
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
			DialogUtils.waitDialog(CerfityPhotoCommitActivity.this);
		}
	}

	private void showCommitDialog() {
		DialogUtils.showDialog(CerfityPhotoCommitActivity.this,
				R.string.title_tip, R.string.if_certify,
				R.string.commit_certify, new DialogCallBack() {
					@Override
					public void getInputContent(String content) {

					}

					@Override
					public void onSure() {
						commitCertifyPhoto();
					}

					@Override
					public void onCancel() {
						// The cancel path uploads nothing; it opens EditUserInfoActivity with
						// from_activity set to from_certify, whereas the success path passes no
						// bundle.
						Bundle bundle = new Bundle();
						bundle.putString("from_activity",
								"from_certify");
						startCOActivity(EditUserInfoActivity.class, bundle);
						finish();
					}
				});
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Repeats initData so a reused instance picks up a newer photo stored by
		// CerfityCameraActivity.
		item = AppManager.getSelectCertifyPhoto();
		if (!ValueUtil.isEmpty(item)) {
			imgPath = item.getImagePath();
			map = item.getBitmap();
			setBitmap();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_makePhoto:
			showPicDialog();
			break;
		case R.id.tv_commit:
			showCommitDialog();
			break;

		default:
			break;
		}
	}
	/**
	 * Same flow as in CerfityCameraActivity, but results here update this screen's fields instead
	 * of AppManager.
	 */
	final void openPhoto(final boolean isOpenCamera, int max) {
		GalleryFinalUtil.openPic(CerfityPhotoCommitActivity.this, true,
				false, true, true, max, new GalleryFinalUtil.ConfigCallback() {

					@Override
					public void back(FunctionConfig functionConfig) {
						if (isOpenCamera) {
							GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA,
									functionConfig, mOnHanlderResultCallback);
						} else {
							GalleryFinal.openGallerySingle(GalleryFinalUtil.REQUEST_CODE_GALLERY,
									functionConfig, mOnHanlderResultCallback);
						}
					}
				});
	}
}
