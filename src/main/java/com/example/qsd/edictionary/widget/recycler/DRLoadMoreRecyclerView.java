/*
 * RecyclerView with header and footer support that adds a load-more footer and paging state. A
 * scroll listener created in setLayoutManager calls onReachBottom when the list settles near its
 * end, and a footer click calls tryToPerformLoadMore directly. Both paths start loading only when
 * no load is running and more data is expected. The caller's LoadMoreHandler fetches the data and
 * reports back through loadMoreFinish or loadMoreError, which clear the loading flag and update
 * the LoadMoreUIHandler. After every layout the footer is shown or hidden depending on whether the
 * content can scroll.
 */
package com.example.qsd.edictionary.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.example.qsd.edictionary.widget.recycler.loadmore.LoadMoreContainer;
import com.example.qsd.edictionary.widget.recycler.loadmore.LoadMoreDefaultFooterView;
import com.example.qsd.edictionary.widget.recycler.loadmore.LoadMoreHandler;
import com.example.qsd.edictionary.widget.recycler.loadmore.LoadMoreUIHandler;

/**
 * 带加载更多的RecyclerView
 *
 */
public class DRLoadMoreRecyclerView extends DRHeaderAndFooterRecyclerView implements LoadMoreContainer {
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private View mFooterView;
    /**
     * True from the start of a load until loadMoreFinish or loadMoreError; it blocks overlapping
     * loads.
     */
    private boolean mIsLoading;
    /**
     * Starts false, so nothing loads until a finish reports more data or first-page loading is
     * turned on.
     */
    private boolean mHasMore = false;
    private boolean mAutoLoadMore = true;
    /**
     * Set by loadMoreError. It stops automatic loads at the bottom until the next loadMoreFinish,
     * but a footer click can still retry.
     */
    private boolean mLoadError = false;
    private boolean mHideLoadMoreIfNoScroll = true;
    /**
     * Slack in pixels: content up to this much shorter than the view still counts as scrollable,
     * so the footer stays.
     */
    private int mDistanceOfShowLoadMoreIfNoScroll = 16;

    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;

    private DRRecyclerViewOnScrollListener mScrollListener;

    private OnShowScrollToTopListener mShowScrollToTopListener;

    public DRLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public DRLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DRLoadMoreRecyclerView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // A new listener is built for each layout manager because it caches the manager's concrete
        // type. Only preload and scroll-to-top are wired up; the top and bottom callbacks do
        // nothing.
        mScrollListener = new DRRecyclerViewOnScrollListener(getLayoutManager()) {
            @Override
            public void onScrolledToTop() {}

            @Override
            public void onScrolledToBottom() {}

            @Override
            public void onPreLoadNext() {
                onReachBottom();
            }

            @Override
            public void onShowScrollToTop(boolean isShow) {
                if(mShowScrollToTopListener != null){
                    mShowScrollToTopListener.showScrollToTop(isShow);
                }
            }
        };
        this.addOnScrollListener(mScrollListener);
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }


    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {

    }

    @Override
    public void setLoadMoreView(View view) {
        // Swapping footers removes the old one first, so only the current footer stays attached.
        if (mFooterView != null && mFooterView != view) {
            removeFooterView(mFooterView);
        }
        mFooterView = view;
        // The view must be non-null. Tapping the footer bypasses the auto-load and error checks in
        // onReachBottom, which makes it the manual retry path.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tryToPerformLoadMore();
            }
        });
        addFooterView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
        mLoadMoreUIHandler = loadMoreUIHandler;
        if (mLoadMoreUIHandler != null) {
            // onInit lets the handler set up its first display against this container.
            mLoadMoreUIHandler.onInit(this);
        }
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    @Override
    public void loadMoreFinish(boolean empty, boolean hasMore) {
        // A successful page clears any earlier error, so auto-loading resumes.
        mLoadError = false;
        mListEmpty = empty;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, empty, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }

        // Precedence reads as mHasMore || (mListEmpty && mShowLoadingForFirstPage). For example, a
        // fresh list with first-page loading on will load even though mHasMore is false.
        if (mHasMore || mListEmpty && mShowLoadingForFirstPage) {
            // The flag is set before the handlers run, so another trigger during onLoadMore is
            // ignored.
            mIsLoading = true;
            if (mLoadMoreUIHandler != null) {
                mLoadMoreUIHandler.onLoading(this);
            }
            if (mLoadMoreHandler != null) {
                mLoadMoreHandler.onLoadMore(this);
            }
        }
    }

    /**
     * Scroll-driven entry. After an error nothing happens; with auto-load off, the UI only shows a
     * waiting state when more data exists.
     */
    private void onReachBottom() {
        if (mLoadError) {
            // do nothing
        } else {
            if (mAutoLoadMore) {
                tryToPerformLoadMore();
            } else {
                if (mHasMore && mLoadMoreUIHandler != null) {
                    mLoadMoreUIHandler.onWaitToLoadMore(this);
                }
            }
        }
    }

    public boolean isHasMoreData() {
        return mHasMore;
    }

    public void useDefaultFooter() {
        // The default footer is both the load-more view and its UI handler, so state changes are
        // drawn in it.
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    /**
     * 判断是否设置过加载更多的View
     */
    public boolean hasLoadMoreView() {
        return mFooterView != null;
    }

    /**
     * 设置是否显示加载更多的示图
     */
    public void setShowLoadmoreView(boolean isShow) {
        // Besides changing visibility, the footer is added to or removed from the footer list to
        // match.
        if (mFooterView != null) {
            mFooterView.setVisibility((isShow) ? View.VISIBLE : View.GONE);
            if (isShow && !(hasFootView(mFooterView))) {
                addFooterView(mFooterView);
            } else if (!isShow && hasFootView(mFooterView)) {
                removeFooterView(mFooterView);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-evaluated after every layout, since content height changes as items load.
        super.onLayout(changed, l, t, r, b);
        changeLoadMoreVisibleIfNeed();
    }

    private void changeLoadMoreVisibleIfNeed() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        // Skipped for null params or a WRAP_CONTENT height, where the view's height follows its
        // content rather than a fixed space.
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) return;
        boolean hide = mHideLoadMoreIfNoScroll && !canItemViewsScroll();
        // Equal values mean the footer disagrees with what is wanted: it should hide but is
        // showing, or it should show but is hidden.
        if (hide == isShowingLoadMoreView()) {
            if (hide) {
                // Made invisible at once so it is not drawn before the posted removal runs.
                mFooterView.setVisibility(View.INVISIBLE);
            }
            // Adding or removing the footer is deferred to a post instead of happening inside
            // onLayout, and requestLayout then measures the new footer state.
            post(new Runnable() {
                @Override
                public void run() {
                    setShowLoadmoreView(!hide);
                    requestLayout();
                }
            });
        }
    }

    private boolean isShowingLoadMoreView() {
        return (mFooterView != null)
                && (hasFootView(mFooterView))
                && mFooterView.getVisibility() != View.GONE;
    }


    /**
     * Leaves the footer's own height out of the scroll range, so the footer never makes the
     * content look scrollable. Example: a view of 1000, a range of 1100 and a footer of 120 give
     * content of 980; the 20px gap exceeds the default 16, so this returns false and the footer
     * hides.
     */
    private boolean canItemViewsScroll() {
        int moreViewHeight = 0;
        if (mFooterView != null && hasFootView(mFooterView)) moreViewHeight = mFooterView.getHeight();
        int contentHeight = computeVerticalScrollRange() - moreViewHeight;
        int height = getHeight();
        boolean enoughContent = (contentHeight >= height);
        boolean signalCanScroll = enoughContent || (height - contentHeight) <= mDistanceOfShowLoadMoreIfNoScroll;
        if (signalCanScroll) {
            return true;
        } else {
            return false;
        }
    }

    public void setDistanceOfShowLoadMoreIfNoScroll(int distanceOfShowLoadMoreIfNoScroll) {
        mDistanceOfShowLoadMoreIfNoScroll = distanceOfShowLoadMoreIfNoScroll;
    }

    public void setHideLoadMoreIfNoScroll(boolean hide) {
        mHideLoadMoreIfNoScroll = hide;
        // Triggers onLayout so the new setting is applied right away.
        requestLayout();
    }

    /**
     * 设置当滚到第几条数据时,显示返回顶部按钮
     */
    public void setShowScrollToTopPosition(int position){
        // Requires setLayoutManager to have run first, since the listener is created there. A
        // later layout manager gets a new listener with the default position.
        mScrollListener.setShowScrollToTopPosition(position);
    }

    /**
     * 设置回到顶部显示监听
     */
    public void setOnShowScrollToTopListener(OnShowScrollToTopListener showScrollToTopListener){
        mShowScrollToTopListener = showScrollToTopListener;
    }

    /**
     * 回到顶部显示监听
     */
    public interface OnShowScrollToTopListener{
        void showScrollToTop(boolean isShow);
    }
}
