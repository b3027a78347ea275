// Stand-in for SmartRefreshLayout: pull down at the child's top refreshes, pull up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Fires onRefresh or onLoadMore only when a pull past 60dp is released at the list's top or end,
 * with no header or footer drawn and the content not following the finger; unlike the library's
 * default, load-more never starts by itself on reaching the end, and finishRefresh only clears the
 * flag, with no closing animation.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private final float mThreshold;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            mLoading = false;
        }
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    public void finishRefresh(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
            }
        }, delay);
    }

    public void finishLoadMore() {
        mLoading = false;
    }

    // dy > 0 is a pull down.
    private boolean canPull(float dy) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (mRefreshing || mLoading) {
            return false;
        }
        if (dy > 0) {
            return mEnableRefresh && mRefreshListener != null && (child == null || !child.canScrollVertically(-1));
        }
        return !mNoMoreData && mLoadMoreListener != null && (child == null || !child.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            return Math.abs(dy) > mTouchSlop && canPull(dy);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            if (Math.abs(dy) > mThreshold && canPull(dy)) {
                if (dy > 0) {
                    mRefreshing = true;
                    mRefreshListener.onRefresh(this);
                } else {
                    mLoading = true;
                    mLoadMoreListener.onLoadMore(this);
                }
            }
        }
        return true;
    }
}
