// Stand-in for XRefreshView (com.andview.refreshview, huxq17's pull-to-refresh container), which no
// registry serves: only the members the app calls. It wraps one content view: pulling down at its
// top refreshes, pulling up at its end (or reaching it, with silent load-more) loads more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This container draws the header and footer as one centred line of text each and never moves the
 * content while dragging, unlike XRefreshView, which slides the content with the pull and animates
 * the header back.
 */
public class XRefreshView extends LinearLayout {

    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int triggerDistance;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = false;
    private boolean silenceLoadMore = false;
    private boolean loadComplete = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private long lastRefreshTime = -1;
    private float downY;
    /** 1: pulling the header down, -1: pulling the footer up, 0: not dragging */
    private int dragDirection = 0;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Load more without the footer as soon as the content reaches its end. */
    public void setSilenceLoadMore() {
        silenceLoadMore = true;
    }

    /** Refreshes once the view is attached (after the caller has set its listener). */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void setHeadBgColor(int colorRes) {
        headerView.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void startRefresh() {
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        showHeader("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    public void stopRefresh(boolean success) {
        refreshing = false;
        if (success) {
            lastRefreshTime = System.currentTimeMillis();
        }
        headerView.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        showFooter();
    }

    /** No more pages: load-more stops and the footer says so. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
        showFooter();
    }

    private void startLoadMore(boolean silence) {
        if (!pullLoadEnable || loadComplete || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        if (!silence) {
            footerView.setText("正在加载...");
            footerView.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onLoadMore(silence);
        }
    }

    private void showHeader(String hint) {
        String text = hint;
        if (lastRefreshTime > 0) {
            text += "\n上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastRefreshTime));
        }
        headerView.setText(text);
        headerView.setVisibility(VISIBLE);
    }

    private void showFooter() {
        if (loadComplete && pullLoadEnable) {
            footerView.setText("没有更多数据了");
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    private View content() {
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (dy > touchSlop && pullRefreshEnable && !refreshing
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragDirection = 1;
                    return true;
                }
                if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                    // Auto and silent load-more start here only from an upward drag at the
                    // content's end, while XRefreshView starts them as soon as the list scrolls to
                    // its last item, with no drag needed.
                    if (silenceLoadMore || autoLoadMore) {
                        startLoadMore(silenceLoadMore);
                    } else if (pullLoadEnable && !loadComplete && !loadingMore) {
                        dragDirection = -1;
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragDirection > 0) {
                    showHeader(dy > triggerDistance ? "松开刷新" : "下拉刷新");
                } else {
                    footerView.setText(-dy > triggerDistance ? "松开加载更多" : "上拉加载更多");
                    footerView.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                if (listener != null) {
                    listener.onRelease(direction);
                }
                if (direction > 0) {
                    if (dy > triggerDistance) {
                        startRefresh();
                    } else {
                        headerView.setVisibility(GONE);
                    }
                } else if (-dy > triggerDistance) {
                    startLoadMore(false);
                } else {
                    showFooter();
                }
                return true;
        }
        return true;
    }

    /** Callbacks of the container. */
    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        /** direction: 1 after pulling down, -1 after pulling up */
        void onRelease(float direction);
    }

    /** A listener with empty callbacks; callers override what they need. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }
    }
}
