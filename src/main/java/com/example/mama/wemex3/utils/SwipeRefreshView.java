/*
 * Adds load-more to a SwipeRefreshLayout by watching both the touch stream and the list's scroll
 * callback. dispatchTouchEvent records where a drag started and where the finger is now, and
 * onScroll catches a fling that reaches the end; both go through canLoadMore before loadData fires
 * the listener. isLoading is the shared gate: loadData sets it, and only setLoading(false) or
 * setRefreshing(false) from the page clears it, so no second load starts until the page ends the
 * first.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新 + 上拉加载更多：包着一个ListView，手指上拉且列表到底时回调onLoadMore。
 * 列表条数少于一页（setItemCount）说明没有更多了，不再加载；正在加载或刷新时也不加载
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    /**
     * Minimum finger travel, in pixels for this device, that counts as an upward drag.
     */
    private int mScaledTouchSlop;
    /**
     * Found on the first layout; it stays null if no direct child is a ListView, and then
     * load-more never triggers.
     */
    private ListView mListView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading = false;
    /**
     * Page size: a list with fewer rows than this is taken to have no more pages.
     */
    private int mItemCount = 10;
    /**
     * mDownY minus mUpY is the upward distance of the current drag; loadData zeroes both so one
     * drag cannot trigger twice.
     */
    private float mDownY;
    private float mUpY;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only direct children are searched. AbsListView holds a single scroll listener, so one
        // set on the list elsewhere replaces this one or is replaced by it.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // 上拉后惯性滑到底部时也加载
                            if (canLoadMore()) {
                                loadData();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // A new touch resets both points, so an earlier drag's distance is not carried
                // over.
                mUpY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Checked on every move, not only on release, so loading can start while the
                // finger is still dragging up.
                mUpY = ev.getY();
                if (canLoadMore()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the refresh gesture and list scrolling still work.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadMore() {
        if (mListView == null || mListView.getAdapter() == null || mOnLoadMoreListener == null) {
            return false;
        }
        // Example: with a touch slop of 16 px, a finger going from y=800 to y=780 gives 20 >= 16,
        // an upward pull; a downward move gives a negative value and never qualifies.
        boolean isPullUp = (mDownY - mUpY) >= mScaledTouchSlop;
        int count = mListView.getAdapter().getCount();
        boolean isLastItem = mListView.getLastVisiblePosition() == count - 1;
        // Example: with the default page size 10, a list of 7 rows is not full and never loads
        // more, while 10 or 20 rows can.
        boolean isFull = count >= mItemCount;
        // Also refuses while a pull-down refresh is running, so the two requests do not overlap.
        return isPullUp && isLastItem && isFull && !isLoading && !isRefreshing();
    }

    private void loadData() {
        // Set before the listener runs, so a scroll event raised during onLoadMore already finds
        // isLoading true.
        setLoading(true);
        // 这次上拉已经用掉了，下一次要重新上拉
        mDownY = 0;
        mUpY = 0;
        mOnLoadMoreListener.onLoadMore();
    }

    /**
     * 一页的条数
     */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setLoading(boolean loading) {
        // The page calls setLoading(false) when its load-more request ends; until then canLoadMore
        // stays false.
        isLoading = loading;
    }

    /**
     * 刷新结束时加载也算结束（有的页面请求回来只调setRefreshing(false)）
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            isLoading = false;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Called from touch or scroll handling on the UI thread.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
