package com.jwenfeng.library.pulltorefresh;

/**
 * Small working replacement of jwenfeng's pull-to-refresh listener (not served): what
 * PullToRefreshLayout calls when its content is pulled down (refresh) or up at its end (loadMore).
 */
public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
