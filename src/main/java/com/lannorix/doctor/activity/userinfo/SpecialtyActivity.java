/*
 * Shows a paged, pull-to-refresh list of specialties and reports the one the user taps. initData
 * puts an adapter over an empty list and starts the first request. Each successful response
 * reaches updateUI, which reads the rows and page numbers back from SpecialtyData. Refresh sets
 * currentPage to 1 and load-more advances it before the list is requested again. A tap passes the
 * chosen SpecialtyDomain to UserInfoChangeManager and closes the screen.
 */
package com.lannorix.doctor.activity.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.SpecialAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.SpecialtyData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.SpecialtyDomain;
import com.lannorix.doctor.entity.SpecialtyEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.XListView;
import com.lannorix.doctor.view.XListView.IXListViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyActivity extends BaseActivity {
    @ViewInject(R.id.lvSpecialty)
    XListView lvSpecialty;

    /**
     * Refresh and load-more change currentPage before a request. After each response, updateUI
     * overwrites both fields with the values SpecialtyData holds.
     */
    int currentPage = 1;
    int allPage = 1;

    private List<SpecialtyDomain> dataList;
    private SpecialAdapter adapter;

    @Override
    protected void installViews() {
        setContentView(R.layout.view_specialty);
        ViewUtils.inject(this);
        initTitleSyle(TitleSyle.LeftBtn, "专业方向");
    }

    @Override
    protected void registerEvents() {
        lvSpecialty.setNoMoreDataContent("暂无更多专业");
        lvSpecialty.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                currentPage = 1;
                doGetSpecialtyList();

            }

            @Override
            public void onLoadMore() {
                // On the last page no request is made. For example, currentPage 3 with allPage 3
                // only stops the list's loading state, while currentPage 2 of 3 becomes 3 and
                // fetches.
                if (currentPage == allPage) {
                    lvSpecialty.stopRefresh();
                    return;
                }
                currentPage++;
                doGetSpecialtyList();
            }
        });
        lvSpecialty.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row before the first item
                position = position - 1;
                // A tap on the header gives position -1, so dataList.get throws. The catch
                // swallows that exception, so nothing is selected and the screen stays open.
                try {
                    checkData(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A non-empty from_activity extra is passed to initTitleSyle again and becomes the title
        // text in place of the default one.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String fromActivityName = bundle.getString("from_activity");
            if (ValueUtil.isStrNotEmpty(fromActivityName)) {
                initTitleSyle(TitleSyle.LeftBtn, fromActivityName);
            }
        }
        dataList = new ArrayList<>();
        // The adapter is set before the first request, so updateUI always has an adapter to
        // notify.
        adapter = new SpecialAdapter(dataList);
        lvSpecialty.setAdapter(adapter);
        doGetSpecialtyList();
        DialogUtils.waitDialog(this);

    }

    /**
     * Nothing is sent when there is no login token. The entity carries only the token and an empty
     * parent id, and the rows reach the list only through updateUI. If the server asks for login
     * again, the login screen opens.
     */
    final void doGetSpecialtyList() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token))
            return;
        SpecialtyEntity entity = new SpecialtyEntity();
        entity.setToken(token);
        entity.setParentId("");
        dao.specialtyList(160, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(String msg) {
                ToastHelper.showToast(msg);
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }

        });
    }

    /**
     * The paging state and rows are read from SpecialtyData, not from the callback. An empty
     * result is shown as an empty list, so the adapter never keeps the previous rows.
     */
    protected void updateUI() {
        currentPage = SpecialtyData.instance().getCurrentPage();
        allPage = SpecialtyData.instance().getAllPageCount();
        lvSpecialty.updateLoadEnableByPage(currentPage, allPage);
        dataList = SpecialtyData.instance().getSpecialtyList();
        if (ValueUtil.isListEmpty(dataList)) {
            dataList = new ArrayList<>();
        }
        // dataList and the list passed here are the same object, and checkData reads dataList by
        // row position.
        adapter.notifyDataSetChanged(dataList);
    }

    /**
     * Expects an index already shifted for the header row. Listeners are notified before finish(),
     * so they receive the choice while this screen is still open.
     */
    protected void checkData(int position) {
        SpecialtyDomain province = dataList.get(position);
        UserInfoChangeManager.getInstance().notifyProfessionalChange(province);
        finish();

    }

    @Override
    protected void resumeData() {
    }

}
