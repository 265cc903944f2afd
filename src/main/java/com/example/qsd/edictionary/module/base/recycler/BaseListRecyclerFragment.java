/*
 * Configures the shared recycler as a list. During BaseRecyclerFragment.onActivityCreated,
 * initRecyclerConfig builds the list layout from getOrientation and then applies margins,
 * dividers, the animator and the first-row divider flag from hooks that subclasses may override.
 * Unlike the grid variant, it takes no span count.
 */
package com.example.qsd.edictionary.module.base.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.qsd.edictionary.data.base.DRBaseListDataAccessor;
import com.example.qsd.edictionary.module.base.adapter.BaseRecyclerAdapter;
import com.example.qsd.edictionary.widget.recycler.DRHeaderAndFooterRecyclerView;

/**
 * BaseListRecyclerFragment
 *
 * @param <K> Accessor
 * @param <T> Adapter
 */
public abstract class BaseListRecyclerFragment<K extends DRBaseListDataAccessor, T extends BaseRecyclerAdapter>
        extends BaseRecyclerFragment<K, T> {

    /**
     * initRecyclerConfig
     *
     * @param recyclerView the recycler view to configure
     */
    @Override
    protected void initRecyclerConfig(DRHeaderAndFooterRecyclerView recyclerView) {
        recyclerView.instanceForListView(getOrientation(), false);
        recyclerView.setItemViewBothSidesMargin(getSidesMargin());
        recyclerView.setDividerHorizontalHeight(getDividerHorizontalHeight());
        recyclerView.setDividerVerticalHeight(getDividerVerticalHeight());
        recyclerView.setItemAnimator(getItemAnimator());
        recyclerView.setShowFirstRowDividerHeight(isShowFirstDividerHeight());
    }

    protected boolean isShowFirstDividerHeight() {
        return false;
    }

    protected int getDividerHorizontalHeight() {
        return 0;
    }

    protected int getDividerVerticalHeight() {
        return 0;
    }

    // orientation
    protected int getOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    // margin
    protected int getSidesMargin() {
        // Passed to setItemViewBothSidesMargin; the default 0 means no side margin.
        return 0;
    }

    protected RecyclerView.ItemAnimator getItemAnimator() {
        // Null is passed straight through to setItemAnimator.
        return null;
    }

}
