/*
 * Shows sub-word entries in a RecyclerView: each row gets the entry's word, phonogram and
 * explanation, and a tap on a row is passed to one registered listener as that row's position
 * written as a string. The adapter keeps the caller's list by reference, so setList swaps in a new
 * list and redraws every row. Creating a row view also reads the phone and token values from
 * SearchDB into fields.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.SubwordsBean;
import com.example.qsd.edictionary.utils.SearchDB;

import java.util.List;

public class SubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mcontext;
    boolean lockState = false;
    private onRecyclerViewItemClickListener itemClickListener = null;
    private String classid;
    private String phone;
    private String wordId;
    private String token;
    private String unit_id;
    int pos;
    List<SubwordsBean.SubWordListBean> subWordList;
    public SubAdapter(Context context,List<SubwordsBean.SubWordListBean> list){
        this.mcontext=context;
        this.subWordList=list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, so the parent's layout
        // params apply but the RecyclerView attaches the view itself.
        View view=LayoutInflater.from(mcontext).inflate(R.layout.subitem,parent,false);
        ///获取电话号码
        phone = SearchDB.createPh(mcontext, "phone");
        token = SearchDB.getToken(mcontext, "token");
        return new FirstViewHolder(view);
    }

    /**
     * The position is stored as the row's tag at bind time and read back when the row is clicked.
     * For the fourth row the listener gets "3". A fresh click listener is set on every bind,
     * replacing the one left on a recycled view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FirstViewHolder)holder).relativeLayout.setTag(position+"");
        ((FirstViewHolder)holder).textView.setText(subWordList.get(position).getWord());
        ((FirstViewHolder)holder).yinbiao.setText(subWordList.get(position).getPhonogram());
        ((FirstViewHolder)holder).yisi.setText(subWordList.get(position).getWord_explain());

        ((FirstViewHolder)holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setOnItemClickListener is called, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String)v.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return subWordList.size();
    }


    /**
     * Looks up the row's child views once per inflated view, so binding does not search the view
     * tree again.
     */
    private class FirstViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private TextView textView;
        private TextView yinbiao;
        private TextView yisi;
        private CheckBox like;
        public FirstViewHolder(View itemView) {
            super(itemView);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.sub_item);
            textView=(TextView)itemView.findViewById(R.id.sub_words);
            like=(CheckBox)itemView.findViewById(R.id.like);
            yisi=(TextView)itemView.findViewById(R.id.sub_yisi);
            yinbiao=(TextView)itemView.findViewById(R.id.sub_yibiao);
        }


    }

    /**
     * Replaces the list reference and rebinds all rows, with no per-item change animations.
     */
    public void setList(List<SubwordsBean.SubWordListBean> list) {
        this.subWordList=list;
        notifyDataSetChanged();
    }

    /**
     * The data argument is the row position as a decimal string, which the caller must parse to
     * index its own list.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
