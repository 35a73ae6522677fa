/*
 * Data holder for one calendar grid cell: display text, a fixed DayType, and an ordered flag that
 * can change after construction through setOrdered. The name and type are final.
 */
package com.renbenix.toolslib.widget.datelib;

/**
 * 日历中的一格：显示文字、类型和是否已预约。
 */
public class Day {

    public enum DayType {
        ENABLE,     // 可选
        NOT_ENABLE, // 不可选（空格或范围外）
        TODAY,      // 今天
        TOMORROW,   // 明天
        T_D_A_T     // 后天
    }

    private final String name;
    private final DayType type;
    private boolean ordered;
    /** 选中状态，目前没有地方设置，恒为 false */
    private boolean selected;

    public Day(String name, DayType type, boolean ordered) {
        this.name = name;
        this.type = type;
        this.ordered = ordered;
    }

    public String getName() {
        return name;
    }

    public DayType getType() {
        return type;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    public boolean isSelected() {
        return selected;
    }
}
