/*
 * Event categories, each carrying a fixed ARGB color returned by getColor.
 */
package com.renbenix.toolslib.widget.calendarview;

public enum EventType {
    EAT(0xffff6600), ENTERTAINMENT(0xffdc66c0),BEAUTY(0xff66aa76),SPORT(0xff72e6bc);

    private int color;
    EventType(int color) {
        this.color=color;
    }
    public int getColor() {
        return color;
    }
}
