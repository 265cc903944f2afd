/*
 * Presents student testimonials in a RecyclerView; each studentitem row shows a title, a create
 * time and an image loaded by Picasso. onCreateViewHolder builds a FirstViewHolder that caches the
 * row views. onBindViewHolder fills them from the bean at the position and tags the row with that
 * position as a string, and a click passes the view and the tag to the registered listener.
 * getItemCount treats a null list as empty, and setList swaps in a new list and refreshes all
 * rows.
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
import com.example.qsd.edictionary.module.bean.StudentGanyanBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StudentAdapter extends BaseRecyclerAdapter {

    private Context mcontext;
    private OnRecyclerViewItemClickListener itemClickListener = null;
    private List<StudentGanyanBean.GetStuTestimonialBean> listBeen;


    /**
     * A null list is accepted and yields zero items until setList supplies one.
     */
    public StudentAdapter(Context context, List<StudentGanyanBean.GetStuTestimonialBean> list) {
        mcontext = context;
        this.listBeen = list;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mcontext).inflate(R.layout.studentitem, parent, false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final FirstViewHolder firstViewHolder = (FirstViewHolder) holder;
        firstViewHolder.title.setText(listBeen.get(position).getN_title());
        firstViewHolder.time.setText(listBeen.get(position).getCreate_time());
        // RGB_565 halves bitmap memory.
        Picasso.with(mcontext).load(listBeen.get(position).getImgUrl()).placeholder(R.drawable.img).config(Bitmap.Config.RGB_565).into(firstViewHolder.imageView);
        // The position is stored as a String, such as "0" for the first row, to match the (String)
        // cast in the click handler.
        firstViewHolder.relativeLayout.setTag("" + position);


        // Installed on every bind, replacing the handler left from the row's previous position;
        // clicks are dropped while no listener is registered.
        firstViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, (String) view.getTag());
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return listBeen == null ? 0 : listBeen.size();
    }

    /**
     * Requires a non-null argument, because its size is logged. notifyDataSetChanged then rebinds
     * all visible rows.
     */
    public void setList(List<StudentGanyanBean.GetStuTestimonialBean> listBeen) {
        this.listBeen = listBeen;
        Log.i("qsd", "listBeen的大小" + listBeen.size());
        this.notifyDataSetChanged();
    }


    public class FirstViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        private TextView time;
        private RelativeLayout relativeLayout;

        private ImageView imageView;

        public FirstViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.student_image);
            title = (TextView) view.findViewById(R.id.student_title);
            time = (TextView) view.findViewById(R.id.student_time);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.student);

        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The second argument carries the row position as a string, taken from the tag set in
     * onBindViewHolder.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, String position);
    }
}
