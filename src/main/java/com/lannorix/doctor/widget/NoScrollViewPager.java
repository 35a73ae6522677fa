/*
 * A ViewPager whose touch handling setNoScroll can turn off while paging in code keeps working.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description: 可关掉手势翻页的 ViewPager（只能用 setCurrentItem 翻页）
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here keeps the pager from taking gestures away from its children, and
        // false from onTouchEvent stops swipes from paging. Both must check noScroll for the
        // switch to hold.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
