package com.example.qsd.edictionary.widget.recycler.adapter.listener;

import android.view.View;

/**
 * Click callback that returns a boolean, so a long-click wrapper can pass the result straight back
 * as "consumed".
 */
public interface DebouncedListener {
    /**
     * debounced click call back
     * @param view clicked view
     * @param position Item Position
     */
    boolean onDebouncedClick(View view, int position);
}
