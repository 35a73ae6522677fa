/*
 * Blank checks on strings, which ShareUtil uses to decide which share fields to fill or keep.
 */
package com.renbenix.sharelib.shareutil;

public class StringUtil {

    /**
     * 判断字符串为空，只有空格也判断为空
     */
    public static boolean isBlank(String str) {
        // trim strips only chars up to U+0020, so a string of full-width spaces (U+3000) does not
        // count as blank.
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        //去掉所有半角空格后再判断一次
        str = str.replaceAll(" ", "").trim();
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串不为空，只有空格判断为空
     */
    public static boolean isNotBlank(String str) {
        // Gives the exact opposite of isBlank for every input, null included.
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        str = str.replaceAll(" ", "").trim();
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        return true;
    }
}
