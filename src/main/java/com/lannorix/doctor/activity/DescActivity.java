/*
 * Edits a free-text personal description with a live character count. The starting text comes from
 * the "FileType" extra. The title bar's save button returns the trimmed text under "userInfo" with
 * RESULT_OK and then closes the screen.
 */
package com.lannorix.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 个人描述
 */
public class DescActivity extends BaseActivity {
	// 描述
	@ViewInject(R.id.etDesc)
	private EditText etDesc;
	/**
	 * Shows the character count, formatted through R.string.txt_length.
	 */
	@ViewInject(R.id.tvLength)
	private TextView tvLength;
	/**
	 * Holds the trimmed text after each edit; this is the value finished() returns.
	 */
	private String desc = "";

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_desc);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.SaveBtn, R.string.txt_desc);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {

		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finished();
			}
		});

		etDesc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etDesc.setTextColor(getResources().getColor(R.color.c3));
				// Because of the trim, the count and the returned text ignore leading and trailing
				// spaces: "  ab " counts as 2.
				desc = etDesc.getText().toString().trim();
				setLength();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The counter starts at 0 here; setLength replaces it with the real count.
		tvLength.setText(String.format(ValueUtil.getString(R.string.txt_length), 0));
	}

	protected void finished() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("userInfo", desc);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			desc = extras.getString("FileType");
		}
		etDesc.setText(desc);
		setLength();
	}

	/**
	 * Counts 0 whenever ValueUtil.isStrNotEmpty rejects desc, otherwise its length.
	 */
	private void setLength() {
		int length = 0;
		if (ValueUtil.isStrNotEmpty(desc)) {
			length = desc.length();
		}
		tvLength.setText(String.format(ValueUtil.getString(R.string.txt_length), length));
	}

	@Override
	protected void resumeData() {

	}
}
