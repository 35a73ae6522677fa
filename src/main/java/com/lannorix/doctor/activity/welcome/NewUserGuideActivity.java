/*
 * Shows a four-page swipeable introduction with a star indicator, then sends the user onward once
 * they tap the start button on the last page. installViews reads the launch extras (a guide flag
 * plus optional eid and openId), marks the promotion as shown and opens a statement dialog.
 * initData builds the pages, records that the guide was opened, and wires page changes to the
 * indicator and the start button. The start button saves the first-launch flag and the current app
 * version code, which WelcomeActivity reads to decide whether to show this guide again. It then
 * tries a third-party login when both eid and openId were passed in; otherwise it checks the
 * stored user.
 */
package com.lannorix.doctor.activity.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.register.RegisterActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ThirdLoginEntity;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.dialog.StatementDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewUserGuideActivity extends BaseActivity {

	/**
	 * Holds the four inflated page views in page order; the adapter reuses these same instances
	 * instead of inflating per position, so index i is always page i.
	 */
	private List<View> ViewList;
	private Context mContext;

	private UserInfo user;
	private Context context;

	private String eid;
	private String openId;
	
	@ViewInject(R.id.iv_star_1)
	private ImageView ivStar1;
	@ViewInject(R.id.iv_star_2)
	private ImageView ivStar2;
	@ViewInject(R.id.iv_star_3)
	private ImageView ivStar3;
	@ViewInject(R.id.iv_star_4)
	private ImageView ivStar4;
	@ViewInject(R.id.vp_guide)
	private ViewPager viewPager;// 用来放置界面切换
	@ViewInject(R.id.tv_start_app)
	private TextView tv_start_app;
	@ViewInject(R.id.tv_service_deal)
	private TextView tvService;

	/**
	 * Index of the selected page, written by the page listener and read by initStarView; it starts
	 * at 0 to match the initial page.
	 */
	private int position = 0;// 当前切换的位置
	
	private boolean isNewUser = false; //是否是新版本
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_guide);
		x.view().inject(this);
		context = this;
		setmTitleBarColor("#212A4C");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		isNewUser = bundle.getBoolean("firstGuide");
		if (ValueUtil.isNotEmpty(bundle)) {
			// eid and openId are present only when the launching screen forwarded them;
			// showStartApp needs both non-empty to attempt third-party login.
			eid = bundle.getString("eid");
			openId = bundle.getString("openId");
		}
		BaseApp.setHasShowPromotion(true);
		StatementDialog statementDialog = new StatementDialog(context);
		statementDialog.show();
	}

	@Override
	protected void registerEvents() {
	}

	@Override
	protected void initData() {
		ViewList = new ArrayList<View>();

		// 将要分页显示的View装入数组中
		LayoutInflater mLi = getLayoutInflater();
		View view1 = mLi.inflate(R.layout.vp_first, null);
		View view2 = mLi.inflate(R.layout.vp_second, null);
		View view3 = mLi.inflate(R.layout.vp_three, null);
		View view4 = mLi
				.inflate(R.layout.vp_four, null);
		ViewList.add(view1);
		ViewList.add(view2);
		ViewList.add(view3);
		ViewList.add(view4);

		// Both flags are written as soon as the pages are built, before the user finishes the
		// guide; the isFirstGuide and appVersionCode values that decide whether the guide shows
		// again are saved only on the start tap.
		ReferenceUtils.setString(ValueUtil.getOsVersionCode() + "",
				"true");
		SpfUtil.saveSpfValue(this, SpfUtil.SpfEnum.isFirstGuide.getType(),
				"hasOpenGuide", "true");

		StepPagerAdapter adpter = new StepPagerAdapter();
		viewPager.setAdapter(adpter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				// Index 3 is the last of the four pages; leaving it hides the start button again,
				// so the button can only be reached from the final page.
				if(arg0 == 3) {
					showStartApp();
				}else {
					tv_start_app.setVisibility(View.GONE);
				}
				initStarView();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// The listener is attached after setCurrentItem(0), so it never ran for the first page;
		// this call highlights star 1 for position 0.
		initStarView();
	}

	/**
	 * 显示立即体验
	 * 
	 */
	private void showStartApp() {
		// Each arrival at page 3 replays the fade and assigns the click listener again; the new
		// listener replaces the old one, so one tap still runs once.
		tv_start_app.setAnimation(AnimationUtils.loadAnimation(this, R.anim.guide_anim_alpha));
		tv_start_app.setVisibility(View.VISIBLE);
		tv_start_app.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SpfUtil.saveSpfValue(NewUserGuideActivity.this,//保存应用是否第一次启动
						SpfUtil.SpfEnum.isFirstGuide.getType(),
						"isFirstGuide", "1");
				// Once this version is stored, WelcomeActivity's startGuide returns false until
				// the app version changes; for example, stored 12 and current 12 skip the guide.
				SpfUtil.saveSpfValue(NewUserGuideActivity.this,//保存当前版本号
						SpfUtil.SpfEnum.isFirstGuide.getType(),
						"appVersionCode", String.valueOf(ValueUtil.getAppVersionCode()));
				// Both ids must be non-empty; if either is missing, the stored user decides the
				// next screen instead.
				if (ValueUtil.isStrNotEmpty(eid)
						&& ValueUtil.isStrNotEmpty(openId)) {

					ThirdLoginEntity bean = new ThirdLoginEntity();
					bean.setOpenId(openId);
					bean.setEid(eid);
					bean.setType(0);
					bean.setUserType(2);
					getThirdLogin(context, BundleKey.LoginType.KINDEE.getType(),
							bean);
				} else {
					checkUserData();
				}
	        }
		});
	}
	
	protected void initStarView() {
		// Star 4 is forced visible on every call; the switch gives the focus drawable to the star
		// at position and the normal drawable to the other three, and a position outside 0 to 3
		// leaves the images unchanged.
		ivStar4.setVisibility(View.VISIBLE);
		
		switch (position) {
		case 0:
			ivStar1.setImageResource(R.drawable.guide_star_focus);
			ivStar2.setImageResource(R.drawable.guide_star_normal);
			ivStar3.setImageResource(R.drawable.guide_star_normal);
			ivStar4.setImageResource(R.drawable.guide_star_normal);
			break;
		case 1:
			ivStar1.setImageResource(R.drawable.guide_star_normal);
			ivStar2.setImageResource(R.drawable.guide_star_focus);
			ivStar3.setImageResource(R.drawable.guide_star_normal);
			ivStar4.setImageResource(R.drawable.guide_star_normal);
			break;
			
		case 2:
			ivStar1.setImageResource(R.drawable.guide_star_normal);
			ivStar2.setImageResource(R.drawable.guide_star_normal);
			ivStar3.setImageResource(R.drawable.guide_star_focus);
			ivStar4.setImageResource(R.drawable.guide_star_normal);
			break;
		case 3:
			ivStar1.setImageResource(R.drawable.guide_star_normal);
			ivStar2.setImageResource(R.drawable.guide_star_normal);
			ivStar3.setImageResource(R.drawable.guide_star_normal);
			ivStar4.setImageResource(R.drawable.guide_star_focus);
			break;
		}
	}

	@Override
	protected void resumeData() {
	}

	
	/**
	 * ViewPagerAdapter
	 * 
	 */
	public class StepPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity comparison is enough to
			// match a page to its key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(ViewList.get(position));
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed after
			// notifyDataSetChanged, so it destroys and re-adds pages instead of keeping them.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = ViewList.get(position);
			// Pages stay in ViewList and are re-added after destroyItem, so a view may still be
			// attached; it is detached first because addView rejects a child that already has a
			// parent.
			if (view.getParent() != null) {
				container.removeView(view);
			}
			container.addView(view);
			return ViewList.get(position);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}
	}
	
	/**
	 * Order matters: a missing stored user goes to registration before the token is read, and only
	 * a user with a non-empty token reaches the network request.
	 */
	private void checkUserData() {
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			startCOActivity(RegisterActivity.class);
			finish();
			return;
		}
		
		token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			openLogin();
			return;
		}
		getUserInfo();
	}
	
	/**
	 * 获取用户信息.
	 * 
	 */
	private void getUserInfo() {
		dao.userInfo(OperateCode.GET_USER_INFO, token,
				new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// The guide finishes here only after a successful fetch; a failure or a re-login
				// request sends the user to LoginActivity instead.
				checkUserInfo();
				NewUserGuideActivity.this.finish();
			}

			@Override
			public void onFailed(ErrorResponse error) {
				openLogin();
			}

			@Override
			public void loginAgain() {
				openLogin();
			}
		});
	}

	
	private void openLogin() {
		startCOActivity(LoginActivity.class);
		finish();
	}
}
