/*
 * Displays word search results in a RecyclerView; each item_searchwords row shows a title and its
 * content. Unlike the position-tagged adapters, each row container is tagged with the result's id,
 * and the click handler passes that tag to the listener. The listener therefore receives the
 * word's id rather than its index. setList swaps the results and rebinds all rows.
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
import com.example.qsd.edictionary.module.bean.SearchWordsBean;

import java.util.List;

public class SearchWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private onRecyclerViewItemClickListener itemClickListener = null;
    List<SearchWordsBean.ResultBean> result;

    /**
     * The list is stored as given and must be non-null, because getItemCount calls size directly.
     */
    public SearchWordsAdapter(Context context, List<SearchWordsBean.ResultBean> list) {
        mcontext = context;
        this.result = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_searchwords, parent, false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FirstViewHolder viewHolder = (FirstViewHolder) holder;
        viewHolder.words.setText(result.get(position).getTitle());
        viewHolder.yisi.setText(result.get(position).getContent());
        // The tag is the result's id, and the click handler casts it to String. getId must
        // therefore return a String, or the cast throws ClassCastException on click.
        viewHolder.relativeLayout.setTag(result.get(position).getId());
        // The handler is set again on each bind, so a recycled row forwards the id of the result
        // it now shows.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view,(String)view.getTag());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return result.size();
    }
    /**
     * Replaces the results and calls notifyDataSetChanged so every visible row is rebound.
     */
    public void setList(List<SearchWordsBean.ResultBean> list){
        this.result = list;
        this.notifyDataSetChanged();
    }

    private class FirstViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout relativeLayout;
        private TextView words;
        private TextView yisi;

        public FirstViewHolder(View itemView) {
            super(itemView);
           words = (TextView) itemView.findViewById(R.id.search_words);
            yisi = (TextView) itemView.findViewById(R.id.search_yisi);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.search_words_re);
        }
    }
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener){
        this.itemClickListener = listener;
    }
    public interface onRecyclerViewItemClickListener{
        void onItemClick(View v,String s );
    }
}
