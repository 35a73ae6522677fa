/*
 * Shows the paged list of specialty directions in a pull-to-refresh list and hands the tapped one
 * back to the profile editor. Each fetch goes through dao.specialtyList. On success, updateUI
 * copies the page counters and the list out of the SpecialtyData singleton into this screen.
 * checkData then indexes that same list, publishes the choice through UserInfoChangeManager and
 * closes the screen.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.SpecialAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.SpecialtyData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.SpecialtyEntity;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Function:  专业方向
 */
public class SpecialtyActivity extends BaseActivity {

    @ViewInject(R.id.lvSpecialty)
    private XListView lvSpecialty;         // 专业列表

    private SpecialAdapter adapter;
    /**
     * Page to request next. onRefresh resets it to 1 and onLoadMore increments it, but updateUI
     * overwrites it with the page the server reports.
     */
    private int currentPage = 1;  // 当前页
    /**
     * Last available page. While currentPage equals it, load-more sends no request. It starts at
     * 1, so nothing beyond the first page is requested before a response arrives.
     */
    private int allPage = 1;   // 数据总页数
    /**
     * Rows the adapter shows. checkData indexes this list, so it has to stay the same list that
     * was last handed to the adapter.
     */
    private List<SpecialtyDomain> dataList;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_specialty_show);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "专业方向");
    }

    @Override
    protected void registerEvents() {

        lvSpecialty.setNoMoreDataContent("暂无更多专业");
        lvSpecialty.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                doGetSpecialtyList();
            }

            @Override
            public void onLoadMore() {
                // On the last page, e.g. currentPage 3 of allPage 3, no request is sent and the
                // list's loading indicator is stopped instead.
                if (currentPage == allPage) {
                    lvSpecialty.stopRefresh();
                    return;
                }
                currentPage++;
                doGetSpecialtyList();
            }
        });

        lvSpecialty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有头部，下标需减一
                position = position - 1;
                // Tapping the header gives position 0, which becomes -1. dataList.get then throws,
                // the exception is only printed, and the screen stays open.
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
        dataList = new ArrayList<>();
        adapter = new SpecialAdapter(dataList);
        lvSpecialty.setAdapter(adapter);
        doGetSpecialtyList();
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {

    }

    // 获取专业方向
    private void doGetSpecialtyList() {
        String token = UserData.instance().getToken();
        // Without a login token no request is made, so the list stays as it was.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        SpecialtyEntity entiy = new SpecialtyEntity();
        entiy.setToken(token);
        entiy.setParentId("");
        dao.specialtyList(160, entiy, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse errObj) {
                ToastHelper.showToast(errObj.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    protected void updateUI() {
        currentPage = SpecialtyData.instance().getCurrentPage();
        allPage = SpecialtyData.instance().getAllPageCount();
        // Lets the list enable or disable load-more from the two counters.
        lvSpecialty.updateLoadEnableByPage(currentPage, allPage);
        // dataList now points at SpecialtyData's list. An empty result is shown as an empty list,
        // so the adapter never keeps the previous rows.
        dataList = SpecialtyData.instance().getSpecialtyList();
        if (ValueUtil.isListEmpty(dataList)) {
            dataList = new ArrayList<>();
        }
        adapter.notifyDataSetChanged(dataList);
    }

    // 选中专业后通知并关闭页面
    protected void checkData(int dataIndex) {
        // dataIndex is the list position minus the header. For example, the first data row arrives
        // as position 1 and reads index 0.
        SpecialtyDomain specialtyDomain = dataList.get(dataIndex);
        UserInfoChangeManager.getInstance().notifyProfessionalChange(specialtyDomain);
        finish();
    }

}
