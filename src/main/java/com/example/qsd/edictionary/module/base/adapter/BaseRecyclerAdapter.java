/*
 * Base RecyclerView adapter over the list it is given; the item count is the list's size, or 0
 * when no list is held.
 */
package com.example.qsd.edictionary.module.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter基类：mList 为数据，clear/addAll 只改数据，由调用方通知刷新
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mList;

    /**
     * With this constructor mList stays null, so clear and addAll do nothing and the count is 0.
     */
    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    /**
     * Does nothing when either list is null; items go into the very list passed to the
     * constructor, so the caller's list grows too.
     */
    public void addAll(List<T> list) {
        if (mList != null && list != null) {
            mList.addAll(list);
        }
    }

    public boolean isDataEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
