/*
 * Shows and edits the user's profile description, which the caller passes in with an optional
 * title, and returns the text as an activity result. After setup it requests the certification
 * status. When the user is certified or under review, the editor is hidden and the text is shown
 * read-only with a prompt. Otherwise the screen toggles between a text view and an edit box. The
 * desc field is shared by the text watcher, the character counter, both display modes and the
 * result.
 */
package com.lannorix.doctor.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.CertifyInfoData;
import com.lannorix.doctor.domain.CertifyInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看，修改我的概况
 */
public class DescActivity extends BaseActivity {

	@ViewInject(R.id.rl_input_desc)
	private RelativeLayout rlInputDesc;

	@ViewInject(R.id.ll_prompt)
	private LinearLayout llPrompt;

	@ViewInject(R.id.split_desc)
	private View splitDesc;
	@ViewInject(R.id.tv_cerfity_promtp)
	private TextView tvCerfityResult;
	@ViewInject(R.id.ll_cerfity_phone)
	private LinearLayout llCerfityPhone;
	@ViewInject(R.id.tv_content_desc)
	private TextView tvFinalDesc;

	@ViewInject(R.id.et_desc)
	EditText etDesc;
	@ViewInject(R.id.tv_desc)
	private TextView tvDesc;
	@ViewInject(R.id.tv_profile_length)
	private TextView tvLength;
	@ViewInject(R.id.tv_finish)
	private TextView tvFinish;

	/**
	 * Latest description text, trimmed when typed; it feeds the counter, both views and the
	 * returned result.
	 */
	String desc = "";
	/**
	 * Certification status from the server, compared with BundleKey.CertifyStatus values.
	 */
	int status;
	private String title = "";

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_desc);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.title_desc);
	}

	@Override
	protected void registerEvents() {
		// The title bar's right button and the finish label both return the current text.
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finished();
			}
		});

		etDesc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etDesc.setTextColor(getResources().getColor(R.color.color_424242));
				// desc is trimmed, so leading and trailing spaces are neither counted nor
				// returned.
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

		tvFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finished();
			}
		});

		tvDesc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEditDescStatus(true);
			}
		});
		llCerfityPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneUtils.makePhone(currentAct, "4000000000");
			}
		});
		// Shows the counter for the initial empty desc, which is 0 characters.
		setLength();
	}

	@Override
	protected void initData() {
		// 获取简介
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The description arrives under "FileType" and the title under "userInfo"; a missing
			// title falls back to the default string.
			desc = bundle.getString("FileType");
			title = bundle.getString("userInfo");
		}

		if (ValueUtil.isStrEmpty(title)) {
			title = getString(R.string.title_desc);
		}
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, title);
		// setText fires the text watcher, which copies the trimmed text back into desc and updates
		// the counter.
		etDesc.setText(desc);
		setLength();
		// The panels keep their layout state until this request succeeds; the failure and re-login
		// callbacks do nothing.
		getCertifyInfo();
	}

	@Override
	protected void resumeData() {

	}

	private void checkDescContent() {
		if (ValueUtil.isStrNotEmpty(desc)) {
			setEditDescStatus(false);
		} else {
			setEditDescStatus(true);
		}
	}

	private void getCertifyInfo() {
		dao.getCertifyInfo(139, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				CertifyInfo certifyInfo = CertifyInfoData.getCertifyInfo();
				if (certifyInfo != null) {
					status = certifyInfo.getStatus();
					checkCertifyStatus();
				}
			}

			@Override
			public void onFailed(String msg) {

			}

			@Override
			public void loginAgain() {

			}

		});
	}

	/**
	 * 根据认证状态显示结果或编辑框
	 */
	final void checkCertifyStatus() {
		// Certified and under-review states both lock the text into read-only display; any other
		// status opens the editable view.
		if (status == BundleKey.CertifyStatus.CertifySuccess.getValue()) {
			tvCerfityResult.setText(R.string.profile_cerfity_result);
			showCerfityResult();
		} else if (status == BundleKey.CertifyStatus.Certifying.getValue()) {
			tvCerfityResult.setText(R.string.profile_applied_verify);
			showCerfityResult();
		} else {
			// Non-empty text starts in view mode, and empty text starts in the editor.
			checkDescContent();
			llPrompt.setVisibility(View.GONE);
			rlInputDesc.setVisibility(View.VISIBLE);
		}
	}

	private void showCerfityResult() {
		llPrompt.setVisibility(View.VISIBLE);
		tvFinish.setVisibility(View.GONE);
		rlInputDesc.setVisibility(View.GONE);

		// An empty description hides the text and its divider, so the prompt stands alone.
		if (ValueUtil.isStrNotEmpty(desc)) {
			tvFinalDesc.setText(desc);

			splitDesc.setVisibility(View.VISIBLE);
		} else {
			tvFinalDesc.setVisibility(View.GONE);
			splitDesc.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换编辑与查看简介的状态
	 */
	final void setEditDescStatus(boolean isEdit) {
		if (isEdit) {
			tvFinish.setVisibility(View.VISIBLE);
			tvDesc.setVisibility(View.GONE);
			etDesc.setVisibility(View.VISIBLE);
			// Focus is enabled and requested before the soft keyboard is shown, so the keyboard
			// attaches to this field.
			etDesc.setFocusable(true);
			etDesc.setFocusableInTouchMode(true);
			etDesc.requestFocus();
			ViewUtil.showInputMethodManager(etDesc);

		} else {
			// INVISIBLE rather than GONE keeps the finish label's space in the layout.
			tvFinish.setVisibility(View.INVISIBLE);
			tvDesc.setVisibility(View.VISIBLE);
			etDesc.setVisibility(View.GONE);
		}
		// Both views are refreshed from desc and the cursor is placed at the end; when desc is
		// empty they keep their current text.
		if (ValueUtil.isStrNotEmpty(desc)) {
			etDesc.setText(desc);
			etDesc.setSelection(desc.length());
			tvDesc.setText(desc);
		}
	}

	final void setLength() {
		int length = 0;
		if (ValueUtil.isStrNotEmpty(desc)) {
			length = desc.length();
		}
		// Formats the trimmed character count into the profile_length string, so a 12-character
		// text shows 12.
		String content = String.format(ValueUtil.getString(R.string.profile_length), length);
		tvLength.setText(content);
	}

	private void showDescPromptDialog() {
		String msg = "您的个人信息已通过审核，如需修改请直接联系客服";
		new HintDialog(this, msg, true, new DialogCallBack() {
			@Override
			public void onSure() {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void getInputContent(String content) {
			}
		}).show();
	}

	protected void finished() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("userInfo", desc);
		intent.putExtras(bundle);
		// -1 is Activity.RESULT_OK; the caller reads the text back under the "userInfo" key.
		setResult(-1, intent);
		finish();
	}
}
