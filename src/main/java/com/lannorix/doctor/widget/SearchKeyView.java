/*
 * Turns text typed into a search bar into a keyword and routes it to a search chosen by
 * SearchType. Tapping the bar slides the hint aside, then reveals the edit field and opens the
 * keyboard. Every text change and every IME search action updates keyword and the clear button. It
 * then either hands the text to a UIListener (SystemMsg) or runs the matching SearchUtil query and
 * passes the resulting list to the SearchKeyListener. The public setters choose searchType and the
 * listeners; with no SearchKeyListener set, a non-SystemMsg search does nothing.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DisplayUtil;
import com.renbenix.toolslib.utils.InputUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.SearchUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class SearchKeyView extends LinearLayout {
	/**
	 * Each SearchKeyView holds its own reference.
	 */
	private LinearLayout clearButton;
	private EditText searchEdit;
	private RelativeLayout searchLayout;

	private TextView hintView;
	private TranslateAnimation hintAnimation;

	private LayoutInflater inflater;
	private Context context;

	/**** 获取输入时间监听 ****/
	private UIListener uiListener;

	/**** 搜索类型 ****/
	private SearchType searchType;
	/**
	 * The last text read from the edit field by getSearchTxt; the search methods read this value
	 * rather than the field itself.
	 */
	private String keyword = "";

	/**** 搜索监听 ****/
	private SearchKeyListener listener;

	/**** 模板集合 ****/
	private List<Template> templates = null;

	public SearchKeyView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView(context);
	}

	private void initView(final Context context)
	{
		this.context = context;

		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_search_key, this);

		searchEdit = (EditText) this.findViewById(R.id.search_edit);
		hintView = (TextView) this.findViewById(R.id.hint_txt);
		clearButton = (LinearLayout) this.findViewById(R.id.clear_button);
		searchLayout = (RelativeLayout) this.findViewById(R.id.search_layout);

		// Starts as GONE, but getSearchTxt later switches it between VISIBLE and INVISIBLE, so
		// after the first edit the button keeps its space in the layout.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// setText("") also fires the TextWatcher, which runs the same two calls, so an
				// empty search is issued twice.
				searchEdit.setText("");
				getSearchTxt();
				notifySearch();
			}
		});

		// At inflation the field is normally empty, so the hint starts out visible.
		if(ValueUtil.isStrNotEmpty(searchEdit.getText().toString().trim()))
		{ //判断搜索栏是否为空
			hintView.setVisibility(View.GONE);
		}
		else
		{
			hintView.setVisibility(View.VISIBLE);
		}
		//搜索框内容移动到中间
		int screenW = DisplayUtil.getScreenWidth(context) - 163;
		hintAnimation = new TranslateAnimation(0f, -(float)screenW / 2, 0f, 0f);
		hintAnimation.setInterpolator(new OvershootInterpolator());
		hintAnimation.setDuration(800);

		searchLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The animation starts only while the hint is still shown, so once the field has
				// taken over, taps on the layout do nothing.
				if(hintView.isShown()){
					hintView.startAnimation(hintAnimation);
				}
			}
		});
		hintAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The hint is removed and the edit field is shown, focused and given the keyboard,
				// so typing can begin without a second tap.
				hintView.clearAnimation();
				searchEdit.setVisibility(View.VISIBLE);
				hintView.setVisibility(View.GONE);
				searchEdit.setFocusable(true);
				InputUtils.showKeyboard(searchEdit);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		//editText输入监听
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getSearchTxt();
				notifySearch();
			}
		});
		/**** 回车事件 ****/
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				ViewUtil.hideInputMethodManager(searchEdit);
				getSearchTxt();
				// Other IME actions still hide the keyboard and refresh keyword, but no search
				// runs. For SystemMsg, this is the only path that passes a non-empty keyword to
				// the UIListener.
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					if (SearchType.SystemMsg == searchType) {
						if (ValueUtil.isNotEmpty(uiListener)) {
							uiListener.notifyUI(keyword);
						}
					} else {
						getSearchContent();
					}
				}
				// Returning false lets the system's default handling of the action run as well.
				return false;
			}
		});
	}

	/**
	 * 获取输入值
	 */
	private void getSearchTxt()
	{
		keyword = searchEdit.getText().toString();
		if(ValueUtil.isStrNotEmpty(keyword)){
			clearButton.setVisibility(View.VISIBLE);
		}else{
			clearButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 通知监听
	 */
	private void notifySearch()
	{
		// For SystemMsg, text changes reach the UIListener only when the field is empty, for
		// example after clearing; typed text waits for the IME search action.
		if (SearchType.SystemMsg == searchType) {
			String str = searchEdit.getText().toString();
			if (ValueUtil.isStrEmpty(str) && ValueUtil.isNotEmpty(uiListener)) {
                uiListener.notifyUI(str);
			}
		} else {
            getSearchContent();
		}
	}

	/**
	 * 获取查询结果
	 */
	private void getSearchContent()
	{
		if(ValueUtil.isEmpty(listener))
			return;

		// allTemplate and myTemplate have no case and fall to default, so no search runs for them.
		switch (searchType)
		{
			case groupCustomer: //组内客户搜索
			{
				List<TemplateCustomer> templateCustomers = SearchUtil.instance().searchGroupCustomerList(keyword);
				listener.searchGroupCustomer(templateCustomers);
			}
			break;
			case ungroupCustomer: //未分组客户搜索
			{
				List<Customer> customers = SearchUtil.instance().searchCustomerList(keyword);
				listener.searchNewCustomer(customers);
			}
			break;
			case templateGroup: //所有模板
			{
				List<TemplateGroup> templateGroups = SearchUtil.instance().searchTemplateGroupList(keyword);
				listener.searchTemplateGroup(templateGroups);
			}
			break;
			case specialTemplateGroup: //精美专题
			{
				List<TemplateGroup> templateGroups = SearchUtil.instance().searchSpecialTemplateGroupList(keyword);
				listener.searchTemplateGroup(templateGroups);
				break;
			}
			case addTemplate: //添加模板
			{
				// The template list given through setTemplateSearch is what gets filtered; this
				// local variable shadows the field of the same name.
				List<Template> templates = SearchUtil.instance().searchAddTemplateList(keyword, this.templates);
				listener.searchTemplate(templates);
				break;
			}
			case projectHospital: //项目医院
			{
				List<ProjectHospital> hospitals = SearchUtil.instance().searchProjectHosptialList(keyword);
				listener.searchProjectHosptial(hospitals);
				break;
			}
			case projectDoctor: //项目医生
			{
				List<UserInfo> doctors = SearchUtil.instance().searchProjectDoctorList(keyword);
				listener.searchProjectDoctor(doctors);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 公共方法
	 */
	public void setSearchConfig(SearchType searchType, SearchKeyListener listener)
	{
		this.searchType = searchType;
		this.listener = listener;
	}

	/**
	 * Shares searchType with setSearchConfig; whichever of them runs last decides the type.
	 */
	public void setUiListener(SearchType searchType, UIListener uiListener)
	{
		this.searchType = searchType;
		this.uiListener = uiListener;
	}

	/**
	 * 在给定的模板中搜索（SearchType.addTemplate）
	 */
	public void setTemplateSearch(SearchType searchType, List<Template> templates, SearchKeyListener listener)
	{
		// Calls setSearchConfig first, so the templates only take part in a search when the type
		// passed is addTemplate.
		setSearchConfig(searchType, listener);
		this.templates = templates;
	}

	/**
	 * 清空输入；文字变化会再发出一次空的搜索
	 */
	public void clearSearch()
	{
		searchEdit.setText("");
	}

	/**
	 * 搜索类型
	 */
	public enum SearchType
	{ /*分组管理 系统信息搜索*/ SystemMsg, /*分组管理 组内客户搜索*/  groupCustomer,
	    /*分组管理 未分组客户搜索*/ ungroupCustomer, /*管理模板 我的模板搜索*/  allTemplate,
	    /*管理模板 所有分组搜索*/ templateGroup, /*管理模板 精美专题搜索*/ specialTemplateGroup,
	    /*管理模板 添加模板搜索*/addTemplate, /*选择模板 我的模板搜索*/ myTemplate,
		/*项目管理 项目医院搜索*/projectHospital, /*项目管理 项目医生搜索*/projectDoctor
	}
}
