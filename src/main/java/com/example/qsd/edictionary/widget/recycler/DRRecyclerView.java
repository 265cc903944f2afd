/*
 * RecyclerView with helpers that build a linear, grid or staggered layout manager from a few
 * parameters. Each helper ends in instanceForLayoutManager, which calls setLayoutManager. Any
 * subclass that overrides setLayoutManager therefore runs for every helper, as the load-more list
 * does when it attaches its scroll listener.
 */
package com.example.qsd.edictionary.widget.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * RecyclerView View代理
 *
 */
public class DRRecyclerView extends RecyclerView {
    public DRRecyclerView(Context context) {
        super(context);
    }

    public DRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DRRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 构造LinearLayout样式的RecyclerView
     * @param orientation 滚动方向{@link LinearLayoutManager}
     * @param reverseLayout 是否反向滚动
     */
    public void instanceForListView(int orientation, boolean reverseLayout){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                orientation, reverseLayout);
        instanceForLayoutManager(layoutManager);
    }

    /**
     * 构造GridLayout样式的RecyclerView
     * @param spanCount 列格数
     * @param orientation 滚动方向{@link GridLayoutManager}
     * @param reverseLayout 是否反向滚动
     */
    public void instanceForGridView(int spanCount, int orientation, boolean reverseLayout){
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount,
                orientation, reverseLayout);
        instanceForLayoutManager(layoutManager);
    }

    /**
     * 构造瀑布流RecyclerView
     * @param spanCount spanCount 列格数
     * @param orientation 滚动方向{@link LinearLayoutManager}
     */
    public void instanceForWaterFallView(int spanCount, int orientation){
        // The staggered helper takes no reverse flag; orientation uses the
        // StaggeredGridLayoutManager constants.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
        // Lets items move between spans to close the gaps that appear when item heights differ.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        instanceForLayoutManager(layoutManager);
    }

    /**
     * 设置通用的LayoutManager
     */
    public void instanceForLayoutManager(LayoutManager layout){
        // Single entry point for all helpers, so setLayoutManager overrides apply to each of them.
        setLayoutManager(layout);
    }
}
