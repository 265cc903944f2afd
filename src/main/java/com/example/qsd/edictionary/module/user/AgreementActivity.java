/*
 * Shows the server's user agreement page in a WebView, with a centred progress dialog visible
 * while a page loads. onCreate builds the dialog before initView sets the WebViewClient, so the
 * client's callbacks always have a dialog to show or dismiss. onPause and onResume pause and
 * resume the WebView by reflection, and onDestroy hides the view and destroys it after a delay.
 */
package com.example.qsd.edictionary.module.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;

import java.lang.reflect.Method;

public class AgreementActivity extends BaseActivity {
    private ImageView backImage;
    private WebView webView;
    private AlertDialog dialog;
    /**
     * True between a WebView pause made in onPause and the next onResume, so onResume resumes only
     * a WebView this activity paused.
     */
    private boolean isOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_agreement);
        initView();

    }

    private void initView() {
        backImage = (ImageView) findViewById(R.id.left_im);
        webView = (WebView) findViewById(R.id.help_ht);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false);
        // onPageStarted shows the dialog and onPageFinished hides it, so every navigation inside
        // the page shows the spinner, not only the first load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AgreementActivity.this.dialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AgreementActivity.this.dialog.show();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //加载服务端URL
        webView.loadUrl("https://www.appserver.example/api/h5/agreement.html");
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 调用WebView 的onPause
        try {
            if (webView != null) {
                // onPause is looked up by name at runtime. If the lookup or the call throws, the
                // exception is printed and isOnPause stays false, so the next onResume skips the
                // WebView.
                Method method = webView.getClass().getMethod("onPause");
                method.invoke(webView, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Anisize.APause(this,"userProtocol");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (webView != null) {
                    Method method = webView.getClass().getMethod("onResume");
                    method.invoke(webView, (Object[]) null);

                }
                // Cleared even when webView is null, so a later resume does not try again.
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Anisize.AResume(this,"userProtocol");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            // destroy the WebView once the zoom controls have timed out
            long delay = ViewConfiguration.getZoomControlsTimeout();
            // Runs on the view's handler once the delay has passed. Nulling the field afterwards
            // makes the webView != null checks in this class skip a destroyed view.
            webView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    webView.destroy();
                    webView = null;
                }
            }, delay);
        }
        isOnPause = false;
        Anisize.APageEnd(this,"userProtocol");
    }
}
