/*
 * Shows one of two documents in the inherited WebView, chosen by two tabs, with the title taken
 * from the intent; the first document loads at start.
 */
package com.example.qsd.edictionary.module.web;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.qsd.edictionary.R;

/**
 * 资料页（首页H5的andr_to_pdf）：标题为"title"，两个标签分别在WebView中打开"url2"、"url3"两个文件。
 */
public class PDFActivity extends WebPageActivity {
    private String url2, url3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The addresses are kept in fields so that each tab click can load its document again.
        url2 = getIntent().getStringExtra("url2");
        url3 = getIntent().getStringExtra("url3");
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.pdf_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(url2);
            }
        });
        findViewById(R.id.pdf_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(url3);
            }
        });
        // Opens the first document right away, so the page isn't blank before any tab is tapped; a
        // missing "url2" loads an empty address.
        show(url2);
    }

    //加载其中一个文件
    private void show(String url) {
        // The page hands the addresses on as it got them, possibly wrapped in double quotes.
        webView.loadUrl(url == null ? "" : url.replace("\"", ""));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pdf;
    }

    /** 资料页不做页面统计 */
    @Override
    protected String pageId() {
        return null;
    }
}
