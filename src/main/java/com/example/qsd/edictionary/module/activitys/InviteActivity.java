/*
 * Invite screen. On creation, initData posts phone and token to the share-content URL. On "200" it
 * stores shareId, title, text and url from "data", shows the text and enables the share button. A
 * tap shares to WeChat Moments through Umeng's ShareAction. umShareListener reports success back
 * through updateShare, which posts phone and shareId and only logs the reply. Code "103" leads to
 * LoginActivity, and other codes show the server's message. The lifecycle hooks report
 * PageId.inviteFriend to Anisize.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.SearchDB;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友：从/common/getShare取分享内容并显示，分享成功后告知/common/updateShare；"邀请记录"进入InviteDetailActivity。
 */
public class InviteActivity extends BaseActivity {
    private TextView textView;
    private Button share;
    private String phone, token;
    /**
     * These fields are written on the OkHttp thread in onResponse. They are read on the main
     * thread by the share click and by updateShare, and the button is enabled only in a Runnable
     * posted after they are set.
     */
    private String shareId, share_title, share_text, share_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = SearchDB.createPh(this, "phone");
        token = SearchDB.getToken(this, "token");
        setContentView(R.layout.activity_invite);
        findViewById(R.id.left_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        });
        textView = (TextView) findViewById(R.id.invite_text);
        share = (Button) findViewById(R.id.invite_share);
        // Sharing waits for the share content.
        share.setEnabled(false);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShareAction is built on each tap, always for WEIXIN_CIRCLE, using the
                // share fields stored from the last initData reply.
                new ShareAction(InviteActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(share_title)
                        .withText(share_text)
                        .withTargetUrl(share_url)
                        .setCallback(umShareListener)
                        .share();
            }
        });
        findViewById(R.id.invite_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InviteDetailActivity is started without extras.
                startActivity(new Intent(InviteActivity.this, InviteDetailActivity.class));
            }
        });
        // Runs last in onCreate because the reply handlers use textView and share, which must
        // already be found.
        initData();
    }

    //获取分享内容
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", phone);
        map.put("token", token);
        // The same "paramStr" form as the other requests: one JSON object holding userPhone and
        // token.
        RequestBody requestBody = new FormBody.Builder().add("paramStr", new Gson().toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + UrlString.memory.getShare).post(requestBody).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a network failure only a toast shows; the button stays disabled, so
                // sharing is unavailable on this visit.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(InviteActivity.this, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("qsd", "邀请好友" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    final String message = jsonObject.optString("message");
                    if (code.equals("200")) {
                        // getJSONObject throws if "data" is missing or not an object, which ends
                        // in the catch and leaves the button disabled.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString gives "" for a missing field, so an absent url becomes an
                        // empty target rather than null.
                        shareId = data.optString("shareId");
                        share_title = data.optString("title");
                        share_text = data.optString("content");
                        share_url = data.optString("url");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textView.setText(share_text);
                                share.setEnabled(true);
                            }
                        });
                    } else if (code.equals("103")) {
                        // Expired login: the activities tracked by APPManager close, then
                        // LoginActivity opens.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InviteActivity.this, "登陆已过期，请重新登陆", Toast.LENGTH_SHORT).show();
                                APPManager.finishAllActivity();
                                startActivity(new Intent(InviteActivity.this, LoginActivity.class));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InviteActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 友盟分享监听：成功后告知后台
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only success reports to the backend; error and cancel only show a toast.
            Toast.makeText(InviteActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            updateShare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InviteActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InviteActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    //分享成功后告知后台，传userPhone和shareId（与首页的分享相同）
    private void updateShare() {
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", phone);
        // shareId comes from the last initData reply and is "" if that reply had none.
        map.put("shareId", shareId);
        RequestBody requestBody = new FormBody.Builder().add("paramStr", new Gson().toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + UrlString.V3Url.share).post(requestBody).build();
        // The report is sent once: a failure is ignored and a reply is only logged, with no effect
        // on the screen.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("qsd", "fenx" + response.body().string());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume here pairs with the pause in onPause; onDestroy reports the end of the page.
        Anisize.AResume(this, PageId.inviteFriend);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, PageId.inviteFriend);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this, PageId.inviteFriend);
    }
}
