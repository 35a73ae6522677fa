/*
 * Immutable menu entry holding text and an icon resource, where 0 stands for no icon. MPopWin
 * reads getText and getIcon.
 */
package com.renbenix.toolslib.widget.mpopwindow;

/**
 * MPopWin 的一行：文字和可选图标（0 表示无图标）。
 */
public class PopBeanItem {

    private final String text;
    private final int icon;

    public PopBeanItem(String text) {
        this(text, 0);
    }

    public PopBeanItem(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    /** 与 getText 相同 */
    public String getTitle() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
