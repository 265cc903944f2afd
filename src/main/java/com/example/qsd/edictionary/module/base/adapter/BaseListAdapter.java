/*
 * Adapts a List<T> to an AdapterView in one of two modes chosen by getItemResId. With a nonzero
 * layout id, getView inflates that layout for each recycled row, lets initItemView set up the
 * row's tag, and then binds each item through setItemView. With 0, rows come from buildView and
 * the count comes from getCustomedViewCount. The list is held by reference, so clear and reset
 * change what the adapter reports on its next call.
 */
package com.example.qsd.edictionary.module.base.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected Resources mResources;
    private int mItemResId;

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
        // This runs inside the constructor, so a subclass's getItemResId executes before the
        // subclass's own fields are set and must not rely on them.
        mItemResId = getItemResId();
        mInflater = LayoutInflater.from(context);
        mResources = context.getResources();
    }

    @Override
    public boolean isEmpty() {
        return isDataEmpty();
    }

    @Override
    public int getCount() {
        return getActualLen();
    }

    //获取指定 position
    @Override
    public T getItem(int position) {
        // Out-of-range positions and a null list return null; with 3 items, position 3 or -1 gives
        // null.
        return mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    //该方法用于获取某行在数据列表中的id
    @Override
    public long getItemId(int position) {
        return 0;
    }

    protected boolean isLastPos(int position) {
        return mList != null && position >= 0 && position == mList.size() - 1;
    }

    /**
     * Uses buildView when no item layout is given, otherwise inflates and binds the item layout
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        if (getItemResId() == 0) {
            view = buildView(position, convertView, viewGroup);
        } else {
            // A row with no tag is inflated fresh, so initItemView must store its holder with
            // setTag or every call inflates again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(mItemResId, null);
                initItemView(convertView, position);
            }

            setItemView(convertView.getTag(), getItem(position), position);
            view = convertView;
        }

        return view;
    }

    protected abstract int getItemResId();

    protected abstract void initItemView(View convertView, int position);

    protected abstract void setItemView(Object tag, T t, int position);

    /**
     * 返回条目数量：无布局时为自定义view数，否则为List的长度
     *
     * @return the item count
     */
    public int getActualLen() {
        int len = 0;
        if (mList != null) {
            // A null list gives 0 even in custom-view mode.
            len += getItemResId() == 0 ? getCustomedViewCount() : mList.size();
        }

        return len;
    }

    public List<?> getListData() {
        return mList;
    }

    public boolean isDataEmpty() {
        // A null list counts as empty, as in getCount and getItem.
        return mList == null || mList.isEmpty();
    }

    //创建布局view getView() 方法中调用
    public View buildView(int position, View convertView, ViewGroup viewGroup) {
        return null;
    }

    //创建的view中view的总数
    public int getCustomedViewCount() {
        return 0;
    }

    /**
     * Needs a non-null list, and reset may have set it to null.
     */
    public void clear() {
        mList.clear();
    }

    public void reset(List list) {
        mList = list;
    }

}
