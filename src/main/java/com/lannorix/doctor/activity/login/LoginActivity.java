/*
 * Runs the login screen. installViews binds the injected views and picks the large or small layout
 * block, registerEvents wires the click and text listeners, and initData pre-fills the phone field
 * from an intent extra or the cached user. Each edit reruns checkLoginStatus, which enables the
 * login button only for an 11-digit mobile number and a password of at least six characters. The
 * button runs checkData, which hashes the password and calls login. A successful response reaches
 * loginSuccess, which records login and certification state, fetches share templates and closes
 * the screen.
 */
package com.lannorix.doctor.activity.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.db.ShareMessageDB;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DebugUtils;
import com.renbenix.toolslib.utils.DisplayUtil;
import com.renbenix.toolslib.utils.InputUtils;
import com.renbenix.toolslib.utils.PhoneTextWatcher;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.register.RegisterActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.ShareData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.UpdateApkManager;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.MD5Utils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.ClickBtn;
import com.lannorix.doctor.wxapi.WXloginView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.tv_reg)
	private TextView tvRegister;

	@ViewInject(R.id.tv_forget_pwd)
	private TextView tvForgetPsw;

	@ViewInject(R.id.ll_show_pwd)
	private LinearLayout llShowPwd;

	@ViewInject(R.id.iv_show_pwd)
	private ImageView ivShowPwd;

	@ViewInject(R.id.et_account_name)
	private EditText etAccountName;

	@ViewInject(R.id.et_account_pwd)
	private EditText etAccountPwd;

	@ViewInject(R.id.btn_login)
	ClickBtn btnLogin;

	@ViewInject(R.id.wx_login_view)
	WXloginView wxLoginView;
	
	@ViewInject(R.id.ll_login_center)
	LinearLayout llCenter;
	
	@ViewInject(R.id.ll_head)
	LinearLayout llHead;
	
	@ViewInject(R.id.small)
	View vSmall;
	
	@ViewInject(R.id.big)
	View vBig;
	
	@ViewInject(R.id.tv_login_account)
	private TextView tvUserName;
	
	@ViewInject(R.id.iv_default_account_head)
	private ImageView ivDefaultHead;
	
	@ViewInject(R.id.iv_login_head)
	private MLImageView ivLoginHead;
	/**
	 * Set to this activity in installViews and used as the context for loading head images.
	 */
	private Context mContext;
	/**
	 * Cached user loaded in initData. checkUserLoginInfo and loginSuccess compare the entered
	 * phone against its mobile number, and when it is null those checks fall back to the unmatched
	 * or default path.
	 */
	private UserInfo user;
	
	/**
	 * Whether the password is shown as plain text. It is flipped by the show-password row and
	 * applied by updatePwdShowStatus.
	 */
	private boolean showPwd = false;
	/**
	 * Binds the views here, so any injected field used later in registerEvents or initData must
	 * already be set by this point.
	 */
	@Override
	protected void installViews() {
		setmTitleBarColor("#FAFDFF");
		AppManager.showPromotionIfNeeded(this);
		setContentView(R.layout.ac_login_view);
		x.view().inject(this);
		// Marks the first-run guide as seen by storing "1" under the isFirstGuide preference.
		SpfUtil.saveSpfValue(LoginActivity.this, SpfUtil.SpfEnum.isFirstGuide.getType(), "isFirstGuide", "1");
		mContext = this;
		// Both checks together mean a height strictly above 800. For example, a height of 1920
		// shows the big block, while a height of exactly 800 shows the small one.
		if (DisplayUtil.getScreenHeight(this) >= 800 && DisplayUtil.getScreenHeight(mContext) != 800) {
			vBig.setVisibility(View.VISIBLE);
			vSmall.setVisibility(View.GONE);
		} else {
			vBig.setVisibility(View.GONE);
			vSmall.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One shared listener for the header, the show-password row, the register link and the
	 * forgot-password link, dispatched by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		// Counts header taps. It only grows when BaseConstant.isTestEnv is true and is reset to 0
		// after the fifth tap.
		int count = 0;
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ll_head: 
				if (BaseConstant.isTestEnv) {
					count++;
					// The first tap shows a hint, and the fifth opens the debug dialog. Taps two
					// to four do nothing visible.
					if (count == 1) {
						ToastHelper.showSysToast("连续点击5次将进入开发者模式");
					}
					if (count == 5) {
						DebugUtils.showDebugDialog(LoginActivity.this, "DOCTOR_APK", new DialogCallBack() {
							@Override
							public void onSure() {
								
							}
							
							@Override
							public void onCancel() {
								
							}

							@Override
							public void getInputContent(String content) {
								// Text typed into the debug dialog is treated as a phone number
								// and logs in through getTokenByIuputPhone without a password.
								getTokenByIuputPhone(content);
							}
						});
						count = 0;
					}
				}

				break;
			case R.id.ll_show_pwd:
				showPwd = !showPwd;
				updatePwdShowStatus();

				// Moves focus to the password field so the changed visibility applies to the field
				// the user is editing.
				etAccountPwd.requestFocus();
				etAccountName.clearFocus();

				break;
			case R.id.tv_reg:
				DataAnalysisManager.recordEvent("Doctor_Login_BtnRegister");
				startCOActivity(RegisterActivity.class);
				overridePendingTransition(R.anim.base_slide_remain, R.anim.scale_zoom_out_left);
				// The login screen is closed once the register screen starts, so returning from it
				// does not come back here.
				finish();
				break;
			case R.id.tv_forget_pwd:
				DataAnalysisManager.recordEvent("Doctor_Login_FotgetPwd");
				String phone=etAccountName.getText().toString().trim();
				Bundle bundle=new Bundle();
				// The phone field may hold formatting spaces. They are stripped so the next screen
				// receives only digits, and an empty string is still passed under "modelkey".
				if(ValueUtil.isStrNotEmpty(phone)){
					if(phone.contains(" ")){
						phone=phone.replace(" ", "");
					}
				}
				bundle.putString("modelkey", phone);
				startCOActivity(ForgetPwdActivity.class,bundle);
				
				overridePendingTransition(R.anim.base_slide_remain, R.anim.scale_zoom_out_left);
				finish();
				break;
			}
		}

	};
	@Override
	protected void registerEvents() {
		llShowPwd.setOnClickListener(listener);
		tvRegister.setOnClickListener(listener);
		tvForgetPsw.setOnClickListener(listener);
		llHead.setOnClickListener(listener);
		// Applies the initial masked state before any text is entered.
		updatePwdShowStatus();
		// PhoneTextWatcher formats the phone number as it is typed. Its callback resets the text
		// colour, refreshes the cached-user header and re-gates the login button.
		etAccountName.addTextChangedListener(new PhoneTextWatcher(etAccountName, new PhoneTextWatcher.callBackText() {

			@Override
			public void backObj(String data) {
				etAccountName.setTextColor(getResources().getColor(R.color.c33));
				//判断用户信息
				checkUserLoginInfo(
						etAccountName.getText().toString()
						);
				checkLoginStatus(false);
			}
		}));

		// Only onTextChanged matters here: it resets the colour and re-gates the button after each
		// password edit.
		etAccountPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etAccountPwd.setTextColor(getResources().getColor(R.color.c33));
				checkLoginStatus(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The button starts disabled and stays so until checkLoginStatus enables it.
		btnLogin.setDisabledWithCallback("登录", new ClickBtn.CallBtnClick() {

			@Override
			public void onClick() {

				checkData();
				DataAnalysisManager.recordEvent("Doctor_Login_Click");
			}
		});
		// Passing true reformats any number already in the field and moves the cursor to its end
		// before gating the button.
		checkLoginStatus(true);

	}

	@Override
	protected void initData() {
		// An intent extra named "userInfo" takes priority. The cached user's mobile number is used
		// only when that extra is missing or empty.
		String userInfo=null;
		user = UserData.instance().getUser();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userInfo = bundle.getString("userInfo");
		}
		if (ValueUtil.isStrNotEmpty(userInfo)) {
			this.etAccountName.setText(userInfo);
			// 将光标移到尾部
			AppUtils.setEditTextSelection(etAccountName);
			// 设置字体颜色
			etAccountName.setTextColor(getResources().getColor(R.color.c88));
			//判断用户信息
			checkUserLoginInfo(
					etAccountName.getText().toString()
					);
		} else {
			if (ValueUtil.isNotEmpty(user)
					&& ValueUtil.isStrNotEmpty(user.getMobile())) {
				this.etAccountName.setText(user.getMobile());
				// 将光标移到尾部
				etAccountName.setSelection(etAccountName.length());
				// 设置字体颜色
				etAccountName.setTextColor(getResources().getColor(R.color.c88));
				//判断用户信息
				checkUserLoginInfo(
						etAccountName.getText().toString()
						);
			}
		}
		llCenter.setAnimation(AnimationUtils.loadAnimation(this,R.anim.head_fade_out));
		llHead.setAnimation(AnimationUtils.loadAnimation(this,R.anim.head_fade_in));
		wxLoginView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.wx_login_fase_out));

	}

	/**
	 * 获取缓存的用户
	 */
	private void checkUserLoginInfo(String etInput) {
		//判断校验用户
		if(ValueUtil.isEmpty(user)){
			return;
		}
		// Spaces added by the phone formatter are removed before comparing. For example, "xxx xxxx
		// xxxx" becomes 11 digits that can equal user.getMobile().
		if(ValueUtil.isStrNotEmpty(etInput)){
			if(etInput.contains(" ")){
				etInput=etInput.replace(" ", "");
			}
		}
		if(ValueUtil.isStrNotEmpty(etInput)&&etInput.equals(user.getMobile())){
			showCacheUserInfo();
			// A match with a user whose status is CertifySuccess sets the isFirstShowCertify
			// preference to "1". Any mismatch clears it to null in the else branch.
			if(user.getStatus()==BundleKey.CertifyStatus.CertifySuccess.getValue()){
				SpfUtil.SpfEnum isFirstShowCertify=SpfUtil.SpfEnum.isFirstShowCertify;
				SpfUtil.saveSpfValue(LoginActivity.this, isFirstShowCertify.getType(), isFirstShowCertify.getType(), "1");
			}
		}else{
			goneUserInfo();
			SpfUtil.SpfEnum isFirstShowCertify=SpfUtil.SpfEnum.isFirstShowCertify;
			SpfUtil.saveSpfValue(LoginActivity.this, isFirstShowCertify.getType(), isFirstShowCertify.getType(), null);
		}
		
	}
	/**
	 * 显示缓存数据
	 */
	private void showCacheUserInfo(){
		// Four cases follow, from whether the doctor name is set and whether a face image exists.
		// The login head view is used unless both are missing, in which case the default head view
		// is shown.
		if(ValueUtil.isEmpty(user)){
			return;
		}
		//判断用户姓名是否存在
		if(ValueUtil.isStrNotEmpty(user.getDoctorName())){
			tvUserName.setText(user.getDoctorName()+"医生");
			if(ValueUtil.isStrNotEmpty(user.getFace())){
				//设置默认头像
				ivDefaultHead.setVisibility(View.GONE);
				// 获取到用户
				ivLoginHead.setVisibility(View.VISIBLE);
				// The default image is set first so the view is not blank while IfuUtils.showHead
				// loads the face image.
				showDefaultHead(user.getPositionType(), ivLoginHead);
				//设置头像资源
				IfuUtils.showHead(mContext, ivLoginHead, user.getPositionType(), user.getSex(),user.getFace());
			}else{
				//设置默认头像
				ivDefaultHead.setVisibility(View.GONE);
				// 获取到用户
				ivLoginHead.setVisibility(View.VISIBLE);
				//显示默认头像
				showDefaultHead(user.getPositionType(), ivLoginHead);
			}
		}else{
			//用户姓名不存在
			if(ValueUtil.isStrNotEmpty(user.getFace())){
				//设置默认头像
				ivDefaultHead.setVisibility(View.GONE);
				// 获取到用户
				ivLoginHead.setVisibility(View.VISIBLE);
				showDefaultHead(user.getPositionType(),ivLoginHead);
				//设置头像资源
				IfuUtils.showHead(mContext, ivLoginHead, user.getPositionType(), user.getSex(),user.getFace());
			}else{
				//设置头像
				ivDefaultHead.setVisibility(View.VISIBLE);
				showDefaultHead(user.getPositionType(), ivDefaultHead);
				ivLoginHead.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 显示默认头像
	 */
	private void showDefaultHead(int positionType,ImageView v){
		// The positionType argument is not read here. The image always comes from
		// IfuUtils.getUserDefaultHead().
		int headId=IfuUtils.getUserDefaultHead();
		v.setImageResource(headId);
	}
	/**
	 * 隐藏缓存的用户信息
	 */
	private void goneUserInfo(){
		//未找到匹配用户
		tvUserName.setText(R.string.un_user_title);
		//设置头像
		ivDefaultHead.setVisibility(View.VISIBLE);
		// Restores the generic head image so a previously shown cached head does not remain.
		ivDefaultHead.setImageResource(R.mipmap.default_account_head);
		ivLoginHead.setVisibility(View.GONE);
	}
	

	/**
	 * Enables the login button only when the phone, with spaces removed, is 11 characters long and
	 * passes PhoneUtils.isMobileNumber, and the password is at least 6 characters. For example, a
	 * valid number with a 5-character password leaves the button disabled.
	 */
	private void checkLoginStatus(boolean isSave) {
		if (isSave) {
			PhoneTextWatcher.formatPhoneNumber(etAccountName.getText().toString(),
					etAccountName);
			// 将光标移到尾部
			etAccountName.setSelection(etAccountName.length());
		}

		String name = etAccountName.getText().toString();
		String pwd = etAccountPwd.getText().toString();
		if(ValueUtil.isStrNotEmpty(name)){
			if(name.contains(" ")){
				name=name.replace(" ", "");
			}
		}
		if (name.length() == 11 && PhoneUtils.isMobileNumber(name)) {
			if (pwd.length() > 5){
				//设置按钮可以点击
				btnLogin.setClick(true);
			}
			else{
				//设置按钮不可以点击
				btnLogin.setClick(false);
			}
		} else{
			//设置按钮不可以点击
			btnLogin.setClick(false);
		}
	}
	private void updatePwdShowStatus() {
		if (showPwd) {
			ivShowPwd.setImageResource(R.mipmap.eye_aa);
			etAccountPwd
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			// Changing the transformation method moves the cursor, so it is put back at the end of
			// the text.
			AppUtils.setEditTextSelection(etAccountPwd);
		} else {
			ivShowPwd.setImageResource(R.mipmap.eye_bb);
			etAccountPwd
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			AppUtils.setEditTextSelection(etAccountPwd);
		}
	}

	/**
	 * Checks run in order: empty phone, then empty password, then a password under 6 characters.
	 * Each shows its own toast and returns before any request is made.
	 */
	protected void checkData() {
		String name = etAccountName.getText().toString();
		if(ValueUtil.isStrNotEmpty(name)){
			if(name.contains(" ")){
				name=name.replace(" ", "");
			}
		}
		final String pwd = etAccountPwd.getText().toString();
		if(ValueUtil.isStrEmpty(name)){
			ToastHelper.showToast(R.string.user_name_is_null);
			return;
		}
		if(ValueUtil.isStrEmpty(pwd)){
			ToastHelper.showToast(R.string.user_pwd_is_null);
			return;
		}
		if(pwd.length()<6){
			ToastHelper.showToast(R.string.setting_pwd_err);
			return;
		}
		// Only the MD5 hash of the password is sent and cached, never the plain text.
		final String newPwd = MD5Utils.md5(pwd);
		btnLogin.showLoading("登录中");
		// The fields and links stay locked until login reports failure or loginSuccess restores
		// them, which blocks a second submit while the request is in flight.
		InputUtils.setEditTextFocusable(etAccountName, false);
		InputUtils.setEditTextFocusable(etAccountPwd, false);
		llShowPwd.setClickable(false);
		tvRegister.setClickable(false);
		tvForgetPsw.setClickable(false);

		login(name, newPwd);
	}

	/**
	 * 登录
	 * @param name  手机号
	 * @param newPwd 密码
	 */
	private void login(final String name, final String newPwd){
		BasicRequestDao dao = new BasicRequestDao();
		dao.login(OperateCode.LOGIN,name, newPwd, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// The hashed password is cached only after a successful response. onFailed sets it
				// to an empty string instead.
				CacheDataManager.getInstance().setPassword(newPwd);
				loginSuccess(name);
			}

			@Override
			public void onFailed(ErrorResponse error) {
				ToastHelper.showToast(error.getResDesc());
				CacheDataManager.getInstance().setPassword("");
				InputUtils.setEditTextFocusable(etAccountName, true);
				InputUtils.setEditTextFocusable(etAccountPwd, true);
				tvRegister.setClickable(true);
				tvForgetPsw.setClickable(true);
				llShowPwd.setClickable(true);
				btnLogin.setDefulText("登录");

			}

			@Override
			public void loginAgain() {

			}

		});
	}

	/**
	 * 登录成功
	 */
	private void loginSuccess(String phone){

		((BaseApp) getApplication()).setHasLogin(true);
		// Sets the certification preference from the user cached before login. With no cached user
		// it is cleared, a matching certified user sets it to "1", and a different phone calls
		// SpfUtil.setHintFirstState.
		if(ValueUtil.isEmpty(user)){
			//默认未认证
			SpfUtil.SpfEnum isFirstShowCertify=SpfUtil.SpfEnum.isFirstShowCertify;
			SpfUtil.saveSpfValue(LoginActivity.this, isFirstShowCertify.getType(), isFirstShowCertify.getType(), null);
		}else if(ValueUtil.isStrNotEmpty(phone)&&phone.equals(user.getMobile())){
			if(user.getStatus()==BundleKey.CertifyStatus.CertifySuccess.getValue()){
				SpfUtil.SpfEnum isFirstShowCertify=SpfUtil.SpfEnum.isFirstShowCertify;
				SpfUtil.saveSpfValue(LoginActivity.this, isFirstShowCertify.getType(), isFirstShowCertify.getType(), "1");
			}
		}else{
			//默认未认证
			SpfUtil.setHintFirstState(this);
		}

		// 获取分享信息
		getShareList();

		// Any RegisterActivity still open in BaseApp.activityList is finished, so the back stack
		// does not return to registration after login.
		for (Activity each : BaseApp.activityList) {
			if (each instanceof RegisterActivity) {
				each.finish();
			}
		}
		//清除更新时间
		SpfUtil.clearRefershTime(this);
		checkUserInfo();

		// 恢复正常
		InputUtils.setEditTextFocusable(etAccountName, true);
		InputUtils.setEditTextFocusable(etAccountPwd, true);
		llShowPwd.setClickable(true);
		tvRegister.setClickable(true);
		tvForgetPsw.setClickable(true);
		btnLogin.setDefulText("登录");

		// Controls are re-enabled just before finishing so that the activity's state is consistent
		// if it is shown again.
		finish();
}


	/**
	 * 获取分享列表
	 */
	private void getShareList() {
		// The token is read when the request is sent and stamped on every returned ShareBean,
		// tying the stored templates to this session.
		final String token = UserData.instance().getToken();
		BasicRequestDao dao = new BasicRequestDao();
		dao.shareTemplateList(153, token, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				ShareMessageDB dbShare = new ShareMessageDB(LoginActivity.this);
				List<ShareBean> sharelist = ShareData.getShareList();
				for (ShareBean each : sharelist) {
					each.setToken(token);
				}
				// An empty result leaves the stored share list unchanged rather than replacing it
				// with nothing.
				if(sharelist.size()>0){
					dbShare.replace(sharelist);
				}
			}

			@Override
			public void onFailed(ErrorResponse error) {

			}

			@Override
			public void loginAgain() {

			}
		});
	}

	/**
	 * 根据输入的手机号获取token并登录
	 * @param phone
	 */
	private void getTokenByIuputPhone(final String phone){
		// The request is sent with the typed phone alone. On success it reuses loginSuccess, so
		// the same state updates and finish apply.
		BasicRequestDao dao = new BasicRequestDao();
		dao.userToken(190, phone, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				loginSuccess(phone);
			}

			@Override
			public void onFailed(ErrorResponse error) {
				ToastHelper.showToast(error.getResDesc());
			}

			@Override
			public void loginAgain() {
				
			}
		});
		// The wait dialog is shown right after the request is issued.
		DialogUtils.waitDialog(this);
	}
	
	@Override
	protected void resumeData() {

	}

	/**
	 * Time in milliseconds of the last back press that showed the exit hint. 0 means no press yet.
	 */
	long exitTime = 0;

	@Override
	public void finish() {
		// Dismisses any update dialog from UpdateApkManager whenever this screen finishes,
		// whichever path closes it.
		super.finish();
		UpdateApkManager.getInstance().dismissDialog();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is always consumed, so it never closes this screen the default way. Only
		// the first key-down, with repeat count 0, counts as a press, so holding the key does not
		// trigger an exit.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitIfuApp();
			}
			return true;

		}
		return super.dispatchKeyEvent(event);
	}

	public void exitIfuApp() {
		// A press more than 2000 ms after the last hint shows the hint again and restarts the
		// timer. For example, presses 1500 ms apart exit the app, while presses 2500 ms apart only
		// show the hint twice.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastHelper.showSysToast(getResources().getString(
					R.string.double_quit_hint));
			exitTime = System.currentTimeMillis();
		} else {
			closeActivity();
			// Clears the stored NetVersion value before the process ends.
			SpfUtil.saveSpfValue(LoginActivity.this,UpdateApkManager.UpdateType.NetVersion.getValue(),UpdateApkManager.UpdateType.NetVersion.getValue(), null);
			ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(this.getPackageName());
			// Ends the process with status 1 after closing activities and asking ActivityManager
			// to restart the package.
			System.exit(1);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields once super.onCreate has returned.
		x.view().inject(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 触摸时隐藏软键盘
		ViewUtil.hideInputMethodManager(mBaseLayout);
		return super.dispatchTouchEvent(ev);
	}
}
