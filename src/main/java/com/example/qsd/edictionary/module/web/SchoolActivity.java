/*
 * Loads the H5 institution list, passing the caller's coordinates as query parameters.
 */
package com.example.qsd.edictionary.module.web;

import android.os.Bundle;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.config.UrlString;

/**
 * 机构互动：发现页定位后打开，带着"longitude"/"latitude"（字符串）在WebView中加载H5的机构列表页。
 */
public class SchoolActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are appended as given, without encoding. A missing one becomes the text
        // "null", e.g. "?longitude=null&latitude=30.5".
        webView.loadUrl(UrlString.H5 + UrlString.WebView.social + "?longitude=" + getIntent().getStringExtra("longitude")
                + "&latitude=" + getIntent().getStringExtra("latitude"));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_school;
    }

    @Override
    protected String pageId() {
        return PageId.agency;
    }
}
