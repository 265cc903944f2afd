/*
 * Callback that is asked to fetch the next page for the given container.
 */
package com.example.qsd.edictionary.widget.recycler.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
