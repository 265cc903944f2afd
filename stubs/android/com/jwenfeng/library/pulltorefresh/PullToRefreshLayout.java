package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Small working replacement of jwenfeng's PullToRefreshLayout (not served): a layout holding one
 * content child. Pulling the content down at its top, past a threshold, calls the listener's
 * refresh(); pulling it up once it can scroll no further (its end) calls loadMore(). While a
 * refresh or a load runs, no other starts until finishRefresh()/finishLoadMore().
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int TRIGGER_DIP = 50;

    private BaseRefreshListener mListener;
    private final int mTouchSlop;
    private final int mTrigger;
    private float mDownY;
    /** 1 pulling down, -1 pulling up, 0 none */
    private int mPull;
    private boolean mRefreshing;
    private boolean mLoading;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (TRIGGER_DIP * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    public void finishLoadMore() {
        mLoading = false;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Watches every touch before the content does (a child's requestDisallowInterceptTouchEvent
     * cannot hide it): once a drag passes the touch slop towards an edge the content cannot scroll
     * past, the content gets a cancel and the pull is followed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || mListener == null) return super.dispatchTouchEvent(ev);
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                super.dispatchTouchEvent(ev);
                // keep receiving the gesture even when the content takes none of it
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0 && !mRefreshing && !mLoading) {
                    if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
                        mPull = 1;
                    } else if (dy < -mTouchSlop && !content.canScrollVertically(1)) {
                        mPull = -1;
                    }
                    if (mPull != 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPull != 0) {
                    content.setTranslationY(dy / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != 0) {
                    int pull = mPull;
                    mPull = 0;
                    content.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (pull == 1 && dy / 2 >= mTrigger) {
                            mRefreshing = true;
                            mListener.refresh();
                        } else if (pull == -1 && -dy / 2 >= mTrigger) {
                            mLoading = true;
                            mListener.loadMore();
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
