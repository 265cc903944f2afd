/*
 * Opens the H5 introduction page in the WebView that WebPageActivity sets up.
 */
package com.example.qsd.edictionary.module.web;

import android.os.Bundle;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.config.UrlString;

/**
 * 产品介绍：关于我们页的"介绍"一行打开，在WebView中加载H5的介绍页。
 */
public class IntoduceActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webView exists only after super.onCreate, so the load has to come after that call.
        webView.loadUrl(UrlString.H5 + UrlString.WebView.introduce);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_intoduce;
    }

    @Override
    protected String pageId() {
        return PageId.introduce;
    }
}
