/*
 * Lets the user edit a free-text description of up to 100 characters and returns it to the caller.
 * initData seeds the field from the "FileType" extra and the title from the "userInfo" extra. The
 * length callback keeps newDesc and canSave in step with the field, and setLength refreshes the
 * save button and the counter. Saving hands back newDesc under "userInfo" with RESULT_OK, and
 * leaving with unsaved, non-empty changes asks for confirmation first.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DescActivity extends BaseActivity {
	
	@ViewInject(R.id.etDescription)
	private EditText etDesc;
	@ViewInject(R.id.tvLength)
	private TextView tvLength;

	/**
	 * desc holds the starting text and newDesc the trimmed current text; canSave is true only
	 * while the two differ.
	 */
	private String desc = "", title = "", newDesc = "";
	private boolean canSave = false;

	@Override
	protected void installViews() {
		setContentView(R.layout.act_description);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.act_description_title);
	}

	@Override
	protected void registerEvents() {
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Clearing the field leaves newDesc empty, so the page closes without a prompt
					// and nothing is returned.
					if(canSave && StringUtil.isNotEmpty(newDesc)){
						showPromptDialog();
					} else {
						finish();
					}
			}
		});
		// The save button returns newDesc whether or not canSave is set.
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存修改执行此处
				finished();
			}
		});
		EmojiFilter.addLengthLimit(this, etDesc, 100,
				new EmojiFilter.CallBackText() {
					@Override
					public void back(String s) {
						// Trimming means trailing spaces do not count as a change: with desc
						// "abc", typing "abc " gives newDesc "abc" and canSave false.
						newDesc = etDesc.getText().toString().trim();
						if(newDesc.equals(desc)){
							canSave = false;
						} else {
							canSave = true;
						}
						setLength();
					}
				});
		ViewUtil.showInputMethodManager(etDesc);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The starting text arrives under "FileType" and the custom title under "userInfo"; a
			// missing title falls back to the default string.
			desc = bundle.getString("FileType");
			title = bundle.getString("userInfo");
		}
		if(ValueUtil.isStrEmpty(title))
			title = getString(R.string.act_description_title);
		initTitleSyle(Titlebar.TitleSyle.EditInfo, title);
		etDesc.setText(desc);
		newDesc = desc;
		setLength();
	}
	
	@Override
	protected void resumeData() {

	}
	
	private void setLength(){
		mTitleBar.setRightBtnCanSave(canSave);
		int length = 0;
		if(ValueUtil.isStrNotEmpty(newDesc)){
			length = newDesc.length();
			// Moves the cursor to the end of the field whenever there is text.
			etDesc.setSelection(etDesc.getText().length());
		} 
		// The counter shows the trimmed length, so "ab  " counts as 2.
		tvLength.setText(String.format(ValueUtil.getString(R.string.pf_text_num_limit), length));
	}

	/**
	 * 完成修改退出页面
	 */
	protected void finished() {
		Intent resultIntent = new Intent(); // 创建一个新的Intent用于存放数据
		Bundle bundle = new Bundle();
		bundle.putString("userInfo", newDesc);
		resultIntent.putExtras(bundle);
		this.setResult(RESULT_OK, resultIntent);
		finish();
	}


	/*
	 * 修改内容未保存提示框
	 */

	private void showPromptDialog() {
		String msg = "修改内容未保存<br>确认离开当前页面？";
		new HintDialog(DescActivity.this, msg, "取消", "确认",
				new DialogCallBack() {
					@Override
					public void onSure() {
						finish();
					}
					@Override
					public void onCancel() {
						
					}
					@Override
					public void getInputContent(String input) {
					}
				}).show();
	}
	/**
	 * 点击空白处隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard on every touch, then dispatches the event as usual.
		ViewUtil.hideInputMethodManager(mBaseLayout);
		return super.dispatchTouchEvent(ev);
	}
	
}
