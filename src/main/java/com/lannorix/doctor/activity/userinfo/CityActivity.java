/*
 * Area picker that browses two levels of regions. The top-level list is loaded on start. Tapping
 * an area that has children loads its sub-areas and remembers its name. Tapping a leaf publishes
 * the choice and opens the hospital screen with the area id. The title-bar back button and the
 * hardware back key both step from the sub-level back to the top level before they close the
 * screen. List data comes back through AreaData after each successful areaList request.
 */
package com.lannorix.doctor.activity.userinfo;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CityAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.AreaData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.to.AreaEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.activity.my.userinfo.HospitalActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity {

    private CityAdapter adapter;
    @ViewInject(R.id.lv_city_list)
    private XListView lvCity;

    /**
     * Paging state read from AreaData after each load. It is used only to tell the list whether
     * more pages exist.
     */
    private int currentIndex = 1;
    private int AllIndex = 1;

    private String token;

    List<AreaDomain> areaList;
    /**
     * True while sub-areas are shown. cityName then holds the parent area's name and is reset to
     * an empty string when returning to the top level.
     */
    boolean secondLevel = false;

    String cityName = "";

    @Override
    protected void installViews() {
        setContentView(R.layout.city_activity);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择区域");
    }

    @Override
    protected void registerEvents() {
        lvCity.setPullLoadEnable(false);
        lvCity.setPullRefreshEnable(true);
        lvCity.setNoMoreDataContent(R.string.refresh_end_doctor);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // List positions are offset by one, so position 1 maps to areaList index 0. A
                    // tap that maps outside the list throws, and the exception is caught and
                    // printed, so nothing else happens.
                    AreaDomain domain = areaList.get(position - 1);
                    if (domain.isHasChildren()) {
                        secondLevel = true;
                        getAreaList(domain);
                        cityName = domain.getName();
                    } else {
                        // A leaf chosen at the top level is published with an empty cityName. A
                        // leaf chosen under a parent is published with that parent's name.
                        UserInfoChangeManager.getInstance().notifyCityChange(cityName, domain);

                        Bundle bundle = new Bundle();
                        bundle.putInt("userInfo", domain.getId());
                        startCOActivity(HospitalActivity.class, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Refresh and load-more only stop the list animation. No data is requested again.
        lvCity.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                stopRefreshListView();
            }

            @Override
            public void onLoadMore() {
                stopRefreshListView();
            }
        });

        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondLevel) {
                    secondLevel = false;
                    cityName = "";
                    getAreaList(null);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        areaList = new ArrayList<AreaDomain>();
        adapter = new CityAdapter(areaList);

        lvCity.setAdapter(adapter);

        token = UserData.instance().getToken();

        if (!ValueUtil.isStrEmpty(token)) {
            getAreaList(null);
            DialogUtils.waitDialog(this);
        }
    }

    /**
     * A null entity leaves the id unset and requests the top-level list. A non-null one requests
     * that area's children by id. The caller shows the wait dialog, and every callback dismisses
     * it.
     */
    final void getAreaList(AreaDomain entity) {
        AreaEntity domain = new AreaEntity();
        domain.setToken(token);

        if (ValueUtil.isNotEmpty(entity)) {
            domain.setId(entity.getId() + "");
        }

        dao.areaList(144, domain,
                new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        DialogUtils.dismissDialog();
                        stopRefreshListView();

                        updateArea();
                    }

                    @Override
                    public void onFailed(ErrorResponse msg) {
                        DialogUtils.dismissDialog();
                        stopRefreshListView();
                        ToastHelper.showToast(msg.getResDesc());
                    }

                    @Override
                    public void loginAgain() {
                        DialogUtils.dismissDialog();
                        stopRefreshListView();
                        openLoginAct();
                    }

                });
    }

    /**
     * The list field is replaced with the latest AreaData result, so later item clicks index into
     * the newly loaded data. The adapter is updated only when that result is non-empty.
     */
    protected void updateArea() {
        currentIndex = AreaData.getCurrentPage();
        AllIndex = AreaData.getAllPageCount();
        areaList = AreaData.getAreaList();

        if (ValueUtil.isListNotEmpty(areaList)) {
            if (adapter == null) {
                adapter = new CityAdapter(areaList);
            } else {
                adapter.notifyDataSetChanged(areaList);
            }
            lvCity.setAdapter(adapter);
        }
        lvCity.updateLoadEnableByPage(currentIndex, AllIndex);
    }

    final void stopRefreshListView() {
        lvCity.stopRefresh();
        lvCity.resetFooter();
    }

    @Override
    protected void resumeData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At the sub-level, the back key is consumed (returns true) and the top-level list is
        // reloaded. At the top level, it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondLevel) {
                secondLevel = false;
                cityName = "";
                getAreaList(null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
