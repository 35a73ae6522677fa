/*
 * Bottom confirm/cancel dialog that closes on either button and then reports the choice to an
 * optional CallMobileDialog.CallBtn.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class RequestCardDialog extends Dialog {
    /**
     * May be null. In that case both buttons only close the dialog.
     */
    private CallMobileDialog.CallBtn callback;
    private TextView cancelView, confirmView;
    
    public RequestCardDialog(Context context, CallMobileDialog.CallBtn callBtn) {
        super(context, R.style.dialog_normal_bottom);
        
        callback = callBtn;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_request_card);
        // The views are looked up after setContentView, because findViewById needs the layout in
        // place.
        initViews();
    }
    
    private void initViews() {
        cancelView = (TextView) findViewById(R.id.cancel);
        confirmView = (TextView) findViewById(R.id.confirm);
    
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the dialog closes even without a callback, and onSure
                // runs after the dialog has been dismissed.
                dismiss();
                if (callback == null) {
                    return;
                }
                callback.onSure();
            }
        });
    
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback == null) {
                    return;
                }
                callback.onCancel();
            }
        });
    }
}
