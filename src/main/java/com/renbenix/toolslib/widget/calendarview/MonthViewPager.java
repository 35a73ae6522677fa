/*
 * Pages through months with a ViewPager. Page p shows the month whose index is startMonth.index()
 * + p, so the page count is the inclusive month span. Shared state (today, decorations and both
 * listeners) lives here and is copied into each MonthView by bind(). This happens when the adapter
 * creates a page, and for live pages through refreshPages() whenever a setter changes that state.
 * Changing the range keeps the shown month when possible by computing it before the swap and
 * reselecting it afterwards.
 */
package com.renbenix.toolslib.widget.calendarview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按月翻页的日历，每页一个 MonthView，范围由 setMonthRange 决定（默认 1900-01 到 2100-12）。
 */
public class MonthViewPager extends ViewPager {

    private CalendarMonth startMonth = new CalendarMonth(1900, 1);
    private CalendarMonth endMonth = new CalendarMonth(2100, 12);
    private CalendarDay today = new CalendarDay();
    private DayDecor decors;
    private MonthView.OnDayClickListener dayClickListener;
    private MonthView.OnMonthTitleClickListener titleClickListener;

    public MonthViewPager(Context context) {
        this(context, null);
    }

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new MonthAdapter());
    }

    public void setMonthRange(CalendarMonth start, CalendarMonth end) {
        // Must run before startMonth changes, since the current position is relative to the old
        // start.
        CalendarMonth current = CalendarMonth.fromIndex(startMonth.index() + getCurrentItem());
        startMonth = start;
        endMonth = end;
        // getItemPosition returns POSITION_NONE, so every existing page is destroyed and rebuilt
        // for the new range.
        getAdapter().notifyDataSetChanged();
        setCurrentMonth(current);
    }

    /** 翻到指定月份，超出范围时停在最近的一端 */
    public void setCurrentMonth(CalendarMonth month) {
        // Example: start 2020-01 and target 2021-03 give 24254 - 24240 = 14. A target before the
        // start goes negative and is clamped to page 0.
        int position = month.index() - startMonth.index();
        int last = getAdapter().getCount() - 1;
        setCurrentItem(Math.max(0, Math.min(last, position)), false);
    }

    public void setToday(CalendarDay day) {
        today = day;
        refreshPages();
    }

    public void setDecors(DayDecor decors) {
        this.decors = decors;
        refreshPages();
    }

    public void setOnDayClickListener(MonthView.OnDayClickListener listener) {
        dayClickListener = listener;
        refreshPages();
    }

    public void setOnMonthTitleClickListener(MonthView.OnMonthTitleClickListener listener) {
        titleClickListener = listener;
        refreshPages();
    }

    private void refreshPages() {
        // Only attached pages need updating. Pages created later get the same values in
        // instantiateItem.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MonthView) {
                bind((MonthView) getChildAt(i));
            }
        }
    }

    private void bind(MonthView view) {
        view.setToday(today);
        view.setDecors(decors);
        view.setOnDayClickListener(dayClickListener);
        view.setOnMonthTitleClickListener(titleClickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不固定时按宽度给出月视图的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: width 700 at density 2 yields exactly 640 px, so wrap_content still gives
            // the pages a real height.
            int height = MonthView.preferredHeight(getContext(), MeasureSpec.getSize(widthMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Inclusive span. For example, 1900-01 to 2100-12 is 2411 - 0 + 1 = 2412 pages. An end
            // before the start gives 0.
            return Math.max(0, endMonth.index() - startMonth.index() + 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView view = new MonthView(getContext());
            view.setMonth(CalendarMonth.fromIndex(startMonth.index() + position));
            // Bound before it is added, so the first draw already uses the current today,
            // decorations and listeners.
            bind(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 范围变化后重建页面
            return POSITION_NONE;
        }
    }
}
