/*
 * Shows one notice as a web page. onCreate reads the message_url extra set by MessageActivity, and
 * initView loads it in a WebView with JavaScript enabled. The progress dialog is shown when a page
 * starts loading and dismissed when it finishes, and the back image closes the screen.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;

public class MessageDetailActivity extends BaseActivity {
    private ImageView backImage;
    private String messageUrl;
    private WebView webView;
    private AlertDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_message_detail);
        Intent intent = getIntent();
        messageUrl = intent.getStringExtra("message_url");
        initView();

    }

    private void initView() {
        backImage = (ImageView) findViewById(R.id.left_re);
        webView = (WebView) findViewById(R.id.help_ht);
        webView.getSettings().setJavaScriptEnabled(true);
        // A default WebChromeClient is set alongside the custom WebViewClient below, which reports
        // page start and finish.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted can fire again for each redirect or link followed inside the view,
                // so show may be called more than once per visit. Showing an already visible
                // dialog has no further effect.
                dialog.show();
            }
        });
        // Loading starts only after the client is set, so the first page's start and finish
        // callbacks reach the dialog.
        webView.loadUrl(messageUrl);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name messageDetail is passed to Anisize on resume, pause and destroy.
        Anisize.AResume(this,"messageDetail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"messageDetail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"messageDetail");
    }
}
