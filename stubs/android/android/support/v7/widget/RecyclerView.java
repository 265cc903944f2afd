package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the support library's RecyclerView (not served): the framework's own copy,
 * com.android.internal.widget.RecyclerView, under the support name. ViewHolder, LayoutManager,
 * State and the other nested types are inherited. The three nested types whose callbacks take the
 * RecyclerView itself (Adapter, OnScrollListener, ItemDecoration) are redeclared here so client
 * overrides written with this RecyclerView type are the ones the framework class calls, and
 * setAdapter/getAdapter take and give this Adapter type.
 */
public class RecyclerView extends com.android.internal.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    public abstract static class Adapter<VH extends ViewHolder>
            extends com.android.internal.widget.RecyclerView.Adapter<VH> {

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        @Override
        public final void onAttachedToRecyclerView(com.android.internal.widget.RecyclerView recyclerView) {
            onAttachedToRecyclerView((RecyclerView) recyclerView);
        }

        @Override
        public final void onDetachedFromRecyclerView(com.android.internal.widget.RecyclerView recyclerView) {
            onDetachedFromRecyclerView((RecyclerView) recyclerView);
        }
    }

    public abstract static class OnScrollListener
            extends com.android.internal.widget.RecyclerView.OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public final void onScrollStateChanged(com.android.internal.widget.RecyclerView recyclerView, int newState) {
            onScrollStateChanged((RecyclerView) recyclerView, newState);
        }

        @Override
        public final void onScrolled(com.android.internal.widget.RecyclerView recyclerView, int dx, int dy) {
            onScrolled((RecyclerView) recyclerView, dx, dy);
        }
    }

    /**
     * onDraw and onDrawOver are not redeclared, so overrides of them must take the internal
     * RecyclerView type, unlike the support class.
     */
    public abstract static class ItemDecoration
            extends com.android.internal.widget.RecyclerView.ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent,
                                         State state) {
            getItemOffsets(outRect, view, (RecyclerView) parent, state);
        }
    }
}
