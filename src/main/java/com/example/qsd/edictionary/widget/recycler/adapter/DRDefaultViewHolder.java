/*
 * Holder wrapping a new empty View that finds and binds nothing, so creating or binding it shows
 * nothing; it serves where a type needs a holder but has no content.
 */
package com.example.qsd.edictionary.widget.recycler.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.qsd.edictionary.module.base.BaseModel;

/**
 * ViewHolder with an empty view that binds nothing.
 */
public class DRDefaultViewHolder extends DRViewHolder<BaseModel> {


    public DRDefaultViewHolder(Context context, ViewGroup parent) {
        super(context, parent, new View(context));
    }

    @Override
    public void findView(View itemView) {

    }

    @Override
    public void bindTo(BaseModel value, int position) {

    }
}
