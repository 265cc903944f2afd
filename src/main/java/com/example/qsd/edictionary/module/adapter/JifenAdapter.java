/*
 * Lists points records: each item_jifenlist row shows the gained points with a leading plus sign,
 * the creation time and the record's title. Rows come straight from the list given to the
 * constructor or setList, which must not be null since getItemCount reads its size.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.JifenBean;

import java.util.List;

public class JifenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private List<JifenBean.PointsListBean> pointsList;

    public JifenAdapter(Context context, List<JifenBean.PointsListBean> list){
        mcontext = context;
        this.pointsList = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_jifenlist,parent,false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JifenAdapter.FirstViewHolder fholder = (JifenAdapter.FirstViewHolder) holder;
        // The int cast drops any fractional part before the plus sign is added, so a points value
        // of 12.7 would show as "+12".
        fholder.jifen.setText("+"+(int)pointsList.get(position).getPoints());
        // Empty-string concatenation renders the time value as text whatever its type.
        fholder.time.setText(""+pointsList.get(position).getCreate_time());
        fholder.type.setText(pointsList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return pointsList.size();
    }
    /**
     * Replaces the backing list and redraws all rows.
     */
    public void setList(List<JifenBean.PointsListBean> list) {
        this.pointsList = list;
        notifyDataSetChanged();
    }
    private class FirstViewHolder extends RecyclerView.ViewHolder {

        private TextView jifen,time,type;

        public FirstViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.jifen_time);
            jifen = (TextView) itemView.findViewById(R.id.jifen);
            type = (TextView) itemView.findViewById(R.id.jifen_type);
        }
    }
}
