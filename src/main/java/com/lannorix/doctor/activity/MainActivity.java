/*
 * Hosts the doctor's main screen, which has a side menu. Its single item reports a clicked view
 * ID. uiListener turns that ID into currentIndex, and selectCurrentViewByIndex turns the index
 * into either a fragment swap in R.id.mainFragment or a new activity. currentIndex is shared by
 * the menu callback, onActivityResult and the back-key handler, so it must track what is
 * displayed. On start the screen loads patients and templates through dao when a token exists,
 * uploads the push device token and runs an update check. It also keeps the chat button's icon in
 * step with the unread count through EventBus events until onDestroy unregisters.
 */
package com.lannorix.doctor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.fragment.BaseFragment;
import com.lannorix.doctor.activity.fragment.CustomerFragment;
import com.lannorix.doctor.activity.fragment.FileFragment;
import com.lannorix.doctor.activity.fragment.MainFragment;
import com.lannorix.doctor.activity.fragment.QRcodeFragment;
import com.lannorix.doctor.activity.fragment.TemplateFragmet;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.rongyun.ChatHandle;
import com.lannorix.doctor.data.EventBusData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.domain.entity.PushChannelIdEntity;
import com.lannorix.doctor.domain.entity.TemplateEntity;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.COLog;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.menu.ResideMenu;
import com.lannorix.doctor.view.menu.ResideMenuItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 首页界面
 *
 */
public class MainActivity extends BaseActivity{
	private ResideMenu resideMenu;
	/**
	 * Page code: 1 home, 2 patients, 3 templates, 4 QR code, 5 files, 6 settings, 7 edit profile.
	 * Codes 6 and 7 open activities and leave the fragment unchanged, yet the value stays set.
	 */
	private int currentIndex = 1;//当前的页面的index，默认是首页
	private MainFragment homeFragment;//首页的Fragment
	private FileFragment fileFragment;//病历夹
	private TemplateFragmet templateFragment;//方案模板的Fragment
	private CustomerFragment customerFragment;//病员分组Fragment
	private QRcodeFragment qrcodeFragment;// 二维码界面
	@ViewInject(R.id.ivChat)
	private ImageView ivChat;
	
	private ResideMenuItem itemHome;
	@ViewInject(R.id.llMenu)
	private LinearLayout llMenu;
	@ViewInject(R.id.title)
	private RelativeLayout title;
	/**
	 * Read from UserData in initData before the list requests; an empty token makes those requests
	 * skip.
	 */
	private String token;//用户的token
	/**首页菜单的监听事件**/
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
		}
		@Override
		public void closeMenu() {
		}
	};

	/**点击菜单栏的某一项之后回调的方法**/
	private UIListener uiListener = new UIListener() {
		@Override
		public void notifyUI(Object... object) {
			// Expects object[0] to be a boxed view ID; a missing or non-Integer argument throws.
			// An ID not in the switch leaves currentIndex as it was, so the current page is simply
			// shown again.
			int text = (Integer) object[0];
			switch (text) {
			case R.id.headLayout:// 编辑用户信息
			case R.id.ivHeadIcon:	
				currentIndex = 7;
				break;
			case R.id.tvHomePage:// 首页
				currentIndex = 1;
				break;
			case R.id.tvPatient:// 病员页面
				currentIndex = 2;
				break;
			case R.id.tvPlan:// 方案模板页面
				currentIndex = 3;
				break;
			case R.id.tvQRcode:// 二维码
				currentIndex = 4;
				break;
			case R.id.tvFiles:// 病例夹
				currentIndex = 5;
				break;
			case R.id.tvSetting:// 系统设置
				currentIndex = 6;
				break;
			
			
			}
			// The page is swapped first and the menu closed after, so the new page is already in
			// place when the menu goes away. For example, tapping tvPlan sets 3, replaces the
			// content with templateFragment and hides the title.
			selectCurrentViewByIndex();
			if (resideMenu.isOpened()) {
				resideMenu.closeMenu();
			}

		}
	};
	
	/**安装View**/
	protected void installViews() {
		
		// Assumes UserData already holds a user. With an empty doctor name the profile editor is
		// started, but setup continues, so the main layout still exists on return.
		UserInfo user = UserData.instance().getUser();
		String doctorName = user.getDoctorName();
		//判断姓名是否为空
		if (ValueUtil.isStrEmpty(doctorName)) {
			startCOActivity(EditUserInfoActivity.class);
		}
		
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		checkVersion();//版本更新检测
		activityList.add(this);
	}

	
	/**注册事件**/
	protected void registerEvents() {
		llMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMenu();
			}
		});
		
	}

	
	/**初始化数据**/
	protected void initData() {
		
		//初始化5个Fragment
		homeFragment = new MainFragment();
		customerFragment = new CustomerFragment();
		templateFragment = new TemplateFragmet();
		qrcodeFragment = new QRcodeFragment();
		fileFragment = new FileFragment();
		
		//初始化滑动栏
		resideMenu = new ResideMenu(this);
		// The menu must exist before the first replaceFragment, which clears its ignored-view
		// list. The single menu item carries uiListener, which receives the item's clicks.
		resideMenu.setBackground(R.drawable.ic_slide_menu_bg);
		resideMenu.attachToActivity(MainActivity.this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.5f);
		resideMenu.setShadowVisible(false);
		itemHome = new ResideMenuItem(this);
		itemHome.updateUI();
		itemHome.setUIListener(uiListener);
		resideMenu.addMenuItem(itemHome, 0);
		
		//默认显示首页界面
		replaceFragment(homeFragment);
		// The token is read after the home fragment is shown and before the three requests below,
		// which depend on it.
		token = UserData.instance().getToken();
		getUnGroupCustomerList();
		getHasGroupCustomerList();
		getMyTemplateList();
		
		/** 上传PushChannelID*/
		initPushChannel();
		/**注册事件监听**/
		EventBusData.getChateventbus().register(this);
		refushChatImage();
	}

	/**
	 * 注销EventBus
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusData.getChateventbus().unregister(this);
	}
	
	
	/**接收EventBus**/
	public void onEventMainThread(ChatHandle.ChatStatus status) {
		refushChatImage();
	}
	/**
	 * 根据未读消息个数刷新聊天按钮图片
	 */
	private void refushChatImage(){
		// The unread count picks the icon: for example, 3 unread gives the has-message drawable,
		// while 0 or less gives the plain one.
		int number  = ChatHandle.getUnReadNum(0);
		COLog.d("refushChatImage,number="+number);
		int backgroundResId = R.drawable.nav_home_chat_btn;
		if(number>0){
			backgroundResId = R.drawable.nav_home_chat_btn_has_message;
		}
		ivChat.setBackgroundResource(backgroundResId);
	}
	/**
	 * 点击对讲功能
	 */
	@OnClick(R.id.ivChat)
	public void onClickChatBtn(View view){
		COLog.d("onClickChatBtn");
		ChatHandle.goToConvercationListAC(this);
	}
	/**获取未分组的病员**/
	private void getUnGroupCustomerList() {
		if(!ValueUtil.isStrEmpty(token)){
			// Both customer requests use the same call and differ only in the fourth argument, "0"
			// here and "1" in getHasGroupCustomerList.
			dao.getAllCustomer(1120, token, "1", "0",null);
		}
	}
	/**获取所有有分组的病员**/
	private void getHasGroupCustomerList() {
		if(!ValueUtil.isStrEmpty(token)){
			dao.getAllCustomer(112, token, "1", "1",null);
		}
	}
	/**获取模板**/
	private void getMyTemplateList() {
		if(!ValueUtil.isStrEmpty(token)){
			TemplateEntity entity = new TemplateEntity();
			entity.setToken(token);
			entity.setPage(1);
			entity.setTempName("");
			entity.setType("1");//方案模板
			dao.getTemplateList(114, entity, null);
		}
	}
	
	/**打开侧边栏**/
	public void openMenu() {
		if (!resideMenu.isOpened()) {
			resideMenu.openMenu(0);
		}
		itemHome.updateUI();
	}

	/**回到当前页面就刷新用户的头像和昵称**/
	protected void resumeData() {
		itemHome.updateUI();
	}

	/**替换Fragment到当前界面**/
	private void replaceFragment(BaseFragment fragment) {
		if (fragment != null) {
			// Clears the menu's ignored-view list on every swap so none carry over to the next
			// fragment; a null fragment is ignored and nothing changes.
			resideMenu.clearIgnoredViewList();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.mainFragment, fragment, "fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
		}
	}

	/**
	 * fragment跳转到其他页面后返回时执行的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts; other results and request codes leave the page as it is. Code 1
		// only records index 2 without swapping, while codes 8 and 5 also swap the fragment and
		// hide the title.
		switch(requestCode){
		case 1://添加新病员
			if(Activity.RESULT_OK == resultCode){
				currentIndex = 2;
			}
			break;
		case 8:
			if(Activity.RESULT_OK == resultCode){
				currentIndex = 3;
				title.setVisibility(View.GONE);
				replaceFragment(templateFragment);
				templateFragment.getMyTemplateList();
			}
			break;
		case 5://跳转到已分组病员界面
			if(Activity.RESULT_OK == resultCode){
				currentIndex = 2;
				title.setVisibility(View.GONE);
				// The grouped view is chosen before the swap so the customer fragment opens on it.
				customerFragment.setCurrentView2HasGroup();
				replaceFragment(customerFragment);
			}
			break;
		}
	} 

	/**从其他界面跳转到本界面的时候使用**/
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (!ValueUtil.isEmpty(extras)) {
			// Read into a local, so the field and the displayed fragment stay as they were. The
			// saved dialog appears only when current_index is one ValueUtil does not count as
			// empty and the temp_file extra is non-empty.
			int currentIndex = extras.getInt("current_index");
			if (!ValueUtil.isEmpty(currentIndex)) {
				String fileName = extras.getString("temp_file");// 获取参数的文件Id
				if (ValueUtil.isStrNotEmpty(fileName)) {
					// 显示添加的临时文件成功的提示框
					showAddTempFileSuccessDialog();
				}
			}
		}

	}

	/**根据currentIndex改变首页跳转到的指定界面**/
	private void selectCurrentViewByIndex() {
		// Index 1 shows the title bar, and 2 to 5 hide it before their swaps. Indexes 6 and 7
		// start activities and touch neither title nor fragment. Other values do nothing.
		switch (currentIndex) {
		case 1://首页
			title.setVisibility(View.VISIBLE);
			replaceFragment(homeFragment);
			break;
		case 2://跳转到病员界面
			title.setVisibility(View.GONE);
			replaceFragment(customerFragment);
			break;
		case 3://跳转到模板界面
			title.setVisibility(View.GONE);
			replaceFragment(templateFragment);
			break;
		case 4://跳转到二维码界面
			title.setVisibility(View.GONE);
			replaceFragment(qrcodeFragment);
			break;
		case 5://跳转到病例夹界面
			title.setVisibility(View.GONE);
			replaceFragment(fileFragment);
			break;
		case 6://跳转到设置页面
			startCOActivity(SettingActivity.class);
			break;
		case 7://编辑用户信息
			startCOActivity(EditUserInfoActivity.class);
			break;
		}
	}

	/**显示添加临时文件成功对话框**/
	private void showAddTempFileSuccessDialog() {
		DialogUtils.showDialog(this, "保存成功，可在临时文件夹中查看",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, null);
	}

	/**获取侧边栏**/
	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	/**版本更新检测**/
	private void checkVersion() {
		// The update check runs only on Wi-Fi and does not pop up by itself. The listener acts
		// only on status 0 by calling updateAPK, so other statuses are dropped.
		UmengUpdateAgent.setUpdateOnlyWifi(true);// 仅Wifi状态下获取最新版本
		UmengUpdateAgent.setUpdateAutoPopup(false);// 不自动弹出更新提示对话框
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0:// 有新版本
					updateAPK(updateInfo);
					break;
				}
			}
		});
		UmengUpdateAgent.update(this);
	}

	/**执行APK的更新**/
	protected void updateAPK(UpdateResponse updateInfo) {
		UmengUpdateAgent.showUpdateDialog(this, updateInfo);
	}

	/**上传推送通道ID**/
	private void initPushChannel() {
		// Uploads whatever registration ID the Umeng registrar returns, together with the cached
		// token, without checking either for emptiness.
		String deviceToken = UmengRegistrar.getRegistrationId(this);
		System.out.println("友盟推送的Device Token=" + deviceToken);
		PushChannelIdEntity entity = new PushChannelIdEntity();
		entity.setToken(token);
		entity.setChannelId(deviceToken);
		entity.setOsType("200");
		dao.pushChannelId(135, entity, null);
	}

	/**显示是否确定要退出程序的对话框**/
	private void showConfirmExitDialog() {
		DialogUtils.showDialog(this, "是否退出程序？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitApp();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**监听按钮按下**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) and handled in order: close an open menu; else, on home,
		// hide the temp-file panel when homeFragment reports it shown; else ask before exiting.
		// Other keys go to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (resideMenu.isOpened()) {//如果是打开侧边栏的话就直接返回
				resideMenu.closeMenu();
			}else if(currentIndex == 1 && homeFragment.showAddTempFile()){
				homeFragment.hideAddTempFile();
			}else {
				showConfirmExitDialog();//询问用户是否要退出应用
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
