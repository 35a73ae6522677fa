/*
 * Resolves the server base URL and holds the default team avatar URLs. getBaseUrl prefers an
 * interface address stored in ConfigBean for the current apk type. If none is stored, it falls
 * back to a fixed test or production host chosen by BaseConstant.isTestEnv.
 */
package com.lannorix.doctor.constants;

import android.content.Context;

import com.lannorix.doctor.base.BaseApp;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.model.ConfigBean;

/**
 * Description: 网络连接
 */
public class HttpConstants {

    public static String getBaseUrl() {
        // 设置了接口地址（DebugDialog、运行时）就跟随它的主机：接口地址去掉末尾的 "api/"
        Context context = BaseApp.AppContext;
        // Before the application context is set, the stored address is skipped and the fixed hosts
        // are used.
        String api = context == null ? null : ConfigBean.getHttpIp(context, BaseConstant.getApkType(context));
        if (api != null) {
            // Turns an interface address into its host root, e.g. "host/api/" becomes "host/"; an
            // address without that ending is returned as stored.
            return api.endsWith("api/") ? api.substring(0, api.length() - "api/".length()) : api;
        }
        return BaseConstant.isTestEnv ? "https://apitest.clinic-service.example/" : "https://api.clinic-service.example/";
    }

    /**
     * 团队默认头像
     */
    public static String[] teamHeadUrls = {
            "https://static.clinic-service.example/ic_team_head_1.png",
            "https://static.clinic-service.example/ic_team_head_2.png",
            "https://static.clinic-service.example/ic_team_head_3.png",
            "https://static.clinic-service.example/ic_team_head_4.png",
            "https://static.clinic-service.example/ic_team_head_5.png",
            "https://static.clinic-service.example/ic_team_head_6.png",
            "https://static.clinic-service.example/ic_team_head_7.png",
            "https://static.clinic-service.example/ic_team_head_8.png",
            "https://static.clinic-service.example/ic_team_head_9.png",
            "https://static.clinic-service.example/ic_team_head_10.png",
    };

}
