/*
 * Sets up process-wide state when the Android application starts. onCreate stores the Application
 * as a static Context, initialises xUtils, opens the local database through xUtils and initialises
 * the Universal Image Loader singleton with default settings. The static fields are shared across
 * the process, so any code that reads AppContext or db relies on onCreate having run first.
 */
package com.lannorix.doctor.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Description: 应用入口
 * <p>
 * 初始化 xUtils（注解、网络、图片、数据库）、本地数据库和图片加载（相册 GalleryFinal 用 UIL 显示图片）。
 */
public class BaseApp extends Application {

    /**
     * 全局 Context，onCreate 时为 Application
     */
    public static Context AppContext;

    /**
     * 打开中的页面，用来一次关闭一组页面（注册、完善资料、创建团队等流程）
     */
    public static List<BaseActivity> activityList = new ArrayList<>();

    /**
     * 本地数据库；每张表（SearchTeamHistory、DBUtils.LocalData 等）在第一次用到时由 xUtils 建立
     */
    public static DbManager db;

    /**
     * 本次启动后是否登录成功过
     */
    public boolean hasLogin = false;

    /**
     * 本次启动后是否已展示过启动页广告
     */
    private static boolean hasShowPromotion = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = this;
        // xUtils is initialised here, before the database below is opened through the same
        // library.
        x.Ext.init(this);
        db = x.getDb(new DbManager.DaoConfig()
                .setDbName("doctor.db")
                .setDbVersion(1)
                .setAllowTransaction(true));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public static boolean hasShowPromotion() {
        return hasShowPromotion;
    }

    /**
     * This flag is static, so it lasts until the process ends and every caller sees the same
     * value. hasLogin, by contrast, belongs to the Application instance.
     */
    public static void setHasShowPromotion(boolean hasShow) {
        hasShowPromotion = hasShow;
    }
}
