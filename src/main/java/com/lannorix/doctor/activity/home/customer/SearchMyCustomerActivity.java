/*
 * Searches the doctor's patients by a typed name, an age range and a time range, and shows the
 * matches in a pinned, expandable list with one group per template. Typing in the search box or
 * tapping an age or time chip updates key, ageType or stateType and then calls searchData.
 * searchData asks SearchUtil for ungrouped new patients and for template groups, and
 * searchCustomerResult merges them, with a "新病人" group first, before handing them to updateUI.
 * updateUI fills groupCustomerList and childCustomerList in matching order, builds a fresh adapter
 * and expands every group. When the text is blank and both filters are at "不限", a hint view is
 * shown instead of the list.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ValueUtil;
import com.renbenix.toolslib.widget.HorizontalListView;
import com.renbenix.toolslib.widget.PinnedListView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CustomerExpandAdapter;
import com.lannorix.doctor.adapter.FindAgeAdapter;
import com.lannorix.doctor.adapter.FindStateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.CustomerFind;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.SearchUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 *
 * 搜索我的病人
 */
public class SearchMyCustomerActivity extends BaseActivity implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        PinnedListView.OnHeaderUpdateListener {

    private Context mContext;

    @ViewInject(R.id.searchNoResultView)
    NoDataView searchNoResultView;
    @ViewInject(R.id.searchView)
    SearchView searchView;
    @ViewInject(R.id.lvCustomer)
    PinnedListView lvCustomer;
    private CustomerExpandAdapter customerExpandAdapter;

    @ViewInject(R.id.lvfindState)
    HorizontalListView lvfindState;

    @ViewInject(R.id.lvfindAge)
    HorizontalListView lvfindAge;

    /**
     * Template groups shown in the list; entry i is the header for the children at index i of
     * childCustomerList.
     */
    private List<TemplateCustomer> groupCustomerList;
    /**
     * Patient lists per group, in the same order as groupCustomerList; updateUI appends to it, so
     * it must be emptied before each rebuild.
     */
    private List<List<Customer>> childCustomerList;

    /**
     * Age chip labels; each index matches a case in the lvfindAge switch, so reordering this array
     * means changing that switch too.
     */
    private String[] ageArray = new String[]{"不限", "14岁及以下", "15-50岁",
            "51-70岁", "71岁及以上"};
    /**
     * Time chip labels; each index matches a case in the lvfindState switch.
     */
    private String[] timeArray = new String[]{"不限", "今天", "1周内", "1月内",
            "3个月内", "6个月内"};


    private FindAgeAdapter agefindAdapter;
    private FindStateAdapter statefindAdapter;
    private List<CustomerFind> ageFindList;
    private List<CustomerFind> stateFindList;
    /**
     * Current filters and search text passed to SearchUtil; they start at the "no filter" values
     * matching chip 0.
     */
    private int ageType = BundleKey.CustomerForAge.NOAGE.getValue();
    private String stateType = BundleKey.CustomerForState.NODATE.getValue();
    private String key;

    @Override
    protected void installViews() {
        // The layout must be set before x.view().inject, which looks up the @ViewInject ids in it.
        setContentView(R.layout.activity_search_my_customer);
        mContext = this;
        x.view().inject(this);
        setmTitleBarColor("#e5e5e5");
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void registerEvents() {


        // Created here rather than at declaration, so searchData relies on registerEvents having
        // run first.
        groupCustomerList = new ArrayList<TemplateCustomer>();
        childCustomerList = new ArrayList<List<Customer>>();

        searchView.configure(mContext,
                R.drawable.shape_searchview_press_style,
                R.color.search_bar_bg, "姓名",
                new SearchView.Callback() {

                    @Override
                    public void InputText(Object obj) {
                        // Stores the text so the chip listeners can search later with the same
                        // name.
                        key = obj.toString();

                        // Blank text with both filters unset restores the start hint instead of
                        // querying, so clearing the box does not list every patient.
                        if (ValueUtil.isBlank(key)
                                && ageType == BundleKey.CustomerForAge.NOAGE.getValue()
                                && stateType == BundleKey.CustomerForState.NODATE
                                .getValue()) {
                            searchNoResultView.setDataForSearchType(NoDataView.SearchType.MY_CUSTOMER, R.drawable.icon_search_no_data_too, "搜索我的病患");
                            searchNoResultView.setVisibility(View.VISIBLE);
                            lvCustomer.setVisibility(View.GONE);
                        } else {
                            searchData();
                        }

                    }

                    @Override
                    public void LeftBack() {
                        finish();
                    }
                });

        showFirstHint();

        // Returning false lets the touch continue to the view while the keyboard is hidden.
        searchNoResultView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtil.hideInputMethodManager(searchNoResultView);
                return false;
            }
        });
    }

    /**
     * Start state: list hidden and the hint view showing the "搜索我的病患" prompt.
     */
    private void showFirstHint() {

        lvCustomer.setVisibility(View.GONE);
        searchNoResultView.setVisibility(View.VISIBLE);
        searchNoResultView.setDataForSearchType(NoDataView.SearchType.MY_CUSTOMER, R.drawable.icon_search_no_data_too, "搜索我的病患");
    }


    @Override
    protected void initData() {

        // The adapters wrap these same lists, so filling them after construction is what the chip
        // rows display.
        ageFindList = new ArrayList<CustomerFind>();
        stateFindList = new ArrayList<CustomerFind>();

        agefindAdapter = new FindAgeAdapter(mContext, ageFindList);
        statefindAdapter = new FindStateAdapter(mContext, stateFindList);

        stateFindList.clear();
        ageFindList.clear();
        for (int i = 0; i < ageArray.length; i++) {
            CustomerFind agefind = new CustomerFind();
            // Only the first chip ("不限") starts selected, matching the initial NOAGE and NODATE
            // values.
            if (i == 0) {
                agefind.setSelected(true);
            }
            agefind.setFindName(ageArray[i]);
            ageFindList.add(agefind);
        }

        for (int i = 0; i < timeArray.length; i++) {
            CustomerFind statefind = new CustomerFind();
            if (i == 0) {
                statefind.setSelected(true);
            }
            statefind.setFindName(timeArray[i]);
            stateFindList.add(statefind);
        }

        // Resets the filters to match the chips just marked selected.
        ageType = BundleKey.CustomerForAge.NOAGE.getValue();
        stateType = BundleKey.CustomerForState.NODATE.getValue();

        lvfindAge.setAdapter(agefindAdapter);
        lvfindState.setAdapter(statefindAdapter);

        lvCustomer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtil.hideInputMethodManager(lvCustomer);
                return false;
            }
        });


        lvfindAge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Moves the highlight first, then maps the tapped index to a filter value; for
                // example position 2 ("15-50岁") sets AGE_FIFTY_DOWN.
                agefindAdapter.select(position);

                switch (position) {
                    case 0:
                        ageType = BundleKey.CustomerForAge.NOAGE.getValue();
                        break;
                    case 1:
                        ageType = BundleKey.CustomerForAge.AGE_FOUTEEN_DOWN.getValue();
                        break;
                    case 2:
                        ageType = BundleKey.CustomerForAge.AGE_FIFTY_DOWN.getValue();
                        break;
                    case 3:
                        ageType = BundleKey.CustomerForAge.AGE_SENVENTY_DOWN.getValue();
                        break;
                    case 4:
                        ageType = BundleKey.CustomerForAge.AGE_SENVENTY_UP.getValue();
                        break;
                }

                // Hides the keyboard, then searches at once with the current text and the new age
                // filter.
                ViewUtil.hideInputMethodManager(lvfindAge);
                searchData();
            }
        });

        lvfindState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                statefindAdapter.select(position);

                // Same mapping for time; position 3 ("1月内") sets ONE_MONTH.
                switch (position) {
                    case 0:
                        stateType = BundleKey.CustomerForState.NODATE.getValue();
                        break;
                    case 1:
                        stateType = BundleKey.CustomerForState.TODAY.getValue();
                        break;
                    case 2:
                        stateType = BundleKey.CustomerForState.ONE_WEEK.getValue();
                        break;
                    case 3:
                        stateType = BundleKey.CustomerForState.ONE_MONTH.getValue();
                        break;
                    case 4:
                        stateType = BundleKey.CustomerForState.THREE_MONTH.getValue();
                        break;
                    case 5:
                        stateType = BundleKey.CustomerForState.SIX_MONTH.getValue();
                        break;
                }

                ViewUtil.hideInputMethodManager(lvfindState);
                searchData();
            }
        });



    }

    /**
     * Returning false leaves the default expand and collapse handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return false;
    }

    /**
     * Header view that the pinned list keeps at the top; it is filled by updatePinnedHeader.
     */
    @Override
    public View getPinnedHeader() {
        View headerView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.item_title, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Skips filling the header while there are no groups, since the adapter lookup below needs
        // a valid position.
        if (ValueUtil.isNotEmpty(groupCustomerList)) {

            TemplateCustomer group = (TemplateCustomer) customerExpandAdapter
                    .getGroup(firstVisibleGroupPos);
            TextView tvTemplateTitle = (TextView) headerView
                    .findViewById(R.id.tvTemplateTitle);
            TextView tvCustomerCount = (TextView) headerView
                    .findViewById(R.id.tvCustomerCount);

            String templateName = group.getTemplateName();

            // Tag text for the group's type, taken from the project's own ValueUtil rather than
            // the toolslib one imported above.
            String templateType = com.lannorix.doctor.util.ValueUtil
                    .getTemplateTag(group.getType());

            // With a tag "A" and name "B" the title reads "A--B"; without a tag it is just "B".
            if (ValueUtil.isNotBlank(group.getTemplateName())) {
                if (ValueUtil.isNotBlank(templateType)) {
                    tvTemplateTitle.setText(templateType + "--" + templateName);
                } else {
                    tvTemplateTitle.setText(templateName);
                }
            }

            // For example 3 patients gives "共3人"; the text is only set when the count is above
            // zero.
            if (group.getTotalCount() > 0) {
                tvCustomerCount.setText("共" + group.getTotalCount() + "人");
            }


        }

    }

    private static long lastRefreshTime;

    /**
     * 搜索
     */
    private void searchData() {
        // Empties the current lists and refreshes the adapter before the new query, so old rows
        // are not mixed with new ones.
        clearData();

        // Both queries use the same key, age value and time value, so the two result sets follow
        // the same filter.
        List<Customer> newCustomerlist = SearchUtil.instance()
                .findNewCustomerList(key, ageType, stateType);

        //取出分组数据
        List<TemplateCustomer> mGroupCustomerList = SearchUtil.instance()
                .findGroupCustomerList(key, ageType, stateType);

        searchCustomerResult(newCustomerlist, mGroupCustomerList);

    }

    private void clearData() {
        // Clears only when a previous result exists and the adapter has been built, since
        // notifyDataSetChanged needs the adapter.
        if (ValueUtil.isNotEmpty(groupCustomerList) && customerExpandAdapter != null) {
            groupCustomerList.clear();
            childCustomerList.clear();
            customerExpandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索病人结果功能
     *
     * @param newCustomerlist   新病人列表
     * @param mGroupCustomerList 分组病人列表
     */
    private void searchCustomerResult(List<Customer> newCustomerlist,
                                      List<TemplateCustomer> mGroupCustomerList) {

        try {
            List<TemplateCustomer> totalList = new ArrayList<TemplateCustomer>();

            if (ValueUtil.isNotEmpty(totalList)) {
                totalList.clear();
            }

            // Four cases on whether each list is empty; for example 2 new patients and 3 template
            // groups give 4 groups, with "新病人" first and holding the 2 patients.
            if (ValueUtil.isNotEmpty(newCustomerlist) && ValueUtil.isNotEmpty(mGroupCustomerList)) { //新病人存在 、分组病人也存在

                // New patients have no template, so they are wrapped in a synthetic group to fit
                // the grouped list.
                TemplateCustomer newCustomer = new TemplateCustomer();
                newCustomer.setTemplateName("新病人");
                newCustomer.setCustomerExtHospitalList(newCustomerlist);

                totalList.add(newCustomer);
                totalList.addAll(mGroupCustomerList);


                searchNoResultView.setVisibility(View.GONE);
                lvCustomer.setVisibility(View.VISIBLE);
                updateUI(totalList, key);

            } else if (ValueUtil.isEmpty(newCustomerlist) && ValueUtil.isNotEmpty(mGroupCustomerList)) { //新病人没有 、分组病人存在

                totalList.addAll(mGroupCustomerList);


                searchNoResultView.setVisibility(View.GONE);
                lvCustomer.setVisibility(View.VISIBLE);

                updateUI(totalList, key);

            } else if (ValueUtil.isEmpty(newCustomerlist) && ValueUtil.isEmpty(mGroupCustomerList)) { // 都为空   ，展示没有结果

                // No match in either list shows the "无匹配结果" view, and updateUI is not called, so
                // the old list stays hidden.
                searchNoResultView.setVisibility(View.VISIBLE);
                lvCustomer.setVisibility(View.GONE);
                searchNoResultView.setDataForSearchType(NoDataView.SearchType.MY_CUSTOMER, R.drawable.icon_no_search_result, "无匹配结果");


            } else if (ValueUtil.isNotEmpty(newCustomerlist) && ValueUtil.isEmpty(mGroupCustomerList)) { //新病人存在 、分组病人不存在

                // Only new patients matched: the list holds just the synthetic "新病人" group.
                TemplateCustomer newCustomer = new TemplateCustomer();
                newCustomer.setTemplateName("新病人");
                newCustomer.setCustomerExtHospitalList(newCustomerlist);

                totalList.add(newCustomer);


                searchNoResultView.setVisibility(View.GONE);
                lvCustomer.setVisibility(View.VISIBLE);
                updateUI(totalList, key);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新ui
     *
     * @param customerList 分类文件夹 病人集合数据
     * @param key1         key
     */
    protected void updateUI(List<TemplateCustomer> customerList, String key1) {

        // Any exception while rebuilding is printed and the list is left as it was when the error
        // happened.
        try {
            if (groupCustomerList != null)
                groupCustomerList.clear();
            groupCustomerList.addAll(customerList);

            // Sets each group's total from its child list size, which the pinned header and
            // adapter can show; groups with no children keep their own count.
            if (ValueUtil.isNotEmpty(groupCustomerList)) {
                for (TemplateCustomer customer : groupCustomerList) {
                    List<Customer> childCustomerListTemplate = customer
                            .getCustomerExtHospitalList();

                    if (ValueUtil.isNotEmpty(childCustomerListTemplate)) {
                        customer.setTotalCount(childCustomerListTemplate.size());
                    }
                    // Adds even an empty or null child list, so child index i always stays paired
                    // with group i.
                    childCustomerList.add(childCustomerListTemplate);
                }
            }


            // A new adapter is built on every search with the current key1 passed in; the two
            // false flags are passed as they are.
            customerExpandAdapter = new CustomerExpandAdapter(mContext, true,
                    key1, groupCustomerList, childCustomerList, false,false
            );
            lvCustomer.setAdapter(customerExpandAdapter);

            // The count is read on the fresh adapter before any group is expanded, when each row
            // is a collapsed group, so the loop opens every group.
            final int count = lvCustomer.getCount();
            for (int i = 0; i < count; i++) {
                lvCustomer.expandGroup(i);
            }

            // Listeners are attached to the list again after each rebuild; the activity supplies
            // the pinned header and the click handlers.
            lvCustomer.setOnHeaderUpdateListener(SearchMyCustomerActivity.this);
            lvCustomer.setOnChildClickListener(SearchMyCustomerActivity.this);
            lvCustomer.setOnGroupClickListener(SearchMyCustomerActivity.this);
            customerExpandAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Puts both filters back to their "no filter" values when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ageType = BundleKey.CustomerForAge.NOAGE.getValue();
        stateType = BundleKey.CustomerForState.NODATE.getValue();
    }
}
