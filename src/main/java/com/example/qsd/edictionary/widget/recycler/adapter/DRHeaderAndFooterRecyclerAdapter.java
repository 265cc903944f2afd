/*
 * Adapter over three model lists, laid out as header models, then data models, then footer models,
 * so an adapter position maps to a list by subtracting the sizes of the lists before it. Each
 * model's adapterItemType is its view type, and a BaseViewHolderFactory creates the holder class
 * registered for that type through bind. Mutators change a list and send the matching insert,
 * change or remove notification, with the list index converted to an adapter position. Click
 * listeners are wrapped in debounced listeners and handed to holders only when the holders are
 * created, so listeners set later do not reach holders already built.
 */
package com.example.qsd.edictionary.widget.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.qsd.edictionary.module.base.BaseModel;
import com.example.qsd.edictionary.widget.recycler.adapter.listener.DebouncedOnClickListener;
import com.example.qsd.edictionary.widget.recycler.adapter.listener.DebouncedOnLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class DRHeaderAndFooterRecyclerAdapter extends RecyclerView.Adapter<DRViewHolder> {

    private static final String ITEM_VIEW_BIND = "item_";
    private static final String HEAD_VIEW_BIND = "header_";
    private static final String FOOT_VIEW_BIND = "footer_";

    private List<BaseModel> dataList = new ArrayList<BaseModel>();

    private List<BaseModel> headerDataList = new ArrayList<BaseModel>();
    private List<BaseModel> footerDataList = new ArrayList<BaseModel>();

    private BaseViewHolderFactory viewHolderFactory;
    private List<Class> valueClassTypes = new ArrayList<Class>();

    /**
     * Handed to each holder when it is created; null until setOnClickListener is called.
     */
    private DRViewHolder.OnItemClickListener itemClickListener;
    private DRViewHolder.OnItemLongClickListener longClickListener;

    public DRHeaderAndFooterRecyclerAdapter(BaseViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public DRHeaderAndFooterRecyclerAdapter(Context context, Class valueClass, Class<? extends DRViewHolder> viewHolderClass) {
        this(context);
    }

    public DRHeaderAndFooterRecyclerAdapter(Context context) {
        this(new BaseViewHolderFactory(context));
    }

    public void bind(int type, Class<? extends DRViewHolder> viewHolder) {
        bindViewHolderFactory(type, viewHolder);
    }

    public void bindViewHolderFactory(Object valueObject, Class<? extends DRViewHolder> viewHolder) {
        viewHolderFactory.bind(valueObject, viewHolder);
    }

    @Override
    public DRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the key that bind(type, viewHolder) registered with the factory.
        DRViewHolder viewHolder = viewHolderFactory.create(viewType, parent);
        bindListeners(viewHolder);
        return viewHolder;
    }

    /**
     * Null holders are skipped; the current listener fields, which may be null, are passed
     * straight through.
     */
    protected void bindListeners(DRViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.setItemClickListener(itemClickListener);
            viewHolder.setLongClickListener(longClickListener);
        }
    }

    @Override
    public void onBindViewHolder(DRViewHolder holder, int position) {
        holder.bindTo(get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        BaseModel obj = get(position);
        // A null model gives type 0; otherwise its adapterItemType is the view type the factory
        // looks up.
        return !(obj instanceof BaseModel) ? 0 : obj.adapterItemType;
    }

    @Override
    public int getItemCount() {
        return headerDataList.size() + dataList.size() + footerDataList.size();
    }

    public void addHeader(BaseModel model) {
        headerDataList.add(model);
        // getIndex returns the index within the model's own list, which for a header is also its
        // position in the whole adapter.
        notifyItemInserted(getIndex(model));
    }

    public void addFooter(BaseModel model) {
        footerDataList.add(model);
        // Footers are appended last, so the new footer is the final position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void add(BaseModel model) {
        dataList.add(model);
        // New data goes after the existing data and before the footers: with 2 headers and, after
        // adding, 3 data models, the insert is at position 4.
        notifyItemInserted(getHeaderItemCount() + getDataItemCount() - 1);
    }

    public void add(BaseModel model, int position) {
        dataList.add(position, model);
        // position is an index in the data list; adding at 0 with 2 headers notifies position 2.
        notifyItemInserted(getHeaderItemCount() + position);
    }

    public void addAll(List<BaseModel> models) {
        // Only the data list is replaced; headers and footers stay.
        dataList.clear();
        appendAll(models);
    }

    public void appendAll(List<BaseModel> models) {
        if (models == null) {
            throw new IllegalArgumentException("models can not be null");
        }
        dataList.addAll(models);
        // A full refresh is sent rather than a range insert.
        notifyDataSetChanged();
    }

    public boolean update(BaseModel data, int position) {
        // Returns true, and notifies, only when the replaced entry was non-null; a position
        // outside every list throws from List.set.
        BaseModel oldData = setItemObj(data, position);
        if (oldData != null) {
            notifyItemChanged(position);
        }
        return oldData != null;
    }

    private BaseModel setItemObj(BaseModel data, int position) {
        int headItemCount = getHeaderItemCount();
        int itemCount = getDataItemCount();
        // Uses the same position-to-list mapping as get.
        return position < headItemCount ? headerDataList.set(position, data) : position <
                (headItemCount + itemCount) ? dataList.set(position - headItemCount, data) :
                footerDataList.set(position - headItemCount - itemCount, data);
    }

    public boolean remove(BaseModel data) {
        boolean removed = false;
        int headItemCount = getHeaderItemCount();
        int itemCount = getDataItemCount();
        // Lists are searched with indexOf, so removal matches by equals and takes the first match,
        // checking data, then headers, then footers.
        int dataIndex = dataList.indexOf(data);
        if (dataIndex != -1) {
            dataList.remove(dataIndex);
            notifyItemRemoved(dataIndex + headItemCount);
            removed = true;
        } else {
            int headIndex = headerDataList.indexOf(data);
            int footerIndex = footerDataList.indexOf(data);
            if (headIndex != -1) {
                headerDataList.remove(headIndex);
                notifyItemRemoved(headIndex);
                removed = true;
            } else if (footerIndex != -1) {
                footerDataList.remove(footerIndex);
                // The footer index is shifted past headers and data: with 2 headers and 3 data
                // models, footer 1 is position 6.
                notifyItemRemoved(footerIndex + headItemCount + itemCount);
                removed = true;
            }
        }
        return removed;
    }

    public boolean remove(int position) {
        boolean validIndex = isValidIndex(position);
        if (validIndex) {
            // Out-of-range positions return false without touching any list.
            BaseModel model = get(position);
            remove(model);
        }
        return validIndex;
    }

    public void clear() {
        dataList.clear();
        headerDataList.clear();
        footerDataList.clear();
        notifyDataSetChanged();
    }

    public BaseModel get(int position) {
        int headItemCount = getHeaderItemCount();
        int itemCount = getDataItemCount();
        // With 1 header and 2 data models, position 0 is the header, positions 1 and 2 are data 0
        // and 1, and position 3 is footer 0; past the end, List.get throws.
        return position < headItemCount ? headerDataList.get(position) : position < (headItemCount +
                itemCount) ? dataList.get(position - headItemCount) : footerDataList.get
                (position - headItemCount - itemCount);
    }

    public int getIndex(BaseModel item) {
        // Returns the index inside whichever list holds the item, not an adapter position, or -1
        // when no list contains it.
        int dataIndex = dataList.indexOf(item);
        if (dataIndex == -1) {
            int headIndex = headerDataList.indexOf(item);
            if (headIndex != -1) {
                dataIndex = headIndex;
            } else {
                int footerIndex = footerDataList.indexOf(item);
                dataIndex = footerIndex;
            }
        }
        return dataIndex;
    }

    public int getDataItemCount() {
        return dataList.size();
    }

    public int getHeaderItemCount() {
        return headerDataList.size();
    }

    public int getFooterItemCount() {
        return footerDataList.size();

    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * A null listener is accepted; the debounced wrapper then does nothing and still returns true.
     */
    public void setOnClickListener(final DRViewHolder.OnItemClickListener listener) {
        this.itemClickListener = new DebouncedOnClickListener() {
            @Override
            public boolean onDebouncedClick(View v, int position) {
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
                return true;
            }
        };
    }

    public void setOnLongClickListener(final DRViewHolder.OnItemLongClickListener listener) {
        longClickListener = new DebouncedOnLongClickListener() {
            @Override
            public boolean onDebouncedClick(View v, int position) {
                // Returns the listener's answer, or false when there is no listener.
                return listener != null ? listener.onLongItemClicked(position, v) : false;

            }
        };
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < getItemCount();
    }

    public boolean isHeader(int position) {
        return getHeaderItemCount() > 0 && position < getHeaderItemCount();
    }

    public boolean isFooter(int position) {
        int lastPosition = getItemCount() - 1;
        // With 10 items and 2 footers, the last position is 9, so positions above 7, that is 8 and
        // 9, are footers.
        return getFooterItemCount() > 0 && position > (lastPosition - getFooterItemCount());
    }

    public boolean isDataEmpty() {
        // Gives the same answer as isEmpty, checked list by list.
        return headerDataList.size() == 0 && dataList.size() == 0 && footerDataList.size() == 0;
    }

}
