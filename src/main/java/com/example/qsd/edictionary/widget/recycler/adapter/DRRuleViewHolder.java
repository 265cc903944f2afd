/*
 * Abstract holder that adds nothing to DRViewHolder and only passes through its two constructors,
 * one taking a layout id and one an existing view.
 */
package com.example.qsd.edictionary.widget.recycler.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class DRRuleViewHolder<V> extends DRViewHolder<V> {
    public DRRuleViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    public DRRuleViewHolder(Context context, ViewGroup parent, View view) {
        super(context, parent, view);
    }
}
