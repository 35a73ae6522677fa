/*
 * Shows a styled dialog with a title, an HTML-formatted message and either a cancel/sure button
 * pair or one confirm button, and reports the user's choice through a DialogCallBack. The
 * constructors only store the text and the callback. onCreate inflates the layout, initViews looks
 * up the views and routes their clicks to this object, and updateViews then copies the stored text
 * into them and picks which button row is visible.
 */
package com.renbenix.toolslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.callback.DialogCallBack;

/**
 * <Pre>
 * @Description 通用Dialog
 * </Pre>
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

	private DialogCallBack callback;
	private String content;
	private String title;
	private String cancelButtonText;
	private String sureButtonText;
	private boolean singleButtonMode;

	private TextView titleView;
	private TextView contentView;
	private Button cancelButton, sureButton, confirmButton;
	private LinearLayout twoButtonsLayout, singleButtonLayout;

	public BaseDialog(Context context, String title, String content,
					  DialogCallBack returnCallback) {
		super(context, R.style.b);
		this.content = content;
		this.title = title;
		this.callback = returnCallback;
	}

	/**
	 * Leaves title null, so updateViews keeps whatever text the layout gives the title view.
	 */
	public BaseDialog(Context context, String content, DialogCallBack returnCallback) {
		super(context, R.style.b);
		this.content = content;
		this.callback = returnCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks views up, and initViews must run before
		// updateViews writes to them.
		this.setContentView(R.layout.d);
		initViews();
		updateViews();
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.a);
		sureButton = (Button) findViewById(R.id.b);
		confirmButton = (Button) findViewById(R.id.c);
		titleView = (TextView) findViewById(R.id.X);
		contentView = (TextView) findViewById(R.id.W);

		twoButtonsLayout = (LinearLayout) findViewById(R.id.F);
		singleButtonLayout = (LinearLayout) findViewById(R.id.G);

		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Every text goes through Html.fromHtml, so tags in it are rendered rather than shown. A null
	 * field skips the call and the layout's own text stays.
	 */
	private void updateViews() {
		if (title != null) {
			titleView.setText(Html.fromHtml(title));
		}

		if (content != null) {
			contentView.setText(Html.fromHtml(content));
		}

		if (cancelButtonText != null) {
			cancelButton.setText(Html.fromHtml(cancelButtonText));
		}

		if (sureButtonText != null) {
			sureButton.setText(Html.fromHtml(sureButtonText));
		}


		if (singleButtonMode) {
			cancelButton.setVisibility(View.GONE);
			twoButtonsLayout.setVisibility(View.GONE);
			singleButtonLayout.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
		} else {
			confirmButton.setVisibility(View.GONE);
			singleButtonLayout.setVisibility(View.GONE);
			twoButtonsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each branch dismisses first and then notifies the callback, if there is one. Both the sure
	 * button and the single confirm button end in onSure, so the caller cannot tell which one was
	 * tapped.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.a) {
			dismiss();
			if (callback != null)
				callback.onCancel();

		} else if (id == R.id.b) {
			dismiss();
			if (callback == null) {
				return;
			}
			callback.onSure();

		} else if (id == R.id.c) {
			dismiss();
			if (callback == null) {
				return;
			}

			callback.onSure();

		}
	}
}
