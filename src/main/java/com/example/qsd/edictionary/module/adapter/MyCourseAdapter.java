/*
 * Supplies a BaseAdapter with rows for a list of English course books, one row per list entry.
 * getCount treats a null list as empty. getView either inflates item_mycourse and caches its five
 * child views in a ViewHolder stored as the view's tag, or reuses a recycled view by reading that
 * tag back. Each bound row shows a cover loaded by Picasso plus title, class name, lesson count
 * and learner count text.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.MyCourseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter{
    private Context mcontext;
    private UntilAdapter.onRecyclerViewItemClickListener itemClickListener = null;
    List<MyCourseBean.EnglisBookListBean> englisBookList;

    /**
     * Stores the given list reference as is; a null list yields zero rows through getCount.
     */
    public MyCourseAdapter(Context context,List<MyCourseBean.EnglisBookListBean> list) {
        mcontext = context;
            this.englisBookList = list;

    }

    @Override
    public int getCount() {

        // Logs the same count that is returned, so a three-item list logs 3 followed by the
        // data-size label.
        Log.i("qsd",(englisBookList==null?0:englisBookList.size())+"数据大小");
        return englisBookList==null?0:englisBookList.size();
    }

    @Override
    public Object getItem(int i) {
        return englisBookList.get(i);
    }



    @Override
    public long getItemId(int i) {
        // Uses the row position as the id, so position 2 has id 2.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;

        // A null view means no recycled row is available, so the layout is inflated and its
        // children are looked up once. Otherwise the holder saved in the tag avoids repeated
        // findViewById calls.
        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(mcontext).inflate(R.layout.item_mycourse, null);
            viewHolder.image = (ImageView) view.findViewById(R.id.course_cover);
            viewHolder.name = (TextView) view.findViewById(R.id.course_name);
            viewHolder.nianji = (TextView)view.findViewById(R.id.course_class);
            viewHolder.num = (TextView)view.findViewById(R.id.course_num);
            viewHolder.study = (TextView)view.findViewById(R.id.course_study);

            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        // Loads the cover asynchronously and shows the example mipmap until it arrives. Binding on
        // every call also replaces whatever image a recycled row showed.
        Picasso.with(mcontext).load(englisBookList.get(i).getUrl()).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.example).into(viewHolder.image);
        viewHolder.name.setText(englisBookList.get(i).getClassTitle());
        viewHolder.nianji.setText(englisBookList.get(i).getClassName());
        // Wraps the count in Chinese label text meaning a total of N units of vocabulary. The next
        // line does the same for the number of learners.
        viewHolder.num.setText("共"+englisBookList.get(i).getTotal_lessons()+"单元词汇");
        viewHolder.study.setText(englisBookList.get(i).getOrders()+"人已学习");
        return view;
    }

    class ViewHolder{
        public ImageView image;
        public TextView name;
        public TextView nianji;
        public TextView num;
        public TextView study;

    }
}
