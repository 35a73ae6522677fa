/*
 * Turns a Gallery into one that moves exactly one item per fling and takes over horizontal drags
 * from its children. onFling ignores velocity and replays a left or right directional key press.
 * onInterceptTouchEvent records the down point and, on later moves, intercepts once horizontal
 * travel passes the system touch slop read in the constructor.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

public class XGallery extends Gallery {

    public XGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    // 每次滑动只切换一个 Item,通过模拟方向键实现
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;

        // Direction comes only from comparing start and end x; any rightward finger movement shows
        // the previous item.
        if (e2.getX() > e1.getX()) { // 上一个图片
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            onKeyDown(keyCode, null);
        } else { // 下一个图片
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            onKeyDown(keyCode, null);
        }

        return false;
    }

    private float downX;
    private int touchSlop;
    private float downY;

    private void initTouchSlop()
    {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    // 水平拖动超过阈值时拦截触摸事件
    public boolean onInterceptTouchEvent(MotionEvent event){
        int action = event.getAction();
        boolean intercept = false;

        float currentX = event.getX();
        float currentY = event.getY();
        int deltaX;
        int deltaY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                // The Gallery's own handler sees the down event, so after an interception it holds
                // the start of the gesture.
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Integer division: with deltaX 20 and deltaY 15, 15/20 is 0 and the drag is
                // intercepted; with deltaY 25 it is 1 and not. deltaX exceeds the slop, so it is
                // never zero.
                deltaX = (int) (downX - currentX);
                deltaY = (int) (downY - currentY);
                if (Math.abs(deltaX) > touchSlop
                        && Math.abs(deltaY / deltaX) < 1)// 当手指拖动值大于条件值，并且为左右方向滚动中，就判断为滑动
                {
                    intercept = true;

                }
                break;
        }
        return intercept;
    }

}
