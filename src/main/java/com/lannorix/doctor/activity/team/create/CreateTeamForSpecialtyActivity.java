/*
 * One step of team creation: it lists every specialty as an expandable group of template groups,
 * lets the user pick one specialty and its sub-specialties, and stores that choice as
 * TeamSpecialty entries on the Team passed under "teamTo" before handing it on to
 * CreateTeamForInviteActivity. Opening the screen starts a pull refresh, which requests the list
 * through dao, and on success updateUI rebuilds the list from the SpecialtyData cache. updateUI
 * preselects the Team's saved specialty and template groups, and the adapter callback then keeps
 * the chosen specialty and the comma-joined id and name strings current.
 */
package com.lannorix.doctor.activity.team.create;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.PinnedListView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.SpecialtyAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.SpecialtyData;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamSpecialty;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CreateTeamForSpecialtyActivity extends BaseActivity
        implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    
    @ViewInject(R.id.refreshView)
    XRefreshView refreshView;
    @ViewInject(R.id.btn_UpStep)
    Button btnUpStep;
    @ViewInject(R.id.btn_nextStep)
    Button btnNextStep;
    @ViewInject(R.id.lv_specialty)
    PinnedListView lvSpecialty;
    private Context mContext;
    private Team teamEntity;
    private List<SpecialtyDomain> groupList;
    private SpecialtyAdapter specialAdapter;
    /**
     * Comma-separated template group ids of the current choice; the next step splits it and pairs
     * each id with the entry at the same index in subTemplateGroupName.
     */
    private String subTemplateGroupIds;
    private String subTemplateGroupName;
    private String specialtyName;
    private int specialtyId;
    /**
     * Entries from the incoming Team, used by updateUI to preselect template groups and rebuilt
     * from scratch when moving to the next step.
     */
    private List<TeamSpecialty> teamSpecialtyList;
    
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_create_team_for_specialty);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "团队专业");
        mContext = this;
    }
    
    @Override
    protected void registerEvents() {
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        // Starting a refresh on open is what makes onRefresh send the first specialty request.
        refreshView.setAutoRefresh(true);
        refreshView.setHeadBgColor(R.color.color_f5f8fa);
        btnNextStep.setTextColor(getResources().getColor(R.color.white));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtil.isNetworkConnected(mContext)) {
                    getSpecialtyList();
                } else {
                    // Ends the refresh as failed so the header does not keep spinning when no
                    // request is sent.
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
    protected void initData() {
        groupList = new ArrayList<>();
        btnNextStep.setOnClickListener(this);
        btnUpStep.setOnClickListener(this);
        // The click listeners are attached first because setting a click listener makes a view
        // clickable again, which would undo the inactive state set here.
        btnClick(false);
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        teamEntity = (Team) bundle.getSerializable("teamTo");
        if (ValueUtil.isEmpty(teamEntity)) {
            return;
        }
        // A missing or empty list is replaced with a new one, so updateUI and the next step can
        // read and fill it.
        teamSpecialtyList = teamEntity.getSpecialtyList();
        if (ValueUtil.isListEmpty(teamSpecialtyList)) {
            teamSpecialtyList = new ArrayList<>();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextStep:
                // Both a specialty and at least one sub-specialty name are required; the second
                // check runs on the joined name string.
                if (ValueUtil.isStrEmpty(specialtyName)) {
                    ToastHelper.showError("请选择专业");
                    return;
                }
                if (ValueUtil.isStrEmpty(subTemplateGroupName)) {
                    ToastHelper.showError("请选择亚专业");
                    return;
                }
                try {
                    if (ValueUtil.isListNotEmpty(teamSpecialtyList)) {
                        // Old entries are dropped so the Team holds only the current choice.
                        teamSpecialtyList.clear();
                    }
                    if (ValueUtil.isStrNotEmpty(subTemplateGroupIds)) {
                        // Ids and names are split by comma and paired by index: ids "3,7" with
                        // names "A,B" give two entries, (specialtyId, specialtyName, 3, A) and
                        // (specialtyId, specialtyName, 7, B).
                        String[] ids = subTemplateGroupIds.split(",");
                        String[] names = subTemplateGroupName.split(",");
                        for (int i = 0; i < ids.length; i++) {
                            TeamSpecialty teamSpecialty = new TeamSpecialty();
                            teamSpecialty.setSpecialtyId(specialtyId);
                            teamSpecialty.setSpecialtyName(specialtyName);
                            // A non-numeric id throws NumberFormatException, and fewer names than
                            // ids throws ArrayIndexOutOfBoundsException; the catch below only logs
                            // the error, so no screen is opened.
                            int templateGroupId = Integer.valueOf(ids[i]);
                            teamSpecialty.setTemplateGroupId(
                                    templateGroupId);
                            teamSpecialty.setTemplateGroupName(names[i]);
                            teamSpecialtyList.add(teamSpecialty);
                        }
                    }
                    if (ValueUtil.isListNotEmpty(teamSpecialtyList)) {
                        teamEntity.setSpecialtyList(teamSpecialtyList);
                    }
                    Bundle nextBundle = new Bundle();
                    nextBundle.putSerializable("teamTo", teamEntity);
                    startCOActivity(CreateTeamForInviteActivity.class, nextBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_UpStep:
                finish();
                break;
        }
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Returning false reports child clicks as not handled here, so the list's default handling
        // still runs.
        return false;
    }
    
    private void getSpecialtyList() {
        // Without a login token no request is sent.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        dao.allSpecialties(206, token, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // No results are passed in here; updateUI reads them from the SpecialtyData cache.
                refreshView.stopRefresh();
                updateUI();
            }
            
            @Override
            public void onFailed(ErrorResponse error) {
                refreshView.stopRefresh();
                btnClick(true);
            }
            
            @Override
            public void loginAgain() {
                refreshView.stopRefresh();
                // The session is no longer valid, so the login screen is opened.
                openLoginAct();
            }
        });
    }
    
    protected void updateUI() {
        if (ValueUtil.isListNotEmpty(groupList)) {
            groupList.clear();
        }
        // groupList now refers to the list held by SpecialtyData, so the selection flags set below
        // and in setSpecialStatus change those cached objects.
        groupList = SpecialtyData.instance().getSpecialtyList();

        if (ValueUtil.isListEmpty(groupList)) {
            // With no specialties the whole list area is hidden.
            refreshView.setVisibility(View.GONE);
            return;
        }
        refreshView.setVisibility(View.VISIBLE);
        if (ValueUtil.isListEmpty(groupList)) {
            return;
        }
        SpecialtyDomain curSpecialDomain = null;
        List<TemplateGroup> templateList = new ArrayList<>();
        // 获取当前的专业 选中的专业
        long curSpecialId = teamEntity.getSpecialtyId();
        // If several domains share the id, the last one wins; if none matches, curSpecialDomain
        // stays null and templateList stays empty.
        for (SpecialtyDomain specialtyDomain : groupList) {
            long specialId = specialtyDomain.getId();
            if (curSpecialId == specialId) {
                curSpecialDomain = specialtyDomain;
                templateList = curSpecialDomain.getTemplateGroupBasicList();
            }
        }
        // 找到当前所属的子模板
        if (ValueUtil.isListNotEmpty(teamSpecialtyList) && ValueUtil.isListNotEmpty(templateList)) {
            for (TeamSpecialty teamSpecialty : teamSpecialtyList) {
                long templateGroupId = teamSpecialty.getTemplateGroupId();
                for (TemplateGroup templateGroup : templateList) {
                    //获取模板组的I D
                    int templateId = templateGroup.getId();
                    // The int id is widened to long for the comparison with the saved
                    // templateGroupId.
                    if (templateId == templateGroupId) {
                        templateGroup.setSelected(true);
                        curSpecialDomain.setSelected(true);
                    }
                }
            }
        }
        if (ValueUtil.isNotEmpty(curSpecialDomain)) {
            specialtyId = curSpecialDomain.getId();
            specialtyName = curSpecialDomain.getTitle();
        }
        // The starting id and name strings are built by IfuUtils from the matched specialty's
        // template groups, so a preselected choice can make the next button active below.
        if (ValueUtil.isListNotEmpty(templateList)) {
            //得到子模板id的集合
            subTemplateGroupIds = IfuUtils.getSubTemplateGroupIds(templateList);
            subTemplateGroupName = IfuUtils.getSubTemplateGroupName(templateList);
        }
        if (StringUtil.isNotEmpty(subTemplateGroupIds)) {
            btnClick(true);
        } else {
            btnClick(false);
        }
        specialAdapter = new SpecialtyAdapter(mContext, lvSpecialty, groupList,
                new SpecialtyAdapter.CallBackChoose() {
                    @Override
                    public void onResult(String ids, String name) {
                        if (ValueUtil.isStrNotEmpty(ids)) {
                            btnClick(true);
                        } else {
                            btnClick(false);
                        }
                        subTemplateGroupIds = ids;
                        subTemplateGroupName = name;
                    }
    
                    @Override
                    public void onGroupIndex(int index) {
                        if (ValueUtil.isListNotEmpty(groupList)) {
                            specialtyId = groupList.get(index).getId();
                            specialtyName = groupList.get(index).getTitle();
                            setSpecialStatus(index);
                        }
                    }
                });
        lvSpecialty.setAdapter(specialAdapter);
        // Each position up to the list's count is collapsed, so the list opens with its groups
        // closed.
        int groupCount = lvSpecialty.getCount();
        for (int i = 0; i < groupCount; i++) {
            lvSpecialty.collapseGroup(i);
        }
        // 设置选项点击监听
        lvSpecialty.setOnChildClickListener(this);
        specialAdapter.notifyDataSetChanged();
    }
    
    /**
     * Marks the group at index as selected and clears every other group, so at most one specialty
     * shows as selected.
     */
    private void setSpecialStatus(int index) {
        for (int i = 0; i < groupList.size(); i++) {
            if (index == i) {
                groupList.get(i).setSelected(true);
            } else {
                groupList.get(i).setSelected(false);
            }
        }
    }
    
    /**
     * Switches the next button between its active and inactive look; only its clickability
     * changes, and the button stays enabled.
     */
    private void btnClick(boolean isCan) {
        if (isCan) {
            btnNextStep.setClickable(true);
            btnNextStep.setBackgroundResource(R.drawable.shape_submit_btn_background);
            btnNextStep.setTextColor(mContext.getResources()
                    .getColorStateList(R.drawable.shape_submit_btn_textcolor));
        } else {
            btnNextStep.setBackgroundResource(R.drawable.shape_press_submit_btn_background);
            btnNextStep.setTextColor(getResources().getColor(R.color.white));
            btnNextStep.setClickable(false);
        }
    }
}
