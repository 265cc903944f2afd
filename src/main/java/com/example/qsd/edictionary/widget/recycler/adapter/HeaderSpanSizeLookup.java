/*
 * Span lookup for a GridLayoutManager: positions the adapter reports as header or footer take the
 * configured span size, so they can stretch across columns, and all others take one.
 */
package com.example.qsd.edictionary.widget.recycler.adapter;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{

    private DRHeaderAndFooterRecyclerAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(DRHeaderAndFooterRecyclerAdapter adapter, int spanSize) {
        this.adapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) || adapter.isFooter(position) ? mSpanSize : 1;
    }
}
