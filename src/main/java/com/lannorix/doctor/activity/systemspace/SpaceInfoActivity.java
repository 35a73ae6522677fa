/*
 * Shows one space item in an XWebView and lets the user share it. initData reads a SpaceDomain
 * from the "from_activity" extra and copies its address, picture, id, subtitle and title into
 * fields, which shareSpaceInfo and doNoticeServiceShareSuccess read later. Sharing builds a
 * ShareBean and opens the share dialog. Picking the share-to-customer option opens
 * ShareCustomerActivity with the item's id, and a completed share is reported through
 * getShareSuccessback plus an analytics event. The web view is paused in onPause and resumed in
 * resumeData. The header button and the key handler step back through web history before closing
 * the screen.
 */
package com.lannorix.doctor.activity.systemspace;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack.ReturnCallback;
import com.renbenix.sharelib.shareutil.ShareConfig.ApkType;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareMarketType;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareModelType;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.ShareCustomerActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey.ShareType;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.ShareSuccess;
import com.lannorix.doctor.bean.vo.SpaceDomain;
import com.lannorix.doctor.bean.to.ShareInsideEntity;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.XWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能描述：展示空间内容的Acitivty
 */
public class SpaceInfoActivity extends BaseActivity {

	/**
	 * Starts empty and stays empty if no extras arrive; the same holds for title, while picUrl and
	 * des stay null and targetId stays 0.
	 */
	private String url = "";
	private SpaceDomain space;
	@ViewInject(R.id.webSpace)
	XWebView webSpace;

	private String title = "";

	private int targetId;
	private String picUrl;
	private String des;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_space_info);
		ViewUtils.inject(this);
		// Placeholder title; initData replaces it with the item's own title once the extras are
		// read.
		initTitleSyle(TitleSyle.ShareBtn, "医数发布");
	}

	@Override
	protected void registerEvents() {
		// The ShareBtn title style supplies the right-hand button that opens sharing.
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareSpaceInfo();
			}
		});

		findViewById(R.id.btnHead).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// goBackIfPossible returns false when the web view has no page to go back to, and
				// only then does the activity close.
				if (!webSpace.goBackIfPossible()) {
					finish();
				}
			}
		});
	}

	@Override
	protected void initData() {
		Bundle saveBundle = getIntent().getExtras();
		if (saveBundle != null) {
			// The address, picture, id and subtitle copied below are the values later sent when
			// sharing and when reporting a share.
			space = (SpaceDomain) (saveBundle.getSerializable("from_activity"));
			url = space.getUrl();
			picUrl = space.getPicUrl();
			targetId = space.getId();
			des = space.getSubTitle();
			if (!ValueUtil.isEmpty(space)) {
				title = space.getTitle();
				// Re-applying the title style swaps the placeholder from installViews for the
				// item's title.
				initTitleSyle(TitleSyle.ShareBtn, title);
				webSpace.loadPage(this, space.getUrl());
			}
		}

	}

	protected void shareSpaceInfo() {
		ShareBean shareBean = new ShareBean();
		shareBean.setLoadFinish(true);
		// The token comes from the UserData singleton. The doctorIfuPublish type is also used in
		// doNoticeServiceShareSuccess, so the share and its report carry the same type.
		shareBean.setToken(UserData.instance().getToken());
		shareBean.setType(ShareModelType.doctorIfuPublish.getType());
		shareBean.setUrl(url);
		shareBean.setDesc(des);
		shareBean.setTitle(title);
		shareBean.setPicUrl(picUrl);
		shareBean.setApkType(ApkType.isDocotorApk.getValue());
		ShareUtil.showShareDialog(this, shareBean, new ReturnCallback<String>() {
			@Override
			public void back(String type) {
				// Only the shareToCustomer choice is handled here; any other value returned by
				// back is ignored.
				if (type.equals(ShareMarketType.shareToCustomer.getValue())) {
					openShareCustomerAct();
				}
			}

			public void error(Throwable e) {

			};

			@Override
			public void onSuccess() {
				// The share is reported to the server first, and then the analytics event is
				// recorded.
				doNoticeServiceShareSuccess();
				DataAnalysisManager.recordEvent("Doctor_Home_Space_Share");
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 功能描述：显示分享到指定用户的界面 空间的内容分享到指定的界面
	 */
	protected void openShareCustomerAct() {
		// The entity carries the space id as a string plus the ifuSpace target type, passed under
		// the "show_share" key.
		if (!ValueUtil.isEmpty(space)) {
			ShareInsideEntity entity = new ShareInsideEntity();
			entity.setTargetId(space.getId() + "");
			entity.setTargetType(ShareType.ifuSpace.getValue());
			Bundle bundle = new Bundle();
			bundle.putSerializable("show_share", entity);
			startCOActivity(ShareCustomerActivity.class, bundle);
		}
	}

	/**
	 * 功能描述：通知后台分享次数加1
	 */
	protected void doNoticeServiceShareSuccess() {
		ShareSuccess success = new ShareSuccess();
		success.setToken(UserData.instance().getToken());
		success.setType(ShareModelType.doctorIfuPublish.getType());
		// targetId is the id copied from the space in initData, or 0 if no extras arrived.
		success.setTargetId(targetId);
		getShareSuccessback(success);
	}

	@Override
	protected void resumeData() {
		// Paired with webSpace.pauseWebView() in onPause, so the page stops while hidden and resumes when
		// shown.
		webSpace.resumeWebView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webSpace.pauseWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key that handleBackKey does not consume, not only back, finishes the activity; false
		// is returned in that case.
		if (webSpace.handleBackKey(keyCode)) {
			return true;
		} else { // 结束当前的Activity
			finish();
		}

		return false;
	}
}
