/*
 * A plain ListView subclass: the three constructors pass their arguments straight to ListView and
 * nothing is overridden, so it behaves as ListView does, including when inflated from XML.
 */
package com.example.qsd.edictionary.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表控件（ListView）
 */
public class CustomSwipeListView extends ListView {
    public CustomSwipeListView(Context context) {
        super(context);
    }

    public CustomSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
