package com.example.qsd.edictionary.module.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;

/**
 * 公告/轮播详情：在WebView中打开调用方以"banner"传入的地址（首页H5的andr_to_banner、问答列表的公告）。
 */
public class BannerActivity extends BaseActivity {
    private WebView webView;
    private AlertDialog dialog;
    private String banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_banner);
        // The page may hand the address wrapped in double quotes, as the other H5 calls do.
        banner = getIntent().getStringExtra("banner");
        if (banner != null) {
            banner = banner.replace("\"", "");
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.left_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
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
        webView.loadUrl(banner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Anisize.AResume(this, PageId.homeSliderDetail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, PageId.homeSliderDetail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this, PageId.homeSliderDetail);
    }
}
