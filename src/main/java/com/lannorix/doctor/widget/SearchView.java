/*
 * A search header with a back button and an emoji-filtered input that takes focus and raises the
 * keyboard as soon as the view is inflated. configure supplies the icon, the background colour,
 * the hint and the Callback. Filtered text goes to Callback.InputText and a back tap goes to
 * Callback.LeftBack. callback is set only by configure, so configure must be called before the
 * user can type or press back.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ClearEditText;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.ValueUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ViewUtil;

/**
 * 搜索按钮控件
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

	private LinearLayout backButton;//返回按钮
	private ClearEditText searchEdit; //输入框

	private LayoutInflater inflater;
	private Context context;
	private ImageView iconView;//搜索icon
	private LinearLayout backgroundLayout;

	/**** 回调 ****/
	private Callback callback;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 动态设置界面内容展现
	 *
	 * @param backIcon
	 *            箭头图标样式
	 * @param backgroundColor
	 *            搜索栏背景色
	 * @param searchHint
	 *            提示文字
	 */
	public void configure(Context context,int backIcon, int backgroundColor,
						  String searchHint, Callback callback) {
		this.callback = callback;
		this.context = context;
		if (ValueUtil.isNotBlank(searchHint)) {
			searchEdit.setHint(searchHint);
		}
		// backgroundColor is a colour resource id, resolved here, not a colour value.
		backgroundLayout.setBackgroundColor(getResources().getColor(
				backgroundColor));
		iconView.setImageResource(backIcon);
	}
	/**
	 * 设置输入框内容
	 */
	public void setEtSearch(String text){
		// Blank text is ignored, so this method cannot clear the field; otherwise the cursor moves
		// to the end of the new text.
		if(ValueUtil.isNotBlank(text)){
			searchEdit.setText(text);
			searchEdit.setSelection(text.length());
		}

	}

	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_search, this);
		backButton = (LinearLayout) this.findViewById(R.id.back_button);
		searchEdit = (ClearEditText) this.findViewById(R.id.search_edit);
		iconView = (ImageView) this.findViewById(R.id.search_img);
		backgroundLayout = (LinearLayout) this.findViewById(R.id.back_title);

		backButton.setOnClickListener(this);
		// Focus is requested during construction so that the keyboard opens together with the
		// view.
		searchEdit.setFocusable(true);
		searchEdit.requestFocus();
		searchEdit.setFocusableInTouchMode(true);
		ViewUtil.showInputMethodManager(searchEdit);

		// Text reaches the caller only through EmojiFilter, which passes value on to InputText.
		EmojiFilter.addTextCallback(this.context, searchEdit, new EmojiFilter.CallBackText() {
			@Override
			public void back(String value) {
				callback.InputText(value);
			}
		});

		/**** 回车事件 ****/
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {

				// The search action only closes the keyboard; the search itself is driven by
				// InputText. Returning false lets default handling continue.
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					//收起键盘
					ViewUtil.hideInputMethodManager(searchEdit);
				}

				return false;
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// Only the back button is registered with this listener.
		switch (arg0.getId()) {
		case R.id.back_button:
			callback.LeftBack();
			break;
		}
	}

	// 接口回调
	public interface Callback<T> {

		public void InputText(T key);

		public void LeftBack();

	}

}
