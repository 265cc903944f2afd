/*
 * Wraps another RecyclerView adapter and places its items between header and footer rows, in the
 * order header views, header data models, wrapped items, footer data models, footer views. Header
 * and footer views are ready-made Views, while data models are shown by holders that a
 * BaseViewHolderFactory creates, keyed by each model's adapterItemType. getItemViewType classifies
 * each position and stores a header or footer view index in curHeaderOrFooterPos, which
 * onCreateViewHolder then reads. Creating a holder therefore depends on the type lookup for the
 * same position running first. Binding and lifecycle callbacks for wrapped items go to the wrapped
 * adapter, with positions shifted past the headers.
 */
package com.example.qsd.edictionary.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.example.qsd.edictionary.module.base.BaseModel;
import com.example.qsd.edictionary.widget.recycler.adapter.BaseViewHolderFactory;
import com.example.qsd.edictionary.widget.recycler.adapter.DRViewHolder;

import java.util.List;

public class DRWrapRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Negative types are reserved for this wrapper; VIEW_TYPE_MIN equals the empty type, so only
     * model types below -3 take the factory path in onCreateViewHolder, and non-negative types
     * belong to the wrapped adapter.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_FOOTER = -2;
    private static final int VIEW_TYPE_EMPTY_VIEW = -3;
    public static final int VIEW_TYPE_MIN = -3;

    private DRHeaderAndFooterRecyclerView mRecyclerView;
    /**
     * Header-view or footer-view index written by getItemViewType and read by the next
     * onCreateViewHolder; it is mutable state shared between the two calls.
     */
    private int curHeaderOrFooterPos;
    /**
     * Creates holders for header and footer data models, keyed by the boxed view type.
     */
    private BaseViewHolderFactory mViewHolderFactory;

    public DRWrapRecyclerAdapter(DRHeaderAndFooterRecyclerView recyclerView, RecyclerView.Adapter reqAdapter,
                                 List<View> headerView, List<View> footerView, List<BaseModel> headerData,
                                 List<BaseModel> footerData) {
        // The lists are kept by reference, not copied, and every count reads them on demand, so
        // changes the caller makes to them show up in later counts.
        mRecyclerView = recyclerView;
        mReqAdapter = reqAdapter;
        mHeaderView = headerView;
        mFooterView = footerView;
        mHeaderData = headerData;
        mFooterData = footerData;
        mViewHolderFactory = new BaseViewHolderFactory(recyclerView.getContext());
    }

    /**
     * Registers the holder class that onCreateViewHolder builds for models whose adapterItemType
     * is type; only types below VIEW_TYPE_MIN ever reach the factory.
     */
    public void bindViewHolder(int type, Class<? extends DRViewHolder> viewHolder) {
        mViewHolderFactory.bind(getViewHolderKeyByType(type), viewHolder );
    }

    /**
     * Adapter whose items sit between the headers and footers; the count methods treat null as
     * having no items.
     */
    private RecyclerView.Adapter mReqAdapter;

    private List<View> mHeaderView;

    private List<View> mFooterView;

    /**
     * Models shown after the header views and rendered through the factory.
     */
    private List<BaseModel> mHeaderData;

    private List<BaseModel> mFooterData;

    /**
     * Header views plus header data models; a null list counts as zero.
     */
    public int getHeadersCount() {
        return getHeadersViewCount() + getHeadersDataCount();
    }

    public int getHeadersViewCount() {
        return mHeaderView != null ? mHeaderView.size() : 0;
    }

    public int getHeadersDataCount() {
        return mHeaderData != null ? mHeaderData.size() : 0;
    }

    public int getFootersCount() {
        return getFootersViewCount() + getFootersDataCount();
    }

    public int getFootersViewCount() {
        return mFooterView != null ? mFooterView.size() : 0;
    }

    public int getFootersDataCount() {
        return mFooterData != null ? mFooterData.size() : 0;
    }

    public int getReqAdapterCount() {
        return mReqAdapter != null ? mReqAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        // With 1 header view, 2 header models, 5 wrapped items and 1 footer view, the total is 9.
        int count = 0;
        count += getReqAdapterCount();
        count += getHeadersCount();
        count += getFootersCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run in layout order, so each range is tested only once the earlier ranges have
        // been ruled out.
        if (isHeaderView(position)) {
            // For header views the position is itself the index into mHeaderView.
            curHeaderOrFooterPos = position;
            return VIEW_TYPE_HEADER;
        }
        BaseModel headerData = getHeaderData(position);
        if (headerData != null) {
            return headerData.adapterItemType;
        }

        int headerCount = getHeadersCount();
        int reqAdapterCount = 0;
        // Positions inside the wrapped range get the wrapped adapter's own type for the shifted
        // position, so position 4 with 3 headers asks for item 1; reqAdapterCount is kept for the
        // footer-index arithmetic below, and 0 is already correct when the wrapped adapter is
        // empty.
        if (getReqAdapterCount() > 0 && position >= headerCount) {
            int adjPosition = position - headerCount;
            reqAdapterCount = mReqAdapter.getItemCount();
            if (adjPosition < reqAdapterCount) {
                return mReqAdapter.getItemViewType(adjPosition);
            }
        }

        BaseModel footerData = getFooterData(position);
        if (footerData != null) {
            return footerData.adapterItemType;
        }
        if (isFooterView(position)) {
            // Stores the index among the footer views, counted past the headers, wrapped items and
            // footer data. With 2 headers, 3 wrapped items and 1 footer data, position 6 stores 0.
            curHeaderOrFooterPos = position - headerCount - reqAdapterCount - getFootersDataCount();
            return VIEW_TYPE_FOOTER;
        }

        // Positions outside all five ranges fall back to a blank placeholder.
        return VIEW_TYPE_EMPTY_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder itemViewHolder;

        // Header and footer data models: the factory builds the holder from the registered class,
        // and under a staggered grid the item is made to span every column.
        if (viewType < VIEW_TYPE_MIN) {
            DRViewHolder holder = mViewHolderFactory.create(getViewHolderKeyByType(viewType), parent);
            itemViewHolder = holder;
            if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }
            return itemViewHolder;
        }

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // Index stored by the getItemViewType call for this position.
                View tempHeadView = mHeaderView.get(curHeaderOrFooterPos);
                // As with footer views, a header view is detached from an earlier holder's parent
                // before a new holder takes it.
                ViewParent tempHeadViewParent = tempHeadView.getParent();
                if (tempHeadViewParent != null) {
                    ((ViewGroup) tempHeadViewParent).removeView(tempHeadView);
                }
                EmptyHeaderOrFooterViewHolder headerViewHolder;
                // A staggered grid needs its own LayoutParams to span every column, so the header
                // is placed in a new FrameLayout that carries them and the header view keeps its
                // own params.
                if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    FrameLayout containerView = new FrameLayout(tempHeadView.getContext());
                    containerView.addView(tempHeadView);
                    headerViewHolder = new EmptyHeaderOrFooterViewHolder(containerView);
                    StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setFullSpan(true);
                    headerViewHolder.itemView.setLayoutParams(layoutParams);
                } else {
                    headerViewHolder = new EmptyHeaderOrFooterViewHolder(tempHeadView);
                }

                // All header views share one view type, so a recycled holder could be handed to
                // another header position while still showing the first view; with two or more
                // header views, each holder is kept from being recycled.
                if (mHeaderView.size() >= 2) {
                    headerViewHolder.setIsRecyclable(false);
                }
                itemViewHolder = headerViewHolder;
                break;
            case VIEW_TYPE_FOOTER:
                int footerViewCount = mFooterView.size();

                // Clamping keeps get() inside the footer-view list.
                if (curHeaderOrFooterPos >= footerViewCount) {
                    curHeaderOrFooterPos = footerViewCount - 1;
                }

                View tempFooterView = mFooterView.get(curHeaderOrFooterPos);
                ViewParent tempFooterViewParent = tempFooterView.getParent();
                if (tempFooterViewParent != null) {
                    ((ViewGroup) tempFooterViewParent).removeView(tempFooterView);
                }

                EmptyHeaderOrFooterViewHolder footerViewHolder;
                if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    FrameLayout containerView = new FrameLayout(tempFooterView.getContext());
                    containerView.addView(tempFooterView);
                    footerViewHolder = new EmptyHeaderOrFooterViewHolder(containerView);
                    StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setFullSpan(true);
                    footerViewHolder.itemView.setLayoutParams(layoutParams);
                } else {
                    footerViewHolder = new EmptyHeaderOrFooterViewHolder(tempFooterView);
                }

                // Several footer views share one type, so the same rule as for headers applies.
                if (mFooterView.size() >= 2) {
                    footerViewHolder.setIsRecyclable(false);
                }
                itemViewHolder = footerViewHolder;
                break;
            case VIEW_TYPE_EMPTY_VIEW:
                // A blank View fills a position that fits no range; under a staggered grid it
                // matches the parent in both directions.
                View emptyView = new View(mRecyclerView.getContext());
                emptyView.setVisibility(View.VISIBLE);

                EmptyHeaderOrFooterViewHolder emptyViewHolder;
                if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    FrameLayout containerView = new FrameLayout(emptyView.getContext());
                    containerView.addView(emptyView);
                    emptyViewHolder = new EmptyHeaderOrFooterViewHolder(containerView);
                    StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setFullSpan(true);
                    emptyViewHolder.itemView.setLayoutParams(layoutParams);
                } else {
                    emptyViewHolder = new EmptyHeaderOrFooterViewHolder(emptyView);
                }
                itemViewHolder = emptyViewHolder;
                break;
            default:
                // Only non-negative types reach this point, and the wrapped adapter creates their
                // holders.
                itemViewHolder = mReqAdapter.onCreateViewHolder(parent, viewType);
        }

        return itemViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only positions holding header or footer views are withheld from the wrapped adapter;
        // header and footer data positions are forwarded as well.
        int position = holder.getAdapterPosition();
        if (mReqAdapter != null && !isHeaderView(position) && !isFooterView(position)) {
            mReqAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (mReqAdapter != null && !isHeaderView(position) && !isFooterView(position)) {
            mReqAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The wrapped adapter is told about the same RecyclerView this wrapper is attached to.
        if (mReqAdapter != null) {
            mReqAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mReqAdapter != null) {
            mReqAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycled holders are passed on under the same position rule as attach and detach.
        super.onViewRecycled(holder);
        int position = holder.getAdapterPosition();
        if (mReqAdapter != null && !isHeaderView(position) && !isFooterView(position)) {
            mReqAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // The type is recomputed from the position to choose how to bind; reserved types -1 to -3
       // get no binding because their views arrive complete.
       int curItemViewType = getItemViewType(position);
        if (curItemViewType < VIEW_TYPE_MIN && holder instanceof DRViewHolder) {
            ((DRViewHolder) holder).bindTo(get(position), position);
        } else if (curItemViewType >= 0) {
            // Shifts past all headers to reach the wrapped item, so position 5 with 2 header views
            // and 1 header model binds item 2.
            int adjPosition = position - getHeadersCount();
            if (mReqAdapter != null) {
                int adapterCount = mReqAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    mReqAdapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }
    }

    /**
     * Returns the header or footer data model at a position, or null for header views, wrapped
     * items and footer views.
     */
    public BaseModel get(int position) {
        BaseModel headerData = getHeaderData(position);
        if (headerData == null) {
            headerData = getFooterData(position);
        }
        return headerData;
    }

    private boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    private boolean isHeaderView(int position) {
        return getHeadersViewCount() > 0 && position < getHeadersViewCount();
    }

    private boolean isHeaderData(int position) {
        // Header models occupy the positions from the header view count up to, but not including,
        // the total header count.
        return getHeadersDataCount() > 0 && (position >= getHeadersViewCount()) && (position < getHeadersCount());
    }

    private boolean isFooter(int position) {
        return position >= getHeadersCount() + getReqAdapterCount() && position < getItemCount();
    }

    // Footer views are the last items, after the footer data
    private boolean isFooterView(int position) {
        return getFootersViewCount() > 0 && position >= getItemCount() - getFootersViewCount();
    }

    private boolean isFooterData(int position) {
        // Footer models sit just before the footer views: with 10 items, 2 footer models and 1
        // footer view, they are positions 7 and 8.
        return getFootersDataCount() > 0 && (position >= (getItemCount() - getFootersCount())) && (position < getItemCount() - getFootersViewCount());
    }

    private BaseModel getHeaderData(int position) {
        // Subtracting the header view count gives the model's index.
        return !isHeaderData(position) ? null : mHeaderData.get(position - getHeadersViewCount());
    }

    private BaseModel getFooterData(int position) {
        // Offset past the headers and wrapped items: with 3 headers and 4 items, position 7 reads
        // footer model 0.
        return !isFooterData(position) ? null : mFooterData.get(position - getHeadersCount() - getReqAdapterCount());
    }

    private Object getViewHolderKeyByType(int type) {
        // Boxes the type so that bindViewHolder and onCreateViewHolder use the same key.
        return type;
    }

    /**
     * Bare holder for header views, footer views and the blank placeholder; onBindViewHolder never
     * binds it.
     */
    class EmptyHeaderOrFooterViewHolder extends RecyclerView.ViewHolder {

        public EmptyHeaderOrFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
