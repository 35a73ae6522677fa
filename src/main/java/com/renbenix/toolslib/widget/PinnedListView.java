/*
 * Keeps the header of the first visible group pinned over the top of the list. The list registers
 * itself as its own scroll listener and forwards callbacks to any listener set from outside. Every
 * scroll and layout calls refreshHeader, which asks OnHeaderUpdateListener to rebind the header
 * when the group changes and lays it out, shifted up as the next group's row approaches.
 * dispatchDraw paints the header over the rows, and dispatchTouchEvent takes gestures that start
 * on it and turns a tap into a click on that group.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组标题吸顶的 ExpandableListView。吸顶视图由 OnHeaderUpdateListener 提供并按当前首个可见分组刷新，
 * 下一个分组到达时被顶上去；点击吸顶视图等同点击该分组。
 */
public class PinnedListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /** 创建吸顶视图，只调用一次 */
        View getPinnedHeader();

        /** 吸顶视图改为显示分组 firstVisibleGroupPos */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerListener;
    private OnScrollListener outerScrollListener;
    private View headerView;
    /**
     * Group the header currently shows, or -1 when nothing is pinned; -1 hides the header and
     * turns off its touch handling.
     */
    private int headerGroup = -1;
    /**
     * True while a gesture that began on the header is in progress.
     */
    private boolean headerTouched;

    public PinnedListView(Context context) {
        this(context, null);
    }

    public PinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called on super because the overridden setter below only stores an outer listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The internal listener stays in place, and l receives every callback forwarded from
        // onScroll and onScrollStateChanged.
        outerScrollListener = l;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerListener = listener;
        // The header view is created once for each listener set.
        headerView = listener == null ? null : listener.getPinnedHeader();
        if (headerView != null && headerView.getLayoutParams() == null) {
            // measureChild reads the child's layout params, so a header without any gets full
            // width and wrap-content height.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Forces the next refresh to rebind the header even if the same group is first.
        headerGroup = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured together with the list so the header has a size before the first refresh.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerGroup >= 0) {
            // Drawn after the rows so it covers whichever row lies beneath it.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    private void refreshHeader() {
        if (headerView == null || getChildCount() == 0) {
            headerGroup = -1;
            return;
        }
        int firstPos = getFirstVisiblePosition();
        // Maps the first visible flat row to its group; a child row yields its parent group, so
        // the header stays while scrolling through a group's children.
        long packed = getExpandableListPosition(firstPos);
        int group = getPackedPositionGroup(packed);
        if (packed == PACKED_POSITION_VALUE_NULL || group < 0) {
            headerGroup = -1;
            return;
        }
        if (group != headerGroup) {
            headerGroup = group;
            // updatePinnedHeader runs only when the group changes, and the header is then
            // re-measured at the list's exact width.
            headerListener.updatePinnedHeader(headerView, group);
            measureChild(headerView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        }
        int headerHeight = headerView.getMeasuredHeight();
        int offset = 0;
        // The first row of the next group pushes the header up: with a 60 px header and that row's
        // top at 40, offset is −20, so the header's bottom meets the row.
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        // The index is relative to the visible children; when the next group's row is not on
        // screen, getChildAt returns null and the header stays at 0.
        View next = getChildAt(nextGroupPos - firstPos);
        if (next != null && next.getTop() < headerHeight) {
            offset = next.getTop() - headerHeight;
        }
        headerView.layout(0, offset, headerView.getMeasuredWidth(), headerHeight + offset);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView != null && headerGroup >= 0) {
            // Header bounds come from its last layout, including any push-up offset.
            boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    headerTouched = inHeader;
                    // Returning true keeps the down event from reaching the rows beneath the
                    // header.
                    if (inHeader) return true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves in a header gesture are swallowed so the list does not scroll.
                    if (headerTouched) return true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (headerTouched) {
                        headerTouched = false;
                        if (inHeader) {
                            int group = headerGroup;
                            int flatPos = getFlatListPosition(getPackedPositionForGroup(group));
                            // A tap that also lifts inside the header acts as a click on the
                            // group's own row, and setSelectedGroup then scrolls to that group.
                            performItemClick(headerView, flatPos, getItemIdAtPosition(flatPos));
                            setSelectedGroup(group);
                        }
                        // A header gesture released outside the header is still consumed, with no
                        // click.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    headerTouched = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no items there is nothing to pin.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
