/*
 * Bottom dialog that shows a reminder count inside a formatted message and passes confirm or
 * cancel to a CallMobileDialog.CallBtn. Once a send has started, cancel is ignored.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.lannorix.doctor.R;

public class RemindCustomerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private CallMobileDialog.CallBtn callback;
    private TextView countText;
    private Button sendButton, cancelButton;
    private int remindCount = 0;
    /**
     * Set on the first confirm tap and never cleared. After that, cancel taps do nothing.
     */
    private boolean sending = false;
    
    public RemindCustomerDialog(Context context, int count, CallMobileDialog.CallBtn callBtn) {
        super(context, R.style.dialog_normal_bottom);
        this.context = context;
        callback = callBtn;
        remindCount = count;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_remind_customer);
        
        initViews();
    }
    
    private void initViews() {
        cancelButton = (Button) findViewById(R.id.btnCancel);
        sendButton = (Button) findViewById(R.id.confirmSend);
        countText = (TextView) findViewById(R.id.remindCount);
        String str = context.getString(R.string.customer_remind_content);
        // The count fills the format placeholder in the customer_remind_content string.
        countText.setText(String.format(str, remindCount));
        
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmSend:
                // The flag and the label change before the fast-click check, so even a throttled
                // tap locks cancel. Only taps that pass the check call onSure, and the dialog is
                // not dismissed here.
                sending = true;
                sendButton.setText("发送中");
                if (CommondUtils.isFastClick()) {
                    return;
                }
                callback.onSure();
                break;
        
            case R.id.btnCancel:
                if (sending) {
                    return;
                }
                // onCancel runs before dismiss. The callback is used without a null check, so a
                // non-null CallBtn is required.
                callback.onCancel();
                dismiss();
                break;
        }
    }
}
