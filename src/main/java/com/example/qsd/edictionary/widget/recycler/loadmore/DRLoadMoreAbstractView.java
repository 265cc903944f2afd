/*
 * Abstract RelativeLayout base for load-more footer views that also receive load-more UI
 * callbacks; each constructor only passes its arguments to the matching RelativeLayout
 * constructor, and subclasses implement the LoadMoreUIHandler methods.
 */
package com.example.qsd.edictionary.widget.recycler.loadmore;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class DRLoadMoreAbstractView extends RelativeLayout implements LoadMoreUIHandler {
    public DRLoadMoreAbstractView(Context context) {
        super(context);
    }

    public DRLoadMoreAbstractView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DRLoadMoreAbstractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument constructor exists only from API 21, hence the annotation; code running
     * on older devices must use one of the other three.
     */
    @TargetApi(21)
    public DRLoadMoreAbstractView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
