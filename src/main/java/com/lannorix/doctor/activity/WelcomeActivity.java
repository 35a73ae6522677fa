/*
 * Shows a splash screen, creates a home-screen shortcut once, and after one second sends the user
 * to the next screen. First install or a higher version code leads to the guide screen. A missing
 * cached user also leads to the guide screen, and a user without a token leads to login. Otherwise
 * the user's info is requested from the server while the ivIFU icon spins, and the result picks
 * between the main screen and login. The preference keys "hasShortCut" and "Version" carry state
 * from one launch to the next.
 */
package com.lannorix.doctor.activity;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.rongyun.ChatHandle;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WelcomeActivity extends BaseActivity {

	@ViewInject(R.id.ivIFU) private ImageView ivIFU;

	/**
	 * Holds the delayed routing task; onDestroy clears it so routing cannot start after the
	 * activity is gone.
	 */
	private Handler handler = new Handler();
	/**
	 * Full turn around the view's own centre, at 0.5 of its width and height; timing is set in
	 * getUserInfo.
	 */
	private RotateAnimation animation = new RotateAnimation(0f, 360f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	private String token;
	private UserInfo user;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_welcome);
		ViewUtils.inject(this);
		// An empty flag means no shortcut yet, and storing "true" afterwards keeps this from
		// running again.
		String flag = ReferenceUtils.getStringByKey("hasShortCut");
		if(ValueUtil.isStrEmpty(flag)){
			PhoneUtils.createShortCut();
			ReferenceUtils.setString("hasShortCut", "true");
		}
		// Keeps the splash visible for at least one second before routing.
		handler.postDelayed(new Runnable() {
			public void run() {
				gotoNextAct();
			}
		}, 1000);
		activityList.add(this);
	}

	/**
	 * 判断是初次使用或升级后 跳转引导页 否则检查用户数据进入主页
	 */
	protected void gotoNextAct() {
		String oldVersion = ReferenceUtils.getStringByKey("Version");
		int versionCode = AppUtils.getAppVersionCode();
		if(ValueUtil.isStrEmpty(oldVersion)){//第一次使用, 应用刚安装，显示引导页
			startCOActivity(NewUserGuideActivity.class);
			this.finish();
		}else{//升级安装，当升级安装的版本与之前安装版本不一致时，显示新功能介绍页
			// Example: stored "5" with current code 6 opens the guide, while a current code of 5
			// (or lower) goes on to checkUserData.
			int oldCode = Integer.parseInt(oldVersion);
			if(versionCode>oldCode){
				startCOActivity(NewUserGuideActivity.class);
				this.finish();
			}else{
				checkUserData();
			}
		}
		// Runs on every branch, even after finish(), so the next launch compares against this code
		// and the guide shows once per upgrade.
		ReferenceUtils.setString("Version", "" + versionCode);
		
	}

	private void checkUserData() {
		user = UserData.instance().getUser();
		if(ValueUtil.isEmpty(user)){
			startCOActivity(NewUserGuideActivity.class);
			WelcomeActivity.this.finish();
		}else{
			token = UserData.instance().getToken();
			if(ValueUtil.isStrEmpty(token)){
				startCOActivity(LoginActivity.class);
				WelcomeActivity.this.finish();
			}else{
				getUserInfo();
			}
		}
	}

	private void getUserInfo() {
		// Each callback finishes this activity; success also connects chat using the rc token of
		// the cached user before opening the main screen.
		dao.getUserInfo(130, token, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// Stops the spinner before leaving.
				ivIFU.clearAnimation();
				ChatHandle.connect(UserData.instance().getUser().getRcToken());//连接融云服务器
				startCOActivity(MainActivity.class);
				WelcomeActivity.this.finish();
			}

			@Override
			public void onFailed(String msg) {
				startCOActivity(LoginActivity.class);
				WelcomeActivity.this.finish();
			}

			@Override
			public void loginAgain() {
				openLoginAct();
				WelcomeActivity.this.finish();
			}
		});
		// The spin starts after the request is sent and repeats without end (-1) until a callback
		// stops it or the activity closes.
		animation.setDuration(2000);// 总时长两秒钟
		animation.setRepeatCount(-1);// 设置重复次数
		animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		ivIFU.startAnimation(animation);
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void resumeData() {
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message, including the routing task.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
