/*
 * Builds its content as a ListView backed by NormalSpinerAdapter, sized to wrap its content on a
 * solid background. A row tap closes the popup and is passed on as the row's position. refreshData
 * hands the list and selection straight to the adapter.
 */
package com.example.qsd.edictionary.widget.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉选择弹窗：列出各项文字，点中一项后关闭弹窗并回调 IOnItemSelectListener
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private final NormalSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        ListView listView = new ListView(context);
        mAdapter = new NormalSpinerAdapter(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the list inside receive key events while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void refreshData(List<String> list, int selIndex) {
        mAdapter.refreshData(list, selIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the callback, so the listener can show it again or change
        // its data without it closing afterwards.
        dismiss();
        // With no listener set, a tap only closes the popup.
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }
}
