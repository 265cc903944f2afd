/*
 * Shows course versions as RecyclerView cards: class name, grade name, learner count, unit count,
 * a pay-type label and a cover image loaded with Picasso. A tap on a card goes to one registered
 * listener as the card's position in string form. The adapter holds the caller's list by
 * reference, and setList replaces it and redraws everything.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.WordsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mcontext;
    private onRecyclerViewItemClickListener itemClickListener = null;

    List<WordsBean.VersionListBean> versionList;

    public WordsAdapter(Context context,List<WordsBean.VersionListBean> list){
        this.mcontext=context;
        this.versionList=list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mcontext).inflate(R.layout.item_words,parent,false);
        return new FirstViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FirstViewHolder)holder).title.setText(versionList.get(position).getClass_name());
        ((FirstViewHolder)holder).wordsname.setText(versionList.get(position).getGrade_name());
        ((FirstViewHolder)holder).orders.setText(versionList.get(position).getOrders() + "人学习");
        ((FirstViewHolder)holder).full_price.setText("共" + versionList.get(position).getTotal_lessons() + "单元词汇");
        int payType = versionList.get(position).getPayType();
        // Pay types 0 and 1 each set an empty label in colorPrimary. For any other value neither
        // the text nor the color is set here, so a recycled view keeps whatever it showed for its
        // previous row.
        if (payType == 0) {
            ((FirstViewHolder) holder).words_type.setText("");
            ((FirstViewHolder) holder).words_type.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
        } else if (payType == 1) {
            ((FirstViewHolder) holder).words_type.setText("");
            ((FirstViewHolder) holder).words_type.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
        }
        // Picasso shows the placeholder until the image arrives. RGB_565 decodes at 2 bytes per
        // pixel instead of ARGB_8888's 4, which halves bitmap memory but drops alpha. A new into()
        // call on the same ImageView cancels any pending load for it, so a recycled card does not
        // receive the previous row's image.
        Picasso.with(mcontext)
                .load(versionList.get(position).getImgurl())
                .placeholder(R.mipmap.words_bg) //设置占位图
                .config(Bitmap.Config.RGB_565)
                .into(((FirstViewHolder) holder).imageView);
        ((FirstViewHolder)holder).relativeLayout.setTag(position+"");
        ((FirstViewHolder)holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String)v.getTag());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return versionList.size();
    }
    /**
     * Holds each card's child views, looked up once when the view is inflated.
     */
    private class FirstViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private TextView title;
        private TextView full_price;
        private TextView orders;
        private ImageView imageView;
        private TextView total_words;
        private TextView words_type;
        private TextView wordsname;
        public FirstViewHolder(View itemView) {
            super(itemView);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.words_rela);
            title=(TextView)itemView.findViewById(R.id.words_title);
            full_price=(TextView)itemView.findViewById(R.id.full_price);
            words_type=(TextView)itemView.findViewById(R.id.words_sub);
            orders=(TextView)itemView.findViewById(R.id.orders);
            imageView=(ImageView)itemView.findViewById(R.id.words_image);
            wordsname=(TextView)itemView.findViewById(R.id.words_name);
        }


    }
    public void setList(List<WordsBean.VersionListBean> list) {
        this.versionList=list;
        notifyDataSetChanged();
    }
    /**
     * The data argument is the position as a decimal string.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
