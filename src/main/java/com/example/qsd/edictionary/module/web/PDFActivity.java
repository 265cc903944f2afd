package com.example.qsd.edictionary.module.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.MyDialogUtil;

/**
 * 资料页（首页H5的andr_to_pdf）：标题为"title"，两个标签分别在WebView中打开"url2"、"url3"两个文件。
 */
public class PDFActivity extends BaseActivity {
    private WebView webView;
    private AlertDialog dialog;
    private TextView title, one, two;
    private String course, url2, url3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_pdf);
        course = getIntent().getStringExtra("title");
        url2 = getIntent().getStringExtra("url2");
        url3 = getIntent().getStringExtra("url3");
        initView();
    }

    private void initView() {
        findViewById(R.id.left_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        });
        title = (TextView) findViewById(R.id.web_title);
        one = (TextView) findViewById(R.id.pdf_one);
        two = (TextView) findViewById(R.id.pdf_two);
        webView = (WebView) findViewById(R.id.web_view);
        title.setText(course);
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
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(url2);
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(url3);
            }
        });
        show(url2);
    }

    //加载其中一个文件
    private void show(String url) {
        // The page hands the addresses on as it got them, possibly wrapped in double quotes.
        webView.loadUrl(url == null ? "" : url.replace("\"", ""));
    }
}
