/*
 * A panel that switches between the states of a template search (pick-a-category prompt, searching
 * indicator, several no-result messages, a button to open the full template library and a retry
 * button) by setting the visibility of the child views it inflates from
 * view_template_searchresult. Callers drive it through the two show overloads, which between them
 * handle each ResultType value exactly once. The two-argument form handles the three states that
 * have a button and stores the CallBack; the one-argument form handles the other six. A value
 * passed to the overload that does not handle it falls to default and changes nothing. Taps on the
 * two buttons go through onClick to the stored CallBack.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ViewUtil;

public class SearchResultView extends LinearLayout implements View.OnClickListener{
	/**
	 * Context passed to the constructor, used only to obtain the LayoutInflater.
	 */
	private Context mContext;
	
	private LayoutInflater mInflater;
	/**还未选分类展示*/
	private LinearLayout llSearchHint;
	/**无搜索结果*/
	private TextView tvSearchNoData;
	/**无我的方案模板*/
	private LinearLayout llSearchNoMyTempalate;
	/**搜索等等*/
	private View inSearch;
	
	/**
	 * Retry control whose clicks go to CallBack.againSearch; only AGAIN_SEARCH makes it visible.
	 */
	private TextView tvAgainSearch;
	/**选择全部开方的hint 和方案库提示*/
	private LinearLayout llHintAndAllTemplate;
	
	private ImageView ivSearchImage;
	
	private TextView tvSearchData;
	
	/**
	 * Shown only in NO_DATA_FOR_SEARCH_ALL. ALL_TEMPLATE, NO_DATA_FOR_IMG and NO_DATA_FOR_CHILD
	 * hide it, and every other state leaves it as it was.
	 */
	private View vHeight; 
	
	/**
	 * Clicks go to CallBack.onAllTemplate. It is visible in ALL_TEMPLATE and
	 * NO_DATA_FOR_SEARCH_ALL and hidden in NO_DATA_FOR_IMG and NO_DATA_FOR_CHILD.
	 */
	private TextView tvSearchAllTemplate;
	/**方案库无数据*/
	private TextView tvNoAllTemplate;
	
	//回调
	private CallBack mClick;
	
	/**
	 * 界面切换模型
	 */
	public enum ResultType{DEFAULT_HINT,ALL_TEMPLATE,SEARCHING,AGAIN_SEARCH,NO_DATA,NO_DATA_FOR_IMG,NO_DATA_FOR_CHILD,NO_DATA_FOR_SEARCH_ALL,SEARCHING_NOMYTEMPLATE};
	/**
	 * The only constructor takes an AttributeSet, which matches inflation from XML. initView must
	 * run before initClick, because initClick sets listeners on views that initView looks up.
	 */
	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
		initClick();
	}
	
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		// Inflating with this as root attaches the layout's views to this LinearLayout, so the
		// findViewById calls below search them.
		mInflater.inflate(R.layout.view_template_searchresult, this);
		llSearchHint = (LinearLayout) findViewById(R.id.llSearchHint);
		tvSearchNoData = (TextView) findViewById(R.id.tvSearchNoData);
		llSearchNoMyTempalate = (LinearLayout) findViewById(R.id.llSearchNoMyTempalate);
		inSearch = (View) findViewById(R.id.inSearch);
		tvAgainSearch = (TextView) findViewById(R.id.tvAgainSearch);
		llHintAndAllTemplate = (LinearLayout) findViewById(R.id.llHintAndAllTemplate);
		ivSearchImage = (ImageView) findViewById(R.id.ivSearchImage);
		tvSearchData = (TextView) findViewById(R.id.tvSearchData);
		vHeight = (View) findViewById(R.id.vHeight);
		tvSearchAllTemplate = (TextView) findViewById(R.id.tvSearchAllTemplate);
		tvNoAllTemplate = (TextView) findViewById(R.id.tvNoAllTemplate);
	}
	private void initClick() {
		tvSearchAllTemplate.setOnClickListener(this);
		tvAgainSearch.setOnClickListener(this);
	}
	/**
	 * Stores click before switching, so onClick reports to the callback from the latest
	 * two-argument call. Each case sets visibility explicitly because states persist between
	 * calls. For example, after ALL_TEMPLATE hides ivSearchImage, NO_DATA_FOR_SEARCH_ALL has to
	 * turn it back on.
	 */
	public void show(ResultType type,CallBack click){
		mClick = click;
		switch (type) {
		case NO_DATA_FOR_SEARCH_ALL:
			llHintAndAllTemplate.setVisibility(View.VISIBLE);
			tvSearchData.setText("个人方案库无匹配结果");
			vHeight.setVisibility(View.VISIBLE);
			tvSearchData.setVisibility(View.VISIBLE);
			ivSearchImage.setVisibility(View.VISIBLE);
			tvSearchAllTemplate.setVisibility(View.VISIBLE);
			llSearchNoMyTempalate.setVisibility(View.GONE);
			tvNoAllTemplate.setVisibility(View.GONE);
			tvAgainSearch.setVisibility(View.GONE);
			inSearch.setVisibility(GONE);
			llSearchHint.setVisibility(View.GONE);
			break;
		case ALL_TEMPLATE:
			llHintAndAllTemplate.setVisibility(View.VISIBLE);
			ivSearchImage.setVisibility(View.GONE);
			tvSearchData.setVisibility(View.GONE);
			vHeight.setVisibility(View.GONE);
			tvSearchAllTemplate.setVisibility(View.VISIBLE);
			ViewUtil.hideInputMethodManager(tvSearchAllTemplate);
			llSearchNoMyTempalate.setVisibility(View.GONE);
			llSearchHint.setVisibility(View.GONE);
			inSearch.setVisibility(GONE);
			tvAgainSearch.setVisibility(View.GONE);
			tvNoAllTemplate.setVisibility(View.GONE);
			break;
		// AGAIN_SEARCH hides llHintAndAllTemplate but never touches ivSearchImage, tvSearchData,
		// vHeight or tvSearchAllTemplate, so those keep whatever visibility the previous call gave
		// them.
		case AGAIN_SEARCH:
			ViewUtil.hideInputMethodManager(tvAgainSearch);
			tvAgainSearch.setVisibility(View.VISIBLE);
			llSearchNoMyTempalate.setVisibility(View.GONE);
			inSearch.setVisibility(GONE);
			llSearchHint.setVisibility(View.GONE);
			llHintAndAllTemplate.setVisibility(View.GONE);
			tvNoAllTemplate.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Handles the six button-less states. It never sets mClick, so a button shown earlier still
	 * reports to the callback stored by the last two-argument call.
	 */
	public void show(ResultType type){
		switch (type) {
		case DEFAULT_HINT:	//默认选择分类
			llSearchHint.setVisibility(View.VISIBLE);
			inSearch.setVisibility(View.GONE);
			tvAgainSearch.setVisibility(View.GONE);
			llHintAndAllTemplate.setVisibility(View.GONE);
			tvNoAllTemplate.setVisibility(View.GONE);
			llSearchNoMyTempalate.setVisibility(View.GONE);
			break;
		case SEARCHING:		//搜索中
			inSearch.setVisibility(View.VISIBLE);
			llSearchHint.setVisibility(View.GONE);
			tvAgainSearch.setVisibility(View.GONE);
			llHintAndAllTemplate.setVisibility(View.GONE);
			tvNoAllTemplate.setVisibility(View.GONE);
			llSearchNoMyTempalate.setVisibility(View.GONE);
			break;
		// Uses the separate llSearchNoMyTempalate block and tvSearchNoData rather than
		// tvSearchData, which NO_DATA_FOR_IMG fills with the same message.
		case SEARCHING_NOMYTEMPLATE://个人方案库无数据
			llSearchNoMyTempalate.setVisibility(View.VISIBLE);
			tvSearchNoData.setText("个人方案库无匹配结果");
			inSearch.setVisibility(View.GONE);
			llSearchHint.setVisibility(View.GONE);
			tvAgainSearch.setVisibility(View.GONE);
			llHintAndAllTemplate.setVisibility(View.GONE);
			tvNoAllTemplate.setVisibility(View.GONE);
			break;
		case NO_DATA:	//方案库无数据
			tvNoAllTemplate.setVisibility(View.VISIBLE);
			llSearchNoMyTempalate.setVisibility(View.GONE);
			tvAgainSearch.setVisibility(View.GONE);
			inSearch.setVisibility(View.GONE);
			llSearchHint.setVisibility(View.GONE);
			llHintAndAllTemplate.setVisibility(View.GONE);
			break;
		// This case and NO_DATA_FOR_CHILD set ivSearchImage and tvSearchData to VISIBLE,
		// since an earlier call may have hidden them.
		case NO_DATA_FOR_IMG:
			llHintAndAllTemplate.setVisibility(View.VISIBLE);
			llSearchNoMyTempalate.setVisibility(View.GONE);
			tvSearchData.setText("个人方案库无匹配结果");
			tvSearchData.setVisibility(View.VISIBLE);
			ivSearchImage.setVisibility(View.VISIBLE);
			vHeight.setVisibility(View.GONE);
			tvSearchAllTemplate.setVisibility(View.GONE);
			tvNoAllTemplate.setVisibility(View.GONE);
			tvAgainSearch.setVisibility(View.GONE);
			inSearch.setVisibility(View.GONE);
			llSearchHint.setVisibility(View.GONE);
			break;
		case NO_DATA_FOR_CHILD:
			llHintAndAllTemplate.setVisibility(View.VISIBLE);
			llSearchNoMyTempalate.setVisibility(View.GONE);
			tvSearchData.setText("无匹配结果");
			tvSearchData.setVisibility(View.VISIBLE);
			ivSearchImage.setVisibility(View.VISIBLE);
			vHeight.setVisibility(View.GONE);
			tvSearchAllTemplate.setVisibility(View.GONE);
			tvNoAllTemplate.setVisibility(View.GONE);
			tvAgainSearch.setVisibility(View.GONE);
			inSearch.setVisibility(View.GONE);
			llSearchHint.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Implemented by whoever calls show(ResultType, CallBack). onAllTemplate answers
	 * tvSearchAllTemplate and againSearch answers tvAgainSearch.
	 */
	public interface CallBack{
		public abstract void onAllTemplate();
		public abstract void againSearch();
	}
	/**
	 * Dispatches by view id, so only the two views registered in initClick reach the callback; any
	 * other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSearchAllTemplate:
			mClick.onAllTemplate();
			break;
		case R.id.tvAgainSearch:
			mClick.againSearch();
			break;
		default:
			break;
		}
	}
}
