/*
 * Shows a unit's word list in a RecyclerView; each nosubitem row gives the word, its phonogram and
 * its explanation. Binding tags each row's container with its position as a string and sets a
 * click handler that forwards the view and that tag to the registered listener, so the listener
 * receives "4" for the fifth row. setList replaces the list and rebinds everything.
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
import com.example.qsd.edictionary.module.bean.AllWordsBean;

import java.util.List;

public class NoSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mcontext;
    private onRecyclerViewItemClickListener itemClickListener = null;
    private List<AllWordsBean.UnitWordListBean> unitWordList;


    /**
     * The list must be non-null, because getItemCount calls size on it directly.
     */
    public NoSubAdapter(Context context,List<AllWordsBean.UnitWordListBean> list) {
        mcontext = context;
        this.unitWordList = list;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.nosubitem, parent, false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FirstViewHolder fholder = (FirstViewHolder) holder;
        // The tag is a String so that the click handler's (String) cast succeeds; position 0 is
        // tagged "0".
        fholder.relativeLayout.setTag("" + position);
        fholder.textView.setText(unitWordList.get(position).getWord());
        fholder.yinbiao.setText(unitWordList.get(position).getPhonogram());
        fholder.yisi.setText(unitWordList.get(position).getWord_explain());
        // A fresh handler is set on each bind, replacing the one left on a recycled row. It reads
        // the tag at click time, so it reports the row's current position.
        fholder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is registered are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view,(String)view.getTag());
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return unitWordList.size();
    }

    /**
     * Replaces the data and triggers a full rebind; the new list must also be non-null.
     */
    public void setList(List<AllWordsBean.UnitWordListBean> list){
        this.unitWordList = list;
        this.notifyDataSetChanged();
    }

    private class FirstViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private TextView yisi;
        private TextView yinbiao;
        private RelativeLayout relativeLayout;

        public FirstViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.nosub_item);
            textView = (TextView) itemView.findViewById(R.id.nosub_words);
            yisi = (TextView)itemView.findViewById(R.id.nosub_yisi);
            yinbiao =(TextView)itemView.findViewById(R.id.nosub_yibiao);
        }
    }
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener){
        this.itemClickListener = listener;
    }
    public interface onRecyclerViewItemClickListener{
        void onItemClick(View v,String s );
    }
}
