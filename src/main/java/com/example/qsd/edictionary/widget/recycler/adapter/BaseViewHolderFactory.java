/*
 * Maps keys to ViewHolder classes and builds instances by reflection, passing the factory's
 * Context and the parent. Binding an existing key again replaces the earlier class.
 */
package com.example.qsd.edictionary.widget.recycler.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 按绑定的键创建ViewHolder；ViewHolder 须有 (Context, ViewGroup) 构造方法，未绑定的键得到 DRDefaultViewHolder
 */
public class BaseViewHolderFactory {
    private final Context mContext;
    private final Map<Object, Class<? extends DRViewHolder>> mBoundViewHolders = new HashMap<>();

    public BaseViewHolderFactory(Context context) {
        mContext = context;
    }

    public void bind(Object key, Class<? extends DRViewHolder> viewHolder) {
        mBoundViewHolders.put(key, viewHolder);
    }

    public DRViewHolder create(Object key, ViewGroup parent) {
        Class<? extends DRViewHolder> viewHolderClass = mBoundViewHolders.get(key);
        if (viewHolderClass == null) {
            return new DRDefaultViewHolder(mContext, parent);
        }
        try {
            // getConstructor finds only public constructors. A holder whose (Context, ViewGroup)
            // constructor is not public, or a non-static inner class, fails here and surfaces as a
            // RuntimeException naming the key.
            return viewHolderClass.getConstructor(Context.class, ViewGroup.class).newInstance(mContext, parent);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create ViewHolder for " + key, e);
        }
    }
}
