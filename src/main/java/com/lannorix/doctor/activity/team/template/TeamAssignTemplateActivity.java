/*
 * Lists a team's templates that can still be assigned to one customer, and opens
 * TemplateSelectPointActivity for the template tapped. initData reads the customer from "model"
 * and the team id from "modelkey", and requires a non-blank token before loading. The team
 * template request, on success, chains a second request for the templates the customer already has
 * in this team. updateUI merges the two answers: it takes the list from TeamTemplateData, marks
 * templates already assigned by the current doctor, and keeps only the unmarked ones in the
 * adapter. Pull-to-refresh repeats the whole chain.
 */
package com.lannorix.doctor.activity.team.template;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.adapter.team.TeamAssignTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamTemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.to.TemplateingEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey.IntentType;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeamAssignTemplateActivity extends BaseActivity {

    @ViewInject(R.id.ll_no_team_template)
    LinearLayout llNoTeamTemplate;
    @ViewInject(R.id.lv_team_template)
    XListView lvTeamTemplate;

    private TeamAssignTemplateAdapter adapter;
    /**
     * Holds the list returned by TeamTemplateData, which updateUI filters in place. The click
     * handler indexes into it by list position.
     */
    private List<Template> templateList;
    private Customer customer;
    private String teamId;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_assign_template);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "分配团队方案");
    }

    @Override
    protected void registerEvents() {
        lvTeamTemplate.updateLoadEnableByPage(1, 1);
        lvTeamTemplate.setNoMoreDataContent("暂无更多团队方案");
        // onLoadMore is empty, so only a pull-to-refresh reloads the data.
        lvTeamTemplate.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getTeamTemplateList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        lvTeamTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception is caught and printed. Examples are a tap on the header (position
                // 0 gives index -1), a tap on a footer, or a tap before templateList has been
                // loaded.
                try {
                    // the list has a header row, so item positions start at 1
                    Template template = templateList.get(position - 1);
                    // Skips templates already marked as assigned. Such templates can only remain
                    // in the list when the assigned-template list came back empty or null.
                    if (template.isHasTeamCustomer()) {
                        return;
                    }

                    if (ValueUtil.isEmpty(customer) || ValueUtil.isStrEmpty(teamId)) {
                        return;
                    }

                    // The template goes under "modelkey" and the team id under "model". This
                    // activity uses "model" for the customer when it reads its own extras.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("modelkey", template);
                    bundle.putSerializable("model", teamId);
                    bundle.putSerializable("customerInfo", customer);
                    bundle.putInt("intent_type", IntentType.TEAM_SEND_TEMPLATE.getValue());
                    startCOActivity(TemplateSelectPointActivity.class, bundle);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no request is made and the list and placeholder stay as the layout
        // defines them.
        if (ValueUtil.isEmpty(bundle)) return;

        customer = (Customer) bundle.getSerializable("model");
        teamId = bundle.getString("modelkey");

        if (StringUtil.isBlank(teamId)) {
            return;
        }

        // The assignment stores the token in the token field, which getTeamTemplateList sends
        // later. A blank token stops loading before any request is made.
        if (StringUtil.isBlank(token = UserData.instance().getToken())) {
            return;
        }

        getTeamTemplateList();
        DialogUtils.waitDialog(this);
    }

    /**
     * A null or empty argument skips the filtering, so every team template is shown.
     */
    private void updateUI(List<Template> teamCustomerTemplateList) {
        templateList = TeamTemplateData.getTeamTemplateList();
        // With no team templates, the placeholder replaces the list, and the existing adapter is
        // left untouched.
        if (ValueUtil.isListEmpty(templateList)) {
            lvTeamTemplate.setVisibility(View.GONE);
            llNoTeamTemplate.setVisibility(View.VISIBLE);
            return;
        }

        lvTeamTemplate.setVisibility(View.VISIBLE);
        llNoTeamTemplate.setVisibility(View.GONE);

        //根据已经分配的团队方案处理列表
        if (ValueUtil.isListNotEmpty(teamCustomerTemplateList)) {
            List<Template> list = new ArrayList<Template>();
            // Example: team templates 5 and 7, and the customer already has template 7 assigned by
            // the current doctor. Template 7 is marked and dropped, leaving only 5. A template 7
            // assigned by another doctor would stay in the list.
            for (Template temp : templateList) {
                int templateId = temp.getId();

                for (Template teamTemp : teamCustomerTemplateList) {
                    int id = teamTemp.getTemplateId();

                    if (templateId == id && UserData.instance().getDocotrId() == teamTemp.getDoctorId()) {
                        temp.setHasTeamCustomer(true);
                    }
                }

                if (!temp.isHasTeamCustomer()) {
                    list.add(temp);
                }
            }

            // Clearing and refilling keeps the same list instance that templateList refers to,
            // instead of replacing it.
            templateList.clear();
            templateList.addAll(list);
        }

        // The first load creates the adapter. Later loads pass the filtered list to its
        // notifyDataSetChanged overload.
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new TeamAssignTemplateAdapter(templateList);
            lvTeamTemplate.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(templateList);
        }
    }


    //-------------------------------与后台交互-----------------------------------
    /**
     * 获取团队模板列表
     */
    private void getTeamTemplateList() {
        TemplateEntity templateEntity = new TemplateEntity();
        templateEntity.setTeamId(teamId);
        templateEntity.setToken(token);
        // The type is sent as the fixed string "0", and the token comes from the field set in
        // initData.
        templateEntity.setType("0");

        dao.teamTemplateList(224, templateEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                lvTeamTemplate.stopRefresh();

                // The list is shown only after this second request answers. If the customer, the
                // token or teamId is missing, getTeamTemplateingList returns early and updateUI is
                // never called.
                getTeamTemplateingList();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
                lvTeamTemplate.stopRefresh();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 获取进入团队的模板
     */
    private void getTeamTemplateingList() {
        if (ValueUtil.isEmpty(customer)) return;

        String customerId = String.valueOf(customer.getCustomerId());
        if (ValueUtil.isStrEmpty(customerId)) return;

        // Reads the token from UserData again rather than from the field.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(teamId)) return;

        TemplateingEntity templateingEntity = new TemplateingEntity();
        templateingEntity.setCustomerId(customerId);
        templateingEntity.setToken(token);
        templateingEntity.setTeamId(teamId);

        // Success filters the list by the customer's templates taken from TeamTemplateData.
        // Failure still calls updateUI with null, so the full unfiltered team list is shown.
        dao.customerAllExtHospitalList(242, templateingEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                List<Template> list = TeamTemplateData.getTeamCustomerTemplateList();
                updateUI(list);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                updateUI(null);
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }
}
