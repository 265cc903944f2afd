/*
 * Shows the app's hosted help page in a WebView with a back button that closes the screen. A
 * progress dialog is shown when each page load starts and dismissed when it finishes. The resume,
 * pause and destroy callbacks pass the tag "useHelp" to Anisize.
 */
package com.example.qsd.edictionary.module.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;

public class HelpActivity extends BaseActivity {
    private ImageView backImage;
    private WebView helpWebView;

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before initView so it already exists when loadUrl fires
        // onPageStarted.
        dialog= MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null),
                Gravity.CENTER);
        setContentView(R.layout.activity_help);
        initView();
    }

    private void initView() {
       backImage= (ImageView) findViewById(R.id.left_im);
        helpWebView= (WebView) findViewById(R.id.help_ht);
        // Lets the page's scripts run.
        helpWebView.getSettings().setJavaScriptEnabled(true);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  finish();
            }
        });
        // Show the progress dialog while the help page is loading
        helpWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Starts and finishes pair per page, so a link followed in the view shows the
                // dialog again.
                dialog.show();
            }
        });
        // Starting the load triggers the callbacks above.
        helpWebView.loadUrl("https://www.app-host.example/api/h5/help.html");


    }
    protected void onResume() {
        super.onResume();
        Anisize.AResume(this,"useHelp");
    }
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"useHelp");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving the activity if it closes
        // mid-load.
        dialog.dismiss();
        Anisize.APageEnd(this,"useHelp");
    }
}
