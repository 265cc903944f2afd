/*
 * Places every item by hand into the shortest span and tracks scrolling as a single pixel offset;
 * unlike the support library's class it has no scrollToPosition or saved state, so
 * RecyclerView.scrollToPosition does nothing and a new instance starts at the top.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's StaggeredGridLayoutManager (not served, and not in the
 * framework): the plainest working staggered layout. Items go in order into the shortest span; a
 * full-span item starts after every span and takes the whole width (or height). All items are laid
 * out at once, without recycling, and scrolling moves them along the scroll axis.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

    private final int mSpanCount;
    private final int mOrientation;
    private int mGapStrategy = GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS;
    /** scrolled distance along the scroll axis, and the length of the laid-out content */
    private int mOffset;
    private int mContentLength;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
        mOrientation = orientation;
    }

    public void setGapStrategy(int gapStrategy) {
        // Items are placed afresh on every layout, so no gap can stay open whatever the strategy.
        mGapStrategy = gapStrategy;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    private boolean isVertical() {
        return mOrientation == VERTICAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return isVertical()
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    private int visibleLength() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            mOffset = 0;
            mContentLength = 0;
            return;
        }
        int cross = isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int spanSize = cross / mSpanCount;
        int[] ends = new int[mSpanCount];
        View[] views = new View[count];
        int[] starts = new int[count];
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int used = lp.mFullSpan ? 0 : cross - spanSize;
            measureChildWithMargins(view, isVertical() ? used : 0, isVertical() ? 0 : used);
            int start;
            if (lp.mFullSpan) {
                start = max(ends);
                lp.mSpan = -1;
            } else {
                lp.mSpan = shortest(ends);
                start = ends[lp.mSpan];
            }
            int end = start + (isVertical()
                    ? getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
                    : getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin);
            if (lp.mFullSpan) {
                for (int s = 0; s < mSpanCount; s++) ends[s] = end;
            } else {
                ends[lp.mSpan] = end;
            }
            views[i] = view;
            starts[i] = start;
        }
        mContentLength = max(ends);
        // Only the pixel offset carries over between layouts, so if items above change height the
        // visible items shift; the support library's class re-anchors on an adapter position
        // instead.
        mOffset = Math.max(0, Math.min(mOffset, mContentLength - visibleLength()));
        for (int i = 0; i < count; i++) {
            View view = views[i];
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int crossStart = lp.mSpan < 0 ? 0 : lp.mSpan * spanSize;
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            int left, top;
            if (isVertical()) {
                left = getPaddingLeft() + crossStart;
                top = getPaddingTop() + starts[i] - mOffset;
            } else {
                left = getPaddingLeft() + starts[i] - mOffset;
                top = getPaddingTop() + crossStart;
            }
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
        }
    }

    private int scrollBy(int delta) {
        int max = Math.max(0, mContentLength - visibleLength());
        int target = Math.max(0, Math.min(mOffset + delta, max));
        int consumed = target - mOffset;
        mOffset = target;
        if (isVertical()) {
            offsetChildrenVertical(-consumed);
        } else {
            offsetChildrenHorizontal(-consumed);
        }
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isVertical() ? scrollBy(dy) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isVertical() ? 0 : scrollBy(dx);
    }

    /**
     * Only vertical scroll measures are supplied; horizontally the base LayoutManager's 0 stays,
     * so a horizontal list shows no scrollbar, unlike the support library's class.
     */
    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return isVertical() ? mContentLength : 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return isVertical() ? mOffset : 0;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return isVertical() ? visibleLength() : 0;
    }

    /** For each span, the smallest adapter position shown in it, or -1 when it shows none. */
    public int[] findFirstVisibleItemPositions(int[] into) {
        return findVisible(into, true);
    }

    /** For each span, the largest adapter position shown in it, or -1 when it shows none. */
    public int[] findLastVisibleItemPositions(int[] into) {
        return findVisible(into, false);
    }

    private int[] findVisible(int[] into, boolean first) {
        // The support library's class throws IllegalArgumentException for an array shorter than
        // the span count; here a new array is made instead, so callers must use the returned
        // array.
        if (into == null || into.length < mSpanCount) into = new int[mSpanCount];
        for (int s = 0; s < mSpanCount; s++) into[s] = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = isVertical()
                    ? getDecoratedBottom(child) > getPaddingTop() && getDecoratedTop(child) < getHeight() - getPaddingBottom()
                    : getDecoratedRight(child) > getPaddingLeft() && getDecoratedLeft(child) < getWidth() - getPaddingRight();
            if (!shown) continue;
            int position = getPosition(child);
            int span = ((LayoutParams) child.getLayoutParams()).mSpan;
            for (int s = 0; s < mSpanCount; s++) {
                if (span >= 0 && span != s) continue;
                if (into[s] == -1 || (first ? position < into[s] : position > into[s])) into[s] = position;
            }
        }
        return into;
    }

    private static int max(int[] values) {
        int max = values[0];
        for (int v : values) max = Math.max(max, v);
        return max;
    }

    private static int shortest(int[] ends) {
        int index = 0;
        for (int s = 1; s < ends.length; s++) {
            if (ends[s] < ends[index]) index = s;
        }
        return index;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        boolean mFullSpan;
        /** the span the item was placed in, -1 for a full-span item */
        int mSpan = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }
    }
}
