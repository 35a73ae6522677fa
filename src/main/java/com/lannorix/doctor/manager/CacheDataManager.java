/*
 * Reads and writes a few persisted strings through ReferenceUtils under fixed keys: the saved
 * password, a shortcut marker and last-update dates for lists. The class keeps no data of its own,
 * so the single lazily created instance only gathers these accessors.
 */
package com.lannorix.doctor.manager;

import com.lannorix.doctor.util.ReferenceUtils;

/**
 * Description: 保存在本地的登录密码、快捷方式标记和各列表的最后更新时间
 * <p>
 * 都存在 ReferenceUtils 的配置文件中，卸载应用或清除数据后才会丢失。
 */
public class CacheDataManager {

    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SHORT_CUT = "hasShortCut";
    private static final String KEY_LAST_OTHER_PROJECT = "lastOtherProjectUpdateDate";
    private static final String KEY_LAST_SPACE = "lastSpaceUpdateDate";
    private static final String KEY_LAST_SYSTEM = "lastSystemUpdateDate";

    private static CacheDataManager instance = null;

    /**
     * The inner null check runs under the lock, so a thread that waited for the lock does not
     * create a second instance.
     */
    public static CacheDataManager getInstance() {
        if (instance == null) {
            synchronized (CacheDataManager.class) {
                if (instance == null) {
                    instance = new CacheDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上次登录成功时的密码（MD5 后的值），用于自动登录；没有时为 ""
     */
    public String getPassword() {
        return ReferenceUtils.getStringByKey(KEY_PASSWORD);
    }

    public void setPassword(String password) {
        ReferenceUtils.setString(KEY_PASSWORD, password);
    }

    public boolean hasShortCut() {
        // Only the exact string "1" counts as true. Any other stored value, or none at all, reads
        // as false.
        return "1".equals(ReferenceUtils.getStringByKey(KEY_SHORT_CUT));
    }

    public void markShortCutCreated() {
        // Writes "1" to match the check in hasShortCut.
        ReferenceUtils.setString(KEY_SHORT_CUT, "1");
    }

    public String getLastOtherProjectUpdateDate() {
        return ReferenceUtils.getStringByKey(KEY_LAST_OTHER_PROJECT);
    }

    public void setLastOtherProjectUpdateDate(String date) {
        ReferenceUtils.setString(KEY_LAST_OTHER_PROJECT, date);
    }

    public void setLastSpaceUpdateDate(String date) {
        ReferenceUtils.setString(KEY_LAST_SPACE, date);
    }

    public void setLastSystemUpdateDate(String date) {
        ReferenceUtils.setString(KEY_LAST_SYSTEM, date);
    }
}
