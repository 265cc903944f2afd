/*
 * Binds each collected-word row to the history_list_item layout, showing the word and its
 * explanation. initItemView looks up the two text views and stores them as the row view's tag.
 * setItemView casts the tag it is given back to that ViewHolder, so it expects the tag of a view
 * that went through initItemView.
 */
package com.example.qsd.edictionary.module.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.adapter.BaseListAdapter;
import com.example.qsd.edictionary.module.bean.LikeWordsBean;

import java.util.List;

/**
 * 收藏单词列表：每行显示单词和释义
 */
public class HistoryListViewAdapter extends BaseListAdapter<LikeWordsBean.CollectionListBean> {

    public HistoryListViewAdapter(Context context, List<LikeWordsBean.CollectionListBean> list) {
        super(context, list);
    }

    @Override
    protected int getItemResId() {
        return R.layout.history_list_item;
    }

    @Override
    protected void initItemView(View convertView, int position) {
        ViewHolder holder = new ViewHolder();
        holder.word = (TextView) convertView.findViewById(R.id.history_word);
        holder.explain = (TextView) convertView.findViewById(R.id.history_explain);
        convertView.setTag(holder);
    }

    @Override
    protected void setItemView(Object tag, LikeWordsBean.CollectionListBean bean, int position) {
        // The cast throws ClassCastException if the tag is anything other than the ViewHolder
        // stored by initItemView.
        ViewHolder holder = (ViewHolder) tag;
        holder.word.setText(bean.getWord());
        holder.explain.setText(bean.getWord_explain());
    }

    private static class ViewHolder {
        TextView word;
        TextView explain;
    }
}
