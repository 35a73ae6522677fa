/*
 * A prompt or input dialog whose layout and behaviour follow from the style field. The
 * constructors only store values; onCreate picks the layout and fills it. Normal inflates
 * R.layout.h with two buttons and the content text. Every other style inflates R.layout.g, where
 * TxtDialog shows the content text and EditDialog and PhoneDialog show an input field instead.
 * Each button first dismisses the dialog and then reports to the callback: either onCancel,
 * onSure, or getInputContent with the trimmed input.
 */
package com.renbenix.toolslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.utils.ValueUtil;

/**
 * 描述：提示弹框
 */
public class HintDialog extends Dialog implements android.view.View.OnClickListener {

	private Button cancelButton;
	private Button confirmButton;
	private Button thirdButton;

	private TextView contentView;
	private TextView titleView;

	private EditText inputEdit;

	private String title;
    private String content;
    private String hint;
    private String confirmText;
    private String cancelText;

    private LinearLayout txtLayout;
	private LinearLayout editLayout;
	private boolean isGoneCancel;

	private DialogCallBack callback;

	/**
	 * Zero keeps the layout's own background. It is applied only when above zero, and only in
	 * initEditViews, so Normal style ignores it.
	 */
	private int confirmBackgroundRes = 0;
	/**
	 * Zero or less means no length filter. It is read only for EditDialog and PhoneDialog.
	 */
	private int maxLength = 0;

	/**
	 * Constructors without a style argument keep TxtDialog.
	 */
	private DialogStyle style = DialogStyle.TxtDialog;

	public enum DialogStyle{
		TxtDialog , // 文本对话框
		Normal , // 两个按钮
		PhoneDialog, // 电话号码
		EditDialog // 输入框
	}

	public HintDialog(Context context, String content, DialogCallBack callback) {
		super(context, R.style.b);
		this.content = content;
		this.callback = callback;
	}

	public HintDialog(Context context, String content, DialogStyle style, DialogCallBack callback){
		super(context, R.style.b);
		this.content = content;
		this.style = style;
		this.callback = callback;
	}

	public HintDialog(Context context, String content, String confirmText, int bg, DialogCallBack callback){
		super(context, R.style.b);
		this.content = content;
		this.confirmText = confirmText;
		this.callback = callback;
		this.confirmBackgroundRes = bg;
	}

	public HintDialog(Context context, String content, String cancelText, String confirmText, DialogCallBack callback) {
		super(context, R.style.b);
		this.content = content;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
		this.callback = callback;
	}

	public HintDialog(Context context, String content, String cancelText, String confirmText, int bg, DialogCallBack callback) {
		super(context, R.style.b);
		this.content = content;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
		this.callback = callback;
		this.confirmBackgroundRes = bg;
	}

	/**
	 * This flag is read only in setEditTexts. Since this constructor leaves style as TxtDialog,
	 * that method always runs.
	 */
	public HintDialog(Context context, String content, boolean isGoneCancel, DialogCallBack callback) {
		super(context, R.style.b);
		this.content = content;
		this.isGoneCancel = isGoneCancel;
		this.callback = callback;
	}

	/**
	 * Content stays null here, so a PhoneDialog built this way is prefilled with the hint only.
	 */
	public HintDialog(Context context, String title, String hint, int maxLength, DialogStyle style,
					  DialogCallBack callback){
		super(context, R.style.b);
		this.title = title;
		this.style = style;
		this.hint = hint;
		this.maxLength = maxLength;
		this.callback = callback;
	}

	public HintDialog(Context context, String title, String hint, String content, int maxLength, DialogStyle style,
					  DialogCallBack callback){
		super(context, R.style.b);
		this.content = content;
		this.title = title;
		this.style = style;
		this.hint = hint;
		this.maxLength = maxLength;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only Normal gets its own layout. TxtDialog, EditDialog and PhoneDialog all share
		// R.layout.g and are told apart inside initEditViews.
		switch (style) {
			case Normal:
				setContentView(R.layout.h);
				bindNormalViews();
				setNormalTexts();
				break;
			default:
				setContentView(R.layout.g);
				initEditViews();
				setEditTexts();
				break;
		}

	}

	/**
	 * In Normal style only these three views are bound; titleView, thirdButton and inputEdit stay
	 * null. onClick reads inputEdit only for EditDialog and PhoneDialog.
	 */
	private void bindNormalViews() {
		cancelButton = (Button) findViewById(R.id.a);
		confirmButton = (Button) findViewById(R.id.b);
		contentView = (TextView) findViewById(R.id.W);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Html.fromHtml renders any markup in the strings. A null field leaves the layout's own text
	 * in place.
	 */
	private void setNormalTexts() {
		if (content != null){
			contentView.setText(Html.fromHtml(content));
		}
		if (cancelText != null){
			cancelButton.setText(Html.fromHtml(cancelText));
		}
		if (confirmText != null){
			confirmButton.setText(Html.fromHtml(confirmText));
		}
	}

	private void initEditViews(){
		cancelButton = (Button) findViewById(R.id.a);
		confirmButton = (Button) findViewById(R.id.b);
		thirdButton = (Button) findViewById(R.id.c);

		titleView = (TextView) findViewById(R.id.X);
		contentView = (TextView) findViewById(R.id.W);

		inputEdit = (EditText) findViewById(R.id.h);

		txtLayout = (LinearLayout) findViewById(R.id.F);
		editLayout = (LinearLayout) findViewById(R.id.G);

		if (confirmBackgroundRes > 0){
			confirmButton.setBackgroundResource(confirmBackgroundRes);
		}

		if (DialogStyle.TxtDialog == style){
			contentView.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
		}else{
			contentView.setVisibility(View.GONE);
			inputEdit.setVisibility(View.VISIBLE);
			if(maxLength > 0){
				InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
				inputEdit.setFilters(filters);
			}
			// The hint is typed into the field as real text, not shown as a placeholder, and the
			// cursor is moved past it. For example, hint "abc" gives selection 3.
			if (hint != null){
				inputEdit.setText(hint);
				inputEdit.setSelection(hint.length());
			}
			// For PhoneDialog, content that passes ValueUtil.isNotBlank replaces the hint text
			// just set, and the cursor moves to its end.
			if (DialogStyle.PhoneDialog == style) {
				inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				if (ValueUtil.isNotBlank(content)) {
					inputEdit.setText(content);
					inputEdit.setSelection(content.length());
				}
			}
		}

		// The third button is wired even when hidden, so its listener is ready once isGoneCancel
		// shows it.
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
	}

	private void setEditTexts(){
		if (title != null){
			titleView.setText(Html.fromHtml(title));
		}
		if (content != null){
			contentView.setText(Html.fromHtml(content));
		}
		if (cancelText != null){
			cancelButton.setText(Html.fromHtml(cancelText));
		}
		if (confirmText != null){
			confirmButton.setText(Html.fromHtml(confirmText));
		}
		// The flag swaps the two button rows: true hides the cancel button and txtLayout and shows
		// editLayout with thirdButton. False does the reverse.
		if (isGoneCancel){
			cancelButton.setVisibility(View.GONE);
			txtLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			thirdButton.setVisibility(View.VISIBLE);
		}else{
			thirdButton.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (resId == R.id.a) {
			// The dialog is dismissed before the callback runs, so a callback that shows another
			// dialog does so after this one has closed.
			dismiss();
			if (callback != null) {
				callback.onCancel();
			}
		} else if (resId == R.id.b) {
			dismiss();
			if (callback == null) return;
			if (DialogStyle.TxtDialog == style || DialogStyle.Normal == style){
				callback.onSure();
			}else if (DialogStyle.EditDialog == style || DialogStyle.PhoneDialog == style){
				// Input is trimmed before it is reported, so "  138 " arrives as "138" and
				// all-space input arrives as "".
				String content = inputEdit.getText().toString().trim();
				callback.getInputContent(content);
			}
		} else if (resId == R.id.c) {
			dismiss();
			if (callback == null) return;
			// The third button calls onSure only for TxtDialog. Normal style never reaches this
			// branch because that button is not bound there.
			if (DialogStyle.TxtDialog == style){
				callback.onSure();
			}else if (DialogStyle.EditDialog == style || DialogStyle.PhoneDialog == style){
				String content = inputEdit.getText().toString().trim();
				callback.getInputContent(content);
			}
		}

	}

}
