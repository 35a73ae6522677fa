/*
 * Shows the common template list in a pull-to-refresh list and lets the user tap rows to toggle
 * templates on and off. When the title bar's right button is pressed, it sends the selected
 * template ids to the server. initData loads the list and builds the adapter, each tap flips one
 * template's selected flag and redraws, and doAddTemplate reads the same templateList and its
 * flags. On success the screen returns RESULT_OK to its caller and closes; a login-expired reply
 * opens the login screen instead.
 */
package com.lannorix.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.AllTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.TemplateData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.entity.AddTemp;
import com.lannorix.doctor.domain.entity.AddTemplateEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部方案
 * 
 */
public class AddTemplateActivity extends BaseActivity {

    @ViewInject(R.id.lvAllTemplate)
    private XListView lvAllTemplate;
    /**
     * Shared by the click handler, updateUI and doAddTemplate; selection state lives on the
     * Template objects themselves, so no separate set of ids is kept.
     */
    private List<Template> templateList = null;
    private AllTemplateAdapter adapter;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_all_template);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.EditorRecord, "全部方案");
        activityList.add(this);
    }

    @Override
    protected void registerEvents() {
        // Both pull gestures are enabled, but the handlers below only end the animation; the list
        // is never reloaded here.
        lvAllTemplate.setPullLoadEnable(true);
        lvAllTemplate.setPullRefreshEnable(true);
        lvAllTemplate.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                lvAllTemplate.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                lvAllTemplate.stopLoadMore();
            }
        });

        lvAllTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Row positions run one ahead of list indexes: position 1 maps to templateList
                // index 0.
                Template each = templateList.get(arg2 - 1);
                boolean isSelect = each.isSelect();
                each.setSelect(isSelect ? false : true);
                updateUI();
            }
        });

        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddTemplate();
            }
        });
    }

    @Override
    protected void initData() {
        templateList = TemplateData.getCommonTemplateList();
        updateUI();
    }

    protected void updateUI() {
        // The first call creates and attaches the adapter; later calls hand the same list back so
        // the rows redraw with the new flags.
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new AllTemplateAdapter(templateList);
            lvAllTemplate.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(templateList);
        }
    }

    @Override
    protected void resumeData() {
    }

    /**
     * 添加方案
     */
    protected void doAddTemplate() {
        String token = UserData.instance().getToken();
        // Without a token or any templates, nothing is sent and no wait dialog appears.
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isListEmpty(templateList)) {
            return;
        }

        List<String> ids = new ArrayList<String>();
        for (Template each : templateList) {
            boolean isSelect = each.isSelect();
            if (isSelect) {
                // Each selected id is turned into a string and wrapped in an AddTemp, and the
                // AddTemp's string form is what goes into the request list.
                String id = each.getId() + "";
                AddTemp temp = new AddTemp();
                temp.setId(id);
                ids.add(temp.toString());
            }
        }

        // If no template is selected, the button does nothing.
        if (ValueUtil.isListEmpty(ids)) {
            return;
        }

        AddTemplateEntity entity = new AddTemplateEntity();
        entity.setToken(token);
        entity.setTemplateIds(ids);
        // The request is asynchronous; the wait dialog is shown after it is issued, and each of
        // the three callbacks dismisses it.
        dao.addTemplates(125, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                DialogUtils.dismissDialog();
                ToastHelper.showToast("添加方案成功！");
                doFinished();
            }

            @Override
            public void onFailed(String error) {
                DialogUtils.dismissDialog();
                ToastHelper.showToast("添加方案失败！");
            }

            @Override
            public void loginAgain() {
                DialogUtils.dismissDialog();
                openLoginAct();
            }
        });

        DialogUtils.waitDialog(this);
    }

    protected void doFinished() {
        Intent resultIntent = new Intent();
        // RESULT_OK with an empty intent tells the starting screen that templates were added.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
