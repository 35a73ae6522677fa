/*
 * Builds the app's server and web page addresses at runtime. The API base is the address saved for
 * this app type through ConfigBean, or else the built-in default, and each web page address is
 * that base with its trailing "api/" removed plus a page path. Fixed external-storage directories
 * for the doctor and customer apps sit alongside these.
 */
package com.renbenix.toolslib.constants;

import android.content.Context;
import android.os.Environment;

import com.renbenix.toolslib.model.ConfigBean;
import com.renbenix.toolslib.utils.StringUtil;

/**
 * 基础配置：接口地址、网页地址和本地文件目录
 */
public class BaseConstant {

    /** 测试环境开关 */
    public static boolean isTestEnv = false;

    /** 线上接口地址，DebugDialog 未保存地址时使用 */
    private static final String DEFAULT_API_BASE = "https://api.service.example/api/";

    /**
     * 本应用在 ConfigBean 中的配置标识，与 DebugDialog 使用的一致
     */
    public static String getApkType(Context context) {
        // The context is ignored; every call returns the same key, which is used to look up this
        // app's saved settings.
        return "DOCTOR_APK";
    }

    /**
     * DebugDialog 中选 https 时保存 "11"，其余（包括未设置）都用 http
     */
    public static String getHttpScheme(Context context) {
        // Calling equals on the literal keeps a null saved value from throwing and sends it to
        // http.
        return "11".equals(ConfigBean.getChooseReq(context, getApkType(context))) ? "https://" : "http://";
    }

    /**
     * 接口根地址，以 "/" 结尾：DebugDialog 保存的地址优先，否则为线上地址
     */
    public static String getApiBaseUrl(Context context) {
        // A null context skips the ConfigBean lookup entirely, and a blank saved address counts as
        // none.
        String url = context == null ? null : ConfigBean.getHttpIp(context, getApkType(context));
        return StringUtil.isNotBlank(url) ? url : DEFAULT_API_BASE;
    }

    /** 网页与接口同一主机：接口地址去掉末尾的 "api/" */
    private static String getWebRoot(Context context) {
        String base = getApiBaseUrl(context);
        // A base ending in "host/api/" loses its last four characters and becomes "host/"; a base
        // without that suffix is used unchanged, and page paths are appended straight to it.
        return base.endsWith("api/") ? base.substring(0, base.length() - "api/".length()) : base;
    }

    /** 用户协议 */
    public static String getStatementUrl(Context context) {
        return getWebRoot(context) + "h5/statement.html";
    }

    /** 隐私政策 */
    public static String getPrivacyUrl(Context context) {
        return getWebRoot(context) + "h5/privacy.html";
    }

    /** 公司简介 */
    public static String getClinicIntroUrl(Context context) {
        return getWebRoot(context) + "h5/clinic_intro.html";
    }

    /** 我的成就，调用方在末尾拼接 token */
    public static String getAchievementUrl(Context context) {
        return getWebRoot(context) + "h5/achievement.html?token=";
    }

    /** 项目详情，调用方拼接 "projectId=" + id */
    public static String getProjectDetailUrl(Context context) {
        return getWebRoot(context) + "h5/project_detail.html?";
    }

    public static class DebugHttpConstant {

        /**
         * 把输入的主机/IP 转成 "host/" 形式，DebugDialog 在前面加协议、后面加 "api/"。
         * 例如 "http://10.0.2.2:8080" 得到 "10.0.2.2:8080/"。
         */
        public static String getDebugUrl(String ip) {
            String host = ip == null ? "" : ip.trim();
            int schemeEnd = host.indexOf("://");
            if (schemeEnd >= 0) {
                host = host.substring(schemeEnd + 3);
            }
            return host.endsWith("/") ? host : host + "/";
        }
    }

    /** 医生端本地文件目录，均以 "/" 结尾 */
    public static class DoctorFileDir {
        /**
         * These paths are computed once, when the nested class is first loaded.
         */
        public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DoctorApp/";
        public static final String photoDir = rootDir + "photo/";
        public static final String audioDir = rootDir + "audio/";
        public static final String videoDir = rootDir + "video/";
    }

    /** 患者端本地文件目录 */
    public static class CustomerFileDir {
        public static final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CustomerApp/photo/";
    }
}
