/*
 * Hosts a single content fragment behind a slide-out ResideMenu. installViews inflates the layout
 * and injects ivMenu. initData builds the menu with one Home item and places a MainFragment in the
 * mainFragment container. registerEvents opens the menu when ivMenu is tapped, and every touch
 * event is routed through the menu first.
 */
package com.lannorix.doctor;

import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.doctor.activity.fragment.MainFragment;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.view.menu.ResideMenu;
import com.lannorix.doctor.view.menu.ResideMenuItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TestActivity extends BaseActivity {

	@ViewInject(R.id.ivMenu)
	private ImageView ivMenu;
	private ResideMenu resideMenu;
	private ResideMenuItem itemHome;



	@Override
	protected void installViews() {
		setContentView(R.layout.test);
		ViewUtils.inject(this);
	}

	@Override
	protected void initData() {
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.ic_slide_menu_bg);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		itemHome = new ResideMenuItem(this, R.drawable.ic_home, "Home");
		resideMenu.addMenuItem(itemHome, 0);
		MainFragment fragment = new MainFragment();
		resideMenu.clearIgnoredViewList();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.mainFragment, fragment, "fragment")
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

	}

	@Override
	protected void registerEvents() {
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses 0, the same value passed to addMenuItem for the Home item, so the menu
				// opens where that item was added.
				resideMenu.openMenu(0);
			}
		});
	}

	@Override
	protected void resumeData() {

	}

	/**
	 * Menu listener
	 */
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
			ToastHelper.showToast("Menu is opened!");
		}

		@Override
		public void closeMenu() {
			ToastHelper.showToast("Menu is closed!");
		}
	};

	public ResideMenu getResideMenu() {
		return resideMenu;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The menu's result is returned instead of calling super here. resideMenu must therefore
		// be set in initData before any touch arrives, or this throws a NullPointerException.
		return resideMenu.dispatchTouchEvent(ev);
	}
}
