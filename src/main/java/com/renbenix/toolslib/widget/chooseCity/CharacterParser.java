/*
 * Converts Chinese text to pinyin through a lazily created ICU transliterator chain: Han to Latin,
 * accents stripped to ASCII, then lowercase. Spaces are then removed from the result. The
 * synchronized singleton keeps one transliterator, and it is created and used under the same lock.
 */
package com.renbenix.toolslib.widget.chooseCity;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、无声调、无空格），例如 "北京市" 得到 "beijingshi"；其它字符原样保留。
 * 使用系统 ICU 的 Han-Latin 转写，系统不支持时返回原文。
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public synchronized String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return transliterator.transliterate(text).replace(" ", "");
        } catch (Throwable e) {
            return text;
        }
    }
}
