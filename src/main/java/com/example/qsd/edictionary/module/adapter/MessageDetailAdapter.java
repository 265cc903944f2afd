/*
 * Renders one row per notice category and picks each row's icon by comparing a stored message
 * count from SearchDB with the category's noticeCount. Row 0 uses the news icons, row 1 the office
 * icons and every later row the system icons; each has a plain form and a "2" form. A click first
 * notifies the listener, then asks SearchDB for the clicked position's message type and resets the
 * row's icon from it.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.MessageTypeBean;
import com.example.qsd.edictionary.utils.SearchDB;

import java.util.List;

public class MessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    List<MessageTypeBean.NoticeListBean> noticeTypes;
    SharedPreferences sharedPreferences;
    public MessageDetailAdapter(Context context , List<MessageTypeBean.NoticeListBean> list){
        mcontext = context;
        this.noticeTypes = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_mesagefenlei,parent,false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MessageDetailAdapter.FirstViewHolder Holder = (MessageDetailAdapter.FirstViewHolder) holder;
        // Plain icon when the count is 0 or equals the stored size; the "2" icon when the stored
        // size is smaller, e.g. stored 5 against a count of 7. A stored size above a nonzero count
        // matches neither test, so the image set on the previous bind stays.
        if (position == 1){
            if (noticeTypes.get(position).getnoticeCount() == 0){
                Holder.imageView.setImageResource(R.mipmap.message_office);//公告
            }
            // getMessageSize is queried again for the second comparison, so a bind makes two
            // SearchDB lookups when the first comparison fails.
            if (SearchDB.getMessageSize(mcontext,"") == noticeTypes.get(position).getnoticeCount()){
                Holder.imageView.setImageResource(R.mipmap.message_office);//公告
            }else if (SearchDB.getMessageSize(mcontext,"") < noticeTypes.get(position).getnoticeCount()){
                Holder.imageView.setImageResource(R.mipmap.message_office2);
            }
        }else if (position == 0){
            // Only the first row hides its divider line.
            Holder.divider.setVisibility(View.GONE);
            if (noticeTypes.get(position).getnoticeCount() == 0){
                Holder.imageView.setImageResource(R.mipmap.message_news);//消息
            }
            if (SearchDB.getMessageSize(mcontext,"") == noticeTypes.get(position).getnoticeCount()){
                Holder.imageView.setImageResource(R.mipmap.message_news);//消息
            }else if (SearchDB.getMessageSize(mcontext,"") < noticeTypes.get(position).getnoticeCount()){
                Holder.imageView.setImageResource(R.mipmap.message_news2);
            }
        }else{
            // Every position from 2 upward shares the system icons, so categories beyond the third
            // reuse them.
            if (noticeTypes.get(position).getnoticeCount() == 0){
                Holder.imageView.setImageResource(R.mipmap.message_sys);//系统
            }
            if (SearchDB.getMessageSize(mcontext,"") == noticeTypes.get(position).getnoticeCount()){
                Holder.imageView.setImageResource(R.mipmap.message_sys);//系统
            }else if (SearchDB.getMessageSize(mcontext,"") < noticeTypes.get(position).getnoticeCount()){
                Holder.imageView.setImageResource(R.mipmap.message_sys2);
            }
        }
        Holder.textView.setText(noticeTypes.get(position).getNoticeTypeName());
        Holder.time.setText(noticeTypes.get(position).getN_title());
        // The position string becomes both the listener argument and the key passed to
        // SearchDB.getMessageType.
        Holder.relativeLayout.setTag(""+position);
        Holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole icon refresh sits inside the null check, so without a listener a click
                // neither notifies nor changes the icon.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String) v.getTag());
                    // Read after the listener runs, so anything the listener records is already
                    // visible to this lookup; k equal to 1 restores the plain icon and any other
                    // value shows the "2" form.
                    int k = SearchDB.getMessageType(mcontext,(String) v.getTag());
                    // Uses the final position captured at bind time, which matches the tag set on
                    // this row.
                    if (position == 0){
                        if (k==1){
                            Holder.imageView.setImageResource(R.mipmap.message_news);
                        }else {
                            Holder.imageView.setImageResource(R.mipmap.message_news2);
                        }
                    }else if (position == 1){
                        if (k==1){
                            Holder.imageView.setImageResource(R.mipmap.message_office);
                        }else {
                            Holder.imageView.setImageResource(R.mipmap.message_office2);
                        }
                    }else {
                        if (k==1){
                            Holder.imageView.setImageResource(R.mipmap.message_sys);
                        }else {
                            Holder.imageView.setImageResource(R.mipmap.message_sys2);
                    }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return noticeTypes.size();
    }
    public void setList(List<MessageTypeBean.NoticeListBean> list){
        this.noticeTypes = list;
        notifyDataSetChanged();
    }
    private class FirstViewHolder extends RecyclerView.ViewHolder {

        private TextView textView, time;
        private RelativeLayout relativeLayout;
        private View divider;
        private ImageView imageView;

        public FirstViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.message_line);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.message_recy);
            textView = (TextView) itemView.findViewById(R.id.message_title);
            imageView = (ImageView) itemView.findViewById(R.id.tubiao);
            time = (TextView) itemView.findViewById(R.id.messge_xiangqing);
        }
    }
    /**
     * Uses UntilAdapter's listener type rather than the interface nested below.
     */
    private UntilAdapter.onRecyclerViewItemClickListener itemClickListener = null;

    public void setOnItemClickListener(UntilAdapter.onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String position);

    }
}
