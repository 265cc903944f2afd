/*
 * Contract for a list container that loads further pages: callers report each load's outcome
 * through loadMoreError or loadMoreFinish, and plug in a data handler, a UI handler and a footer
 * view.
 */
package com.example.qsd.edictionary.widget.recycler.loadmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {
    void loadMoreError(int errorCode, String errorMessage);

    void loadMoreFinish(boolean empty, boolean hasMore);

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreView(View view);

    void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);

    void setShowLoadingForFirstPage(boolean showLoading);
}
