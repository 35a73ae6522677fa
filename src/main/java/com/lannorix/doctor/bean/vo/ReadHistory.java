/*
 * key is fixed at construction and has no setter, while x and y start at 0 and change only through
 * their setters.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 网页的阅读位置，按 key 保存
 */
public class ReadHistory extends BaseDomain {

    private String key;
    private int x;
    private int y;

    /**
     * The only constructor, so every instance is created with its key, and a null argument leaves
     * key null.
     */
    public ReadHistory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
