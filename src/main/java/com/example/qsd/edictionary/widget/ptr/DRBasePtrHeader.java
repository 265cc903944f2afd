/*
 * Abstract pull-to-refresh header: a FrameLayout that also receives the refresh frame's
 * PtrUIHandler callbacks, so one subclass instance can act as both the header view and its own
 * state listener. Its constructors only pass their arguments on to FrameLayout.
 */
package com.example.qsd.edictionary.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * 刷新头部基类
 *
 */
public abstract class DRBasePtrHeader extends FrameLayout implements PtrUIHandler{
    public DRBasePtrHeader(Context context) {
        super(context);
    }

    public DRBasePtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DRBasePtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
