package com.example.qsd.edictionary.widget;

import android.content.Context;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动切换的ViewPager，只通过 setCurrentItem（如TabLayout的点击）换页
 */
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean measured;

    /**
     * r7's ViewPager adds its pages as soon as it has a window; later ones wait for the first
     * measure. Until then no window is told, so pages set up while the host fragment itself is
     * being added (FindsFragment) are added at the first measure, as they would be there.
     */
    @Override
    public IBinder getWindowToken() {
        return measured ? super.getWindowToken() : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure, so this first measure already sees the real window token; it
        // is never reset.
        measured = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children still receive every touch and swipes cannot change pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unhandled and passes it back to the parent.
        return false;
    }
}
