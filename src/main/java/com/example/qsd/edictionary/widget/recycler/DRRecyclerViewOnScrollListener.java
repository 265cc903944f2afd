/*
 * Scroll listener that turns RecyclerView scrolling into top, bottom, preload and scroll-to-top
 * callbacks for linear, grid and staggered layouts. Position tracking runs only between a finger
 * drag starting and the list going idle, so scrolls that never begin with a drag are not tracked.
 * onScrolled records the first and last visible positions and which edge was reached. Because
 * isIdleCallBack returns true here, the top and bottom callbacks fire from onScrollStateChanged at
 * idle, and that same idle transition checks whether the last visible item is near the end to
 * request the next page.
 */
package com.example.qsd.edictionary.widget.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.example.qsd.edictionary.utils.LogUtils;

/**
 * OnScrollListener
 *
 */
public abstract  class DRRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    private final static int DEFAULT_SHOW_SCROLL_TO_TOP_POSITION = 11;
    private final static int DEFAULT_PRE_LOAD_NEXT_POSITION = 6;
    /**
     * 1 is linear, 2 is grid and 3 is staggered; the value selects which manager
     * findScrollPosition queries.
     */
    private int mLayoutManagerType = 1;
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE, including any fling in between.
     */
    private boolean isCanScrolledCallback = false;

    /**
     * The edge last reached during tracking, replayed at idle; 0 means neither edge.
     */
    private int callbackType = 0;//1-顶部 2-底部

    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    private int mShowScrollToTopPosition = DEFAULT_SHOW_SCROLL_TO_TOP_POSITION;

    /**
     * Preload fires when the last visible index is within this many items of the end.
     */
    private int mPreLoadNextPosition = DEFAULT_PRE_LOAD_NEXT_POSITION;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private int[] mStaggeredLastPositions;
    private int[] mStaggeredFirstPositions;




    public DRRecyclerViewOnScrollListener(RecyclerView.LayoutManager layout) {
        // Grid is tested before linear because GridLayoutManager extends LinearLayoutManager.
        if(layout instanceof GridLayoutManager){
            mLayoutManagerType = 2;
            mGridLayoutManager = (GridLayoutManager) layout;
        }else if(layout instanceof LinearLayoutManager){
            mLayoutManagerType = 1;
            mLinearLayoutManager = (LinearLayoutManager) layout;
        }else if(layout instanceof StaggeredGridLayoutManager){
            mLayoutManagerType = 3;
            mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layout;
            // The arrays are sized to the span count so the staggered manager can fill in one
            // position per span.
            mStaggeredLastPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
            mStaggeredFirstPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Ignored outside a drag-started gesture, which leaves the positions from the last tracked
        // scroll in place.
        if (isCanScrolledCallback){
            findScrollPosition();
            // Top is checked first, so a list short enough to show both its first and last items
            // reports top.
            if (checkToTop()) {
                callbackType = 1;
                LogUtils.d("OnScrollListener scrollToTop:"+callbackType);
                // Callbacks fire here only when idle deferral is off; otherwise
                // onScrollStateChanged replays callbackType.
                if(!isIdleCallBack()){
                    onScrolledToTop();
                }
            } else if (checkToBottom(recyclerView)) {
                callbackType = 2;
                LogUtils.d("OnScrollListener scrollToBottom:"+callbackType);
                if(!isIdleCallBack()){
                    onScrolledToBottom();
                }
            }else {
                callbackType = 0;
                LogUtils.d("OnScrollListener scrollToElse:"+callbackType);
            }

            LogUtils.d("OnScrollListener onScrolled lastVisibleItemPosition:"+lastVisibleItemPosition);
            // The button shows once the last visible index reaches the threshold, for example
            // index 11 with the default of 11.
            onShowScrollToTop(lastVisibleItemPosition >= mShowScrollToTopPosition);
        }

    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LogUtils.d("OnScrollListener state:"+newState+",callbackType:"+callbackType);

        switch (newState){
            case RecyclerView.SCROLL_STATE_DRAGGING:  //手指拖动中
                isCanScrolledCallback = true;
                break;
            case RecyclerView.SCROLL_STATE_IDLE: // 空闲
                isCanScrolledCallback = false;
                if(isIdleCallBack()){
                    if(callbackType == 1){
                        onScrolledToTop();
                    }else if(callbackType == 2){
                        onScrolledToBottom();
                    }
                }
                break;
        }

        // The counts come from the layout manager, while lastVisibleItemPosition is whatever the
        // last tracked onScrolled stored.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // Example: with 20 items and the default of 6, preload fires when the last visible index
        // is 14 or more.
        if (visibleItemCount > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= totalItemCount - mPreLoadNextPosition) {
            onPreLoadNext();
        }

    }

    /**校验是否滑到顶部*/
    private boolean checkToTop(){
        return firstVisibleItemPosition == 0;
    }

    /**校验是否滑到底部*/
    private boolean checkToBottom(RecyclerView recyclerView){
        // Uses the adapter's count, while preload uses the layout manager's count.
        int totalCount = recyclerView.getAdapter().getItemCount();
        return lastVisibleItemPosition >= (totalCount - 1);
    }

    /**
     * 查询顶部和底部的item在显示view中间的索引
     */
    private void findScrollPosition() {
        switch (mLayoutManagerType) {
            case 1:
                firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                break;
            case 2:
                firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
                break;
            case 3:
                mStaggeredGridLayoutManager.findFirstVisibleItemPositions(mStaggeredFirstPositions);
                mStaggeredGridLayoutManager.findLastVisibleItemPositions(mStaggeredLastPositions);
                // Staggered spans report positions per span; the smallest first and the largest
                // last cover the whole visible range.
                firstVisibleItemPosition = findMin(mStaggeredFirstPositions);
                lastVisibleItemPosition = findMax(mStaggeredLastPositions);
                break;
        }
    }

    /**
     * 取数组里最大的元素
     */
    private int findMax(int[] lastPositions) {
        // Starts from index 0, so the array must hold at least one element.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 取数组里最小的元素
     */
    private int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    /**
     * 设置显示回到顶部按钮的数据个数位置
     */
    public void setShowScrollToTopPosition(int position){
        // Zero or negative input falls back to the default of 11.
        if(position <= 0) position = DEFAULT_SHOW_SCROLL_TO_TOP_POSITION;
        mShowScrollToTopPosition = position;
    }


    /**
     * 设置预加载下一页数据的数据索引位置
     */
    public void setPreLoadNextPosition(int position){
        mPreLoadNextPosition = position;
    }

    /**
     * 是否开启idle空闲时才触发{@link #onScrolledToTop()}, {@link #onScrolledToBottom()}
     */
    protected boolean isIdleCallBack(){
        // Subclasses can return false to get the top and bottom callbacks during scrolling instead
        // of at idle.
        return true;
    }

    /**
     * 滑到顶部
     */
    public abstract void onScrolledToTop();

    /**
     * 滑到底部
     */
    public abstract void onScrolledToBottom();

    /**
     *  显示回到顶部按钮
     */
    public abstract void onShowScrollToTop(boolean isShow);

    /**
     * 加载下一页数据
     */
    public abstract void onPreLoadNext();

}
