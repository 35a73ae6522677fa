/*
 * Draws a circular progress ring: a full background circle, a progress arc starting at the top,
 * and a centred percentage label, all from fields the setters fill. setProgress clamps the value
 * and schedules a redraw. The other setters only store their value, which shows on the next draw.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：外圈底色、按进度画出的内圈弧线，中间是百分比文字；setProgress 可在任意线程调用
 */
public class RoundProgressBar extends View {

    /**
     * One Paint is reused for every draw; onDraw switches its style and colour between the ring,
     * the arc and the text.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float roundWidth = 8;
    private int circleColor = 0xFFE0E0E0;
    private int circleProgressColor = 0xFF1E88E5;
    private int textColor = 0xFF333333;
    private float textSize = 24;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setCricleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCricleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, so 150 with max 100 stores 100 and -5 stores 0; postInvalidate is
        // what lets this run off the UI thread.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width is taken off so the ring stays inside the view: a 200x100 view
        // with width 8 gives radius 50 - 4 = 46.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(circleProgressColor);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise; progress 25 of 100
        // gives a 90-degree arc.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Integer division truncates, so progress 2 of 3 shows "66%".
        String text = (100 * progress / max) + "%";
        // The text is centred across by its measured width; adding a third of the text size to cy
        // puts the baseline roughly in the vertical middle.
        canvas.drawText(text, cx - paint.measureText(text) / 2, cy + textSize / 3, paint);
    }
}
