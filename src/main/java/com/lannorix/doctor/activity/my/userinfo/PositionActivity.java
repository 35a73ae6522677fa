/*
 * Lets the doctor pick a job title from a list supplied by the server, with a custom entry at the
 * end for typing one in. initData and pull-to-refresh both call getAllPositionList, which empties
 * the shared PositionData list and requests it again. On success, updateUI copies that list into
 * positionList, appends the custom entry and hands the result to the adapter. A tap either opens
 * the input dialog or passes the chosen Position to UserInfoChangeManager, then closes every open
 * DepartmentActivity and this screen.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.PositionAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.PositionData;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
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
 * 选择职称
 * 
 */
public class PositionActivity extends BaseActivity {

    @ViewInject(R.id.activity_position_index_listview)
    private XListView lvPosition;

    private PositionAdapter adapter;
    private List<Position> positionList;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_position_index);

        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn,
                "选择职称");

    }

    @Override
    protected void registerEvents() {

        // The list supports refresh only, with no paging; onLoadMore just stops the refresh
        // indicator.
        lvPosition.setPullLoadEnable(false);
        lvPosition.setPullRefreshEnable(true);
        lvPosition.setNoMoreDataContent(R.string.app_no_more);
        lvPosition.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getAllPositionList();
            }

            @Override
            public void onLoadMore() {
                lvPosition.stopRefresh();
            }
        });

        lvPosition.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                try {
                    // The tapped position is one ahead of the list index; a tap outside the list
                    // range throws here and the catch swallows it.
                    Position pos = positionList.get(position - 1);
                    int pid = pos.getId();
                    // Id 0 marks the custom entry that updateUI appends.
                    if (pid == 0) {
                        showInputPositionDialog();
                    } else {
                        notifyChangePosition(pos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void initData() {
        positionList = new ArrayList<Position>();
        adapter = new PositionAdapter(positionList);
        lvPosition.setAdapter(adapter);
        getAllPositionList();
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {}

    private void getAllPositionList() {
        // The shared list is cleared first so it holds only the latest response.
        PositionData.getAllPositionList().clear();
        dao.positionList(143, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // Both the failure and re-login paths stop the spinner first, so the list is not
                // left in a refreshing state.
                lvPosition.stopRefresh();
                ToastHelper.showToast(error.getResDesc());

            }

            @Override
            public void loginAgain() {
                lvPosition.stopRefresh();
                openLoginAct();
            }
        });
    }

    protected void updateUI() {
        lvPosition.stopRefresh();
        // positionList is a copy of the shared PositionData list, so clearing that list for the
        // next request leaves the rows shown here intact.
        positionList = new ArrayList<Position>(PositionData.getAllPositionList());
        // An empty response adds no custom entry and leaves the adapter showing its previous rows,
        // so the custom choice appears only after a non-empty load.
        if (ValueUtil.isListNotEmpty(positionList)) {
            Position pos = new Position();
            pos.setId(0);
            pos.setTitle("自定义");
            positionList.add(pos);
            adapter.notifyDataSetChanged(positionList);
        }

        lvPosition.updateLoadEnableByPage(1, 1);
    }

    private void notifyChangePosition(Position pos) {
        //通知修改职称
        UserInfoChangeManager.getInstance().notifyPositionChange(pos);

        // 关闭科室列表
        for (Activity each : BaseApp.activityList) {
            if (each instanceof DepartmentActivity) {
                each.finish();
            }
        }

        finish();
    }

    protected void showInputPositionDialog() {
        DialogUtils.showAddTitleDialog(this, "请输入职称", "",
                new UIListener() {

                    @Override
                    public void notifyUI(Object... object) {
                        String pName = ((String) object[0]);
                        Position pos = new Position();
                        // The typed title is sent as a Position with id 999 and is then handled
                        // exactly like a title picked from the list.
                        pos.setId(999);
                        pos.setTitle(pName);
                        notifyChangePosition(pos);
                    }
                });
    }
}
