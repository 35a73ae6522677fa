/*
 * Draws a text string centred on the SeekBar thumb, after the bar itself, shifted by an optional
 * pixel offset. An empty string draws nothing.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * 在滑块上显示文字的 SeekBar。
 */
public class MSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int offsetX;
    private int offsetY;

    public MSeekBar(Context context) {
        this(context, null);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /**
     * 设置文字相对滑块中心的偏移（像素）并重绘。
     */
    public void setTextOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() == 0) {
            return;
        }
        Drawable thumb = getThumb();
        // Without a thumb, a zero-width box at the track's left edge spanning the view height is
        // used.
        Rect bounds = thumb != null ? thumb.getBounds() : new Rect(0, 0, 0, getHeight());
        // Thumb bounds are relative to the track, so left padding minus the thumb offset converts
        // them to view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + bounds.exactCenterX() + offsetX;
        // This baseline shift centres the glyphs vertically: with ascent −11 and descent 3 the
        // baseline sits 4 below the thumb centre.
        float y = getPaddingTop() + bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2 + offsetY;
        canvas.drawText(text, x, y, textPaint);
    }
}
