/*
 * Builds a SpannableString of text in which every case-insensitive occurrence of key gets its own
 * ForegroundColorSpan, while highlightKeyword and getHighlightText only forward to highlightText.
 * A null text gives an empty plain string, and an empty key gives the text with no spans.
 */
package com.renbenix.toolslib.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * 关键字高亮
 */
public class TextUtil {

    /** 默认高亮色 */
    public static final int HIGHLIGHT_COLOR = 0xFF3B8CF0;

    /** 把 text 中所有 key（不区分大小写）标成 color；key 为空时原样返回 */
    public static CharSequence highlightText(String text, String key, int color) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (StringUtil.isEmpty(key)) {
            return span;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKey);
        // Each search restarts at the end of the last match, so matches never overlap: in "aaaa"
        // with key "aa" the spans cover 0–2 and 2–4.
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerKey, index + key.length());
        }
        return span;
    }

    public static CharSequence highlightKeyword(String text, String key, int color) {
        return highlightText(text, key, color);
    }

    public static CharSequence getHighlightText(String text, String key, int color) {
        return highlightText(text, key, color);
    }
}
