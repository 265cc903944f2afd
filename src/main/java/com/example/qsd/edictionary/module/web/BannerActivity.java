package com.example.qsd.edictionary.module.web;

import android.os.Bundle;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;

/**
 * 公告/轮播详情：在WebView中打开调用方以"banner"传入的地址（首页H5的andr_to_banner、问答列表的公告）。
 */
public class BannerActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: webView is only assigned inside WebPageActivity.onCreate, so loadUrl
        // before it would hit a null field.
        super.onCreate(savedInstanceState);
        // The page may hand the address wrapped in double quotes, as the other H5 calls do.
        String banner = getIntent().getStringExtra("banner");
        webView.loadUrl(banner == null ? null : banner.replace("\"", ""));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_banner;
    }

    @Override
    protected String pageId() {
        return PageId.homeSliderDetail;
    }
}
