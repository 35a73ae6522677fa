/*
 * A confirmation dialog with a title and sure and cancel buttons that reports the choice through
 * CallBtn and then closes. The title comes from the four-argument constructor or, when empty, from
 * a string resource. Views are built in onCreate. callBack is called without null checks, so it
 * must be non-null.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;

public class CallMobileDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button cancelButton, sureButton;
    private CallBtn callBack;
    private TextView  titleText;
    private String title;

    public CallMobileDialog(Context context, CallBtn callBack) {
        super(context, R.style.bg_dialog);
        this.context = context;
        this.callBack = callBack;
    }
    public CallMobileDialog(Context context, String firstHint, String mobile, CallBtn callBack) {
        super(context, R.style.bg_dialog);
        this.context = context;
        this.callBack = callBack;
        this.title = firstHint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_master_dialog);
        initView();
    }

    private void initView() {
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        sureButton = (Button) findViewById(R.id.btn_sure);
        titleText = (TextView) findViewById(R.id.text_view_title);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // A null or empty title falls back to the call_robot string resource.
        if (StringUtil.isEmpty(title)) {
            title = context.getResources().getString(R.string.call_robot);
        }
        titleText.setText(title);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the dialog itself counts as a cancel. The callback is told before
        // the dialog closes.
        callBack.onCancel();
        dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views are ignored. Both handled buttons notify the callback before
        // dismissing.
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
        /**
         * Called before the dialog is dismissed by the sure button.
         */
        void onSure();

        /**
         * Called for the cancel button and for touches the dialog itself receives.
         */
        void onCancel();
    }

}
