/*
 * Holds a list and a selected index. refreshData replaces both and asks the list to redraw.
 * getView builds or reuses one TextView per row, shows String.valueOf of the item, and colours the
 * background by whether the row is the selected one. Although the class is abstract, it declares
 * no abstract method.
 */
package com.example.qsd.edictionary.widget.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qsd.edictionary.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表的adapter：每项一行文字，当前选中项以不同底色标出
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
    /**
     * 选中某一项时的回调
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    protected Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    private int mSelectItem;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        // The caller's list is kept rather than copied, so later changes to it show on the next
        // redraw. Null becomes an empty list so getCount stays valid.
        mObjects = objects != null ? objects : new ArrayList<T>();
        // Not range-checked: -1 or an index past the end simply highlights no row.
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view having come from this method, which only makes
        // TextViews.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = DisplayUtils.dip2px(mContext, 12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(0xFF333333);
        }
        // String.valueOf turns a null item into "null" instead of throwing.
        textView.setText(String.valueOf(getItem(position)));
        // The background is set on every call, including for reused views, so a recycled row never
        // keeps the selected colour of its previous position.
        textView.setBackgroundColor(position == mSelectItem ? 0xFFE0E0E0 : 0xFFFFFFFF);
        return textView;
    }
}
