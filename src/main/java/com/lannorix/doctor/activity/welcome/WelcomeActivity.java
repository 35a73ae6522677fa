/*
 * Splash screen that waits three seconds after each resume and then decides where the app goes
 * next. installViews creates the home-screen shortcut once, reads the stored first-launch flag and
 * version code that NewUserGuideActivity saves, and requests the promotion list. After the delay,
 * the launch extras eid and openId are forwarded to the guide or used for a third-party login.
 * Otherwise the stored user decides between registration, login and fetching the profile, and a
 * failed fetch falls back to logging in again with the cached mobile number and password.
 */
package com.lannorix.doctor.activity.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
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
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 欢迎页面
 * 
 */
public class WelcomeActivity extends BaseActivity {

	@ViewInject(R.id.iv_shoufa)
	private ImageView ivshoufa;
	/**
	 * Carries only the delayed navigation post; all its callbacks are cleared before rescheduling
	 * and on pause.
	 */
	private Handler handler = new Handler();

	private String token;
	private UserInfo user;
	private Context context;

	private String isGuide;//判断当前版本是否是第一次启动
	private String localVersionCode;//版本号
	private String nowAppVersionCode;//当前应用版本号

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_welcome);
		x.view().inject(this);
		context = this;
		boolean flag = CacheDataManager.getInstance().hasShortCut();
		if (!flag) {
			// The flag is recorded right after creation so later launches skip making the shortcut
			// again.
			AppUtils.createShortCut();
			CacheDataManager.getInstance().markShortCutCreated();
		}

		setmTitleBarColor("#FDF3E6");

		isGuide = SpfUtil.getSpfValue(this, SpfUtil.SpfEnum.isFirstGuide.getType(),
				"isFirstGuide");// 应用是否第一次启动

		localVersionCode = SpfUtil.getSpfValue(this, SpfUtil.SpfEnum.isFirstGuide.getType(),

				"appVersionCode");//获取存储版本号
		// Compared as a string against localVersionCode, which stays empty until the guide's start
		// button saves it.
		nowAppVersionCode = String.valueOf(ValueUtil.getAppVersionCode());
		getPromptionInfo();
	}

	protected void gotoNextAct() {
		if (startGuide()) {
			Intent intent = new Intent(this, NewUserGuideActivity.class);
			intent.putExtra("firstGuide", isNewUser());
			startActivity(intent);  
			finish();
		} else {
			checkUserData();
		}
	}

	/**
	 * Returns true when either stored value is missing; otherwise true only when the stored
	 * version equals the current one. Example: stored 5 and current 6 give false, so an upgraded
	 * user sees the guide with firstGuide false.
	 */
	private boolean isNewUser(){//是否是新用户

		if(StringUtil.isEmpty(localVersionCode) || StringUtil.isEmpty(isGuide)){//没有版本号 没有isGuide
			return true;//新用户  显示闪屏页
		}else if(StringUtil.isNotEmpty(localVersionCode)){//有版本号
			return nowAppVersionCode.equals(localVersionCode);//老用户更新之后切就最大版本号  老用户
		}

		return true;
	}
	/**
	 * The guide is needed when either stored value is missing or the stored version differs from
	 * the current one; when both values are present it is the opposite of isNewUser.
	 */
	private boolean startGuide() {//老用户更新后第一次启动app  显示新功能页
		if(StringUtil.isEmpty(localVersionCode) || StringUtil.isEmpty(isGuide)){//没有版本号 没有isGuide
			return true;
		}else if(StringUtil.isNotEmpty(localVersionCode)){
			return !nowAppVersionCode.equals(localVersionCode);//当前版本号与存储的版本号不同 显示新功能页
		}

		return false;
	}

	private void initIntentH5Data() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (ValueUtil.isEmpty(bundle)) {
			gotoNextAct();
		} else {
			String eid = bundle.getString("eid");
			String openId = bundle.getString("openId");

			// Example: stored 6 and current 6 skip the guide; an app already logged in then goes
			// straight to the user check, and otherwise third-party login is tried only when eid
			// and openId are both non-empty.
			if (!startGuide()) {
				BaseApp mApp = (BaseApp)getApplication();
				if (mApp.hasLogin) {
					checkUserData();
				}else {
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


			} else {
				// eid and openId are forwarded so the guide can attempt the same third-party login
				// after its last page.
				Intent intents = new Intent(this, NewUserGuideActivity.class);
				intents.putExtra("eid", eid);
				intents.putExtra("openId", openId);
				intents.putExtra("firstGuide", isNewUser());
				startActivity(intents);
				finish();
			}

		}
	}

	/**
	 * Same order as the guide's check: no stored user goes to registration, an empty token goes to
	 * LoginActivity, and only then is the profile fetched.
	 */
	private void checkUserData() {
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			openRegister();
			return;
		}
		
		token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			startCOActivity(LoginActivity.class);
			finish();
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
				checkUserInfo();
				finish();
			}

			@Override
			public void onFailed(ErrorResponse error) {
				// A failed profile fetch does not go straight to login; checkLogin first tries a
				// login with stored credentials.
				checkLogin();
			}

			@Override
			public void loginAgain() {
				checkLogin();
			}
		});
	}
	
	/**
	 * 重新登录
	 * 
	 */
	private void checkLogin() {
		UserInfo userInfo = UserData.instance().getUser();
		if(ValueUtil.isEmpty(userInfo)) {
			openRegister();
			return;
		}
		
		String user = userInfo.getMobile();
		String pwd = CacheDataManager.getInstance().getPassword();
		
		// Both the stored mobile number and the cached password must be non-empty to try a login;
		// otherwise the login screen opens.
		if(ValueUtil.isStrEmpty(user)
				|| ValueUtil.isStrEmpty(pwd)) {
			openLogin();
		}else {
			login(user, pwd);
		}
	}
	
	/**
	 * 登录.
	 * 
	 * @param user
	 * @param pwd
	 */
	private void login(String user, String pwd) {
		dao.login(OperateCode.LOGIN, user, pwd,
				new ResponseResultListener() {

			@Override
			public void onSuccess() {
				checkUserInfo();
				finish();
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
		openLoginAct();
		finish();
	}
	
	private void openRegister() {
		startCOActivity(RegisterActivity.class);
		finish();
	}

	@Override
	protected void registerEvents() {
	}
	
	private void getPromptionInfo() {
		// The callbacks are empty, and navigation does not wait for this request.
		dao.promotionList(192, "", 
				new ResponseResultListener() {
					
					@Override
					public void onSuccess() {
					}
					
					@Override
					public void onFailed(ErrorResponse error) {
					}
					
					@Override
					public void loginAgain() {
					}
				});
	}

	@Override
	protected void initData() {
		ivshoufa.setVisibility(View.INVISIBLE);
	}

	private void gotoMainAct() {
		// Clearing earlier posts keeps a single pending navigation, since resumeData can run more
		// than once.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initIntentH5Data();

			}
		}, 3000);
	}

	@Override
	protected void resumeData() {
		gotoMainAct();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here means that leaving within three seconds stops navigation, and the next
		// resume starts a full new delay.
		handler.removeCallbacksAndMessages(null);
	}
}
