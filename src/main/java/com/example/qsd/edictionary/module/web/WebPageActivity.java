/*
 * Subclasses supply only a layout and a statistics page id, then load their address after calling
 * super.onCreate. This base shows a loading dialog from each page start to its finish. It also
 * reports the resume, pause and end of the page whenever the id is not null.
 */
package com.example.qsd.edictionary.module.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;

/**
 * 在WebView中加载H5页面的界面共用的部分：返回键(left_im)、WebView(web_view)、加载中对话框和页面统计。
 * 子类给出布局和统计用的页面id（null为不统计），在onCreate之后用webView加载自己的页面。
 */
public abstract class WebPageActivity extends BaseActivity {
    protected WebView webView;
    private AlertDialog dialog;

    protected abstract int layoutId();

    protected abstract String pageId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before the client is set, because the page callbacks below show and
        // dismiss it.
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(layoutId());
        findViewById(R.id.left_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        // JavaScript and DOM storage are switched on for the H5 pages these screens load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Each page start shows the dialog and each page finish hides it again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageId is asked again in each callback, so a subclass that returns null skips all three
        // statistics calls.
        if (pageId() != null) {
            Anisize.AResume(this, pageId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageId() != null) {
            Anisize.APause(this, pageId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageId() != null) {
            Anisize.APageEnd(this, pageId());
        }
    }
}
