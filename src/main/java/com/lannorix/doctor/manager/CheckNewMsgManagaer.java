/*
 * Polls on the main thread with one self-reposting Runnable: while not stopped, it calls
 * listener.onStart and schedules itself again 10 seconds later. stopCheck is the single switch. It
 * always removes any pending post first, so calling it with false several times keeps one chain
 * instead of stacking timers.
 */
package com.lannorix.doctor.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannorix.doctor.listener.CallResultListener;

/**
 * Description: 聊天页定时检查新消息
 * <p>
 * 没有停止时每 10 秒在主线程回调一次 onStart（由页面去取最新一页消息），stopCheck(true) 后停止。
 */
public class CheckNewMsgManagaer {

    private static final long CHECK_INTERVAL = 10 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CallResultListener listener;
    private boolean stop;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!stop) {
                listener.onStart();
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public CheckNewMsgManagaer(Context context, boolean stop, CallResultListener listener) {
        this.listener = listener;
        stopCheck(stop);
    }

    public void stopCheck(boolean stop) {
        this.stop = stop;
        handler.removeCallbacks(check);
        if (!stop) {
            // The first check fires one interval after starting, not immediately.
            handler.postDelayed(check, CHECK_INTERVAL);
        }
    }
}
