/*
 * Callbacks through which a container drives its footer view's states: initial, loading, finished
 * with empty and hasMore flags, error, and waiting to load more.
 */
package com.example.qsd.edictionary.widget.recycler.loadmore;

public interface LoadMoreUIHandler {
    public void onInit(LoadMoreContainer container);

    public void onLoading(LoadMoreContainer container);

    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

    public void onWaitToLoadMore(LoadMoreContainer container);
}
