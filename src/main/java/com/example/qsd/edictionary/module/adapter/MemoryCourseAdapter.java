/*
 * Binds memory course entries into item cards: the title, a lesson count, a cover image loaded
 * with Picasso, and a subscription count that is abbreviated to units of ten thousand once it
 * passes 10000. Each card's root layout carries its adapter position as a string tag, and a click
 * forwards that tag to the listener set with setOnItemClickListener. setList swaps the data and
 * redraws all cards.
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
import com.example.qsd.edictionary.module.bean.MemoryCourseBean;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MemoryCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private List<MemoryCourseBean.IndexMemoryBean> indexMemory;
    public MemoryCourseAdapter(Context context , List<MemoryCourseBean.IndexMemoryBean> list){
        mcontext = context;
        this.indexMemory = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.memorycourse_item,parent,false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemoryCourseAdapter.FirstViewHolder fholder = (MemoryCourseAdapter.FirstViewHolder) holder;
        fholder.textView.setText(indexMemory.get(position).getTitle());
        fholder.price.setText(indexMemory.get(position).gettotal_lessons()+"课程");
        // Picasso shows memorycourse_bg until the download finishes and decodes into RGB_565,
        // which uses two bytes per pixel and has no alpha.
        Picasso.with(mcontext).load(indexMemory.get(position).getImgUrl()).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.memorycourse_bg).into(fholder.memory_bg);
        // Strictly greater: exactly 10000 subscriptions still takes the plain branch and shows
        // "10000次订阅".
        if (indexMemory.get(position).getorders()  > 10000){
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            // Dividing by 10000.0 forces floating-point division; with orders of 25300 this gives
            // 2.53, which the "#.0" pattern formats as "2.5", and the US symbols keep the
            // separator a dot that Double.parseDouble accepts.
            String result = df.format(indexMemory.get(position).getorders()/10000.0);
            //指定保留几位小数，即保留，但无法去0
            double x1 = Double.parseDouble(result);
            fholder.textView2.setText(x1+"万次订阅");
        }else {
            fholder.textView2.setText(indexMemory.get(position).getorders()+"次订阅");
        }




        // The tag is set on every bind, so a recycled card reports the position it was last bound
        // to; the third row carries "2".
        fholder.relativeLayout.setTag(""+position);
        fholder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String) v.getTag());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return indexMemory.size();
    }
    public void setList(List<MemoryCourseBean.IndexMemoryBean> list){
        this.indexMemory = list;
        notifyDataSetChanged();
    }
    private class FirstViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private TextView textView,textView2,price,textView3;
        private ImageView imageView;
        private ImageView memory_bg;

        public FirstViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.memory_course_item);
            price = (TextView) itemView.findViewById(R.id.memory_course_price);
            imageView = (ImageView) itemView.findViewById(R.id.memory_course_sub);
            memory_bg = (ImageView) itemView.findViewById(R.id.memory_bg);
            textView = (TextView) itemView.findViewById(R.id.memory_course_title);
            textView2 = (TextView) itemView.findViewById(R.id.memory_course_title_bofang);
            textView3 = (TextView) itemView.findViewById(R.id.memory_course_issub);
        }
    }
    /**
     * Null until setOnItemClickListener is called; it is read at click time, so setting it after
     * binding still takes effect.
     */
    private MemoryCourseAdapter.onRecyclerViewItemClickListener itemClickListener = null;

    public void setOnItemClickListener(MemoryCourseAdapter.onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String position);

    }
}
