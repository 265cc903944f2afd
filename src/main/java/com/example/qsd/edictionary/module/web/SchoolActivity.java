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
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;

/**
 * 机构互动：发现页定位后打开，带着"longitude"/"latitude"（字符串）在WebView中加载H5的机构列表页。
 */
public class SchoolActivity extends BaseActivity {
    private WebView webView;
    private AlertDialog dialog;
    private String longitude, latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_school);
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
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
        webView.loadUrl(UrlString.H5 + UrlString.WebView.social + "?longitude=" + longitude + "&latitude=" + latitude);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Anisize.AResume(this, PageId.agency);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, PageId.agency);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this, PageId.agency);
    }
}
