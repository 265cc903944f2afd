/*
 * Lists units in a RecyclerView, showing each unit's name and its word count, and reports a tapped
 * row to one registered listener as the row's position in string form. The adapter holds the
 * caller's list by reference, and setList replaces it and redraws all rows.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.UntilBean;

import java.util.List;

public class UntilAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mcontext;
    private onRecyclerViewItemClickListener itemClickListener = null;
    private List<UntilBean.UnitListBean> unitList;
    public UntilAdapter(Context context,List<UntilBean.UnitListBean> list){
        this.mcontext=context;
        this.unitList=list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mcontext).inflate(R.layout.item_until,parent,false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FirstViewHolder)holder).relativeLayout.setTag(position+"");
        ((FirstViewHolder)holder).textView.setText(unitList.get(position).getUnitName());
        ((FirstViewHolder)holder).textView2.setText(unitList.get(position).getWrodNum()+"个单词");
        ((FirstViewHolder)holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is registered.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String)v.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list, since size() is called on it directly.
        return unitList.size();
    }
    private class FirstViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private TextView textView;
        private TextView textView2;

        public FirstViewHolder(View itemView) {
            super(itemView);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.until_rela);
            textView=(TextView)itemView.findViewById(R.id.until);
            textView2=(TextView)itemView.findViewById(R.id.until_words);
        }


    }
    /**
     * Swaps the backing list and rebinds every row, with no item-level animation.
     */
    public void setList(List<UntilBean.UnitListBean> list) {
        this.unitList=list;
        notifyDataSetChanged();
    }
    /**
     * The data argument is the position as a decimal string, for example "0" for the first unit.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
