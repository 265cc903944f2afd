/*
 * Configures the shared recycler as a grid. BaseRecyclerFragment calls initRecyclerConfig during
 * onActivityCreated; it builds the grid layout and then applies spacing, dividers, the animator
 * and the first-row divider flag from overridable hooks. Subclasses change the grid by overriding
 * those hooks; the defaults give two vertical columns with no margins or dividers.
 */
package com.example.qsd.edictionary.module.base.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.qsd.edictionary.data.base.DRBaseListDataAccessor;
import com.example.qsd.edictionary.module.base.adapter.BaseRecyclerAdapter;
import com.example.qsd.edictionary.widget.recycler.DRHeaderAndFooterRecyclerView;

/**
 * BaseGridRecyclerFragment
 *
 * @param <K> DataAccessor
 * @param <T> Adapter
 */
public abstract class BaseGridRecyclerFragment<K extends DRBaseListDataAccessor, T extends BaseRecyclerAdapter>
        extends BaseRecyclerFragment<K, T> {

    /**
     * initRecyclerConfig
     *
     * @param recyclerView the recycler view to configure
     */
    @Override
    protected void initRecyclerConfig(DRHeaderAndFooterRecyclerView recyclerView) {
        // Span count and orientation are read only at this call, so changing what the hooks return
        // has no effect until config runs again.
        recyclerView.instanceForGridView(getSpanCount(), getOrientation(), false);
        recyclerView.setItemViewBothSidesMargin(getSidesMargin());
        recyclerView.setDividerHorizontalHeight(getDividerHorizontalHeight());
        recyclerView.setDividerVerticalHeight(getDividerVerticalHeight());
        recyclerView.setItemAnimator(getItemAnimator());
        recyclerView.setShowFirstRowDividerHeight(isShowFirstDividerHeight());
    }

    /**
     * showFirstDividerHeight
     *
     * @return false
     */
    protected boolean isShowFirstDividerHeight() {
        return false;
    }

    /**
     * DividerHorizontalHeight
     *
     * @return 0
     */
    protected int getDividerHorizontalHeight() {
        return 0;
    }

    /**
     * DividerVerticalHeight
     *
     * @return 0
     */
    protected int getDividerVerticalHeight() {
        return 0;
    }

    /**
     * getOrientation
     *
     * @return LinearLayoutManager.VERTICAL
     */
    protected int getOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    /**
     * SpanCount
     *
     * @return 2
     */
    protected int getSpanCount() {
        // Passed as the span count to instanceForGridView; the default is 2.
        return 2;
    }

    /**
     * getSidesMargin : Recycler to left or right size
     *
     * @return 0
     */
    protected int getSidesMargin() {
        return 0;
    }

    /**
     * getItemAnimator
     *
     * @return null
     */
    protected RecyclerView.ItemAnimator getItemAnimator() {
        // A null animator is passed through unchanged to setItemAnimator.
        return null;
    }

}
