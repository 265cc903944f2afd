/*
 * Shows one answer's web page inside a WebView and lets that page's script call back into the app.
 * onCreate builds a loading dialog, reads the stored phone value and the questionId extra, and
 * configures the WebView. It installs a client that shows the dialog when a page starts and hides
 * it when it finishes, registers JavaScriptInterface under the name "index", then loads the answer
 * page. Through that bridge the script can step back and make QuestionDetailActivity reload its
 * list, close this screen, or share a link. The share path stores the link and title in fields
 * that a UI-thread runnable reads afterwards.
 */
package com.example.qsd.edictionary.module.problem.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.Des3Utils;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

public class QuesDetailActivity extends BaseActivity {

    private WebView webView;
    private String questionId;
    /**
     * Written by andr_share_lists from the page's JSON, together with shareLink, and read later by
     * the share runnable on the UI thread.
     */
    private String share_title;
    private String shareLink;
    private String phone;
    private AlertDialog dialog;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once and reused: onPageStarted shows it, while onPageFinished and onDestroy
        // dismiss it.
        dialog = MyDialogUtil.getDialog(QuesDetailActivity.this, View.inflate(QuesDetailActivity.this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_ques_detail);

        webView = (WebView) findViewById(R.id.question_detail);
        // This stored phone value goes into the page URL at the end of onCreate, after passing
        // through Des3Utils.encode.
        phone = SearchDB.createPh(this, "phone");

        // Filled from an answer row's tag by QuestionDetailActivity's item click listener.
        questionId = getIntent().getStringExtra("questionId");

        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setBuiltInZoomControls(true);      //是否显示缩放按钮，默认false
        webView.getSettings().setSupportZoom(true);              //是否可以缩放，默认true
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);  //缓存大小 8M
        webView.getSettings().setJavaScriptEnabled(true);        // 设置使用够执行JS脚本
        webView.getSettings().setDomStorageEnabled(true);        // 打开本地缓存提供JS调用
        webView.getSettings().setAllowFileAccess(true);          // 允许访问文件
        webView.getSettings().setAppCacheEnabled(true);          /*app缓存*/
        // The app cache is kept under this app's own cache directory.
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isOverride = false;
                // Only the answer pages' own host loads here, where the page's script reaches the
                // "index" bridge; other sites and schemes open outside the app.
                if (!(url.startsWith("http:") || url.startsWith("https:")) || !"www.edict-app.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
                    // For example, a tel: link or a link to another host goes to whichever app
                    // handles ACTION_VIEW for that URI. Returning true keeps the WebView from
                    // loading it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    QuesDetailActivity.this.startActivity(intent);
                    isOverride = true;
                } else {
                    // Same-host http and https pages load in this WebView, so they build the
                    // history that onKeyDown and andr_to_refresh walk back through.
                    view.loadUrl(url);
                    isOverride = false;
                }
                return isOverride;
            }


            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {  //页面加载完成
                dialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {  //页面开始加载
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }
        });

        // Addresses the page's script through the @JavascriptInterface methods below, e.g.
        // index.andr_share_lists(json).
        webView.addJavascriptInterface(new JavaScriptInterface(), "index");

        // questionId and the encoded phone value travel as the questionId and tel query
        // parameters.
        webView.loadUrl("https://www.edict-app.example/hybridH5/social-map/answer-detail.html?questionId=" + questionId + "&tel=" + Des3Utils.encode(phone));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the WebView's history. Only when there is none does it close
        // the activity, and then only on ACTION_DOWN.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  //表示按返回键 时的操作
            webView.goBack();    //后退
            return true;    //已处理
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Anisize gets resume, pause and end calls under the key "commentDetail"; the list screen
        // uses "answerDetail".
        Anisize.AResume(this, "commentDetail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, "commentDetail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a load still in progress from leaving the dialog attached to the
        // finished activity.
        dialog.dismiss();
        Anisize.APageEnd(this, "commentDetail");
    }

    /**
     * The WebView calls these methods on a background thread, not the main thread. Each method
     * that touches views or the activity therefore posts that work with runOnUiThread.
     */
    private class JavaScriptInterface {

        public JavaScriptInterface() {
        }

        @JavascriptInterface
        public void andr_to_refresh() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Steps back to the previous page in the WebView, if there is one.
                    if (webView.canGoBack()) {
                        Log.i("qsd", "canGoBack");
                        webView.goBack();
                    }
                    // what = 3 is the only case QuestionDetailActivity.refresh handles. It resets
                    // to page 1, clears the answers and requests them again, so the list behind
                    // this screen is current after the reply.
                    Message message = new Message();
                    message.what = 3;
                    // refresh is a static Handler that works on QuestionDetailActivity's static
                    // fields, so it needs that activity to have been created first.
                    QuestionDetailActivity.refresh.sendMessage(message);
                    Toast.makeText(QuesDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                }
            });


        }


        @JavascriptInterface
        public void andr_back_lists() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the screen at once, without walking the WebView history the way the
                    // back key does.
                    finish();
                }
            });

        }


        @JavascriptInterface
        public void andr_share_lists(String json) {
            // Expects a JSON object with "link" and "title". If parsing fails, the exception is
            // only printed and shareLink and share_title keep whatever they held before.
            try {
                JSONObject jsonObject = new JSONObject(json);
                shareLink = jsonObject.getString("link");
                share_title = jsonObject.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ShareAction shareAction = new ShareAction(QuesDetailActivity.this);
                    // Shares to the WEIXIN_CIRCLE platform using the page's title, a fixed text,
                    // the link with its double quotes removed and a fixed remote image. The result
                    // is reported to umShareListener.
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(share_title).withText("让好友给你点赞次就可以解锁一门学科").withTargetUrl(shareLink.replace("\"", "").replace("\"", "")).withMedia(new UMImage(QuesDetailActivity.this, "https://cdn.edict-app.example/wexinlogo.jpg")).setCallback(umShareListener).share();
                }
            });

        }

    }

    /**
     * Each callback shows a toast naming the platform; onError also logs the throwable's message
     * when there is one.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(QuesDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(QuesDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(QuesDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
