/*
 * Inflates ask_doctor_view and forwards taps on its tv_ask_doctor text to the onShow callback of
 * the PromptListener that has been set.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.PromptListener;
import com.lannorix.doctor.util.ValueUtil;

/**
 * 点击后通知 PromptListener 的提示界面
 */
public class AskDoctorView extends RelativeLayout {
    private LayoutInflater inflater;

    private TextView askButton;

    private Context context;
    PromptListener promptListener;

    /**
     * This is the only constructor; it inflates the layout at once, so the child views exist as
     * soon as it returns.
     */
    public AskDoctorView(Context context) {
        super(context);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.ask_doctor_view, this);
        this.askButton = (TextView) this.findViewById(R.id.tv_ask_doctor);
        this.askButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setPromptListener can be called after
                // construction; the ValueUtil.isNotEmpty check decides whether onShow runs.
                if (ValueUtil.isNotEmpty(promptListener)) {
                    promptListener.onShow();
                }
            }
        });
    }

    public void setPromptListener(PromptListener promptListener) {
        this.promptListener = promptListener;
    }
}
