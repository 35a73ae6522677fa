/*
 * Draws one month as a custom view: a centered year-month title band, a weekday header starting on
 * Sunday, and a six-row grid where day d sits in cell firstWeekday() + d - 1. Drawing and touch
 * handling use the same geometry: fixed title and week band heights, width / 7 columns, and the
 * remaining height split into six rows. Because of this, a tap maps back to the day drawn under
 * it. The month, today, decorations and listeners are pushed in from outside, and setters that
 * change appearance call invalidate(). Days before today are greyed and ignore taps when the
 * preference read for those keys equals "false".
 */
package com.renbenix.toolslib.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.renbenix.toolslib.utils.ReferenceUtils;

import java.util.Calendar;

/**
 * 一个月的日历：月份标题、星期行和 6 行日期。点击标题或日期回调；
 * 偏好 chooseDate/ChooseDateForMax 为 "false" 时，今天之前的日期置灰且不可点。
 */
public class MonthView extends View {

    public interface OnDayClickListener {
        void onDayClick(MonthView view, CalendarDay day);
    }

    public interface OnMonthTitleClickListener {
        void onMonthTitleClick(MonthView view, CalendarMonth month);
    }

    /**
     * Column labels Sunday to Saturday, matching firstWeekday(), where 0 is Sunday.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows hold any month: at most 6 leading blanks plus 31 days is 37 cells, which is under
     * 42.
     */
    private static final int ROWS = 6;

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel heights fixed from density. They must match the 48 and 32 dp used by preferredHeight,
     * or measured pages will not fit.
     */
    private final float titleHeight;
    private final float weekHeight;
    private final float daySize;

    private CalendarMonth month;
    private CalendarDay today = new CalendarDay();
    private DayDecor decors;
    private OnDayClickListener dayClickListener;
    private OnMonthTitleClickListener titleClickListener;

    public MonthView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        titleHeight = 48 * density;
        weekHeight = 32 * density;
        daySize = 15 * density;
        titlePaint.setTextSize(17 * density);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(0xFF333333);
        weekPaint.setTextSize(13 * density);
        weekPaint.setTextAlign(Paint.Align.CENTER);
        weekPaint.setColor(0xFF999999);
    }

    /** 宽度为 width 时的建议高度：日期格接近正方形 */
    static int preferredHeight(Context context, int width) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: width 700 px at density 2 gives 96 + 64 + 6 * 100 * 0.8 = 640 px, so rows are
        // 80 px tall against 100 px wide columns.
        return (int) (48 * density + 32 * density + ROWS * (width / 7f) * 0.8f);
    }

    void setMonth(CalendarMonth month) {
        this.month = month;
        invalidate();
    }

    void setToday(CalendarDay today) {
        this.today = today;
        invalidate();
    }

    void setDecors(DayDecor decors) {
        this.decors = decors;
        invalidate();
    }

    void setOnDayClickListener(OnDayClickListener listener) {
        this.dayClickListener = listener;
    }

    void setOnMonthTitleClickListener(OnMonthTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    private boolean pastDisabled() {
        // Read again on every draw and every tap, so a preference change shows at the next redraw
        // or tap without resetting the view.
        return "false".equals(ReferenceUtils.getPreference(getContext(), "chooseDate", "ChooseDateForMax"));
    }

    /** 本月 1 号是星期几，0 为星期日 */
    private int firstWeekday() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so only the date set next counts. Calendar months
        // are zero-based, hence getMonth() - 1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
        // subtracting 1 gives 0–6.
        c.clear();
        c.set(month.getYear(), month.getMonth() - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private float rowHeight() {
        // Uses the actual laid-out height rather than preferredHeight, so rows stretch when the
        // view is given a different height.
        return (getHeight() - titleHeight - weekHeight) / ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (month == null) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        float rowHeight = rowHeight();
        // The baseline is shifted by half of ascent plus descent so the text is centered
        // vertically in the band instead of sitting on its middle line.
        canvas.drawText(month.getYear() + "年" + month.getMonth() + "月", getWidth() / 2f,
                titleHeight / 2 - (titlePaint.ascent() + titlePaint.descent()) / 2, titlePaint);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f),
                    titleHeight + weekHeight / 2 - (weekPaint.ascent() + weekPaint.descent()) / 2, weekPaint);
        }
        boolean pastDisabled = pastDisabled();
        int first = firstWeekday();
        int days = CalendarUtils.getDaysInMonth(month.getMonth() - 1, month.getYear());
        // Background half-size is 42% of the smaller cell side, leaving a gap between neighbouring
        // day backgrounds.
        float radius = Math.min(cellWidth, rowHeight) * 0.42f;
        for (int d = 1; d <= days; d++) {
            // Example: if the 1st falls on Wednesday (first = 3), day 10 goes to cell 12, which is
            // column 5 (Friday) and row 1.
            int cell = first + d - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = titleHeight + weekHeight + rowHeight * (cell / 7 + 0.5f);
            CalendarDay day = new CalendarDay(month.getYear(), month.getMonth(), d);
            DayDecor.Style style = decors == null ? null : decors.getStyle(day);
            // A day is disabled only when the preference is on, today is set, and compareTo puts
            // the day before today.
            boolean disabled = pastDisabled && today != null && day.compareTo(today) < 0;

            // reset() is needed because style.applyTo may have changed any paint attribute for the
            // previous day. Without it, those changes would carry over to the next day.
            dayPaint.reset();
            dayPaint.setAntiAlias(true);
            dayPaint.setTextAlign(Paint.Align.CENTER);
            dayPaint.setTextSize(daySize);
            dayPaint.setTypeface(Typeface.DEFAULT);
            // Text color priority is disabled grey, then today blue, then default dark. A
            // decoration background later replaces this with white, and applyTo may override it
            // again.
            dayPaint.setColor(disabled ? 0xFFCCCCCC : day.equals(today) ? 0xFF3B8CF0 : 0xFF333333);
            // A background color of 0 means no background shape is drawn.
            if (style != null && style.getBgColor() != 0) {
                bgPaint.setColor(style.getBgColor());
                if (style.isRectShape()) {
                    canvas.drawRect(cx - radius, cy - radius, cx + radius, cy + radius, bgPaint);
                } else {
                    canvas.drawCircle(cx, cy, radius, bgPaint);
                }
                dayPaint.setColor(0xFFFFFFFF);
            }
            if (style != null) {
                style.applyTo(dayPaint);
            }
            canvas.drawText(String.valueOf(d), cx, cy - (dayPaint.ascent() + dayPaint.descent()) / 2, dayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (month == null) {
            return false;
        }
        // DOWN and MOVE are consumed so that the UP reaches this view. Only UP acts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float y = event.getY();
        if (y < titleHeight) {
            if (titleClickListener != null) titleClickListener.onMonthTitleClick(this, month);
            return true;
        }
        // Taps on the weekday header are swallowed without a callback.
        if (y < titleHeight + weekHeight) {
            return true;
        }
        int col = (int) (event.getX() / (getWidth() / 7f));
        int row = (int) ((y - titleHeight - weekHeight) / rowHeight());
        // Inverse of the drawing layout. Example: with first = 3, a tap in row 1, column 5 gives 7
        // + 5 - 3 + 1 = 10.
        int d = row * 7 + col - firstWeekday() + 1;
        int days = CalendarUtils.getDaysInMonth(month.getMonth() - 1, month.getYear());
        // Rejects blank cells before day 1 or after the last day, and touches beyond the left or
        // right edge.
        if (col < 0 || col > 6 || d < 1 || d > days) {
            return true;
        }
        CalendarDay day = new CalendarDay(month.getYear(), month.getMonth(), d);
        // Same rule as drawing: disabled days consume the tap but are never reported.
        if (pastDisabled() && today != null && day.compareTo(today) < 0) {
            return true;
        }
        if (dayClickListener != null) {
            dayClickListener.onDayClick(this, day);
        }
        return true;
    }
}
