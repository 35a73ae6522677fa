/*
 * Shows the photo chosen on CertifyCameraActivity and submits it in two steps: qiNiuUpload sends
 * the local file to Qiniu storage, and a parsed URL goes to commitCertifyPhoto, which posts it
 * with dao.uploadAudit. On success a result dialog opens and a Handler message closes it two
 * seconds later. Closing by timer or by cancel runs hideDialog, which saves a cerfitying flag and
 * finishes earlier certification screens. The dialog field makes that closing step run only once.
 */
package com.lannorix.doctor.activity.my.cerfity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.creditnum.CreditNumRuleActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.ImageItem;
import com.lannorix.doctor.constants.BundleKey.UploadFileType;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.ClickBtn;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;
import com.lannorix.doctor.widget.dialog.CommitCertifyInfoDialog;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类说明：拍照认证 提交类
 */
public class CertifyPhotoCommitActivity extends BaseActivity implements Handler.Callback {

	@ViewInject(R.id.llCommit)
	private ClickBtn llCommit;
	@ViewInject(R.id.ivPhoto)
	private ImageView ivPhoto;

	/**
	 * Copied from AppManager in initData; imgPath is the path the commit button uploads.
	 */
	private ImageItem item;
	private Bitmap map;
	private String imgPath;

	private Context mContext;
	private CommitCertifyInfoDialog dialog;
	
	private Handler handler;

	@Override
	protected void installViews() {

		setContentView(R.layout.activity_certify_photo_commit);
		x.view().inject(this);
		mContext = this;
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "工号牌");

	}

	@Override
	protected void registerEvents() {
		
		llCommit.setDisabledWithCallback(getString(R.string.certify_commit), new ClickBtn.CallBtnClick() {
			
			@Override
			public void onClick() {
				// Each click uploads imgPath again from the start.
				qiNiuUpload(imgPath);
			}
		});
		
		llCommit.setClickButtonBackground(R.drawable.btn_cerfity_again_selector);
		llCommit.setClick(true);

		// This activity is the Callback, so delayed messages arrive in handleMessage.
		handler = new Handler(this);
	}

	@Override
	protected void initData() {

		item = AppManager.getSelectCertifyPhoto();

		// With no stored photo, ivPhoto and imgPath stay unset.
		if (ValueUtil.isEmpty(item)) {
			return;
		}
		imgPath = item.getImagePath();
		map = item.getBitmap();

		setBitmap();

	}

	@Override
	protected void resumeData() {

	}

	private void setBitmap() {

		if(ValueUtil.isNotEmpty(map)){
			ivPhoto.setImageBitmap(map);
		}
	}

	private void commitCertifyPhoto(String path) {

		dao.uploadAudit(OperateCode.UPLOAD_CERTIFY_PHOTO, null, path, new ResponseResultListener() {

			@Override
			public void onSuccess() {

				showCommitCertifyResult();
				// Clearing message 1 first keeps a single pending close even if success is
				// reported again, and that close fires 2000 ms later.
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 2000);	

				llCommit.showLoading("审核中");
				llCommit.setClick(false);
			}

			@Override
			public void onFailed(ErrorResponse error) {
				
				ToastHelper.showToast(error.getResDesc());
			}

			@Override
			public void loginAgain() {
				openLoginAct();	
			}
		});		
	}

	// 显示提交成功对话框
	private void showCommitCertifyResult() {
		// Errors are caught so the caller still schedules the close; if the constructor throws,
		// dialog stays null and hideDialog later does nothing.
		try {
			if(dialog == null){
				dialog = new CommitCertifyInfoDialog(mContext);
			}

			if (dialog.isShowing()) {
				return;
			}
			
			dialog.showCertifyInfo(new CallMobileDialog.CallBtn() {

				@Override
				public void onSure() {
				}

				@Override
				public void onCancel() {
					hideDialog();	
					// Removing message 1 stops the timer from firing a second close after the user
					// cancels.
					handler.removeMessages(1);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private void hideDialog() {
		if(dialog == null){
			return;
		}
		
		dialog.dismiss();
		// Nulling dialog makes a later call return early, so openNextActivity runs at most once
		// per shown dialog.
		dialog = null;
		
		openNextActivity();
	}

	// 保存上传成功标志，关闭认证相关页面
	private void openNextActivity() {

		// 上传图片，保存成功标志
		SpfUtil.saveSpfValue(this, "cerfitying", "1");
		
		// 对应全局activity
		for (Activity act : BaseApp.activityList) {
			// Only these three classes are finished, and this activity's own class is not among
			// them.
			if (act instanceof CertifyCameraActivity) {
				act.finish();
			}

			if (act instanceof CreditNumRuleActivity) {
				act.finish();
			}

			if (act instanceof CertifyResultActivity) {
				act.finish();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			hideDialog();
			break;

		default:
			break;
		}
		// Returning false lets the plain Handler also run its own handleMessage, which does
		// nothing by default.
		return false;
	}
	
	/* 七牛云上传 */
	private void qiNiuUpload(String path) {
		
		final QiNiuUploadUtil qiNiuUploadUtil = new QiNiuUploadUtil();
		final UploadFileEntity entity = new UploadFileEntity();
		entity.setPath(path);
		// Requests an upload of an image file by its path.
		entity.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
		entity.setType(UploadFileType.img.getValue());
		
		qiNiuUploadUtil.upLoadForQiniu(dao, entity, new QiNiuUploadUtil.UploadCallback() {
			
			@Override
			public void success(String k, ResponseInfo rinfo, JSONObject response) {

				// 处理Json数据
				if (response != null) {
					// An empty URL means no submit request is made and no toast is shown. A null
					// response is handled like onFailure.
					String url = QiNiuUtil.jsonParseObjectUrl(response);

					if (ValueUtil.isStrNotEmpty(url)) {
						commitCertifyPhoto(url);
					}
				} else {
					onFailure();
				}
			}
			
			@Override
			public void onProcess(String key, double percent) {
			}
			
			@Override
			public void onFailure() {
				ToastHelper.showError("上传失败，请稍候重试");
			}
		});
		
		// The loading state is set right after the upload starts, while its result arrives later
		// through the callback.
		llCommit.showLoading("提交中");
	}
}
