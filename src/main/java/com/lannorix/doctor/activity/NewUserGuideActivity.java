/*
 * Shows a three-page swipeable guide whose pages are image views built in initData and served by
 * StepPagerAdapter. The page listener stores the selected page in position and redraws the star
 * indicators and background. The layout click handler reads position and leaves for LoginActivity
 * only from the last page. On that page the third image is also clickable and does the same.
 */
package com.lannorix.doctor.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**第一次登陆时候显示的用户向导**/
public class NewUserGuideActivity extends BaseActivity{
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	@ViewInject(R.id.layout)
	private RelativeLayout layout;
	@ViewInject(R.id.img)
	private ImageView img;

	@ViewInject(R.id.ivStar1)
	private ImageView ivStar1;
	@ViewInject(R.id.ivStar2)
	private ImageView ivStar2;
	@ViewInject(R.id.ivStar3)
	private ImageView ivStar3;

	private List<View> ViewList;

	private int drawableRes[] = new int[3];// 3张图片

	/**
	 * Selected page, 0 to 2; it starts at 0 to match setCurrentItem(0).
	 */
	private int position = 0;

	protected void installViews() {
		setContentView(R.layout.activity_new_user_guide);
		ViewUtils.inject(this);
		activityList.add(this);
	}

	protected void registerEvents() {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on earlier pages do nothing. On page 2 the login screen opens and the guide
				// finishes, so back won't return to it.
				if (position == 2) {
					startCOActivity(LoginActivity.class);
					finish();
				}
			}
		});

	}

	protected void initData() {
		ViewList = new ArrayList<View>();
		drawableRes[0] = R.drawable.ic_step_one;
		drawableRes[1] = R.drawable.ic_step_two;
		drawableRes[2] = R.drawable.ic_step_three;

		// Builds one reused view per drawable; getCount and instantiateItem depend on this list
		// holding exactly these three.
		for (int i = 0; i < 3; i++) {
			ImageView img = new ImageView(this);
			img.setBackgroundResource(drawableRes[i]);
			if (i == 2) {
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startCOActivity(LoginActivity.class);
						finish();
					}
				});
			}
			ViewList.add(img);
		}

		StepPagerAdapter adpter = new StepPagerAdapter();
		viewPager.setAdapter(adpter);
		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				ViewList.size();
			}

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				initStarView();
			}
		});

		// Called directly because the listener is attached after setCurrentItem(0) and so is never
		// told about page 0.
		initStarView();

	}

	protected void initStarView() {
		// 设置指示图片
		int bgColor = R.color.c4;
		switch (position) {
		case 0:
			ivStar1.setImageResource(R.drawable.star_big);
			ivStar2.setImageResource(R.drawable.star);
			ivStar3.setImageResource(R.drawable.star);
			bgColor = R.color.c4;
			img.setVisibility(View.INVISIBLE);
			break;
		case 1:
			ivStar1.setImageResource(R.drawable.star);
			ivStar2.setImageResource(R.drawable.star_big);
			ivStar3.setImageResource(R.drawable.star);
			bgColor = R.color.c5;
			img.setVisibility(View.INVISIBLE);
			break;
		case 2:
			ivStar1.setImageResource(R.drawable.star);
			ivStar2.setImageResource(R.drawable.star);
			ivStar3.setImageResource(R.drawable.star_big);
			bgColor = R.color.c2;
			img.setVisibility(View.VISIBLE);
			break;
		}
		layout.setBackgroundColor(getResources().getColor(bgColor));
	}

	protected void resumeData() {

	}

	public class StepPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;// 此处为规定写法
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
			// POSITION_NONE makes the pager treat every item as changed on a data-set change, so
			// it rebuilds the pages from the list.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Views are shared list entries, so one that is still attached is detached before
			// adding; adding a child that already has a parent would throw. The same view is
			// returned, which isViewFromObject matches by identity.
			View view = ViewList.get(position);

			ViewParent viewParent = view.getParent();

			if (viewParent != null) {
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

}
