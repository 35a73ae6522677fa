/*
 * Search box widget that turns each edit, clear-button tap or keyboard search action into a query.
 * getSearchTxt copies the field into searchText and shows or hides the clear button; it has to run
 * before getSearchContent, which reads that copy rather than the field. searchType, set by
 * whichever setter ran last, picks the route: SystemMsg hands raw text to a UIListener, and every
 * other type runs one SearchUtil lookup and passes the list to the matching SearchKeyListener
 * callback.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.ProjectHospital;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.TemplateCustomer;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.SearchUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class SearchKeyView extends LinearLayout{

    private Context context;

    private LayoutInflater inflater;

    private LinearLayout clearButton;

    EditText searchEditText;

    /**
     * Receives result lists for every type except SystemMsg; getSearchContent does nothing while
     * ValueUtil.isEmpty reports it empty.
     */
    private SearchKeyListener searchListener ;

    /**
     * Receives the raw query text, not result lists, when searchType is SystemMsg.
     */
    UIListener uiListener;

    SearchType searchType;

    /**
     * Last copy of the field's text, taken by getSearchTxt; getSearchContent and the SystemMsg
     * keyboard path read this copy.
     */
    String searchText = "";

    /**
     * Read only by the addTemplate case, which passes it to SearchUtil.searchAddTemplateList; it
     * is null until setTemplateSearch runs.
     */
    private List<Template> templates=null;

    private List<TemplateGroup> templateGroups=null;

    public SearchKeyView(Context context) {
        super(context);
        init(context);
    }
    public SearchKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The inflated layout must hold customer_search_input as an EditText and search_clear as a
     * LinearLayout, or the casts and listener setup below fail.
     */
    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.custom_browser_search, this);

        searchEditText = (EditText) findViewById(R.id.customer_search_input);
        clearButton = (LinearLayout) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText fires afterTextChanged, which already refreshes searchText and
                // dispatches, so the two calls below run the same path a second time.
                searchEditText.setText("");
                getSearchTxt();
                dispatchSearch();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after every edit, so each keystroke updates the clear button and runs the
                // search again.
                getSearchTxt();
                dispatchSearch();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView,int actionId, KeyEvent event) {
                // The keyboard is hidden and the text copied for any editor action, but only
                // IME_ACTION_SEARCH goes on to search.
                ViewUtil.hideInputMethodManager(searchEditText);
                getSearchTxt();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(SearchType.SystemMsg==searchType){
                        if (ValueUtil.isNotEmpty(uiListener)) {
                            uiListener.notifyUI(searchText);
                        }
                    }else{
                        getSearchContent();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * INVISIBLE rather than GONE keeps the clear button's space in the row when the text is empty.
     */
    final void getSearchTxt(){
        searchText=searchEditText.getText().toString();
        if(ValueUtil.isStrNotEmpty(searchText)){
            clearButton.setVisibility(VISIBLE);
        }else{
            clearButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * For SystemMsg, only an empty field is reported here. For example, typing "abc" notifies
     * nothing until the search key is pressed, and clearing the field notifies with "" straight
     * away. Other types search on every change.
     */
    final void dispatchSearch(){
        if(SearchType.SystemMsg==searchType){
            String txt=searchEditText.getText().toString();
            if(ValueUtil.isStrEmpty(txt) && ValueUtil.isNotEmpty(uiListener)){
                uiListener.notifyUI(txt);
            }
        }else{
            getSearchContent();
        }
    }

    /**
     * The switch needs a non-null searchType. The three setters always store it together with a
     * listener. Template searches share the searchTemplate callback, and both group types share
     * searchTemplateGroup. SystemMsg has no case, so it calls nothing.
     */
    final void getSearchContent(){
        if(!ValueUtil.isEmpty(searchListener)){
            switch (searchType){
                case ungroupCustomer:
                    List<Customer> datalist= SearchUtil.instance().searchCustomerList(searchText);
                    searchListener.searchNewCustomer(datalist);
                    break;
                case groupCustomer:
                    List<TemplateCustomer> customers= SearchUtil.instance().searchGroupCustomerList(searchText);
                    searchListener.searchGroupCustomer(customers);
                    //医生端分组会员搜索时统计
                    DataAnalysisManager.onEvent("Doctor_CustomerListGroup_Search");
                    break;
                case allTemplate:
                    List<Template> templatelist= SearchUtil.instance().searchTemplateList(false,searchText);
                    searchListener.searchTemplate(templatelist);
                    break;
                case myTemplate:
                    List<Template> mytemplates= SearchUtil.instance().searchTemplateList(true,searchText);
                    searchListener.searchTemplate(mytemplates);
                    break;
                case addTemplate:
                    List<Template> temps= SearchUtil.instance().searchAddTemplateList(searchText,this.templates);
                    searchListener.searchTemplate(temps);
                    break;
                case templateGroup:
                    List<TemplateGroup> grouplist= SearchUtil.instance().searchTemplateGroupList(searchText);
                    searchListener.searchTemplateGroup(grouplist);
                    break;
                case specialTemplateGroup:
                    List<TemplateGroup> specialgrouplist= SearchUtil.instance().searchSpecialTemplateGroupList(searchText);
                    searchListener.searchTemplateGroup(specialgrouplist);
                    break;
                case projectHospital:
                    List<ProjectHospital> hs= SearchUtil.instance().searchProjectHosptialList(searchText);
                    searchListener.searchProjectHosptial(hs);
                    break;
                case projectDoctor:
                    List<UserInfo> doctors= SearchUtil.instance().searchProjectDoctorList(searchText);
                    searchListener.searchProjectDoctor(doctors);
                    break;
            }
        }
    }

    public void setSearchListener(SearchType searchType,SearchKeyListener searchListener) {
        this.searchType=searchType;
        this.searchListener = searchListener;
    }

    /**
     * Each setter overwrites searchType, so the view follows the type passed to the setter called
     * last.
     */
    public void setUiListener(SearchType searchType,UIListener listener){
        this.searchType=searchType;
        this.uiListener=listener;
    }

    /**
     * Stores the caller's list by reference; later changes to that list show up in the next
     * addTemplate search.
     */
    public void setTemplateSearch(SearchType searchType,List<Template> templates,SearchKeyListener searchListener){
        this.searchType=searchType;
        this.searchListener=searchListener;
        this.templates=templates;
    }


    /**
     * Clearing the text fires afterTextChanged, so the empty query is dispatched as well as the
     * keyboard being hidden.
     */
    public void clearSearch() {
        searchEditText.setText("");
        ViewUtil.hideInputMethodManager(searchEditText);
    }

    /**
     * A SearchKeyView works with one of these at a time; only SystemMsg skips SearchUtil.
     */
    public enum  SearchType {

        /**系统消息*/
        SystemMsg,

        /**搜索分组会员*/
        groupCustomer,
        /**搜索未分组会员*/
        ungroupCustomer,

        /**搜索所有模板*/
        allTemplate,

        /**搜索全部模板组*/
        templateGroup,
        /**搜索专属模板组*/
        specialTemplateGroup,

        /**搜索专属模板*/
        addTemplate,

        /**搜索我的模板*/
        myTemplate,

        /**搜索项目医院*/
        projectHospital,
        /**搜索专属医生*/
        projectDoctor,

    }

}
