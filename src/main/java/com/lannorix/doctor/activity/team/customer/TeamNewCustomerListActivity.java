/*
 * Shows a team's unassigned patients in two swipeable tabs: "all" at page 0 and "my" at page 1.
 * Each tab is a fragment built with a callback that writes its patient count into the tab label.
 * installViews reads the token and the serialized "teamTo" team, then sizes the indicator bar,
 * builds the fragments and wires the pager, in that order. Selecting a page slides the indicator
 * bar and recolors the labels, while clicking a label only moves the pager. A SimpleEvent flagged
 * refreshTeamNewCustomerList makes both fragments reload; the bus registration in registerEvents
 * is undone in onDestroy.
 */
package com.lannorix.doctor.activity.team.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.MFragmentPagerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述：团队新患者列表
 */
public class TeamNewCustomerListActivity extends BaseActivity {

    /** 我的新患者相关控件 ***/
    @ViewInject(R.id.scrollbar)
    ImageView scrollbar;//动画图片

    @ViewInject(R.id.tv_my_newCustomer)
    TextView tvMyCustomer;
    @ViewInject(R.id.tv_all_newCustomer)
    TextView tvAllCustomer;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Start x of the indicator bar, used as the "from" point when sliding from page 0 to page 1.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Previous selected page; onPageSelected reads it to choose the animation's start point before
     * overwriting it.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度

    private Team teamEntity;
    private ArrayList<Fragment> fragmentArrayList; //Fragmen集合
    private FragmentManager fragmentManager; //Fragment管理器
    private MFragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Both fragments are kept as fields so the event handler can call fillData on them directly.
     */
    private FragmentTeamMyCustomer myCustomerFragment;
    private FragmentTeamAllCustomer allNewCustomerFragment;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_new_customer_list);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "团队未分配患者");

        token = UserData.instance().getToken();
        // getExtras is used without a null check, so this screen must be started with a "teamTo"
        // extra. The team must be read before InitFragment, which passes it to both fragments.
        teamEntity = (Team) getIntent().getExtras().getSerializable("teamTo");

        InitImageView();
        // InitFragment must run before InitViewPager, because the adapter is built from the
        // fragment list and manager set here.
        InitFragment();
        InitViewPager();
    }

    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this); //注册
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void resumeData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent simpleEvent) {
        // Both lists reload because an assignment change can alter the counts in both tabs.
        if (simpleEvent.isRefreshTeamNewCustomerList()){ //刷新新患者列表
            myCustomerFragment.fillData();
            allNewCustomerFragment.fillData();
        }
    }

    private void InitViewPager() {
        // Indexes match the fragment list order: the "my" label selects page 1 and the "all" label
        // selects page 0.
        tvMyCustomer.setOnClickListener(new MyOnClickListener(1));
        tvAllCustomer.setOnClickListener(new MyOnClickListener(0));
        mFragmentPagerAdapter = new MFragmentPagerAdapter(fragmentManager,
                fragmentArrayList);
        viewPager.setAdapter(mFragmentPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so a refresh event always
        // has live fragments to reload.
        viewPager.setOffscreenPageLimit(2); //加载过的fragment数量
        viewPager.setCurrentItem(0);  //默认选中第一个
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滚动的效果，在这里需要计算一些数据
     */
    private void InitImageView() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;//获取分辨率宽度
        // The bar is half the screen wide, one tab width. For example, a 1080 px screen gives bmpW
        // 540 and position_one 540.
        bmpW = screenW / 2;
        setBmpW(scrollbar, bmpW);
        offset =0;
        position_one = (int) (screenW / 2.0);
        // Multiplying by 1 makes position_two equal to position_one.
        position_two = position_one * 1;
    }

    private int position_one, position_two;// 页卡1 -> 页卡2 偏移量

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Moves the bar from its old x to the new one. For example, on a 1080 px screen, going
         * from page 0 to page 1 slides it from 0 to 540, and going back slides it from 540 to 0.
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0://全部
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        resetTextViewTextColor();
                        tvAllCustomer.setTextColor(getResources().getColor(R.color.reburn_color));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        resetTextViewTextColor();
                        tvAllCustomer.setTextColor(getResources().getColor(R.color.reburn_color));
                    }
                    break;
                case 1://我的
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        resetTextViewTextColor();
                        tvMyCustomer.setTextColor(getResources().getColor(R.color.reburn_color));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        resetTextViewTextColor();
                        tvMyCustomer.setTextColor(getResources().getColor(R.color.reburn_color));
                    }
                    break;
            }
            // Updated only after the switch, since the switch needs the page the user came from.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // A 300 ms slide; with fill-after set, the bar stays under the newly selected tab.
            animation.setDuration(300);
            scrollbar.startAnimation(animation);
        }
    }

    /**
     * 设置TextView点击事件
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The pager page this label jumps to.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 将Fragment加载到Fragment集合（ArrayList<Fragment>）
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();

        // The callback turns a reported count into a label such as 全部(5).
        allNewCustomerFragment = new FragmentTeamAllCustomer(
                new CallBackNum() {
                    @Override
                    public void backTitleNum(int num) {
                        tvAllCustomer.setText("全部"+"("+num+")");
                    }
                });
        myCustomerFragment = new FragmentTeamMyCustomer(
                new CallBackNum() {
                    @Override
                    public void backTitleNum(int num) {
                        tvMyCustomer.setText("我的"+"("+num+")");
                    }
                });

        fragmentArrayList.add(allNewCustomerFragment);
        fragmentArrayList.add(myCustomerFragment);

        fragmentManager = getSupportFragmentManager();
        // Tabs made again from a saved state have no callback; the new ones take their place.
        FragmentTransaction restored = fragmentManager.beginTransaction();
        for (Fragment each : fragmentManager.getFragments()) {
            restored.remove(each);
        }
        // commitNow applies the removals at once, so they are done before the adapter is created
        // in InitViewPager.
        restored.commitNow();

        // One bundle is shared by both fragments, and each reads the team under the key "model".
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",teamEntity);
        allNewCustomerFragment.setArguments(bundle);
        myCustomerFragment.setArguments(bundle);
    }

    //改变动画条目宽度
    private void setBmpW(ImageView imageView, int mWidth) {
        // Works on the existing layout params, so the view must already be inflated, which it is
        // after setContentView.
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.width=mWidth;
        imageView.setLayoutParams(para);
    }

    //复原按钮颜色
    private void resetTextViewTextColor() {
        // Both labels go back to the default color before the selected one is highlighted.
        tvMyCustomer.setTextColor(getResources().getColor(R.color.register_text_color));
        tvAllCustomer.setTextColor(getResources().getColor(R.color.register_text_color));
    }

    /**
     * Implemented inline in InitFragment; each fragment reports its list count through it to set
     * its tab label.
     */
    public interface CallBackNum{
        public void backTitleNum(int num);
    }

}
