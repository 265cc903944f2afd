/*
 * Binds problem items to recycler rows. Every row is a ProblemVH built on the adapter's context,
 * whatever its view type, and binding passes it the item at that position in the inherited list.
 */
package com.example.qsd.edictionary.module.problem.list.demo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.qsd.edictionary.module.base.adapter.BaseRecyclerAdapter;

import java.util.List;

public class ProblemAdapter extends BaseRecyclerAdapter<ProblemListModel.ProblemModel> {
    public ProblemAdapter(Context context, List<ProblemListModel.ProblemModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProblemVH(mContext, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProblemVH vh = (ProblemVH) holder;
        vh.bindTo(mList.get(position), position);
    }
}
