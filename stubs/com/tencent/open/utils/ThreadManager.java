// Stand-in for the QQ open SDK's ThreadManager (com.tencent.open.utils), which no registry serves:
// the main-thread handler QQ shares are posted to.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
