/*
 * Adapts a view holder's item-click callback to the debounced interface: each onItemClick goes to
 * a handler built around this listener, and subclasses supply onDebouncedClick.
 */
package com.example.qsd.edictionary.widget.recycler.adapter.listener;

import android.view.View;

import com.example.qsd.edictionary.widget.recycler.adapter.DRViewHolder;

public abstract class DebouncedOnClickListener implements DRViewHolder.OnItemClickListener,DebouncedListener {

    private final DebouncedClickHandler debouncedClickHandler = new DebouncedClickHandler(this);

    protected DebouncedOnClickListener(){}

    @Override public void onItemClick(int position, View view) {
        debouncedClickHandler.invokeDebouncedClick(position,view);
    }
}
