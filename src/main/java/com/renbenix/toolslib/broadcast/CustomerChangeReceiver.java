/*
 * Base receiver that routes four custom broadcast actions to abstract hooks a subclass implements;
 * the two count actions pass the int extra "num" and the other two pass nothing.
 */
package com.renbenix.toolslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 患者数量等变化的广播，按 action 分发；数量放在 extra "num" 中。
 */
public abstract class CustomerChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // A missing "num" extra yields 0; it is read for every action but used only by the two
        // count hooks.
        int num = intent.getIntExtra("num", 0);
        switch (intent.getAction()) {
            case "new_customer_change_num":
                newCustomerChange(num);
                break;
            case "un_survey_customer_change_num":
                unSurveyCustomerChange(num);
                break;
            case "doctor_finish_template":
                doctorFinishTemplate();
                break;
            case "change_read_status":
                changeReadStatus();
                break;
            // Unrecognized actions are ignored.
            default:
                break;
        }
    }

    public abstract void newCustomerChange(int num);

    public abstract void unSurveyCustomerChange(int num);

    public abstract void doctorFinishTemplate();

    public abstract void changeReadStatus();
}
