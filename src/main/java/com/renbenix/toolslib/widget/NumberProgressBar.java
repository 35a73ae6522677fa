/*
 * Draws progress 0–100 as a reached line, then the percent text, then an unreached line, all on
 * the vertical centre. The text moves along with the end of the reached part, and the bar length
 * is the width left after the text and its two gaps.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的横向进度条：已完成部分、数字、未完成部分依次排开。
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textOffset;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFF3B8CF0);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(0xFFCCCCCC);
        unreachedPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFF3B8CF0);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textOffset = 4 * density;
    }

    /** 0–100 */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one line of text plus vertical padding, and resolveSize keeps it within the
        // parent's limit.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Example: width 300, no padding, "50%" 30 wide and gap 8 give 254, so the reached line
        // ends at 127 and the text starts at 135.
        float barWidth = right - left - textWidth - 2 * textOffset;
        float reachedEnd = left + barWidth * progress / MAX;
        if (progress > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        }
        // At 0 there is no reached line and the text starts at the left edge.
        float textX = progress > 0 ? reachedEnd + textOffset : left;
        canvas.drawText(text, textX, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        float unreachedStart = textX + textWidth + textOffset;
        // At 100 the unreached start lands exactly on right, since barWidth already left room for
        // the text and both gaps, so no grey line is drawn.
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
        }
    }
}
