/*
 * Fills course-detail cards with a title, a like count, a view count, a marker image chosen by pay
 * type and a Picasso cover. Both counts use the same rule: above 10000 they are divided into units
 * of ten thousand and rounded to one decimal, otherwise they are printed as-is with their own
 * suffix. The root layout stores its position as a string tag that a click hands to the listener;
 * setList replaces the list and redraws.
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
import com.example.qsd.edictionary.module.bean.GetMemoryListBean;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MemoryCourseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    List<GetMemoryListBean.GetMemoryList> getMemoryList;
    public MemoryCourseDetailAdapter(Context context , List<GetMemoryListBean.GetMemoryList> list){
        mcontext = context;
        this.getMemoryList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.memorycoursedetail_item,parent,false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemoryCourseDetailAdapter.FirstViewHolder fholder = (MemoryCourseDetailAdapter.FirstViewHolder) holder;
        fholder.textView.setText(getMemoryList.get(position).getTitle());
        // A like count of exactly 10000 is not greater, so it falls to the plain branch.
        if (getMemoryList.get(position).getLikes()  > 10000){
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            // With 48760 likes the quotient 4.876 is formatted by "#.0" to "4.9", parsed back to
            // 4.9 and shown followed by the ten-thousand suffix.
            String result = df.format(getMemoryList.get(position).getLikes()/10000.0);
            //指定保留几位小数，即保留，但无法去0
            double x1 = Double.parseDouble(result);
            fholder.likes.setText(x1+"万次点赞");
        }else {
            fholder.likes.setText(getMemoryList.get(position).getLikes()+"次点赞");
        }
        // Pay type 1 selects memory_sub; any other value selects memory_nosub, so every bind sets
        // the marker and a recycled card never keeps an earlier one.
        if (getMemoryList.get(position).getPayType()  == 1){
            fholder.issub.setImageResource(R.mipmap.memory_sub);
        }else{
            fholder.issub.setImageResource(R.mipmap.memory_nosub);

        }
        // The placeholder shows until Picasso delivers the RGB_565 bitmap into memory_bg.
        Picasso.with(mcontext).load(getMemoryList.get(position).getImgUrl()).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.memorycourse_bg).into(fholder.memory_bg);
        // Views follow the same scaling as likes: 123000 views becomes 12.3 with the play-count
        // suffix.
        if (getMemoryList.get(position).getViews()  > 10000){
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            String result = df.format(getMemoryList.get(position).getViews()/10000.0);
            //指定保留几位小数，即保留，但无法去0
            double x1 = Double.parseDouble(result);
            fholder.textView2.setText(x1+"万次播放");
        }else {
            fholder.textView2.setText(getMemoryList.get(position).getViews()+"次播放");
        }
        // The position is stored as text because the listener interface passes it as a String.
        fholder.relativeLayout.setTag(""+position);
        fholder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, not when the row is bound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String) v.getTag());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getMemoryList.size();
    }
    /**
     * Swaps the backing list; notifyDataSetChanged makes every visible card rebind from it.
     */
    public void setList(List<GetMemoryListBean.GetMemoryList> list){
        this.getMemoryList = list;
        notifyDataSetChanged();
    }
    private class FirstViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private TextView textView,textView2,likes;
        private ImageView memory_bg,issub;

        public FirstViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.memory_course_item);
            likes = (TextView) itemView.findViewById(R.id.likes);
            memory_bg = (ImageView) itemView.findViewById(R.id.memory_bg);
            textView = (TextView) itemView.findViewById(R.id.memory_course_title);
            textView2 = (TextView) itemView.findViewById(R.id.memory_course_title_bofang);
            issub = (ImageView) itemView.findViewById(R.id.memorydetail_course_sub);
        }
    }
    private MemoryCourseDetailAdapter.onRecyclerViewItemClickListener itemClickListener = null;

    public void setOnItemClickListener(MemoryCourseDetailAdapter.onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String position);

    }
}
