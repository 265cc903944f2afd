/*
 * Hosts the home screen: a WebView that loads the app's H5 home page and exposes native actions to
 * it. Page JavaScript calls the "index" bridge object to open screens, share, pay or fetch word
 * and video details. Two of these calls fetch details with OkHttp and open the detail screen from
 * the UI thread once the reply comes back. In the other direction, other code posts numbered
 * messages to the static refresh handler, which calls named JavaScript functions in the page, and
 * finished page loads report to MainActivity.refresh whether the home URL is showing.
 */
package com.example.qsd.edictionary.module.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.mylibrary.analytics.data.message.MessageManage;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.activitys.BindingActivity;
import com.example.qsd.edictionary.module.activitys.InviteActivity;
import com.example.qsd.edictionary.module.activitys.MessageThreeActivity;
import com.example.qsd.edictionary.module.activitys.MyCourseActivity;
import com.example.qsd.edictionary.module.activitys.UnitListActivity;
import com.example.qsd.edictionary.module.activitys.VedioPlayActivity;
import com.example.qsd.edictionary.module.activitys.WordsActivity;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.module.bean.VedioinfoBean;
import com.example.qsd.edictionary.module.bean.WordFlipBean;
import com.example.qsd.edictionary.module.game.GameActivity;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.module.web.BannerActivity;
import com.example.qsd.edictionary.module.web.PDFActivity;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.wxapi.RechargeMoneyActivity;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most String fields are filled from JSON sent by the page or from server replies and then copied
 * into Intent extras. They stay set between calls, so a later call can see an earlier call's
 * values.
 */
public class ShouyeFragment extends BaseFragment {
    // 控制返回键按两次才退出程序
    private long timeMillis;
    /**
     * Static so other classes can reach the page without a fragment reference. It drives the
     * static webview, so messages must arrive only after initView has assigned it.
     */
    public static Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each what code maps to one JavaScript function in the loaded page; unknown codes are
            // ignored.
            switch (msg.what) {
                case 1:
                    webview.loadUrl("javascript:had_videos_pay()");
                    break;
                case 2:
                    webview.loadUrl("javascript:had_words_pay()");
                    break;
                case 3:
                    webview.loadUrl("javascript:quit()");
                    break;
                case 4:
                    // Case 4 expects msg.obj to be a String; a null obj sends nothing, and a
                    // non-String obj throws ClassCastException at this cast.
                    String paytoWhere = (String) msg.obj;
                    if (paytoWhere != null) {
                        Log.i("qsd", paytoWhere);
                        // The value is placed inside single quotes in the script text, so for
                        // "math" the page runs hybrid_to_index('math').
                        webview.loadUrl("javascript:hybrid_to_index('" + paytoWhere + "')");
                    }
                    break;
                case 5:
                    webview.loadUrl("javascript:word_to_sub()");
                    break;
                case 6:
                    webview.loadUrl("javascript:index_to_search()");
                    break;

                default:
                    break;
            }
        }
    };
    private AlertDialog dialog;
    private AlertDialog tipDialog;
    private String course;    //h5页面返回课程的标题
    private String url1;      //h5页面返回 封面的url
    private String firstPdfUrl;      //h5页面返回 单词的url
    private String secondPdfUrl;      //h5页面返回 音标的url
    protected Context mContext;
    /**
     * Static so the static refresh handler can reach it; each initView call replaces it with the
     * newest view's WebView.
     */
    static WebView webview;
    private String phone;
    private String token;
    private String word;  //单词详情界面的字段
    private String word_explain;
    private String unit_id;
    private String class_id;
    private int collectionType;
    private String associate;
    private String split;
    private String img_id;
    private String phonogram;
    private String wordId;
    private String title;
    private String url;
    private int views;
    private String content;
    private String id;
    private int likes;
    private String imgUrl;
    private String create_time;
    private int payType;   //是购买单独单元（值为0者为单独购买）（值为1者的全单元购买）
    private int allPayType;  //是否全部都购买过了
    private String params;
    private String share_title;
    private String shareId;
    private int total_lessons;
    private String payimgUrl;
    private String newPrice, oldPrice, discountAmount;
    private String priceArea;
    private String pointArea;
    private String friendLimited;
    private String inviteCount, minInviteCount;
    private String minPrice;
    private String wx; //微信授权标识
    private String qq;
    private String wb;
    private int LocalVesion;
    /**
     * Shared with the static handler path and with every callback here; it is set in onCreate, so
     * the fragment must be created before those run.
     */
    static Activity activity;
    private SharedPreferences sharedPreferences;
    private SharedPreferences edPreferences;
    /**
     * Holds the "Main" flag from the "ED" preferences: false until the one-time tip dialog has
     * been shown.
     */
    Boolean tipShown;

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(@NonNull Bundle saveInstanceState) {
        // Preferences, dialogs and the login identifiers are read once here, so a later login or
        // account binding is not seen until the fragment is created again.
        super.onCreate(saveInstanceState);
        activity = getActivity();
        sharedPreferences = activity.getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        edPreferences = activity.getSharedPreferences("ED", Context.MODE_PRIVATE);
        tipShown = edPreferences.getBoolean("Main", false);
        dialog = MyDialogUtil.getDialog(activity, View.inflate(activity, R.layout.progress_dialog, null), Gravity.CENTER);
        tipDialog = MyDialogUtil.getDialog2(activity, View.inflate(activity, R.layout.show_caozuo, null), Gravity.CENTER);
        // phone, token and the wx/qq/wb identifiers are sent with the detail requests, and the 103
        // branch of initvideoData uses them to choose login or binding.
        phone = SearchDB.createPh(activity, "phone");
        token = SearchDB.getToken(activity, "token");

        wx = SearchDB.getassociatedWx(activity, "wx");
        qq = SearchDB.getassociatedQq(activity, "qq");
        wb = SearchDB.getassociatedWb(activity, "wb");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_shouye, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        initView(view);
    }


    /**
     * Sets up the WebView, installs the page client, the "index" JavaScript bridge and the
     * back-key handling, then starts loading the home page.
     */
    private void initView(View view) {
        webview = (WebView) view.findViewById(R.id.webview);
        // JavaScript and DOM storage are needed for the H5 page to run its scripts and for the
        // bridge calls to work.
        webview.getSettings().setJavaScriptEnabled(true);

        webview.getSettings().setDomStorageEnabled(true);

        // Caps the application cache at 8 * 1024 * 1024 = 8,388,608 bytes, stored under the app's
        // cache directory.
        webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);

        String appCachePath = activity.getApplicationContext().getCacheDir().getAbsolutePath();

        webview.getSettings().setAppCachePath(appCachePath);

        webview.getSettings().setAllowFileAccess(true);

        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The client keeps in-app links inside the WebView, opens other links outside the app, and
        // shows the progress dialog from page start until page finish.
        webview.setWebViewClient(new WebViewClient() {

            /**
             * 站内链接在当前webview中加载，其他链接交给系统打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // isH5Url compares scheme, host and port with UrlString.H5URL; links that match
                // stay in this WebView, the rest go to an ACTION_VIEW intent.
                if (isH5Url(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // If no installed app can handle the link, the exception is only printed
                        // and the WebView stays on the current page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView the URL was handled here, so it does not also
                // load it itself.
                return true;
            }

            /**
             * 页面加载结束，在这个方法中还是可以看出链接地址的，所以也可以加一些判断逻辑
             */
            @Override
            public void onPageFinished(WebView view, String url) {

                Log.i("qsd", "结束加载地址" + url);
                Log.i("qsd", "结束加载地址对比" + UrlString.H5URL);
                super.onPageFinished(view, url);
                // Re-read on every page finish so the one-time tipDialog shows once per install:
                // after the first finished load "Main" is stored as true and the dialog is not
                // shown again.
                tipShown = edPreferences.getBoolean("Main", false);
                // Only the exact home URL or that URL with "/#/" appended counts as home; any
                // other path or query, such as a trailing "?x=1", sends code 1 instead of 2.
                if (url.equals(UrlString.H5URL) || url.equals(UrlString.H5URL + "/#/")) {
                    Message message = new Message();
                    message.what = 2;
                    MainActivity.refresh.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    MainActivity.refresh.sendMessage(message);
                }
                // Closes the progress dialog opened in onPageStarted; each start is paired with
                // one finish.
                dialog.dismiss();
                if (!tipShown) {
                    tipDialog.show();
                    edPreferences.edit().putBoolean("Main", true).commit();
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown for each page start, including in-site links loaded by
                // shouldOverrideUrlLoading.
                dialog.show();
            }

        });

        // Page scripts reach MyJavaScriptInterface methods as index.<name>(...); the SuppressLint
        // on onCreate covers this call.
        webview.addJavascriptInterface(new MyJavaScriptInterface(), "index");
        Log.i("qsd", MessageManage.getCurrentMessageId() + "?sid=" + MessageManage.getsessionId());
        // The first load here triggers onPageStarted and onPageFinished, which may show the tip
        // dialog once.
        webview.loadUrl(UrlString.H5URL);
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ishandled = false;
                // While the WebView has history, Back steps back a page instead of leaving the
                // app.
                if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {

                    // One press sends a down and an up event; only the down goes back a page.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        webview.goBack();
                    }
                    // Both the down and up events of the press are consumed so the key is not
                    // passed on while history exists.
                    ishandled = true;
                    Log.i("qsd", "web:yes");

                } else {
                    Log.i("qsd", "web:no");
                    // Only the down event of Back is handled here; the up event and other keys
                    // return false and pass on.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        ishandled = true;
                        // 判断两次点击的时间间隔（默认设置为2秒）
                        if ((System.currentTimeMillis() - timeMillis) > 2000) {
                            Toast.makeText(activity, "在按一次退出程序", Toast.LENGTH_SHORT).show();
                            // Worked example: timeMillis starts at 0, so the first press always
                            // shows the toast; a second press 1500 ms later is within 2000 ms and
                            // exits, while one 2500 ms later shows the toast again and restarts
                            // the window.
                            timeMillis = System.currentTimeMillis();
                        } else {
                            // Finishes the activity and then ends the whole process with
                            // System.exit(0).
                            activity.finish();
                            System.exit(0);
                        }
                    }
                }
                return ishandled;
            }
        });


    }

    /**
     * Returns true only when scheme and host match the home URL's, ignoring case, and ports are
     * equal; a null URL returns false.
     */
    private boolean isH5Url(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(UrlString.H5URL);
        // Uri.getPort is -1 when no port is written, so a link with no port matches a base with no
        // port, but an explicit default port such as 443 does not match -1.
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    // 友盟分享默认监听器
    private UMShareListener umShareListener = new UMShareListener() {
        // Called by the Umeng share SDK when a share started in andr_to_share completes; only
        // success reports back to the server.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            reportShare();
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Tells the server that a share succeeded, sending the user's phone and the shareId from the
     * last andr_to_share call.
     */
    private void reportShare() {
    /*
        友盟分享后，后台告知分享成功，同时传入
        ● userPhone,
        ● shareId

     */

        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userPhone", phone);
        // shareId must already be set by andr_to_share; every double quote is stripped, so
        // "\"42\"" becomes 42.
        map.put("shareId", shareId.replace("\"", "").replace("\"", ""));

        OkHttpClient okHttpClient = new OkHttpClient();

        // The server takes one form field, paramStr, holding the JSON of the map, for example
        // {"userPhone":"...","shareId":"42"}.
        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();

        final Request request = new Request.Builder().url(UrlString.URL + "/common/updateShare").post(requestBody).build();

        // OkHttp runs both callbacks off the UI thread, so any toast is posted through
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply body is only logged; nothing in the app changes on success.
                String string = response.body().string();
                Log.i("qsd", "fenx" + string);

            }
        });
    }


    /**
     * Fetches one word's details for the page-supplied id and, on code "200", opens WordsActivity
     * with them as extras; other codes show a server-error toast.
     */
    private void initwordsData(String WordID) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        // The page may pass the id with JSON quotes, so every double quote is stripped before
        // sending.
        map.put("wordId", WordID.replace("\"", "").replace("\"", ""));
        map.put("userPhone", phone);
        map.put("token", token);

        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();

        final Request request = new Request.Builder().url(UrlString.URL + "/study/getWordDetail").post(requestBody).build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //连接失败的话
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread; the JSON is then parsed here before any
                // UI work.
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Both "code" and "data" must be present; if either is missing, getString
                    // throws and the catch below only prints it, so nothing is shown.
                    String code = jsonObject.getString("code");
                    final String data = jsonObject.getString("data");
                    // code is compared as a String, so a reply whose code is the number 200 also
                    // passes, since getString converts it to "200".
                    if (code.equals("200")) {
                        //解析data中的信息
                        WordFlipBean word_info = new Gson().fromJson(data, WordFlipBean.class);
                        // Copies the bean into fragment fields so the UI-thread runnable below can
                        // read them after this callback returns.
                        word = word_info.getWord();
                        wordId = word_info.getWordId();
                        associate = word_info.getAssociate();
                        collectionType = word_info.getCollectionType();
                        img_id = word_info.getImgUrl();
                        split = word_info.getSplit();
                        word_explain = word_info.getWord_explain();
                        phonogram = word_info.getPhonogram();
                        allPayType = word_info.getAllPayType();
                        payType = word_info.getPayType();
                        class_id = word_info.getClass_id();
                        unit_id = word_info.getUnit_id();
                        // startActivity must run on the UI thread, so the intent is built and
                        // started there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, WordsActivity.class);
                                intent.putExtra("phonogram", phonogram);
                                intent.putExtra("word", word);
                                intent.putExtra("word_explain", word_explain);
                                intent.putExtra("img_id", img_id);
                                intent.putExtra("split", split);
                                intent.putExtra("associate", associate);
                                intent.putExtra("wordId", wordId);
                                intent.putExtra("unit_id", unit_id);
                                intent.putExtra("class_id", class_id);
                                intent.putExtra("payType",payType);
                                intent.putExtra("allsub",allPayType);
                                intent.putExtra("collectionType",collectionType);
                                startActivity(intent);

                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches a memory video's details for the page-supplied id; code "200" opens
     * VedioPlayActivity, code "103" sends the user to login or binding, and any other code shows a
     * toast.
     */
    private void initvideoData(String VideoID) {
        Gson gson = new Gson();
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("memoryId", VideoID.replace("\"", "").replace("\"", ""));
        map.put("userPhone", phone);
        map.put("token", token);

        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();

        // Uses the same paramStr form encoding as the other requests, with the id sent as
        // memoryId.
        final Request request = new Request.Builder().url(UrlString.URL + "/video/getMemoryVideoDetail").post(requestBody).build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //连接失败的话
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    final String data = jsonObject.getString("data");
                    // On "200" the bean fields are copied into fragment fields for the UI-thread
                    // runnable below.
                    if (code.equals("200")) {
                        //解析data中的信息
                        VedioinfoBean vedioinfo = new Gson().fromJson(data, VedioinfoBean.class);
                        //视频的话，直接获取视频的url,图片的id和标题
                        title = vedioinfo.getTitle();
                        url = vedioinfo.getUrl();
                        views = vedioinfo.getViews();
                        content = vedioinfo.getContent();
                        id = vedioinfo.getId();
                        likes = vedioinfo.getLikes();
                        imgUrl = vedioinfo.getImgUrl();
                        create_time = vedioinfo.getCreate_time();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, VedioPlayActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("vedio_url", url);
                                intent.putExtra("vedio_id", id);
                                intent.putExtra("views", views);
                                intent.putExtra("content", content);
                                intent.putExtra("imgUrl", imgUrl);
                                intent.putExtra("likes", likes);
                                intent.putExtra("create_time", create_time);
                                startActivity(intent);

                            }
                        });
                    } else {
                        // For code 103 the choice uses the login identifiers read in onCreate:
                        // with phone, qq, wx and wb all empty the user goes to login; with no
                        // phone but any social id set, to binding; with a phone set, nothing
                        // happens.
                        if (code.equals("103")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //未登录任何账号的进入登录页；只用第三方账号登录而没有手机号的进入绑定页


                                    if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(wx) && TextUtils.isEmpty(wb)) {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        startActivity(intent);
                                        // Finishing the host activity leaves login as the screen
                                        // to return to.
                                        activity.finish();

                                    } else if (TextUtils.isEmpty(phone) && (!TextUtils.isEmpty(qq) || !TextUtils.isEmpty(wx) || !TextUtils.isEmpty(wb))) {
                                        Intent intent = new Intent(activity, BindingActivity.class);
                                        startActivity(intent);

                                    }

                                }
                            });
                        } else {
                            // Any code other than "200" or "103" lands here.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the clients and turns off JavaScript on the static WebView, so later refresh
        // messages run no script, then clears its cache including disk files.
        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.clearCache(true);
        // Closes the "home" page session started by AResume, for the analytics helper.
        Anisize.APageEnd(activity, "home");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report the same "home" page name so their paired calls match.
        Anisize.AResume(activity, "home");
    }

    @Override
    public void onPause() {
        super.onPause();
        Anisize.APause(activity, "home");
    }

    /**
     * Each public annotated method is callable from page script through the "index" name. The
     * WebView runs these calls on a background thread, not the UI thread, so methods that touch
     * the window or start a share post to runOnUiThread.
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        //方法1：跳到登录页面
        public void andr_to_login() {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
            // Finishing the host activity means Back from login does not return to this home page.
            activity.finish();
        }

        @JavascriptInterface
        //方法2：绑定手机
        public void andr_to_bangding() {
            Intent intent = new Intent(activity, BindingActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void andr_to_mylesson() {
            Intent intent = new Intent(activity, MyCourseActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void andr_to_banner(String banner) {
            Intent intent = new Intent(activity, BannerActivity.class);
            // The banner value from the page is passed to BannerActivity as is, with no parsing.
            intent.putExtra("banner", banner);
            Log.i("qsd", "banner" + banner);
            startActivity(intent);
        }

        /**
         * Reads params, shareid and title from JSON and shares to WeChat Moments; if parsing
         * fails, nothing is shared.
         */
        @JavascriptInterface
        public void andr_to_share(String shares) {
            try {
                JSONObject jsonObject = new JSONObject(shares);
                params = jsonObject.getString("params");
                shareId = jsonObject.getString("shareid");
                share_title = jsonObject.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // All three fields are set before this point, since a parse failure returns early; the
            // share itself must be built on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareAction shareAction = new ShareAction(activity);
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withTitle(share_title)
                            .withText("让好友给你点赞次就可以解锁一门学科")
                            .withTargetUrl(params.replace("\"", "").replace("\"", ""))
                            .withMedia(new UMImage(activity, "https://cdn.example/wexinlogo.jpg"))
                            .setCallback(umShareListener)
                            .share();
                }
            });
        }

        @JavascriptInterface
        public void andr_to_word_detail(String WordID) {
            // The network call and the screen change happen in initwordsData; this call returns at
            // once.
            initwordsData(WordID);
        }

        @JavascriptInterface
        public void andr_to_game() {
            Intent intent = new Intent(activity, GameActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void andr_to_pdf(String pdfs) {
            // Reads type, pdfurl1 and pdfurl2; a missing key stops the parse at that key, leaving
            // that field and any later ones with their previous values.
            try {
                JSONObject jsonObject = new JSONObject(pdfs);
                course = jsonObject.getString("type");
                firstPdfUrl = jsonObject.getString("pdfurl1");
                secondPdfUrl = jsonObject.getString("pdfurl2");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // PDFActivity is started even when parsing failed, using whatever the three fields
            // hold at that point.
            Intent intent = new Intent(activity, PDFActivity.class);
            intent.putExtra("title", course);
            intent.putExtra("url2", firstPdfUrl);
            intent.putExtra("url3", secondPdfUrl);
            startActivity(intent);

        }

        @JavascriptInterface
        public void andr_to_video(String VideoID) {
            Log.i("qsd", "视频" + VideoID);
            // The id is passed through unchanged; initvideoData strips its quotes.
            initvideoData(VideoID);
        }

        @JavascriptInterface
        //方法13：跳到单元页
        public void andr_to_word_units(String classid) {
            Intent intent = new Intent(activity, UnitListActivity.class);
            // Every double quote is stripped, so "\"7\"" is sent on as classID 7.
            intent.putExtra("classID", classid.replace("\"", "").replace("\"", ""));
            startActivity(intent);
        }

        @JavascriptInterface
        //方法14：跳到消息页
        public void andr_to_message() {
            Intent intent = new Intent(activity, MessageThreeActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        //方法15：跳到邀请好友页
        public void andr_to_invite() {
            Intent intent = new Intent(activity, InviteActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        //方法16.1 头部背景颜色恢复普通默认
        public void andr_header_bg_back() {
            // Window flags may only be changed on the UI thread, so the change is posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // FLAG_TRANSLUCENT_STATUS exists from KitKat on; on older systems this call
                    // does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Window window = activity.getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }
            });
        }

        @JavascriptInterface
        //方法16.2 头部背景颜色变色接口
        public void andr_header_bg_change() {

            try {
                // setStatusBarColor exists from Lollipop on; on older systems the status bar is
                // left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Window window = activity.getWindow();
                            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void andr_to_pay(String payJson) {
            Log.i("qsd", "支付" + payJson);
            try {
                // Both "lessonid" and "type" must be present, and type must be a number; if not,
                // the exception is printed and no payment screen opens.
                JSONObject jsonObject = new JSONObject(payJson);
                String lessonid = jsonObject.getString("lessonid");
                // This local payType shadows the field of the same name and is passed to
                // RechargeMoneyActivity as the "payType" extra.
                int payType = jsonObject.getInt("type");
                Log.i("qsd", "单元单词" + lessonid + "==" + payType);
                Intent intent = new Intent(activity, RechargeMoneyActivity.class);
                intent.putExtra("payType", payType);
                intent.putExtra("ID", lessonid);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
