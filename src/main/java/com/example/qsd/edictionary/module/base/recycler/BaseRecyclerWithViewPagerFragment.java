/*
 * Delays the first data load of BaseRecyclerFragment until the page is both created and shown in a
 * ViewPager. onRecyclerStart is emptied, and initPrepare is called from onActivityCreated and from
 * the first setUserVisibleHint(true). Whichever of those comes first only sets isPrepared, and the
 * second one runs onFirstUserVisible. Later visibility changes go to onUserVisible and
 * onUserInvisible.
 */
package com.example.qsd.edictionary.module.base.recycler;

import android.os.Bundle;

import com.example.qsd.edictionary.data.base.DRBaseListDataAccessor;
import com.example.qsd.edictionary.module.base.adapter.BaseRecyclerAdapter;

/**
 * Lazy-loading variant of {@link BaseRecyclerFragment} for use inside a ViewPager
 *
 * @param <K> Accessor
 * @param <T> Adapter
 */
public abstract class BaseRecyclerWithViewPagerFragment<K extends DRBaseListDataAccessor, T extends BaseRecyclerAdapter>
        extends BaseRecyclerFragment<K, T> {

    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isPrepared;
    private boolean isNeedNotifyList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    /**
     * Left empty so onStart never requests data; loading waits for the page to become visible.
     */
    @Override
    protected void onRecyclerStart() {
    }

    protected synchronized void initPrepare() {
        if (isPrepared) {
            //Views are created and the page is visible for the first time
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    protected void onFirstUserVisible() {
        // hasInitialized is recomputed from the adapter. An empty list shows the loading layout
        // and makes a request, while existing rows are redrawn and shown without a request.
        hasInitialized = !isDataEmpty();
        if (!hasInitialized) {
            refreshViewByType(LAY_TYPE_LOADING);
            startGetData();
        } else {
            mAdapter.notifyDataSetChanged();
            refreshViewByType(LAY_TYPE_NORMAL);
            repeatInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                // Only the first false hint goes to onFirstUserInvisible; both invisibility hooks
                // are empty here.
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    protected void onUserVisible() {
        // isNeedNotifyList is private and never set to true, so this branch does not run.
        if (isNeedNotifyList && !isDataEmpty()) {
            isNeedNotifyList = false;
            refreshViewByType(LAY_TYPE_NORMAL);
            refreshListViewComplete();
        }
    }

    protected void onFirstUserInvisible() {
    }

    protected void onUserInvisible() {
    }

}
