/*
 * Lets the user pick one certification photo by camera or gallery and passes it to
 * CertifyPhotoCommitActivity. rlPhoto opens a PictureDialog whose camera and photos choices call
 * openPhoto, which gets a FunctionConfig from GalleryFinalUtil and starts GalleryFinal with
 * mOnHanlderResultCallback. That callback stores the image in AppManager, which the commit screen
 * reads in its initData, and then opens that screen. A second row dials the service number after
 * the user confirms.
 */
package com.lannorix.doctor.activity.my.cerfity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.ImageItem;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;
import com.lannorix.doctor.widget.dialog.PictureDialog;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类说明：拍照认证
 */
public class CertifyCameraActivity extends BaseActivity {

	@ViewInject(R.id.rlPhoto)
	private RelativeLayout rlPhoto;

	@ViewInject(R.id.llCallServicePhone)
	private LinearLayout llCallServicePhone;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_certify_camera);
		// Injection must follow setContentView so the @ViewInject fields resolve against the
		// inflated layout before registerEvents uses them.
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "拍照认证");
	}

	@Override
	protected void registerEvents() {

		rlPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPicDialog();
			}
		});

		llCallServicePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCallMobileDialog();
			}
		});
	}

	// 打电话
	private void showCallMobileDialog() {

		CallMobileDialog dialog = new CallMobileDialog(this, new CallMobileDialog.CallBtn() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onSure() {
				doMakeServicePhone();
			}
		});
		dialog.show();
	}

	protected void showPicDialog() {

		PictureDialog dialog = new PictureDialog(this);

		// Only the camera and photos choices act; the other callbacks are empty, so those choices
		// start no picker.
		dialog.setFileListener(new SelectFileListener() {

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
				openPhoto(true, 1);
			}

			@Override
			public void fromPhotos() {
				openPhoto(false, 1);
			}
		});

		dialog.showForType(null);
	}

	private void openPhoto(final boolean isOpenCamera, int maxSize) {
		// Both callers pass a maxSize of 1, and the picker starts only once GalleryFinalUtil hands
		// back the config through its callback.
		GalleryFinalUtil.openPic(this, false, false, false, false, maxSize,
				new GalleryFinalUtil.ConfigCallback() {
					@Override
					public void back(FunctionConfig config) {
						if (isOpenCamera) {
							GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA,
									config, mOnHanlderResultCallback);
						} else {
							GalleryFinal.openGallerySingle(GalleryFinalUtil.REQUEST_CODE_GALLERY,
									config, mOnHanlderResultCallback);
						}
					}
				});
	}

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null list or a failure does nothing, so the user stays on this screen.
			if (resultList != null) {
				for (PhotoInfo bean : resultList) {
					Bitmap bm = ImageUtil.getBitmapFromPath(CertifyCameraActivity.this, bean.getPhotoPath());
					ImageItem item = new ImageItem();
					item.setBitmap(bm);
					item.setImagePath(bean.getPhotoPath());
					// The item must be stored before openCommitAct, because
					// CertifyPhotoCommitActivity reads it in initData and stops early if it is
					// empty.
					AppManager.setSelectCertifyPhoto(item);

					openCommitAct();
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {

		}
	};

	protected void openCommitAct() {

		startCOActivity(CertifyPhotoCommitActivity.class);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void resumeData() {

	}

	private void doMakeServicePhone() {
		// Dials the service_phone resource, and is reached only from the confirm button of
		// CallMobileDialog.
		PhoneUtils.callPhone(this, getString(R.string.service_phone));
	}
}
