/*
 * Sends an event id to Umeng's MobclickAgent, using the application context that BaseApp holds.
 */
package com.lannorix.doctor.manager;

import com.lannorix.doctor.base.BaseApp;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 统计分析（友盟）：记录按钮点击等事件
 */
public class DataAnalysisManager {

    public static void recordEvent(String eventId) {
        MobclickAgent.onEvent(BaseApp.AppContext, eventId);
    }
}
