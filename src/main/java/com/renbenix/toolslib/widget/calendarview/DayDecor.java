/*
 * Stores display styles per date in a map keyed by CalendarDay. A lookup with a freshly built date
 * therefore finds a style stored under another instance with the same year, month and day. Style
 * bundles text and background settings. Its zero values mean unset, so applyTo and merge leave
 * existing color, size and shape untouched for them.
 */
package com.renbenix.toolslib.widget.calendarview;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class DayDecor {
    private Map<CalendarDay, Style> decors = new HashMap<>();
    
    public void setCircleDecor(CalendarDay calendarDay, int circleBgColor) {
        setDecor(calendarDay, circleBgColor, Style.SHAPE_CIRCLE);
    }
    
    /**
     * A later call for the same date replaces the earlier style instead of merging with it.
     */
    public void setDecor(CalendarDay calendarDay, int pureColorBg, int pureColorBgShape) {
        Style s = new Style();
        s.setBgColor(pureColorBg);
        s.setBgShape(pureColorBgShape);
        putStyle(calendarDay, s);
    }
    
    public void putStyle(CalendarDay calendarDay, Style s) {
        decors.put(calendarDay, s);
    }
    
    /**
     * Building the CalendarDay throws for a year below 1900 before any lookup; returns null when
     * no style was stored.
     */
    public Style getStyleForDate(int year, int month, int day) {
        return getStyle(new CalendarDay(year, month, day));
    }
    
    public Style getStyle(CalendarDay calendarDay) {
        return decors.get(calendarDay);
    }
    
    public static class Style {
        private boolean bold = false;
        private boolean italic = false;
        private boolean underline = false;
        private boolean strikeThrough = false;
        /**
         * 0 means unset, so fully transparent black cannot be chosen as a text color.
         */
        private int textColor = 0;
        private int textSize = 0;
        private int bgShape = 0;
        private int bgColor = 0;
        private Drawable bgDrawable = null;
        
        public static int SHAPE_CIRCLE = 1;
        public static int SHAPE_RECT = 2;
        
        /**
         * The text flags are always written, so a default Style clears bold, skew, underline and
         * strike-through on the paint; color and size change only when non-zero.
         */
        void applyTo(Paint paint) {
            paint.setFakeBoldText(bold);
            // A negative skew slants glyphs to the right, giving a fake italic.
            paint.setTextSkewX(italic ? -0.25f : 0);
            paint.setUnderlineText(underline);
            paint.setStrikeThruText(strikeThrough);
            if (textColor != 0) {
                paint.setColor(textColor);
            }
            if (textSize != 0) {
                paint.setTextSize(textSize);
            }
        }
        
        /**
         * The boolean flags are copied unconditionally, so a false in direction turns off a true
         * here. The other fields are copied only when direction has set them (non-zero or
         * non-null).
         */
        void merge(Style direction) {
            this.setBold(direction.bold);
            this.setItalic(direction.italic);
            this.setUnderline(direction.isUnderline());
            this.setStrikeThrough(direction.isStrikeThrough());
            if (direction.getTextColor() != 0) {
                this.setTextColor(direction.getTextColor());
            }
            if (direction.getTextSize() != 0) {
                this.setTextSize(direction.getTextSize());
            }
            if (direction.getBgShape() != 0) {
                this.setBgShape(direction.getBgShape());
            }
            if (direction.getBgColor() != 0) {
                this.setBgColor(direction.getBgColor());
            }
            if (direction.getBgDrawable() != null) {
                this.setBgDrawable(direction.getBgDrawable());
            }
        }
        
        public void setBold(boolean bold) {
            this.bold = bold;
        }
        
        public void setItalic(boolean italic) {
            this.italic = italic;
        }
        
        public void setUnderline(boolean underline) {
            this.underline = underline;
        }
        
        public void setStrikeThrough(boolean strikeThrough) {
            this.strikeThrough = strikeThrough;
        }
        
        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
        
        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
        
        public void setBgShape(int pureColorBgShape) {
            this.bgShape = pureColorBgShape;
        }
        
        public void setBgColor(int pureColorBg) {
            this.bgColor = pureColorBg;
        }
        
        public void setBgDrawable(Drawable drawableBg) {
            this.bgDrawable = drawableBg;
        }
        
        public boolean isUnderline() {
            return underline;
        }
        
        public boolean isStrikeThrough() {
            return strikeThrough;
        }
        
        public int getTextColor() {
            return textColor;
        }
        
        public int getTextSize() {
            return textSize;
        }
        
        public int getBgShape() {
            return bgShape;
        }
        
        public boolean isCircleShape() {
            return bgShape == Style.SHAPE_CIRCLE;
        }
        
        public boolean isRectShape() {
            return bgShape == Style.SHAPE_RECT;
        }
        
        /**
         * A drawable background counts only when no shape is set, so any shape takes priority over
         * a drawable.
         */
        public boolean hasDrawableBg() {
            return bgShape == 0 && bgDrawable != null;
        }
        
        public int getBgColor() {
            return bgColor;
        }
        
        public Drawable getBgDrawable() {
            return bgDrawable;
        }
        
    }
}
