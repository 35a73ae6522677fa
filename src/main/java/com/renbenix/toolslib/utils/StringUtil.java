/*
 * Null, empty and blank checks for strings, objects and lists, plus a cursor helper and an emoji
 * filter; the mobile-number check delegates to PhoneUtils.
 */
package com.renbenix.toolslib.utils;

import android.widget.EditText;

import java.util.List;

/**
 * 字符串与空值判断工具
 */
public class StringUtil {

    /** null 或长度为 0 */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** 非字符串对象只判断是否为 null */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Object object) {
        return object != null;
    }

    /** null、"" 或只含空白字符 */
    public static boolean isBlank(String value) {
        // trim removes characters up to U+0020, so "  " is blank though not empty.
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isObjectEmpty(Object object) {
        return object == null;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    /** 11 位手机号 */
    public static boolean isMobileNo(String mobile) {
        return PhoneUtils.isMobileNumber(mobile);
    }

    /** 光标移到末尾 */
    public static void moveCursorToEnd(EditText editText) {
        if (editText != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 去掉表情：基本平面以外的字符（如 U+1F600）、常见符号表情区 U+2600–U+27BF、
     * 变体选择符 U+FE0F 和零宽连接符 U+200D。
     */
    public static String removeEmoji(String source) {
        // null and "" are returned as they are.
        if (isEmpty(source)) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            // codePointAt reads a surrogate pair as one code point, and i advances by its char
            // count, so a pair is kept or dropped whole.
            int cp = source.codePointAt(i);
            i += Character.charCount(cp);
            // Every code point at or above U+10000 is removed, whatever its kind.
            boolean emoji = cp >= 0x10000 || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
            if (!emoji) {
                sb.appendCodePoint(cp);
            }
        }
        return sb.toString();
    }
}
