/*
 * Base receiver for connectivity-change broadcasts that reduces each one to a single flag and
 * passes it to the subclass's changeNetStatus.
 */
package com.renbenix.toolslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renbenix.toolslib.utils.NetUtil;

/**
 * 网络变化广播，注册 ConnectivityManager.CONNECTIVITY_ACTION 使用。
 */
public abstract class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are dropped, so registering this receiver for extra actions never reaches
        // the callback.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // The flag is the negation of isNetworkConnected, so true means there is no connected
        // network.
        changeNetStatus(!NetUtil.isNetworkConnected(context));
    }

    /**
     * @param noNetwork true 表示当前没有可用网络（调用方此时显示无网络提示），false 表示网络已恢复
     */
    public abstract void changeNetStatus(boolean noNetwork);
}
