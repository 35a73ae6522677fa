/*
 * Null-safe checks for lists, strings and objects, plus a test of whether an image address is a
 * local file rather than on one of two remote hosts.
 */
package com.renbenix.toolslib.utils;

import java.util.List;

public class ValueUtil {
    /**
     * 判断集合是否不为空
     *
     * @param noteList
     * @return
     */
    public static boolean isNotEmpty(List<?> noteList) {

        // A null list counts as empty; the result is true only when the list holds at least one
        // element.
        return (noteList == null || noteList.size() <= 0) ? false : true;
    }


    /**
     * 判断集合是否为空
     *
     * @param noteList
     * @return
     */
    public static boolean isEmpty(List<?> noteList) {

        return noteList == null || noteList.size() == 0;
    }


    /**
     * 判断是否为空
     *
     * @param value
     * @return
     */
    public static boolean isBlank(String value) {

        // trim strips characters up to U+0020 from both ends, so null, "" and " \t" return true
        // while " a " returns false; a full-width space U+3000 is not trimmed and counts as
        // content.
        if (value == null || "".equals(value.trim())) {

            return true;
        } else {

            String newValue = value.replaceAll(" ", "").trim();

            if (newValue == null || "".equals(newValue.trim())) {
                return true;
            } else {
                return false;
            }
        }

    }


    /**
     * 对象不能为空
     *
     * @param object
     * @return
     */
    public static boolean isNotNull(Object object) {

        return (object == null) ? false : true;
    }


    /**
     * 对象为空的判断
     *
     * @param object
     * @return
     */
    public static boolean isNull(Object object) {

        return object == null;
    }


    /**
     * 判断是不是非空字符串
     *
     * @param value
     * @return
     */
    public static boolean isNotBlank(String value) {

        if (value == null || "".equals(value.trim())) {

            return false;
        } else {

            String newValue = value.replaceAll(" ", "").trim();

            if (newValue == null || "".equals(newValue.trim())) {
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * 判断是不是本地图片
     * @param mImageUrl
     * @return
     */
    public static boolean isLocalUrl (String mImageUrl) {
        // Blank input is not local; any other address is local unless it contains one of the two
        // host substrings below, so "/sdcard/a.jpg" gives true.
        if (isBlank(mImageUrl)) {
            return false;
        } else {

            boolean mLocal;
           if ((mImageUrl.contains("cdn.example")) || mImageUrl.contains("qiniu")){
               mLocal = false;
           } else {
               mLocal = true;
           }

            return mLocal;
        }

    }
}
