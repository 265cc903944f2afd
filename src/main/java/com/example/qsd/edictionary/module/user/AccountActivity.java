/*
 * Shows which sign-in accounts (phone, QQ, WeChat, Weibo) are linked to the logged-in user, and
 * lets the user link the missing ones, change the password or log out. onCreate loads the phone,
 * token and linked-account ids through SearchDB, and initview then marks each row as bound or
 * unbound. A row's click listener is attached only when that row is unbound. Tapping a social row
 * asks UMShareAPI for that platform's user info, and the matching UMAuthListener takes the id out
 * of the returned map and calls the bind method for that platform. Each bind method posts the
 * phone, token and id as JSON to the server. When the response code is "200", the bind method
 * commits the id and a bindingType to the useInfo preferences and flips the row to bound on the UI
 * thread.
 */
package com.example.qsd.edictionary.module.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.EvenId;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.activitys.BindingActivity;
import com.example.qsd.edictionary.module.activitys.ChangePassActivity;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.main.home.ShouyeFragment;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.SearchDB;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView left;
    /**
     * Clickable rows: pw opens the password change screen, and sj, wx, qq and wb are the binding
     * rows for phone, WeChat, QQ and Weibo; the tx_ fields are each row's status text.
     */
    private RelativeLayout sj, pw, wx, qq, wb;
    private TextView tx_sj, tx_qq, tx_wx, tx_wb;
    /**
     * phone and token go into every bind request; QQ, WX and WB hold the linked ids read at
     * creation, where an empty value means unlinked. These fields are not reread after a
     * successful bind; the row's views are updated directly instead.
     */
    private String phone, token, QQ, WX, WB;
    private Button button;
    private SharedPreferences sharedPreferences;
    /**
     * Fetched on each social row click and used by onActivityResult to hand the platform login
     * result back to the SDK.
     */
    private UMShareAPI umShareAPI;
    /**
     * Analytics attributes, rebuilt in each auth callback: bindingAccountType holds the platform
     * and accountInfo holds the account id sent to the server.
     */
    Map<String, String> mapAttr;
    /**
     * Filled by the QQ and Weibo auth callbacks; uid is shared by both and passed on to the bind
     * request. A key missing from the returned map leaves the value from an earlier callback in
     * place.
     */
    String iconurl, qqname, gender, uid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APPManager.addActivity(this);
        // These values are read before setContentView so that initview can decide each row's bound
        // state.
        phone = SearchDB.createPh(this, "phone");
        token = SearchDB.getToken(this, "token");
        QQ = SearchDB.getassociatedQq(this, "associatedQq");
        WX = SearchDB.getassociatedWx(this, "associatedWx");
        WB = SearchDB.getassociatedWb(this, "associatedWb");
        sharedPreferences = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_account);
        initview();
        // initview must run before initOnClick, because the listeners are set on views that
        // initview looks up.
        initOnClick();
    }

    //点击事件监听
    private void initOnClick() {
        pw.setOnClickListener(this);
        left.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    //初始化view
    private void initview() {
        pw = (RelativeLayout) findViewById(R.id.changepw);
        sj = (RelativeLayout) findViewById(R.id.sj_account);
        wx = (RelativeLayout) findViewById(R.id.wx_account);
        qq = (RelativeLayout) findViewById(R.id.qq_account);
        wb = (RelativeLayout) findViewById(R.id.wb_account);
        left = (ImageView) findViewById(R.id.left_im);
        tx_sj = (TextView) findViewById(R.id.is_sj);
        tx_qq = (TextView) findViewById(R.id.is_qqbd);
        tx_wx = (TextView) findViewById(R.id.is_wx);
        tx_wb = (TextView) findViewById(R.id.is_wbbd);
        button = (Button) findViewById(R.id.login_out);
        // An empty phone means no phone is linked, so the row gets a listener and shows "未绑定".
        // Otherwise it shows "已绑定" in the text_bd colour and is disabled, so taps do nothing. QQ,
        // WeChat and Weibo below follow the same pattern.
        if (TextUtils.isEmpty(phone)) {
            sj.setOnClickListener(this);
            tx_sj.setText("未绑定");
        } else {
            tx_sj.setText("已绑定");
            tx_sj.setTextColor(getResources().getColor(R.color.text_bd));
            sj.setEnabled(false);
            sj.setClickable(false);
        }
        if (TextUtils.isEmpty(QQ)) {
            qq.setOnClickListener(this);
            tx_qq.setText("未绑定");
        } else {
            tx_qq.setText("已绑定");
            tx_qq.setTextColor(getResources().getColor(R.color.text_bd));
            qq.setEnabled(false);
            qq.setClickable(false);
        }

        if (TextUtils.isEmpty(WX)) {
            tx_wx.setText("未绑定");
            wx.setOnClickListener(this);
        } else {
            tx_wx.setText("已绑定");
            tx_wx.setTextColor(getResources().getColor(R.color.text_bd));
            wx.setEnabled(false);
            wx.setClickable(false);
        }

        if (TextUtils.isEmpty(WB)) {
            tx_wb.setText("未绑定");
            wb.setOnClickListener(this);
        } else {
            tx_wb.setText("已绑定");
            tx_wb.setTextColor(getResources().getColor(R.color.text_bd));
            wb.setEnabled(false);
            wb.setClickable(false);
        }

    }

    // 微博绑定请求
    private void bindWeibo(String uid) {
        // Serialises phoneNum, token and associatedWb into one JSON string and sends it as the
        // single paramStr form field, e.g.
        // paramStr={"phoneNum":…,"token":…,"associatedWb":"<uid>"}.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("token", token);
        map.put("associatedWb", uid);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder().url(UrlString.URL + "/user/bindingWeibo").post(requestBody).build();
        // enqueue runs the call on OkHttp's own thread, so every toast and view change in these
        // callbacks is posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AccountActivity.this, "服务器维护中", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read once as a string. A body that is not JSON, or that has no
                // code field, throws JSONException, which is only printed, so the user sees no
                // toast in that case.
                String stringJson = response.body().string();
                Log.i("qsd", "wb登陆请求数据" + stringJson);
                try {
                    JSONObject jsonObject = new JSONObject(stringJson);
                    // Only the string "200" counts as success. bindingType 3 marks Weibo, while
                    // the QQ path writes 1 and WeChat writes 2. commit writes to storage
                    // synchronously on this background thread.
                    if (jsonObject.getString("code").equals("200")) {
                        sharedPreferences = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putInt("bindingType", 3).putString("associatedWb", uid).commit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AccountActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                // Puts the row into the same state that initview gives an already
                                // linked account, so it cannot be tapped again.
                                tx_wb.setText("已绑定");
                                tx_wb.setTextColor(getResources().getColor(R.color.text_bd));
                                wb.setEnabled(false);
                                wb.setClickable(false);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AccountActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // qq绑定请求
    private void bindQq(String uid) {
        // Builds the same request as bindWeibo, but with the associatedQq key and the
        // /user/bindingQq path; success stores bindingType 1.
        Log.i("qsd", "qq登陆" + phone);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("token", token);
        map.put("associatedQq", uid);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder().url(UrlString.URL + "/user/bindingQq").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AccountActivity.this, "服务器维护中", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String stringJson = response.body().string();
                Log.i("qsd", "qq登陆请求数据" + stringJson);
                try {
                    JSONObject jsonObject = new JSONObject(stringJson);
                    if (jsonObject.getString("code").equals("200")) {
                        sharedPreferences = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putInt("bindingType", 1).putString("associatedQq", uid).commit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AccountActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                tx_qq.setText("已绑定");
                                tx_qq.setTextColor(getResources().getColor(R.color.text_bd));
                                qq.setEnabled(false);
                                qq.setClickable(false);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AccountActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 授权的回调方法
    private UMAuthListener qqumAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "qq授权成功", Toast.LENGTH_SHORT).show();
            Set<String> sets = data.keySet();
            Log.i("-------所有信息", sets.toString());
            // Walks every key and matches it by name; each match overwrites its field.
            for (String set : sets) {
                if (set.equals("profile_image_url")) {
                    iconurl = data.get(set);
                    Log.i("-------iconurl", iconurl);
                }
                if (set.equals("screen_name")) {
                    qqname = data.get(set);
                    Log.i("-------name", qqname);
                }
                if (set.equals("uid")) {
                    uid = data.get(set);
                    Log.i("-------uid", uid);
                }
                if (set.equals("gender")) {
                    gender = data.get(set);
                    Log.i("-------gender", gender);
                }
            }
            mapAttr = new HashMap<>();
            mapAttr.put("bindingAccountType", platform.toString());
            mapAttr.put("accountInfo", uid);
            Anisize.AEvent(AccountActivity.this, EvenId.MyInfo_account, mapAttr);

            // Passes the uid field just set. If the map had no uid key, this is whatever an
            // earlier callback stored, or null.
            bindQq(uid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(AccountActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        // Cancelling QQ authorisation shows nothing and sends no request.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Weibo variant: reads only uid and gender from the map before calling bindWeibo.
     */
    private UMAuthListener wbumAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "微博授权成功", Toast.LENGTH_SHORT).show();
            Set<String> sets = data.keySet();
            Log.i("-------所有信息", sets.toString());
            for (String set : sets) {
                if (set.equals("uid")) {
                    uid = data.get(set);
                    Log.i("-------uid", uid);
                }
                if (set.equals("gender")) {
                    gender = data.get(set);
                    Log.i("-------gender", gender);
                }
            }
            mapAttr = new HashMap<>();
            mapAttr.put("bindingAccountType", platform.toString());
            mapAttr.put("accountInfo", uid);
            Anisize.AEvent(AccountActivity.this, EvenId.MyInfo_account, mapAttr);

            bindWeibo(uid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(AccountActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * WeChat variant: it sends unionid as the account id instead of uid. The avatar, name and
     * gender go only into local variables for logging, so the shared fields are left unchanged.
     */
    private UMAuthListener weixinumAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "微信授权成功", Toast.LENGTH_SHORT).show();
            Set<String> sets = data.keySet();
            // Reset to null on each callback, so a map without a unionid key sends a null
            // associatedWx.
            String unionid = null;
            Log.i("-------所有信息", sets.toString());
            for (String set : sets) {
                if (set.equals("profile_image_url")) {
                    String iconurl = data.get(set);
                    Log.i("-------iconurl", iconurl);
                }
                if (set.equals("screen_name")) {
                    String name = data.get(set);
                    Log.i("-------name", name);
                }

                if (set.equals("gender")) {
                    String gender = data.get(set);
                    Log.i("-------gender", gender);
                }
                if (set.equals("unionid")) {
                    unionid = data.get(set);
                    Log.i("-------unionid", unionid);
                }
            }
            mapAttr = new HashMap<>();
            mapAttr.put("bindingAccountType", platform.toString());
            mapAttr.put("accountInfo", unionid);
            Anisize.AEvent(AccountActivity.this, EvenId.MyInfo_account, mapAttr);
            // Unlike the QQ and Weibo listeners, this one also shows a toast when authorisation is
            // cancelled.
            bindWeixin(unionid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "微信授权 失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "微信授权 取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the same request as the other bind methods, posting associatedWx to
     * /user/bindingWeixin; success stores bindingType 2. It writes through the preferences field
     * set in onCreate.
     */
    private void bindWeixin(String unionid) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("token", token);
        map.put("associatedWx", unionid);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder().url(UrlString.URL + "/user/bindingWeixin").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AccountActivity.this, "服务器维护中", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String stringJson = response.body().string();
                Log.i("qsd", "wx登陆请求数据" + stringJson);
                try {
                    JSONObject jsonObject = new JSONObject(stringJson);
                    if (jsonObject.getString("code").equals("200")) {

                        sharedPreferences.edit().putInt("bindingType", 2).putString("associatedWx", unionid).commit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AccountActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                tx_wx.setText("已绑定");
                                tx_wx.setTextColor(getResources().getColor(R.color.text_bd));
                                wx.setEnabled(false);
                                wx.setClickable(false);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AccountActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rows for already linked accounts never reach this method, because initview registers no
        // listener on them.
        switch (v.getId()) {
            case R.id.left_im://退出
                finish();
                break;
            case R.id.changepw://修改密码
                Intent changepw = new Intent(AccountActivity.this, ChangePassActivity.class);
                startActivity(changepw);
                break;
            case R.id.sj_account://绑定手机
                Intent bindingIntent = new Intent(AccountActivity.this, BindingActivity.class);
                startActivity(bindingIntent);
                break;
            case R.id.wx_account://绑定微信
                // Each social click gets the UMShareAPI instance and requests platform info. The
                // outcome comes back through onActivityResult to the listener passed here.
                umShareAPI = UMShareAPI.get(this);
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, weixinumAuthListener);
                break;
            case R.id.qq_account://绑定qq
                umShareAPI = UMShareAPI.get(this);
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, qqumAuthListener);
                break;
            case R.id.wb_account://绑定wb
                umShareAPI = UMShareAPI.get(this);
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, wbumAuthListener);
                break;
            // Clears all useInfo preferences, then calls SearchDB.clearDb with the same
            // preferences and sends a message with what = 3 to ShouyeFragment.refresh. It then
            // opens LoginActivity and closes the activities registered with APPManager as well as
            // this one.
            case R.id.login_out://注销登录
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear().commit();
                SearchDB.clearDb(sharedPreferences);
                Message message = new Message();
                message.what = 3;
                ShouyeFragment.refresh.sendMessage(message);
                Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                startActivity(intent);
                APPManager.finishAllActivity();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Anisize.AResume(this,"accountSetting");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"accountSetting");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"accountSetting");
    }
}
