/*
 * Binds a RecyclerView list of memory videos, where each row shows title, content, play and like
 * counts and a Picasso-loaded image. onCreateViewHolder inflates item_myvedio into a
 * FirstViewHolder that looks up the row's views once, and onBindViewHolder fills them from the
 * bean at the given position. setList swaps the backing list and calls notifyDataSetChanged so
 * every visible row is rebound. A click listener can be stored through setOnItemClickListener.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.adapter.BaseRecyclerAdapter;
import com.example.qsd.edictionary.module.bean.MyVedioBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyVedioListAdapter extends BaseRecyclerAdapter{
    private Context mcontext;
    private OnRecyclerViewItemClickListener itemClickListener = null;
    private List<MyVedioBean.GetMyMemoryVideoBean> listBeen;


    /**
     * Holds the caller's list reference; a null list is allowed here and gives zero items.
     */
    public MyVedioListAdapter(Context context,List<MyVedioBean.GetMyMemoryVideoBean> list) {
        mcontext = context;
        this.listBeen = list;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row use the parent's layout params,
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_myvedio, parent, false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FirstViewHolder.
        FirstViewHolder holder1 = (FirstViewHolder) holder;
        holder1.title.setText(listBeen.get(position).getTitle());
        holder1.content.setText(listBeen.get(position).getContent());
        // Each count gets a label suffix, so 250 views becomes 250 followed by the plays label;
        // likes are handled the same way on the next line.
        holder1.play.setText(listBeen.get(position).getViews() + "次播放");
        holder1.likes.setText(listBeen.get(position).getLikes() + "次点赞");
        // Each bind issues a new Picasso request into the same ImageView, which supersedes any
        // request still pending from the holder's previous row.
        Picasso.with(mcontext).load(listBeen.get(position).getImgUrl()).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.memorycourse_bg).into(holder1.imageView);

    }


    @Override
    public int getItemCount() {
        // The null check means that before any list is set, the RecyclerView sees an empty
        // adapter.
        return listBeen==null?0:listBeen.size();
    }

    /**
     * The argument must be non-null, because its size is logged before the refresh.
     * notifyDataSetChanged then rebinds every row.
     */
    public void setList(List<MyVedioBean.GetMyMemoryVideoBean> listBeen){
        this.listBeen = listBeen;
        Log.i("qsd","listBeen的大小"+listBeen.size());
        this.notifyDataSetChanged();
    }

    public class FirstViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView content;
        private TextView play;
        private TextView likes;
        private ImageView imageView;
        private RelativeLayout relativeLayout;

        public FirstViewHolder(View view){
            super(view);
            imageView = (ImageView)view.findViewById(R.id.myvedio_im);
            title = (TextView) view.findViewById(R.id.myvedio_title);
            content = (TextView) view.findViewById(R.id.myvedio_content);
            play = (TextView)view.findViewById(R.id.myvedio_play);
            likes = (TextView)view.findViewById(R.id.myvedio_like);
            relativeLayout = (RelativeLayout)view.findViewById(R.id.myvedio_item);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.itemClickListener = listener;
    }
    /**
     * Callback type that takes the clicked view and a string argument.
     */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View v,String s );
    }
}
