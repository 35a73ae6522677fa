package com.lannorix.doctor.manager;

/**
 * Description: 应用范围的状态
 * <p>
 * 检查新版本后记下是否正在提示更新：有新版本时 notifyApkUpdateStarted，已是最新版本时
 * notifyApkUpdateFinished。
 */
public class AppManager {

    private static boolean apkUpdating = false;

    public static void notifyApkUpdateStarted() {
        apkUpdating = true;
    }

    public static void notifyApkUpdateFinished() {
        apkUpdating = false;
    }
}
