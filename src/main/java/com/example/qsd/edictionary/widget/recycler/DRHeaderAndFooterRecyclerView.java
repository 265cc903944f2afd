/*
 * Keeps the header and footer views and data as the lists each DRWrapRecyclerAdapter is built
 * from. The same list objects are handed to every new wrapper, so footer changes made here reach
 * the current wrapper through notifyDataSetChanged. The caller's adapter has one observer
 * registered, which forwards each change event to the current wrapper with the positions
 * unchanged. Spacing settings are plain fields read by the one item decoration added in the
 * constructor, and each setter calls invalidateItemDecorations so offsets are recomputed on the
 * next layout.
 */
package com.example.qsd.edictionary.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部、尾部View的RecyclerView：setAdapter 时把业务adapter包进 DRWrapRecyclerAdapter，
 * 业务adapter的数据变化转给包装adapter；并按设置给item加两侧边距和行、列间隔
 */
public class DRHeaderAndFooterRecyclerView extends DRRecyclerView {
    /**
     * These final lists are passed by reference to every wrapper, so they are changed in place and
     * never replaced.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private final List<BaseModel> mHeaderData = new ArrayList<>();
    private final List<BaseModel> mFooterData = new ArrayList<>();

    /**
     * Replaced on each setAdapter call and null before the first one, which notifyWrapAdapter
     * checks for.
     */
    private DRWrapRecyclerAdapter mWrapAdapter;
    /**
     * The caller's adapter, kept so its observer can be unregistered when another adapter is set.
     */
    private RecyclerView.Adapter mReqAdapter;

    private int mSidesMargin;
    private int mDividerHorizontalHeight;
    private int mDividerVerticalHeight;
    private boolean mShowFirstRowDividerHeight;

    /**
     * Registered only after a wrapper exists, so its callbacks always have one to notify. Moves
     * are reported as a full data-set change rather than a move.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }
    };

    public DRHeaderAndFooterRecyclerView(Context context) {
        this(context, null);
    }

    public DRHeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DRHeaderAndFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addItemDecoration(new SpaceItemDecoration());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first matters when the same adapter is set again: the observable rejects
        // an observer that is already registered, so registering it again would throw.
        if (mReqAdapter != null) {
            mReqAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mReqAdapter = adapter;
        // A new wrapper is built even for a null adapter, and it shares this view's four lists.
        mWrapAdapter = new DRWrapRecyclerAdapter(this, adapter, mHeaderViews, mFooterViews, mHeaderData, mFooterData);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        // RecyclerView itself only ever holds the wrapper, never the caller's adapter.
        super.setAdapter(mWrapAdapter);
    }

    public void addFooterView(View view) {
        // A view that is already present is ignored, so it shows once. Each real change triggers a
        // full refresh of the wrapper.
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            notifyWrapAdapter();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            notifyWrapAdapter();
        }
    }

    public boolean hasFootView(View view) {
        return mFooterViews.contains(view);
    }

    /**
     * Both lists count, so 2 header views plus 1 header data entry give 3.
     */
    public int getHeadersCount() {
        return mHeaderViews.size() + mHeaderData.size();
    }

    /**
     * Before setAdapter there is no wrapper, so footer changes are only stored; the wrapper picks
     * them up from the shared lists when it is built.
     */
    private void notifyWrapAdapter() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * item 左右两侧的边距
     */
    public void setItemViewBothSidesMargin(int margin) {
        mSidesMargin = margin;
        invalidateItemDecorations();
    }

    /**
     * 同一行相邻item之间的横向间隔
     */
    public void setDividerHorizontalHeight(int height) {
        mDividerHorizontalHeight = height;
        invalidateItemDecorations();
    }

    /**
     * 相邻两行之间的纵向间隔
     */
    public void setDividerVerticalHeight(int height) {
        mDividerVerticalHeight = height;
        invalidateItemDecorations();
    }

    /**
     * 第一行上方是否也留出纵向间隔
     */
    public void setShowFirstRowDividerHeight(boolean show) {
        mShowFirstRowDividerHeight = show;
        invalidateItemDecorations();
    }

    private class SpaceItemDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // A view whose adapter position is not known, such as one being removed, gets no
            // offsets from this decoration.
            int position = parent.getChildAdapterPosition(view);
            if (position == NO_POSITION) {
                return;
            }
            LayoutManager layoutManager = parent.getLayoutManager();
            int spanCount = 1;
            int spanIndex = 0;
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                // The span index comes from the position alone, which treats every item as one
                // column wide. With 3 spans, position 7 gives index 1, a middle column.
                spanIndex = position % spanCount;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                spanIndex = position % spanCount;
            } else if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            // Positions 0 to spanCount-1 count as the first row, for example 0 to 2 with 3 spans.
            boolean firstRow = position < spanCount;
            int top = firstRow && !mShowFirstRowDividerHeight ? 0 : mDividerVerticalHeight;
            // Outer columns get the side margin and inner edges split the gap, with left taking
            // the floor and right the rest. With gap 5, one item's right is 3 and its neighbour's
            // left is 2, adding up to 5. With one span, both sides get mSidesMargin.
            int left = spanIndex == 0 ? mSidesMargin : mDividerHorizontalHeight / 2;
            int right = spanIndex == spanCount - 1 ? mSidesMargin : mDividerHorizontalHeight - mDividerHorizontalHeight / 2;
            // Bottom is always 0; rows are spaced only by the top offset of the row below.
            outRect.set(left, top, right, 0);
        }
    }
}
