package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

/**
 * ListView with a pull-down header that triggers refresh and a pull-up or tappable footer that
 * loads more. Both report through IXListViewListener, and the caller ends either one with
 * stopRefresh.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is being tracked. onTouchEvent seeds it from whichever event arrives
	 * first and resets it on release.
	 */
	private float lastY = -1;// save event y
	private Scroller scroller;// used for scroll back
	private OnScrollListener scrollListener;
	private IXListViewListener loadListener;

	// header view content, use to adjust the size of header view
	private RelativeLayout headerContent;
	private TextView refreshTimeView;
	private int headerHeight;

	// at the bottom of ListView
	private XListViewFooter footer;
	// is the state of loading more data
	private boolean loadingMore;
	// total list items
	private int totalItemCount;
	// whether pulling up can load more data
	private boolean pullLoadEnabled;

	// at the top of ListView
	private XListViewHeader header;

	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;

	private int scrollTarget;
	private boolean footerAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}


	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		refreshTimeView = (TextView) header
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// headerHeight is 0 until this first layout, so before then any pulled
						// height counts as past the refresh threshold.
						headerHeight = headerContent.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});

		setBackgroundColor(context.getResources().getColor(
				R.color.lannorix_color_bg_main));

	}



	@Override
	public void setAdapter(ListAdapter adapter) {
		// On older platform versions a footer must be added before the adapter. footerAdded keeps
		// a later setAdapter from adding it a second time.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}
	
	
	public void updateLoadEnableByPage(int page, int pageTotal)
	{
		// For example, page 2 of 3 enables load-more, and page 3 of 3 disables it.
		if(page < pageTotal)
		{
			setPullLoadEnable(true);
		}
		else
		{
			setPullLoadEnable(false);
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.showNoMoreData();
			footer.setOnClickListener(null);
			setFooterDividersEnabled(false);
		} else {
			// Clearing loadingMore here lets the next release start a new load.
			loadingMore = false;
			footer.showLoadingView();
			footer.setState(0);
			setFooterDividersEnabled(true);
			// both "pull up" and "click" will invoke load more.
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();

				}

			});
		}
	}


	/**
	 * stop refresh and load more, reset footer and header views.
	 */
	public void stopRefresh() {

		resetFooter();
		resetHeader();
	}


	public void setNoMoreDataContent(int resId) {
		String s = ValueUtil.getString(resId);
		footer.setNoMoreDataContent(s);
	}

	public void setGoneMore(boolean gone) {
		if (gone) {
			// A removed footer is not added back. The else branch only changes visibility, and
			// setAdapter skips it because footerAdded stays true.
			removeFooterView(footer);
		} else {
			footer.setVisibility(View.VISIBLE);
		}
	}

	public void setNoMoreDataContent(String s) {
		footer.setNoMoreDataContent(s);
	}

	public void setNoMoreDataContentWithColor(String s, int bgColor) {
		footer.setNoMoreDataContent(s);
		footer.setBackgroundColor(bgColor);
	}

	public void resetHeader() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	public void resetFooter() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(0);
		}
	}


	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	private void notifyScrollListener() {
		if (scrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScroll(this);
		}
	}

	private void pullHeader(float delta) {

		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		if (pullRefreshEnabled && !refreshing) {

			if (header.getVisiableHeight() > headerHeight) {

				header.setState(1);
			} else {

				header.setState(0);
			}

		}
		setSelection(0); // scroll to top each time
	}


	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0) // not visible.
			return;

		// While refreshing, a header at or below full height stays where it is, and one above it
		// springs back to headerHeight. For example, height 180 with headerHeight 120 scrolls by
		// -60 over 400 ms. When not refreshing, the header collapses to 0.
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollTarget = 0; // set scroll target: scroll to header or default.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void pullFooter(float delta) {
		int bottomMargin = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			// onTouchEvent's release branch checks the same 50 px threshold; change both together.
			if (bottomMargin > 50) { // height enough to
										// invoke load more.
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(bottomMargin);
	}

	private void resetFooterMargin() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1; // set scroll target: scroll to lastView or
								// default.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					400);
			invalidate();
		}
	}

	private void startLoadMore() {
		// loadingMore is set before the callback, so the release path cannot start another load
		// until resetFooter or setPullLoadEnable(true) clears it.
		loadingMore = true;
		footer.setState(2);
		if (loadListener != null) {
			loadListener.onLoadMore();
		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// totalItemCount comes from onScroll and includes the header and footer rows.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {

				// Dividing by 1.8 damps the pull: a 90 px drag moves the header or footer by 50
				// px.
				pullHeader(deltaY / 1.8F);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {

				pullFooter(-deltaY / 1.8F);
			}
			break;
		default:

			// Any action other than DOWN or MOVE counts as a release. The header check wins when
			// both ends are visible, so a release on a short list never starts load-more.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {

				if (pullRefreshEnabled
						&& header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					header.setState(2);
					if (loadListener != null) {
						loadListener.onRefresh();
					}
				}

				resetHeaderHeight();

			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.

				if (pullLoadEnabled
						&& footer.getBottomMargin() > 50
						&& !loadingMore) {

					startLoadMore();
				}

				resetFooterMargin();

			}
			break;
		}
		// The event always reaches ListView, so normal scrolling still happens alongside the
		// pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {

			// scrollTarget picks what the running scroller animates: 0 means header height, 1
			// means footer margin.
			if (scrollTarget == 0) {

				header.setVisiableHeight(scroller.getCurrY());
			} else {

				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	/**
	 * Stores the caller's listener rather than replacing this view. initView registered this view
	 * through super.setOnScrollListener, and onScroll and onScrollStateChanged forward to the
	 * stored listener.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		loadListener = l;
	}

	/**
	 you can listen ListView.OnScrollListener or this one.
	 it will invoke onXScroll when header/footer scroll
	 back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScroll(View view);
	}
	public interface IXListViewListener {
		public void onRefresh();
		public void onLoadMore();
	}
}
