/*
 * Shows a three-page swipeable guide with a row of star images marking the current page, and a
 * start button that only appears on the last page. The page listener copies the selected index
 * into the shared position field and calls initStarView, which reads that field to repaint the
 * stars. Tapping the start button stores isFirstGuide as "1", then either opens registration or
 * calls getKindeePersonData, depending on whether both eid and openId arrived in the intent
 * extras. installViews must run before initData because initData uses the injected views.
 */
package com.lannorix.doctor.activity.main;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.register.RegisterActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.entity.KindeeEntity;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NewUserGuideActivity extends BaseActivity {
	@ViewInject(R.id.tv_start_app)
	TextView tv_start_app;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.ll_star)
	private LinearLayout llSatr;
	@ViewInject(R.id.iv_star1)
	private ImageView ivStar1;
	@ViewInject(R.id.iv_star2)
	private ImageView ivStar2;
	@ViewInject(R.id.iv_star3)
	private ImageView ivStar3;

	/**
	 * Holds the three inflated page views. The adapter indexes this list directly, so its size is
	 * the page count and its order is the page order.
	 */
	List<View> ViewList;
	/**
	 * Index of the selected page, starting at 0. onPageSelected writes it and initStarView reads
	 * it.
	 */
	int position = 0;

	/**
	 * Read from the extras in registerEvents and stay null if absent. The start button tests both
	 * values to choose its next screen.
	 */
	String eid, openId;
	@Override
	protected void installViews() {
		setContentView(R.layout.act_newuser_guide);
		ViewUtils.inject(this);
	}

	@Override
	protected void registerEvents() {
		Bundle extras = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(extras)) {
			eid = extras.getString("eid");
			openId = extras.getString("openId");
		}
	}

	@Override
	protected void initData() {
		ViewList = new ArrayList<View>();
		// 将要分页显示的View装入数组中
		LayoutInflater mLi = getLayoutInflater();
		ViewList.add(mLi.inflate(R.layout.page_guide0, null));
		ViewList.add(mLi.inflate(R.layout.page_guide1, null));
		ViewList.add(mLi.inflate(R.layout.page_guide2, null));
		// 创建ViewPager适配器
		StepPagerAdapter pagerAdapter = new StepPagerAdapter();

		// The adapter is set before setCurrentItem(0), so the pager has pages to select.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Qualified with the outer class because the parameter of the same name
					// shadows the field.
					NewUserGuideActivity.this.position = position;
					if (position == 2) {
						// The animation is attached before the button is made visible. The click
						// listener is set again on each arrival at page 2, and each call replaces
						// the previous listener.
						tv_start_app.setAnimation(AnimationUtils.loadAnimation(NewUserGuideActivity.this, R.anim.up_to_position));
						tv_start_app.setVisibility(View.VISIBLE);
						tv_start_app.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								//把isFirstGuide设置为1
								SpfUtil.saveSpfValue(NewUserGuideActivity.this, SpfUtil.SpfEnum.isFirstGuide.getType(), "isFirstGuide", "1");

								// If either value is empty, the user goes to registration and this
								// screen closes. Otherwise the pair is wrapped in a KindeeEntity
								// and this screen is not finished here.
								if (!ValueUtil.isStrNotEmpty(eid) || !ValueUtil.isStrNotEmpty(openId)) {
									startCOActivity(RegisterActivity.class);
									finish();
								} else {
									KindeeEntity kindeeEntity = new KindeeEntity();
									kindeeEntity.setEid(eid);
									kindeeEntity.setOpenId(openId);
									getKindeePersonData(NewUserGuideActivity.this, kindeeEntity);
								}
							}
						});


					} else {
						// Leaving the last page hides the button again, so it only shows on page
						// 2.
						tv_start_app.setVisibility(View.GONE);
					}

					initStarView();
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

			});

		// Paints the indicator for page 0 on first display, because onPageSelected does not fire
		// for the initial item.
		initStarView();
	} 

	/**
	 * Positions 0 to 2 each mark their own star with the other image. On the last page the whole
	 * star row is hidden even though its images are still updated. Other values change nothing.
	 */
	protected void initStarView() {
		switch (position) {
		case 0:
			llSatr.setVisibility(View.VISIBLE);
			ivStar1.setImageResource(R.drawable.star_digital);
			ivStar2.setImageResource(R.drawable.star_dianhua);
			ivStar3.setImageResource(R.drawable.star_dianhua);
			break;
		case 1:
			llSatr.setVisibility(View.VISIBLE);
			ivStar1.setImageResource(R.drawable.star_dianhua);
			ivStar2.setImageResource(R.drawable.star_digital);
			ivStar3.setImageResource(R.drawable.star_dianhua);
			break;
		case 2:
			llSatr.setVisibility(View.INVISIBLE);
			ivStar1.setImageResource(R.drawable.star_dianhua);
			ivStar2.setImageResource(R.drawable.star_dianhua);
			ivStar3.setImageResource(R.drawable.star_digital);
			break;

		default:
			break;
		}
	}
	@Override
	protected void resumeData() {

	}

	/**
	 * viewpager适配器
	 */
	public class StepPagerAdapter extends PagerAdapter{

	    public StepPagerAdapter(){
	        super();
	    }

	    /**
	     * ViewPager总数目/总共几个界面
	     * */
	    @Override
	    public int getCount() {
	        // Always 3 after initData, since that is how many views are added.
	        return ViewList.size();
	    }

	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {
	        // instantiateItem returns the page View itself as the key, so a plain identity check
	        // is enough.
	        return arg0 == arg1;
	    }

	    /**
	     * 销毁position位置的界面
	     * */
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        // Detaches the page by position. The View object itself stays in ViewList for reuse.
	        container.removeView(ViewList.get(position));
	    }

	    @Override
	    public void finishUpdate(ViewGroup container) {
	        super.finishUpdate(container);
	    }

	    @Override
	    public int getItemPosition(Object object) {
	        // Reports every item as changed, so a data-set change makes the pager destroy and
	        // re-instantiate all pages.
	        return PagerAdapter.POSITION_NONE;
	    }

	    /**
	     * 初始化position位置的界面
	     * */
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        View vg = ViewList.get(position);
	        // The same View objects are reused whenever a page is recreated, so one may still be
	        // attached. It is removed before addView, which would throw for a child that already
	        // has a parent.
	        if (vg.getParent() != null) {
	            container.removeView(vg);
	        }
	        container.addView(vg);
	        return ViewList.get(position);
	    }

	    @Override
	    public void setPrimaryItem(ViewGroup container, int position, Object object) {
	        super.setPrimaryItem(container, position, object);
	    }

	    @Override
	    public void startUpdate(ViewGroup container) {
	        super.startUpdate(container);
	    }
	}
}
