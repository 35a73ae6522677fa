/*
 * Plain holder pairing a display name with its sortLetters key, the string PinyinComparator
 * compares and expects to be non-null.
 */
package com.renbenix.toolslib.widget.chooseCity;

/**
 * @description:设置为排序类
 */
public class SortModel {

    private String name; // 显示的数据
    private String sortLetters; // 显示数据拼音的首字母

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
