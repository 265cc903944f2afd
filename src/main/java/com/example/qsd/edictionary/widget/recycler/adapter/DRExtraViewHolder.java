/*
 * Holder base whose bindTo takes an extra value of type K; the standard two-argument bindTo
 * forwards to it with a null extra, so subclasses must accept null.
 */
package com.example.qsd.edictionary.widget.recycler.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class DRExtraViewHolder<V,K> extends DRViewHolder<V> {

    public DRExtraViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    public DRExtraViewHolder(Context context, ViewGroup parent, View view) {
        super(context, parent, view);
    }

    @Override
    public void bindTo(V value, int position) {
        bindTo(value, position, null);
    }

    public abstract void bindTo(V value, int position, K extra);
}
