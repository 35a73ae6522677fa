/*
 * Static helpers that all work through BaseApp.AppContext: one reads the version name, one
 * broadcasts a launcher shortcut request, one clears the image caches of both xUtils and Universal
 * Image Loader, and one moves an EditText's cursor to the end.
 */
package com.lannorix.doctor.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.welcome.WelcomeActivity;
import com.lannorix.doctor.base.BaseApp;

import org.xutils.x;

/**
 * Description: 应用信息和几个通用操作
 * <p>
 * 版本名、桌面快捷方式、清除图片缓存、输入框光标移到末尾。
 */
public class AppUtils {

    public static String getAppVersionName() {
        try {
            return BaseApp.AppContext.getPackageManager()
                    .getPackageInfo(BaseApp.AppContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" when the package lookup fails, so this path never yields null.
            return "";
        }
    }

    /**
     * 在桌面放一个打开启动页的快捷方式
     */
    public static void createShortCut() {
        Intent launch = new Intent(BaseApp.AppContext, WelcomeActivity.class);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut request is sent as a broadcast, so this method returns nothing and the
        // caller cannot tell whether an icon was actually added.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, BaseApp.AppContext.getString(R.string.app_name));
        // Setting duplicate to false asks the launcher not to add a second icon with the same
        // name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(BaseApp.AppContext, R.mipmap.ic_launcher));
        BaseApp.AppContext.sendBroadcast(shortcut);
    }

    /**
     * 清除内存和磁盘里的图片缓存
     */
    public static void clearAllData() {
        // xUtils and Universal Image Loader keep separate caches, so each library's memory and
        // disk caches are cleared on their own.
        x.image().clearMemCache();
        x.image().clearCacheFiles();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    public static void setEditTextSelection(EditText editText) {
        // Places the cursor after the last character. For example, with text of length 5 the
        // selection is set to 5.
        editText.setSelection(editText.getText().length());
    }
}
