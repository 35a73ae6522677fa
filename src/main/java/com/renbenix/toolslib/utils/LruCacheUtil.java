/*
 * Keeps one process-wide LRU cache of strings keyed by integers in static fields, so every caller
 * sees the same entries. A page sets a key with setCurrentId before a request and reads it back
 * with getCurrentId when it stores the parsed result. DoctorCacheType supplies base codes that
 * offsets turn into distinct integer keys.
 */
package com.renbenix.toolslib.utils;

import android.support.v4.util.LruCache;

public class LruCacheUtil {
    private static LruCacheUtil instance = null;

    public LruCacheUtil() {
    }

    public static LruCacheUtil getInstance() {
        if (instance == null){
            synchronized(LruCacheUtil.class) {
                if (instance == null) {
                    instance = new LruCacheUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Static and shared by every caller. It is null until setCurrentId or initCurrentId is called.
     */
    private static Integer currentId = null;
    public static Integer getCurrentId() {
        return currentId;
    }

    public static void setCurrentId(Integer currentId) {
        LruCacheUtil.currentId = currentId;
    }

    /**
     * 页面在发请求前用 setCurrentId 设好缓存的 key，解析结果时再按 getCurrentId 存入；还没有设置过时
     * 用 0，put 不会因为 null 的 key 而什么都不存。
     */
    public static void initCurrentId() {
        if (currentId == null) {
            currentId = 0;
        }
    }

    private static LruCache<Integer, String> cache = null;
    static {
        // LruCache's default sizeOf counts each entry as 1, so this limit means up to 1,048,576
        // strings before the least recently used one is evicted.
        cache = new LruCache<>(1024 * 1024);  //这里缓存使用了1024KB  即1M
        new LruCache<Integer, String>(2 * 1024 * 1024);
    }

    /**
     * LruCache throws on a null key or value; the catch prints the trace and stores nothing in
     * that case.
     */
    public static void put(Integer cacheType, String obj) {
        try {
            cache.put(cacheType, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remove(Integer cacheType) {
        try {
            if (cache != null) {
                cache.remove(cacheType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a key that was never stored or has been evicted; unlike put and remove, a
     * null key is not caught here.
     */
    public static String get(Integer cacheType) {
        return cache.get(cacheType);
    }

    /**
     * 医生端缓存的类型
     */
    public enum DoctorCacheType
    {
        HOME_NEWS(101),
        HOME_SPACELIST(102),
        HOME_DOCTOR_WRITE_SURVEY(103),
        HOME_DOCTOR_NEAR_RECEIVE_SURVEY(104),
        HOME_MY_REFLECTION(105),
        HOME_NEW_CUSTOMER(106),
        HOME_AFTER_CUSTOMER(107),

        GROUP_CUSTOMER(201),
        NEW_CUSTOMER(202),

        GROUP_CUSTOMER_INFO(301),

        MY_TEMPLATE(401),
        MY_ALL_TEMPLATE(402),
        ALL_TEMPLATE(403),
        ALL_TEMPLATE_BY_SPECIAL(404),
        MY_TEMPLATE_FOR_GROUP(405),

        MY_PROJECT(501),
        OTHER_PROJECT(502),
        IFU_CREDIT_NUM(601),
        IFU_CREDIT_INTRODUCE(602),
        CHAT_CUSTOMER_LIST(701),
        TEAM_TEAMPLATE_LIST_ING(801),
        ;

        private final int code;

        DoctorCacheType(int value) {
            this.code = value;
        }

        /**
         * The offset is unboxed, so a null offset throws; HOME_NEWS.addOffset(5) gives 101 + 5 =
         * 106, and addTwoOffsets(5, 2) gives 108.
         */
        public int addOffset(Integer offset) {
            return code + offset;
        }

        public int addTwoOffsets(Integer offset, Integer subOffset) {
            return code + offset + subOffset;
        }
    }
}
