/*
 * Pull-to-refresh frame whose header is a DRBasePtrHeader. The constructors set no header;
 * setPtrHeader installs one, falls back to the classic default header when given null, and
 * registers it as a UI handler so it receives the frame's state callbacks.
 */
package com.example.qsd.edictionary.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 刷新FrameLayout基类
 *
 */
public class DRPtrClassicFrameLayout extends PtrFrameLayout {
    /**
     * Null until setPtrHeader runs, so getHeader returns null before then.
     */
    private DRBasePtrHeader mPtrClassicHeader;

    public DRPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public DRPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DRPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置刷新头部
     */
    public void setPtrHeader(DRBasePtrHeader ptrHeader) {
        mPtrClassicHeader = ptrHeader == null ? new DRPtrClassicDefaultHeader(getContext()) : ptrHeader;
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public DRBasePtrHeader getHeader(){
        return mPtrClassicHeader;
    }

}
