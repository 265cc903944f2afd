/*
 * Wraps a DebouncedListener and keeps the time of the last click it let through. Each call either
 * drops the click and returns false, or records the time and returns the listener's result.
 */
package com.example.qsd.edictionary.widget.recycler.adapter.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击防抖：距上次被接受的点击不足 500ms 的点击被忽略
 */
public class DebouncedClickHandler {
    private static final long MINIMUM_INTERVAL_MILLIS = 500;
    private final DebouncedListener mListener;
    private long mLastClickTime;

    public DebouncedClickHandler(DebouncedListener listener) {
        mListener = listener;
    }

    public boolean invokeDebouncedClick(int position, View view) {
        long now = SystemClock.uptimeMillis();
        // 0 means no click has been accepted yet. Accepted at 1000, a click at 1400 is dropped and
        // one at 1500 passes. Dropped clicks do not move the window.
        if (mLastClickTime != 0 && now - mLastClickTime < MINIMUM_INTERVAL_MILLIS) {
            return false;
        }
        mLastClickTime = now;
        return mListener.onDebouncedClick(view, position);
    }
}
