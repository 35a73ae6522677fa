/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer. onTouchEvent turns
 * vertical drags into header height at the top or footer bottom margin at the bottom, damped to
 * 1/1.8 of finger travel. On release it may start a refresh or load, then a Scroller animates the
 * header or footer back, and computeScroll applies it each frame, with scrollMode choosing the
 * target. The view is its own scroll listener, so it can track totalItemCount and still forward
 * events to the caller's listener. The refreshing and pullLoading flags block new triggers until
 * the caller calls stopRefresh or stopLoadMore.
 */
package com.renbenix.toolslib.widget.pulllistview;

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

import com.renbenix.toolslib.R;

public class XpullListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * -1 marks "no gesture yet"; onTouchEvent resets it to -1 on release.
	 */
	private float lastY = -1; // 保存最后手势按下的位置纵坐标
	private Scroller scroller; // 用于listview滚动的回弹效果
	private OnScrollListener scrollListener; // 外部设置的滚动监听
	private IXListViewListener listener; // 刷新或者加载更多的回调接口
	private boolean pullRefreshEnable = true; // 是否被允许下拉刷新
	private boolean enablePullLoad; // 是否允许上拉加载更多
	private XpullListViewHeader header; // 下拉刷新头部view
	private XpullListViewFooter footer; // 上拉刷新尾部view
	private RelativeLayout headerContent; // 头部下拉刷新显示的内容view
	private TextView headerTime; // 头部下拉刷新的时间显示view
	private int headerHeight; // 头部刷新内容view的高度
	private boolean refreshing = false; // 是否处于刷新状态中
	private boolean pullLoading; // 是否处于上拉加载状态中
	private boolean footerAdded = false; // 尾部view是否被添加进listview
	private OnTouchListener touchListener; // 外部设置的触摸监听
	private int totalItemCount; // 当前listview的条目数
	/**
	 * 0 means the Scroller drives the header's visible height, 1 means it drives the footer's
	 * bottom margin.
	 */
	private int scrollMode; // 滚动模式--头部滚动还是尾部滚动

	public XpullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void setOnTouchListener(OnTouchListener lister) {
		// The listener is stored instead of installed, and onTouchEvent calls it after its own
		// pull handling; super still receives the event whatever onTouch returns.
		touchListener = lister;
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Goes through super because the overridden setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
		// 获取view对象
		header = new XpullListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.B);
		headerTime = (TextView) header.findViewById(R.id.E);
		// 将头部view添加进父view
		addHeaderView(header);
		footer = new XpullListViewFooter(context);

		// 监听头部view的大小，onGlobalLayout绘制完成时可执行的方法，此时头部view大小已经被设置
		header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// headerHeight stays 0 until this first layout, and it is the threshold for both
				// READY state and triggering a refresh.
				headerHeight = headerContent.getHeight();
				// 移除监听
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	// 重写set适配器
	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部view只添加一次
		if (footerAdded == false) {
			// The flag keeps addFooterView to a single call however many times an adapter is set.
			footerAdded = true;
			// 将尾部view添加进父view
			addFooterView(footer);
		}
		// 执行父类的方法
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature. 下拉滚动设置
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!pullRefreshEnable) {
			// INVISIBLE keeps the content's space, and the header can still be pulled open, but
			// release never starts a refresh while pullRefreshEnable is false.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature. 上拉加载更多设置
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			// pullLoading is cleared on enable so an earlier unfinished load cannot keep the
			// footer click blocked.
			pullLoading = false;
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!pullLoading) startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view. 刷新完毕复位操作
	 */
	public void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			// With refreshing now false, resetHeaderHeight picks a final height of 0 and collapses
			// the header.
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view. 加载更多复位操作
	 */
	public void stopLoadMore() {
		if (pullLoading == true) {
			pullLoading = false;
			footer.setState(0);
		}
	}

	/**
	 * 获取滚动器当前的纵坐标
	 */
	public int getScrollTop() {
		// Depending on scrollMode, this is the header height or the footer margin at the
		// animation's current step.
		return scroller.getCurrY();
	}

	/**
	 * set last refresh time .设置下拉刷新布局中的刷新时间
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * 通知xscroll scroller事件
	 */
	private void notifyXScrollListener() {
		// Only listeners that implement OnXScrollListener receive the extra header and footer
		// animation notices.
		if (scrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScroll(this);
		}
	}

	/**
	 * 设置头布局高度
	 */
	private void updateHeaderHeight(float delta) {
		// 设置头布局高度
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		// 是否被允许下拉释放刷新和未被刷新
		if (pullRefreshEnable && !refreshing) {
			// 显示状态
			if (header.getVisiableHeight() > headerHeight) {
				// 释放
				header.setState(XpullListViewHeader.STATE_READY);
			} else {
				// 下拉
				header.setState(XpullListViewHeader.STATE_NORMAL);
			}
		}
		// 设置显示的位置
		setSelection(0);
	}

	/**
	 * 重置头布局高度
	 */
	private void resetHeaderHeight() {
		// Nothing to animate when the header is already closed.
		int height = header.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or below its content height is left where it is.
		if (refreshing && height <= headerHeight) {
			return;
		}
		// Example: refreshing, height 200 and headerHeight 120 scroll by -80 to 120 over 400 ms;
		// not refreshing, the header scrolls to 0.
		int finalHeight = 0;
		if (refreshing && height > headerHeight) {
			// 设置头的高度
			finalHeight = headerHeight;
		}
		// 模式为头
		scrollMode = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	/**
	 * 设置尾部布局高度
	 */
	private void updateFooterHeight(float delta) {
		// Example: a margin of 40 plus a delta of 15 gives 55, above 50, so the footer shows state
		// 1; a margin that would go negative is ignored by setBottomMargin.
		int height = footer.getBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			if (height > 50) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(height);
	}

	/**
	 * 重置尾部布局高度
	 */
	private void resetFooterHeight() {
		// 获取尾部view的margin值
		int bottomMargin = footer.getBottomMargin();
		// Only a footer pulled past zero margin is animated back.
		if (bottomMargin > 0) {
			// 模式为尾
			scrollMode = 1;
			// 滚动
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * 开始加载更多
	 */
	private void startLoadMore() {
		// Set before the callback so repeated releases or clicks cannot start another load until
		// stopLoadMore.
		pullLoading = true;
		// 设置尾布局状态
		footer.setState(2);
		// 触发加载更多回调
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public float getLastY() {
		return this.lastY;
	}

	/**
	 * 监听touch
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 获取最后手指按下的位置
		// 第一次移动的时候获取
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		// Any action other than DOWN or MOVE, including UP, CANCEL and secondary-pointer actions
		// (getAction() keeps the pointer index bits), falls into the release branch.
		switch (ev.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			// 移动
			case MotionEvent.ACTION_MOVE:
				// 移动距离
				final float deltaY = ev.getRawY() - lastY;
				// 手指在屏幕上移动后的位置
				lastY = ev.getRawY();
				// At the top, the header grows or shrinks while it is open or the finger moves
				// down. Example: a 90 px downward drag adds 50 px of header.
				if ((getFirstVisiblePosition() == 0) && (header.getVisiableHeight() > 0 || deltaY > 0)) {
					// 第一个可视条目、是否显示或者下拉位移大于0

					// 更新头布局高度
					updateHeaderHeight(deltaY / 1.8f);
					// 通知xscroll scroller事件
					notifyXScrollListener();
				} else if ((getLastVisiblePosition() == totalItemCount - 1) && (footer.getBottomMargin() > 0 || deltaY < 0)) {
					// 最后一个可视条目、尾部view是否显示或者上拉位移小于0

					// 更新尾部view显示的高度
					updateFooterHeight(-deltaY / 1.8f);
				}
				break;
			// 抬起
			default:
				// 重置
				lastY = -1;
				// 第一个可视条目
				if (getFirstVisiblePosition() == 0) {
					// 是否允许下拉刷新和释放时显示的高度大于头布局高度
					if (pullRefreshEnable && !refreshing && header.getVisiableHeight() > headerHeight) {
						// 在刷新中
						refreshing = true;
						// 设置状态为加载中
						header.setState(XpullListViewHeader.STATE_REFRESHING);
						// 释放的时候触发刷新回调
						if (listener != null) {
							// Fires once the header was released taller than its content;
							// resetHeaderHeight then settles it back to headerHeight.
							listener.onRefresh();
						}
					}
					// 重置头高度
					resetHeaderHeight();
				} else if (getLastVisiblePosition() == totalItemCount - 1) {
					// 最后一个条目

					// 是否允许上拉和尾部view显示的高度大于50
					if (enablePullLoad && !pullLoading && footer.getBottomMargin() > 50) {
						// 开始加载更多
						startLoadMore();
					}

					// 重置尾部布局
					resetFooterHeight();
				}
				break;
		}
		// The external touch listener runs after the pull state has been updated for this event.
		if (touchListener != null) {
			touchListener.onTouch(this, ev);
		}
		// super keeps normal list scrolling and item clicks working alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * 执行滚动
	 */
	@Override
	public void computeScroll() {
		// 是否有滑动的偏移
		if (scroller.computeScrollOffset()) {
			// The same Scroller serves both ends, so scrollMode decides which one receives the
			// current value.
			if (scrollMode == 0) {
				// 设置头布局可视高度
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				// 设置尾布局的底部margin
				footer.setBottomMargin(scroller.getCurrY());
			}
			// 重绘一次
			postInvalidate();
			// 通知xscroll
			notifyXScrollListener();
		}
		super.computeScroll();
	}

	// 设置滚动监听器
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The real scroll listener stays this view; the caller's listener gets forwarded calls.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Both this count and getLastVisiblePosition() include the header and footer rows, so
		// onTouchEvent's comparison detects the footer row on screen.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 设置刷新和加载更多回调的接口
	 */
	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScroll when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called during drags of the header and on each animation frame of the header or footer.
		 */
		public void onXScroll(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface IXListViewListener {
		/**
		 * Called once per release past the threshold; the caller must end it with stopRefresh.
		 */
		public void onRefresh();

		/**
		 * Called from a pull-up release or a footer click; the caller must end it with
		 * stopLoadMore.
		 */
		public void onLoadMore();
	}
}
