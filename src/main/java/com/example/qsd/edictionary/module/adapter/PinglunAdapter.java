/*
 * Renders a video's comment list in a RecyclerView: each pinlunitem row shows the commenter's nick
 * name, the comment text, its create time and a Picasso-loaded head image. As in NoSubAdapter,
 * each row container is tagged with its position as a string, and a click forwards the view and
 * that tag to the listener. The listener this adapter stores and accepts is of NoSubAdapter's
 * callback type, so one listener implementation can serve both adapters. setList swaps in a new
 * list and refreshes all rows.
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
import com.example.qsd.edictionary.module.bean.VedioBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PinglunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private NoSubAdapter.onRecyclerViewItemClickListener itemClickListener = null;
    private List<VedioBean.CommentListBean> commentList;


    /**
     * Stores the list as given; it must be non-null, since getItemCount reads its size.
     */
    public PinglunAdapter(Context context, List<VedioBean.CommentListBean> list) {
        mcontext = context;
        this.commentList = list;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(mcontext).inflate(R.layout.pinlunitem, parent, false);
            return new FirstViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FirstViewHolder fholder = (FirstViewHolder) holder;
            fholder.relativeLayout.setTag("" + position);
            fholder.content.setText(commentList.get(position).getContent());
            fholder.title.setText(commentList.get(position).getNick_name());
            // Concatenating with an empty string makes the value a String, so setText treats it as
            // text whatever type the getter returns. A numeric value passed directly would select
            // the resource-id overload of setText.
            fholder.time.setText(commentList.get(position).getCreate_time()+"");
            // The vedio_heard placeholder shows until the head image finishes loading.
            Picasso.with(mcontext).load(commentList.get(position).getHead_img()).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.vedio_heard).into(fholder.imageView);

            // The handler is set again on each bind, so a recycled row never keeps a handler from
            // its earlier position. The tag read at click time gives the position as a string.
            fholder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view,(String)view.getTag());
                    }
                }
            });

    }


    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Requires a non-null list; notifyDataSetChanged then rebinds every visible row.
     */
    public void setList(List<VedioBean.CommentListBean> ListBean) {
        this.commentList = ListBean;
        this.notifyDataSetChanged();
    }


    private class FirstViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private TextView views;
        private TextView time;
        private RelativeLayout relativeLayout;
        private ImageView imageView;

        public FirstViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.pl_item);
            title = (TextView) itemView.findViewById(R.id.pl_title);
            content = (TextView) itemView.findViewById(R.id.pl_content);
            time = (TextView) itemView.findViewById(R.id.pl_time);
            imageView = (ImageView)itemView.findViewById(R.id.pl_image);

        }
    }

    public void setOnItemClickListener(NoSubAdapter.onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View v, String s);
    }
}
