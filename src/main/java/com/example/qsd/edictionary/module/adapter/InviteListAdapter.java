/*
 * Shows invitation records in a RecyclerView, one inflated item_invitelist row per element of the
 * list handed to the constructor or to setList. Each row shows the entry's phone number and its
 * points value; the list reference is read on every bind and count, so it must be non-null.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.bean.InviteListBean;

import java.util.List;

public class InviteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private List<InviteListBean.InvitationListBean> invitationList;

    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes to that list
     * appear on the next bind.
     */
    public InviteListAdapter(Context context , List<InviteListBean.InvitationListBean> invitationList){
        mcontext = context;
        this.invitationList = invitationList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_invitelist,parent,false);
        return new FirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      InviteListAdapter.FirstViewHolder fholder = (InviteListAdapter.FirstViewHolder) holder;
      // Concatenating with an empty string turns the phone value into text whatever its type, with
      // null shown as "null".
      fholder.phone.setText(invitationList.get(position).getPhone_num()+"");
      fholder.youhui.setText(invitationList.get(position).getPoints());
    }

    @Override
    public int getItemCount() {
        return invitationList.size();
    }
    /**
     * Swaps in a new list and redraws every row.
     */
    public void setList(List<InviteListBean.InvitationListBean> list) {
        this.invitationList = list;
        notifyDataSetChanged();
    }
    private class FirstViewHolder extends RecyclerView.ViewHolder {

        private TextView phone,youhui;

        public FirstViewHolder(View itemView) {
            super(itemView);
            phone = (TextView) itemView.findViewById(R.id.invite_phone);
            youhui = (TextView) itemView.findViewById(R.id.invite_youhui);
        }
    }
    /**
     * Typed with UntilAdapter's listener interface, not the onRecyclerViewItemClickListener nested
     * in this class.
     */
    private UntilAdapter.onRecyclerViewItemClickListener itemClickListener = null;

    public void setOnItemClickListener(UntilAdapter.onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String position);

    }
}
