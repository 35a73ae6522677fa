/*
 * Counts down on the main thread from 60. The constructor reports 60 at once. After that, each
 * one-second tick decrements the count and reports it until the count reaches 0. At that point
 * finish is called instead and nothing more is posted.
 */
package com.lannorix.doctor.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Description: 获取验证码后的 60 秒倒计时
 * <p>
 * 建立后立即开始：每秒在主线程回调一次剩余秒数，到 0 时回调 finish。
 */
public class CodeTimeManagaer {

    private static final int TOTAL_TIME = 60;

    public interface CallBack {
        void backTime(int time);

        void finish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CallBack callBack;
    private int time = TOTAL_TIME;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            time--;
            // For example, the 60th tick takes time from 1 to 0, so backTime never reports 0, and
            // finish comes about 60 seconds after construction.
            if (time > 0) {
                callBack.backTime(time);
                handler.postDelayed(this, 1000);
            } else {
                callBack.finish();
            }
        }
    };

    public CodeTimeManagaer(Context context, CallBack callBack) {
        this.callBack = callBack;
        callBack.backTime(time);
        handler.postDelayed(tick, 1000);
    }
}
