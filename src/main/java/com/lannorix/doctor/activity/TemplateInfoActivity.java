/*
 * Shows a template as a swipeable set of pages, one per template point, with a row of star
 * indicators marking the current page. The template arrives as a serialized extra; initData sets
 * the title from it and passes its id to getTemplateInfo, which sends a request through dao with
 * the stored token while a wait dialog is shown. On success updateUI reads the result from
 * CustomerRecordData rather than from the callback, builds a TemplateView for each point, installs
 * them in the ViewPager and draws the stars. currentIndex is shared between the page listener and
 * initStarView, which redraws every star from it.
 */
package com.lannorix.doctor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ViewPagerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.CustomerRecordData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.CustomerRecord;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.TemplatePoint;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.TemplateView;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TemplateInfoActivity extends BaseActivity {
    /**
     * Index of the page whose star is drawn as selected; written by onPageSelected and read by
     * initStarView.
     */
    private int currentIndex = 0;// point的当前位置
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.llStar)
    private LinearLayout llStar;
    private ViewPagerAdapter adapter;
    /**
     * Page views built by updateUI, one per TemplatePoint; initStarView takes its size as the star
     * count, so it must be filled before that method runs.
     */
    private List<View> viewList;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_template_info);
        // Injection binds the @ViewInject fields to views of the layout set just above, so it has
        // to come after setContentView.
        ViewUtils.inject(this);
        // Placeholder title; initData replaces it with the template name once the extras are read.
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "方案");
        activityList.add(this);
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (!ValueUtil.isEmpty(bundle)) {
            // The template is stored under the key "userInfo"; if it is absent, nothing is
            // requested and the pager stays empty.
            Template obj = (Template) bundle.getSerializable("userInfo");
            if (!ValueUtil.isEmpty(obj)) {
                initTitleSyle(Titlebar.TitleSyle.LeftBtn, obj.getTemplateName());
                // Concatenating with "" turns the numeric id into the string the request takes,
                // e.g. id 42 becomes "42".
                String templateId = obj.getId() + "";
                getTemplateInfo(templateId);
            }
        }
    }

    private void getTemplateInfo(String templateId) {
        String token = UserData.instance().getToken();
        // With no token or an empty id, no request is sent and no dialog is opened.
        if (!ValueUtil.isStrEmpty(token)) {
            if (!ValueUtil.isEmpty(templateId)) {
                DialogUtils.waitDialog(this);
                // Each callback closes the wait dialog first; loginAgain then opens the login
                // screen instead of showing an error.
                dao.getTemplateInfo(115, token, templateId, new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        DialogUtils.dismissDialog();
                        // The response is not passed in; updateUI reads the stored record from
                        // CustomerRecordData.
                        updateUI();
                    }

                    @Override
                    public void onFailed(String result) {
                        DialogUtils.dismissDialog();
                        ToastHelper.showToast(result);
                    }

                    @Override
                    public void loginAgain() {
                        DialogUtils.dismissDialog();
                        openLoginAct();
                    }
                });
            }
        }
    }

    @Override
    protected void resumeData() {

    }

    protected void updateUI() {
        CustomerRecord data = CustomerRecordData.getCustomerRecords();
        if (!ValueUtil.isEmpty(data)) {
            if (ValueUtil.isStrNotEmpty(data.getTemplateName())) {
                // A non-empty template name from the record replaces the title taken from the
                // extras.
                mTitleBar.setTitle(data.getTemplateName());
            }
            List<TemplatePoint> templatePointList = data.getTemplatePointList();
            if (!ValueUtil.isListEmpty(templatePointList)) {
                // A new list and adapter are built on each call, so a repeated update replaces the
                // pages rather than appending to them.
                viewList = new ArrayList<View>();
                for (TemplatePoint info : templatePointList) {
                    TemplateView templateView = new TemplateView(this);
                    templateView.updateUI(info);
                    viewList.add(templateView);
                }
                adapter = new ViewPagerAdapter(viewList);
                viewpager.setAdapter(adapter);
                viewpager.setCurrentItem(0);
                viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {
                        // The new page is stored before redrawing so the selected star follows the
                        // swipe, e.g. moving to page index 2 of 4 marks the third star.
                        currentIndex = arg0;
                        initStarView();
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
                // Draws the stars for the starting page; without this the row stays empty until
                // the first swipe, since only initStarView fills it.
                initStarView();
            }
        }
    }

    /**
     * Rebuilds the indicator row from scratch: clears llStar, then adds one ImageView per page,
     * using the selected drawable at currentIndex and the normal one elsewhere.
     */
    private void initStarView() {
        int length = viewList.size();
        if (length > 0) {
            llStar.removeAllViews();
            for (int i = 0; i < length; i++) {
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, 5 on each side, so neighbouring stars sit 10 pixels
                // apart.
                layoutParams.setMargins(5, 0, 5, 0);
                if (i == currentIndex) {
                    img.setImageResource(R.drawable.ic_star_select);
                } else {
                    img.setImageResource(R.drawable.ic_star_normal);
                }
                img.setLayoutParams(layoutParams);
                llStar.addView(img);
            }
        }
    }

}
