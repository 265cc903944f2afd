/*
 * Base holder whose constructors either inflate a layout or take a ready view, then call findView;
 * bindTo is called later for each position. findView runs inside this constructor, before the
 * subclass's own field initializers, so a subclass field given an initializer would overwrite what
 * findView stored. The click and long-click hooks report the holder's position as read at the
 * moment of the click.
 */
package com.example.qsd.edictionary.widget.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项ViewHolder基类：构造时查找控件(findView)，bindTo 绑定数据
 */
public abstract class DRViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context mContext;

    public DRViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent only supplies layout params; RecyclerView attaches
        // the view itself.
        this(context, parent, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public DRViewHolder(Context context, ViewGroup parent, View view) {
        super(view);
        mContext = context;
        findView(view);
    }

    public abstract void findView(View itemView);

    public abstract void bindTo(T value, int position);

    public void setItemClickListener(final OnItemClickListener listener) {
        // A null listener leaves any earlier click listener in place.
        if (listener == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects moves since binding. It can
                // be NO_POSITION (-1) while an update is pending.
                listener.onItemClick(getAdapterPosition(), v);
            }
        });
    }

    public void setLongClickListener(final OnItemLongClickListener listener) {
        if (listener == null) {
            return;
        }
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's return value decides whether the long click is consumed.
                return listener.onLongItemClicked(getAdapterPosition(), v);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnItemLongClickListener {
        boolean onLongItemClicked(int position, View view);
    }
}
