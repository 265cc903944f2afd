/*
 * A row view for one problem, inflated from the problemitem layout. findView caches the title,
 * time, answer-count and container views. bindTo then fills them and makes a tap on the container
 * open QuestionDetailActivity for that problem.
 */
package com.example.qsd.edictionary.module.problem.list.demo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.problem.detail.QuestionDetailActivity;
import com.example.qsd.edictionary.widget.recycler.adapter.DRViewHolder;

public class ProblemVH extends DRViewHolder<ProblemListModel.ProblemModel> {
    private TextView tvTitle, tvTime,tvNum;
    private RelativeLayout rlContent;

    public ProblemVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.problemitem);
    }
    @Override
    public void findView(View itemView) {
        tvTitle = (TextView) itemView.findViewById(R.id.problem_title);
        tvTime = (TextView) itemView.findViewById(R.id.problem_time);
        tvNum=(TextView)itemView.findViewById(R.id.problem_num);
        rlContent=(RelativeLayout) itemView.findViewById(R.id.problem_item);
    }
    @Override
    public void bindTo(ProblemListModel.ProblemModel value, final int position) {

        tvTitle.setText(value.getcontent());
        tvTime.setText(""+value.getCreateTime());
        // The int cast drops any fractional part before the answer suffix is appended.
        tvNum.setText((int)(value.getAnswersCount())+"个回答");
        // The id is stored as text in the container's tag. The click handler reads the tag at tap
        // time, so a recycled row opens the problem it was last bound to, because each bind
        // replaces the listener.
        rlContent.setTag(""+value.getId());
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,QuestionDetailActivity.class);
                intent.putExtra("HuidaId",rlContent.getTag().toString());
                mContext.startActivity(intent);
            }
        });
    }
}
