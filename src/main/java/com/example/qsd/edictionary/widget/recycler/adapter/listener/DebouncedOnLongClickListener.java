/*
 * Does the same for long clicks: onLongItemClicked forwards to a handler built around this
 * listener and returns that handler's boolean as the long-click result, and subclasses implement
 * onDebouncedClick.
 */
package com.example.qsd.edictionary.widget.recycler.adapter.listener;

import android.view.View;

import com.example.qsd.edictionary.widget.recycler.adapter.DRViewHolder;

public abstract class DebouncedOnLongClickListener implements DebouncedListener,DRViewHolder.OnItemLongClickListener {
    private final DebouncedClickHandler debouncedClickHandler = new DebouncedClickHandler(this);

    protected DebouncedOnLongClickListener(){}

    @Override
    public boolean onLongItemClicked(int position, View view) {
       return debouncedClickHandler.invokeDebouncedClick(position,view);
    }

}
