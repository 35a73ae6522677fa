/*
 * Lets a newly registered doctor pick a specialty group and its sub-template groups, or skip
 * straight to the main screen. initData sets up an auto-starting pull-to-refresh whose refresh
 * loads all specialties through dao.allSpecialties. updateUI then builds a fresh SpecialtyAdapter
 * over SpecialtyData's list. The adapter's callbacks record the chosen group and the combined
 * sub-template ids, and toggle the go-home button. saveEditUserInfo copies those choices into the
 * cached UserInfo, saves it to the server and, on success, requests templates for the chosen ids
 * before opening MainActivity.
 */
package com.lannorix.doctor.activity.register;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.widget.PinnedListView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.adapter.SpecialtyAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.SpecialtyData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 编辑专业信息
 */

public class EditSpecialtyInfoActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    @ViewInject(R.id.btnGoHome)
    Button btnGoHome;               // 进入首页
    @ViewInject(R.id.txtTg)
    TextView txtTg;
    @ViewInject(R.id.refreshView)
    XRefreshView refreshView;
    @ViewInject(R.id.lvSpecialty)
    PinnedListView lvSpecialty;             // 专业列表

    private UserInfo userInfo;
    private SpecialtyAdapter specialAdapter;

    /**
     * Combined sub-template ids reported by the adapter. An empty value means nothing is chosen,
     * which also disables go-home.
     */
    private String subTemplateGroupIds;  // 子模块组合id
    private List<SpecialtyDomain> groupList;
    private Context mContext;
    /**
     * Id and name of the group last reported by onGroupIndex; saveEditUserInfo writes them only
     * when the name is non-empty.
     */
    private int specialtyId;                // 专业id
    private String specialtyName;           // 专业名称
    @Override
    protected void installViews() {
        setmTitleBarColor("#FAFDFF");
        setContentView(R.layout.activity_edit_specialty_info);
        x.view().inject(this);
        mContext = this;
    }

    @Override
    protected void registerEvents() {
        groupList = new ArrayList<>();
        btnGoHome.setOnClickListener(this);
        txtTg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The cached user object; saveEditUserInfo changes it in place and then sends it.
        userInfo = UserData.instance().getUser();
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        // Auto refresh starts the first load through onRefresh, so initData needs no direct
        // request.
        refreshView.setAutoRefresh(true);
        refreshView.setHeadBgColor(R.color.colorPrimary);
        // Go-home starts with blue text, the same look that onResult gives it when nothing is
        // chosen.
        btnGoHome.setTextColor(getResources().getColor(R.color.blue_32A0E7));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the refresh is stopped and reported as failed without sending a
                // request.
                if (NetUtil.isNetworkAvailable(mContext)){
                    getSpecialtyList();
                }else{
                    refreshView.stopRefresh(false);
                    ToastHelper.showError("网络无连接");
                }

            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    @Override
    protected void resumeData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so this screen cannot be left with it; leaving
        // goes only through the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGoHome: {// 进入首页
                DataAnalysisManager.recordEvent("Doctor_Specialty_Commit");
                saveEditUserInfo();
            }
            break;
            case R.id.txtTg:{// 跳过
                DataAnalysisManager.recordEvent("Doctor_Specialty_Exit");
                startCOActivity(MainActivity.class);
                finish();
            }
            break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the child click unconsumed, so the list's default handling still
        // runs.
        return false;
    }

    /**
     * 获取专业列表
     */
    private void getSpecialtyList() {
        // token is not declared in this class, so it is inherited; when it is empty no request is
        // sent.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        dao.allSpecialties(206, token, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                refreshView.stopRefresh();
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse errObj) {
                refreshView.stopRefresh();
                // A failed load makes go-home clickable in its active style, so the user can
                // continue without a specialty list.
                btnGoHome.setBackgroundResource(R.drawable.shape_corner_confirm_need);
                btnGoHome.setClickable(true);
                btnGoHome.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void loginAgain() {
                refreshView.stopRefresh();
                openLoginAct();
            }
        });
    }

    protected void updateUI() {
        if (ValueUtil.isListNotEmpty(groupList)) {
            groupList.clear();
        }
        groupList = SpecialtyData.instance().getSpecialtyList();
        // With no specialties, the whole refresh view is hidden and no adapter is built.
        if (ValueUtil.isListEmpty(groupList)) {
            refreshView.setVisibility(View.GONE);
            return;
        }else{
            refreshView.setVisibility(View.VISIBLE);
        }
        if (ValueUtil.isListNotEmpty(groupList)) {
            // A new adapter is built on every successful load, replacing the previous one on the
            // list.
            specialAdapter = new SpecialtyAdapter(mContext, lvSpecialty, groupList, new SpecialtyAdapter.CallBackChoose() {
                @Override
                public void onResult(String ids, String newIds) {
                    // Non-empty ids switch go-home to the active style and make it clickable.
                    // Empty ids restore the inactive style and block clicks.
                    if (ValueUtil.isStrNotEmpty(ids)) {
                        btnGoHome.setClickable(true);
                        btnGoHome.setBackgroundResource(R.drawable.shape_corner_confirm_need);
                        btnGoHome.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btnGoHome.setBackgroundResource(R.drawable.shape_corner_edittext);
                        btnGoHome.setTextColor(getResources().getColor(R.color.blue_32A0E7));
                        btnGoHome.setClickable(false);
                    }
                    subTemplateGroupIds = ids;
                }

                @Override
                public void onGroupIndex(int groupIndex) {
                    if (ValueUtil.isListNotEmpty(groupList)) {
                        // groupIndex indexes groupList, the same list the adapter was built on;
                        // e.g. index 2 picks the third group's id and title.
                        specialtyId = groupList.get(groupIndex).getId();
                        specialtyName = groupList.get(groupIndex).getTitle();
                    }
                }
            });
            lvSpecialty.setAdapter(specialAdapter);
            int groupCount = lvSpecialty.getCount();
            // Collapses groups by index, up to the list's current row count, so the list opens
            // folded.
            for (int i = 0; i < groupCount; i++) {
                lvSpecialty.collapseGroup(i);
            }
            lvSpecialty.setOnChildClickListener(this);
            specialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存专业信息
     */
    private void saveEditUserInfo() {
        // Without a group choice, the user's existing specialty stays unchanged. Likewise, the
        // sub-template ids are replaced only when non-empty.
        if (ValueUtil.isStrNotEmpty(specialtyName)) {
            userInfo.setSpecialtyName(specialtyName);
            userInfo.setSpecialtyId(specialtyId);
        }
        if (ValueUtil.isStrNotEmpty(subTemplateGroupIds)) {
            userInfo.setSubTemplateGroupIds(subTemplateGroupIds);
        }

        dao.editUserInfo(OperateCode.EDIT_DOCTOR_INFO, userInfo, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                if (ValueUtil.isStrNotEmpty(subTemplateGroupIds)) {
                    // Templates are added only after the profile save succeeds. No listener is
                    // passed, so their result does not hold up opening MainActivity.
                    dao.addTemplatesByGroup(166, subTemplateGroupIds, null);
                }
                startCOActivity(MainActivity.class);
                finish();
            }

            @Override
            public void onFailed(ErrorResponse errObj) {
                // On failure the screen stays open with a toast, so go-home can be tapped again.
                ToastHelper.showToast(errObj.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });

        DialogUtils.waitDialog(this);
    }

}
