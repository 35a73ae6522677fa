/*
 * A confirmation dialog with a title, a hint title and hint content above sure and cancel buttons,
 * reporting the choice through CallBtn. The texts are passed to the constructor and applied in
 * onCreate. callBack is called without a null check, so it must be non-null.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

public class ChangePointDateDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton, sureButton;
    private CallBtn callBack;
    private TextView titleText;
    private String title;
    private TextView hintTitleText;
    private TextView hintContentText;
    private String hintTitle;
    private String hintContent;


    public ChangePointDateDialog(Context context, String title, String hintTitle, String hintContext, CallBtn callBack) {
        super(context, R.style.bg_dialog_shadow);
        this.callBack = callBack;
        this.title = title;
        this.hintTitle = hintTitle;
        this.hintContent = hintContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_point_date_dialog);
        initView();
    }

    private void initView() {
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        sureButton = (Button) findViewById(R.id.btn_sure);
        titleText = (TextView) findViewById(R.id.dialog_title_view);
        hintTitleText = (TextView) findViewById(R.id.hint_title_view);
        hintContentText = (TextView) findViewById(R.id.hint_content_view);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // An empty title falls back to a fixed default, while empty hint texts keep whatever the
        // layout defines.
        if (ValueUtil.isStrNotEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("提示");
        }
        if (ValueUtil.isStrNotEmpty(hintTitle)) {
            hintTitleText.setText(hintTitle);
        }
        if (ValueUtil.isStrNotEmpty(hintContent)) {
            hintContentText.setText(hintContent);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only delegates, so touches neither notify the callback nor add any dismissal beyond the
        // default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Each button notifies the callback before dismissing. Clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.btn_cancel:
                callBack.onCancel();
                dismiss();
                break;
            case R.id.btn_sure:
                callBack.onSure();
                dismiss();
                break;
        }
    }


    /**
     * 提供按钮点击事件
     */
    public interface CallBtn {
        void onSure();

        void onCancel();
    }

}
