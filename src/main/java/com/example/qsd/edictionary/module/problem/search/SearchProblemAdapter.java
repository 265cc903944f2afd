/*
 * A recycler adapter for search results. Each row is inflated from problemitem, filled from the
 * QuestionBean at its position, and tagged with that question's id as text. A tap on the row
 * container forwards the view and the tag to the listener registered through
 * setOnItemClickListener, if one is set. setList swaps in a new backing list and refreshes every
 * row.
 */
package com.example.qsd.edictionary.module.problem.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;

import java.util.List;

public class SearchProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Package-visible and not copied. The caller's list is used directly, so outside changes
     * appear after a notify call.
     */
    List<SearchQuestionBean.QuestionBean> listBeen;
    private Context mcontext;
    public SearchProblemAdapter(Context context,List<SearchQuestionBean.QuestionBean> listBeen){
        this.mcontext=context;
        this.listBeen=listBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mcontext).inflate(R.layout.problemitem,parent,false);
        return new FirstViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FirstViewHolder fholder=(FirstViewHolder)holder;
        fholder.title.setText(listBeen.get(position).getTitle());
        fholder.time.setText(""+listBeen.get(position).getCreateTime());
        // The int cast drops any fractional part before the answer suffix.
        fholder.num.setText((int)(listBeen.get(position).getAnswersCount())+"个回答");
        // Concatenating with "" makes the tag a String whatever type getQuestionId returns, so the
        // cast in the click handler succeeds.
        fholder.relativeLayout.setTag(""+listBeen.get(position).getQuestionId());
       fholder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(v,(String) v.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeen.size();
    }

    public void setList(List<SearchQuestionBean.QuestionBean> listBeen){
        this.listBeen=listBeen;
        Log.i("qsd","listBeen的大小"+listBeen.size());
        notifyDataSetChanged();
    }

    public class FirstViewHolder extends RecyclerView.ViewHolder {
        private TextView title, time,num;
        private RelativeLayout relativeLayout;

        public FirstViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.problem_title);
            time = (TextView) itemView.findViewById(R.id.problem_time);
            num= (TextView) itemView.findViewById(R.id.problem_num);
            relativeLayout=(RelativeLayout) itemView.findViewById(R.id.problem_item);
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
    /**
     * Only one listener is kept; a later call to setOnItemClickListener replaces it.
     */
    private SearchProblemAdapter.OnRecyclerViewItemClickListener itemClickListener = null;

    public void setOnItemClickListener(SearchProblemAdapter.OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
