/*
 * Shows notice entries, each with a title, creation time and a Picasso-loaded image that falls
 * back to office_notice while loading. Binding tags the row's LinearLayout with its position as a
 * string and installs a click handler that passes that string to the listener set through
 * setOnItemClickListener. The list given to the constructor or setList must be non-null because
 * every count and bind reads it.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.MessageBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    List<MessageBean.NoticeListBean> noticeList;

    public MessageAdapter(Context context , List<MessageBean.NoticeListBean> list){
        mcontext = context;
        this.noticeList = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_mesage,parent,false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageAdapter.FirstViewHolder fholder = (MessageAdapter.FirstViewHolder) holder;
        // The tag is written on each bind and read from the clicked view at click time, so it
        // always matches the row's latest bind.
        fholder.linearLayout.setTag(""+position);
        fholder.textView.setText(noticeList.get(position).getN_title());
        fholder.time.setText(noticeList.get(position).getCreate_time());
        // RGB_565 halves memory per pixel compared with ARGB_8888 by dropping transparency.
        Picasso.with(mcontext).load(noticeList.get(position).getImgUrl()).placeholder(R.mipmap.office_notice).config(Bitmap.Config.RGB_565).into(fholder.imageView);
        fholder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any listener is registered does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String) v.getTag());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }
    public void setList(List<MessageBean.NoticeListBean> list){
        this.noticeList = list;
        notifyDataSetChanged();
    }
    private class FirstViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView textView, nr,time;
        private ImageView imageView;

        public FirstViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.item_message);
            textView = (TextView) itemView.findViewById(R.id.message_title);
            imageView = (ImageView) itemView.findViewById(R.id.message_image);
            time = (TextView) itemView.findViewById(R.id.message_time);
        }
    }
    /**
     * Declared with UntilAdapter's listener type, not the interface nested in this class, so
     * callers must pass an UntilAdapter listener.
     */
    private UntilAdapter.onRecyclerViewItemClickListener itemClickListener = null;

    public void setOnItemClickListener(UntilAdapter.onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String position);

    }
}
