/*
 * Lazily creates a single Handler bound to the main looper, so anything posted to it runs on the
 * UI thread; synchronized so that concurrent first calls still share one instance.
 */
package com.renbenix.sharelib.shareutil;

import android.os.Handler;
import android.os.Looper;

/**
 * 把分享调用放到主线程执行
 */
public class ThreadManager {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
