/*
 * Binds question items into a RecyclerView. Each row shows the question text, its creation time
 * and its answer count, and carries the item's id as a string tag. A click on the row hands that
 * tag to the registered listener, so the receiver gets the item id, not the row position. setList
 * swaps the backing list and redraws every row.
 */
package com.example.qsd.edictionary.module.problem.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.adapter.BaseRecyclerAdapter;
import com.example.qsd.edictionary.module.problem.model.QuesListBean;

import java.util.List;

/**
    类描述：问答列表
 */

public class ProblemAdapter extends BaseRecyclerAdapter {
    private Context mcontext;
    private List<QuesListBean.QuestionListBean> listBeen;
    private OnRecyclerViewItemClickListener itemClickListener = null;
    /**
     * The list is kept by reference, so changes the caller makes appear on the next notify.
     */
    public ProblemAdapter(Context context, List<QuesListBean.QuestionListBean> listBeen) {
        mcontext = context;
        this.listBeen = listBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.problemitem, parent, false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FirstViewHolder fholder = (FirstViewHolder) holder;
        fholder.title.setText(listBeen.get(position).getcontent());
        fholder.time.setText(""+listBeen.get(position).getCreateTime());
        // The count is cast to int before the text is appended; for example, a count of 3 shows as
        // 3个回答.
        fholder.num.setText((int) listBeen.get(position).getAnswersCount()+"个回答");
        // The id is stored as a String because the click listener casts the tag back to String.
        fholder.relativeLayout.setTag(""+listBeen.get(position).getId());
        fholder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setOnItemClickListener is called are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (String) v.getTag());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listBeen.size();
    }

    public class FirstViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private TextView num;
        private RelativeLayout relativeLayout;
        public FirstViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.problem_title);
            time = view.findViewById(R.id.problem_time);
            num = view.findViewById(R.id.problem_num);
            relativeLayout = view.findViewById(R.id.problem_item);
        }
    }

    /**
     * Replaces the list reference rather than copying items, then redraws all rows.
     */
    public void setList(List<QuesListBean.QuestionListBean> listBeen) {
        this.listBeen = listBeen;
        Log.i("qsd", "listBeen的大小" + listBeen.size());
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
}
