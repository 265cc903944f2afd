/*
 * Turns the shared list of answers into rows, binding each answer's author, text, time, like
 * count, comment count and avatar, and reports row taps with the answer's id. The list given to
 * the constructor is kept by reference, so the activity's changes to it show after
 * notifyDataSetChanged. A tap on a row's LinearLayout reads the id string stored in its tag and
 * passes it to the listener set with setOnItemClickListener. With no listener set, taps do
 * nothing.
 */
package com.example.qsd.edictionary.module.problem.detail;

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
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuestionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mcontext;
    private List<QuestionDetailBean.QuestionListBean> listBeen;
    private static final int TYPE1 = 1;
    private static final int TYPE2 = 2;

    public QuestionDetailAdapter(Context context, List<QuestionDetailBean.QuestionListBean> listBeen) {
        mcontext = context;
        this.listBeen = listBeen;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every row is inflated from the same layout and wrapped in AnswerViewHolder, which the
        // casts in onBindViewHolder rely on.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.questiondetailitem2, viewGroup, false);
        return new AnswerViewHolder(view);
    }

    /**
     * Counts are cast to int before becoming text, so 5 likes shows as "5个点赞". The id is stored in
     * the tag as a String so the click handler can read it back.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((AnswerViewHolder) viewHolder).linearLayout.setTag("" + listBeen.get(i).getId());
        ((AnswerViewHolder) viewHolder).ques_zan.setText((int) listBeen.get(i).getLikesCount() + "个点赞");
        ((AnswerViewHolder) viewHolder).ques_time.setText(listBeen.get(i).getCreateTime());
        ((AnswerViewHolder) viewHolder).ques_pinglun.setText((int) listBeen.get(i).getAnswersCount() + "个评论");
        ((AnswerViewHolder) viewHolder).ques_content.setText(listBeen.get(i).getContent());
        ((AnswerViewHolder) viewHolder).ques_name.setText(listBeen.get(i).getnickName());
        // RGB_565 uses two bytes per pixel instead of four. The logo shows until the avatar has
        // loaded.
        Picasso.with(mcontext).load(listBeen.get(i).getimgUrl()).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.logo).into(((AnswerViewHolder) viewHolder).ques_head);
        ((AnswerViewHolder) viewHolder).linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still applies.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String) v.getTag());
                }
            }
        });

    }

    private onRecyclerViewItemClickListener itemClickListener = null;


    @Override
    public int getItemCount() {
        return listBeen.size();
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setList(List<QuestionDetailBean.QuestionListBean> listBeen) {
        this.listBeen = listBeen;
        notifyDataSetChanged();
    }


    private class AnswerViewHolder extends RecyclerView.ViewHolder {

        private TextView ques_name, ques_content, ques_time, ques_pinglun, ques_zan;
        private ImageView ques_head;
        private LinearLayout linearLayout;

        /**
         * Looks up each row's views once, so binding can reuse them as rows are recycled.
         */
        public AnswerViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.question_Lin);
            ques_head = (ImageView) view.findViewById(R.id.head_image);
            ques_name = (TextView) view.findViewById(R.id.ques_name);
            ques_content = (TextView) view.findViewById(R.id.ques_conut);
            ques_pinglun = (TextView) view.findViewById(R.id.ques_pinglun);
            ques_time = (TextView) view.findViewById(R.id.ques_time);
            ques_zan = (TextView) view.findViewById(R.id.ques_zan);


        }
    }

    //define interface

    public static interface onRecyclerViewItemClickListener {
        void onItemClick(View v, String tag);
    }

    /**
     * Replaces any earlier listener; passing null turns tap handling off.
     */
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
