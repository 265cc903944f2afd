/*
 * Footer built in code from one centred, padded TextView. Each load-more callback from the
 * container only replaces that text, so the view keeps no state of its own. It registers no click
 * handling; the texts only prompt the tap.
 */
package com.example.qsd.edictionary.widget.recycler.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.qsd.edictionary.utils.DisplayUtils;

/**
 * 默认的加载更多尾部：一行文字显示加载中、可加载更多、已加载全部或加载失败（点击重试）
 */
public class LoadMoreDefaultFooterView extends DRLoadMoreAbstractView {
    private TextView mTextView;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width and wrap height, so the footer fills the row beneath the list items.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        // 12 dp is turned into device pixels, so the spacing looks the same at any density.
        int padding = DisplayUtils.dip2px(context, 12);
        mTextView.setPadding(padding, padding, padding, padding);
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTextView, params);
    }

    @Override
    public void onInit(LoadMoreContainer container) {
        // Init clears the text, leaving an empty padded row.
        mTextView.setText("");
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        mTextView.setText("加载中…");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // hasMore wins. Otherwise an empty result shows nothing, so an empty list gets no "all
        // loaded" line.
        if (hasMore) {
            mTextView.setText("点击加载更多");
        } else {
            mTextView.setText(empty ? "" : "已加载全部");
        }
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // errorCode and errorMessage are not used; every failure shows the same retry prompt.
        mTextView.setText("加载失败，点击重试");
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        mTextView.setText("点击加载更多");
    }
}
