/*
 * Sets up a staggered-grid list for fragments built on BaseRecyclerFragment by overriding its
 * initRecyclerConfig. That method reads each layout setting from the protected hooks below and
 * passes it to the header-and-footer recycler view. A subclass changes the grid by overriding only
 * the hooks it needs. With no overrides the grid is vertical with two spans, no side margin, no
 * dividers, no first-row gap and a null item animator.
 */
package com.example.qsd.edictionary.module.base.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.qsd.edictionary.data.base.DRBaseListDataAccessor;
import com.example.qsd.edictionary.module.base.adapter.BaseRecyclerAdapter;
import com.example.qsd.edictionary.widget.recycler.DRHeaderAndFooterRecyclerView;

/**
 * 瀑布流布局
 */
public abstract class BaseWaterfallRecyclerFragment<K extends DRBaseListDataAccessor, T extends BaseRecyclerAdapter> extends BaseRecyclerFragment<K, T>
{
    @Override
    protected void initRecyclerConfig(DRHeaderAndFooterRecyclerView recyclerView)
    {
        recyclerView.instanceForWaterFallView(getSpanCount(), getOrientation());
        recyclerView.setItemViewBothSidesMargin(getSidesMargin());
        recyclerView.setDividerHorizontalHeight(getDividerHorizontalHeight());
        recyclerView.setDividerVerticalHeight(getDividerVerticalHeight());
        recyclerView.setItemAnimator(getItemAnimator());
        recyclerView.setShowFirstRowDividerHeight(isShowFirstDividerHeight());
    }

    /**
     * 是否显示第一排item上方的间隔高度
     */
    protected boolean isShowFirstDividerHeight()
    {
        return false;
    }

    /**
     * 设置item之间横向的间隔高度 这是在二维方向上的配置
     */
    protected int getDividerHorizontalHeight()
    {
        // Zero leaves no gap in this direction. The value is handed to the view unchanged, so its
        // unit is whatever the view expects.
        return 0;

    }

    /**
     * 设置item之间纵向的间隔高度 这是在二维方向上的配置
     */
    protected int getDividerVerticalHeight()
    {
        return 0;

    }

    /**
     * 返回瀑布流布局的方向
     */
    protected int getOrientation()
    {

        return LinearLayoutManager.VERTICAL;
    }

    /**
     * 返回瀑布流布局的列数或者行数(这个性质取决于getOrientation())
     */
    protected int getSpanCount()
    {

        return 2;
    }


    /**
     * 两侧的margin值
     */
    protected int getSidesMargin()
    {

        return 0;
    }

    /**
     * 返回item的动画
     */
    protected RecyclerView.ItemAnimator getItemAnimator()
    {
        // Null is passed straight to setItemAnimator. On a standard RecyclerView that turns item
        // change animations off.
        return null;
    }

}
