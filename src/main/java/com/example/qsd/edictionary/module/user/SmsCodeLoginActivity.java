/*
 * Logs a user in either with a phone number and an SMS code or through QQ, WeChat or Weibo
 * authorization obtained via UMShareAPI. onCreate builds the progress dialog, binds views in
 * initView and then wires every listener in initClick. Each login path sends a Gson-built map as a
 * single form field "paramStr" to a server endpoint through OkHttp. On a "200" code it copies the
 * LoginBean user data into the "useInfo" SharedPreferences and opens MainActivity. The network
 * callbacks run off the UI thread, so UI work goes through runOnUiThread or, for SMS login,
 * through the handler. The shared message field carries the server text from those threads to the
 * UI.
 */
package com.example.qsd.edictionary.module.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.LoginBean;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.Utils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录页面
 */
public class SmsCodeLoginActivity extends BaseActivity {

    private ImageView delete;
    private TextView agreement;
    private Button login;
    private View phoneLine;
    private View codeLine;
    private ImageView wb;
    private ImageView weixin;
    private ImageView qq;
    private TextView mimaLogin;
    /**
     * Phone-number input; its contents decide whether the login button and the delete icon are
     * active.
     */
    private EditText name;
    private EditText sms_password;
    private TextView sendSms;
    /**
     * Set from the phone field on both the send-code click and the login click; the handler's
     * success branch reads it later on the UI thread.
     */
    private String phone;
    /**
     * Sent as "stype" in the send-code request; nothing in this class reassigns it, so it stays 2.
     */
    private int type = 2;
    /**
     * Logged and sent as "deviceNum" when a code is requested.
     */
    private String device;
    /**
     * Holds the SMS code read from sms_password at the moment the login button is clicked.
     */
    private String code;
    /**
     * Progress dialog created in onCreate. SmsLogin shows it, and it is dismissed by the handler
     * or by a network-failure callback.
     */
    private AlertDialog dialog;
    /**
     * Last "message" from the server. It is written on OkHttp threads and read in toasts and in
     * the handler on the UI thread. SmsLogin's JSON-error branch replaces it with a fixed text
     * before signalling failure.
     */
    private String message;
    private SharedPreferences sharedPreferences;
    /**
     * Set to 1 when the server's genter string equals "1" and to 0 otherwise, then stored as an
     * int under "genter".
     */
    private int genter;
    private UMAuthListener wbumAuthListener;
    /**
     * Fetched again on each QQ, WeChat or Weibo click before authorization starts.
     */
    private UMShareAPI umShareAPI;
    /**
     * Profile fields shared by all three auth listeners. Each listener overwrites only the keys
     * its data map contains, so a key that is absent keeps the value from an earlier
     * authorization.
     */
    String iconurl;
    String uid;
    String gender;
    String qqname;
    private UMAuthListener qqumAuthListener;
    String wxname;
    /**
     * Stays null until a WeChat authorization returns a "unionid" key, and weixinLogin sends
     * whatever it holds at that point.
     */
    String unionid =null;
    private UMAuthListener weixinumAuthListener;
    String wbname;
    /**
     * Created with the no-argument Handler while the activity is constructed on the main thread,
     * so handleMessage runs on the UI thread. Only SmsLogin posts to it: 819 for success and 273
     * for failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Failure path: hides the progress dialog and shows the last server message, or the
            // fixed error text set in SmsLogin's catch block.
            if (msg.what == 273) {
                dialog.dismiss();
                Toast.makeText(SmsCodeLoginActivity.this, "登陆失败:" + message, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 819) {
                // Success path: SmsLogin has already committed the server's user data. The
                // phoneNum written here comes later and so replaces the server value with the
                // number the user typed.
                dialog.dismiss();
                sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("phoneNum", phone).commit();
                Intent intent = new Intent(SmsCodeLoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Creates the dialog first. It inflates its own layout and needs no activity views. initView
     * must run before initClick, because the listeners attach to the views that initView finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = MyDialogUtil.getDialog(SmsCodeLoginActivity.this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_sms_code_login);
        initView();
        initClick();
    }

    /**
     * Attaches the UI listeners and then assigns the three UMAuthListener fields. The click
     * handlers read those fields only when they are clicked, so by then the fields are set, even
     * though they are assigned after the handlers.
     */
    private void initClick() {

        // Opens the user agreement screen on top of this one without finishing it.
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SmsCodeLoginActivity.this,AgreementActivity.class);
                startActivity(intent);
            }
        });

        // The underline under each input turns the primary colour while its field has focus and
        // grey when focus leaves.
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    phoneLine.setBackgroundResource(R.color.colorPrimary);
                }else {
                    phoneLine.setBackgroundResource(R.color.grey);
                }
            }
        });
        sms_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    codeLine.setBackgroundResource(R.color.colorPrimary);
                }else {
                    codeLine.setBackgroundResource(R.color.grey);
                }
            }
        });
        // Only the phone field controls the login button: empty text makes it unclickable with the
        // button_login2 background, and any text makes it clickable with the button_login
        // background.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(name.getText().toString())) {
                    login.setClickable(false);
                    delete.setVisibility(View.INVISIBLE);
                    // setBackground exists only from API 16 (Jelly Bean), so older devices use the
                    // deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.button_login2));
                    } else {
                        login.setBackground(getResources().getDrawable(R.mipmap.button_login2));
                    }
                } else {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.button_login));
                    } else {
                        login.setBackground(getResources().getDrawable(R.mipmap.button_login));
                    }
                    login.setClickable(true);
                    delete.setVisibility(View.VISIBLE);
                    // The delete listener is set again on every non-empty change, with the same
                    // effect each time. Clearing the text fires onTextChanged with empty text,
                    // which hides the icon and disables login again.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            name.getText().clear();
                        }
                    });


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Validates the phone text before requesting a code. Empty text or a value that
        // Utils.isnumber rejects produces a toast, and no request or countdown starts. A timer
        // object is built on every click but started only when validation passes.
        sendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs for 60000 ms and ticks every 1000 ms. For example, a tick with 59990 ms
                // left shows "59s", because integer division drops the remainder.
                MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                phone = name.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(SmsCodeLoginActivity.this, "手机不能为空", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isnumber(phone)) {
                    Toast.makeText(SmsCodeLoginActivity.this, "手机号填写有误", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("验证码信息===", phone + type + device);
                    sendsms(phone, type, device);
                    // The countdown starts as soon as the request is queued, whatever the server
                    // later answers.
                    myCountDownTimer.start();

                }
            }
        });

        // Reads both fields and calls SmsLogin directly; this handler does no validation of its
        // own.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = name.getText().toString();
                code = sms_password.getText().toString();
                SmsLogin(phone, code);
            }
        });

        //点击qq图标进行授权
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPlatformInfo starts QQ authorization. The result reaches qqumAuthListener
                // through the onActivityResult forwarding below.
                umShareAPI = UMShareAPI.get(SmsCodeLoginActivity.this);
                SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                umShareAPI.getPlatformInfo(SmsCodeLoginActivity.this, platform, qqumAuthListener);
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                umShareAPI = UMShareAPI.get(SmsCodeLoginActivity.this);
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                umShareAPI.getPlatformInfo(SmsCodeLoginActivity.this, platform, weixinumAuthListener);
            }
        });

        /**
         * 进入密码登陆界面
         */
        mimaLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SmsCodeLoginActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });


        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo checks for an installed client first and only shows a toast if there is
                // none; the QQ and WeChat handlers start authorization without this check.
                boolean weiboInstalled = Utils.isWeiboInstalled(SmsCodeLoginActivity.this);
                if (weiboInstalled) {
                    umShareAPI = UMShareAPI.get(SmsCodeLoginActivity.this);
                    SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                    umShareAPI.getPlatformInfo(SmsCodeLoginActivity.this, platform, wbumAuthListener);
                } else {
                    Toast.makeText(SmsCodeLoginActivity.this, "您未安装微博客户端请前去安装", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Picks four profile keys out of the Weibo data map. For example, a map with screen_name
        // "A" and uid "7" sets wbname to "A" and uid to "7". Only uid, iconurl and wbname are
        // sent, and gender is only logged.
        wbumAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Toast.makeText(getApplicationContext(), "微博授权成功", Toast.LENGTH_SHORT).show();
                Set<String> set = data.keySet();
                Log.i("-------所有信息", set.toString());
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (next.equals("profile_image_url")) {
                        iconurl = data.get(next);
                        Log.i("-------iconurl", iconurl);
                    }
                    if (next.equals("screen_name")) {
                        wbname = data.get(next);
                        Log.i("------ -name", wbname);
                    }
                    if (next.equals("uid")) {
                        uid = data.get(next);
                        Log.i("-------uid", uid);
                    }
                    if (next.equals("gender")) {
                        gender = data.get(next);
                        Log.i("-------gender", gender);
                    }
                }
                Loginwb(uid, iconurl, wbname);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(getApplicationContext(), "微博授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "微博授权取消", Toast.LENGTH_SHORT).show();
            }
        };


        // Same key extraction as the Weibo listener, but the screen name goes to qqname and the
        // result is passed to LoginQQ.
        qqumAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Toast.makeText(getApplicationContext(), "qq授权成功", Toast.LENGTH_SHORT).show();
                //获取qq登陆信息
                Set<String> set = data.keySet();
                Log.i("-------所有信息", set.toString());
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (next.equals("profile_image_url")) {
                        iconurl = data.get(next);
                        Log.i("-------iconurl", iconurl);
                    }
                    if (next.equals("screen_name")) {
                        qqname = data.get(next);
                        Log.i("-------name", qqname);
                    }
                    if (next.equals("uid")) {
                        uid = data.get(next);
                        Log.i("-------uid", uid);
                    }
                    if (next.equals("gender")) {
                        gender = data.get(next);
                        Log.i("-------gender", gender);
                    }
                }
                //请求服务器接口获取登陆数据
                LoginQQ(uid, iconurl, qqname);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(getApplicationContext(), "qq授权 失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "qq授权 取消", Toast.LENGTH_SHORT).show();

            }
        };

        // WeChat uses the "unionid" key as the account identifier instead of "uid", and
        // weixinLogin sends it as associatedWx.
        weixinumAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Toast.makeText(getApplicationContext(), "微信授权成功", Toast.LENGTH_SHORT).show();
                Set<String> set = data.keySet();
                Log.i("-------所有信息", set.toString());
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (next.equals("profile_image_url")) {
                        iconurl = data.get(next);
                        Log.i("-------iconurl", iconurl);
                    }
                    if (next.equals("screen_name")) {
                        wxname = data.get(next);
                        Log.i("-------name", wxname);
                    }
                    if (next.equals("gender")) {
                        gender = data.get(next);
                        Log.i("-------gender", gender);
                    }
                    if (next.equals("unionid")) {
                        unionid = data.get(next);
                        Log.i("-------unionid", unionid);
                    }
                }
                //请求服务器接口获取登陆数据
                weixinLogin(unionid, iconurl, wxname);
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
    }

    /**
     * Posts the Weibo uid as associatedWb, with avatar and nickname, to /login/weiboLogin. On
     * success it stores the user data with bindingType 3 and opens MainActivity.
     */
    private void Loginwb(String uid, String iconurl, String name) {
        Gson gson = new Gson();
        //封装登陆需要的数据
        Map<String, Object> map = new HashMap<>();
        map.put("associatedWb", uid);
        map.put("headImg", iconurl);
        map.put("nickName", name);
        OkHttpClient okHttpClient = new OkHttpClient();
        // The body is a single form field whose value is the map's JSON, for example
        // paramStr={"associatedWb":"7","headImg":"...","nickName":"A"}. Key order follows the
        // HashMap and is not fixed.
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();


        final Request request = new Request.Builder()
                .url(UrlString.URL + "/login/weiboLogin")
                .post(requestBody)
                .build();

        // enqueue runs the call on an OkHttp worker thread, so both callbacks hop to the UI thread
        // before touching views or starting activities.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Dismissing here is harmless even though this path never shows the dialog,
                // because dismiss on a hidden dialog does nothing.
                SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SmsCodeLoginActivity.this, "登陆失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {

                //请求成功的回调
                String s = response.body().string();
                Log.i("qsd", "Loginwb" + response.code());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when "code", "message" or "data" is missing.
                    // The catch below only prints the stack trace, so in this method that case
                    // gives the user no feedback.
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    // The code is compared as a string. Android's JSONObject.getString also turns
                    // a numeric 200 into "200", so both forms match.
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(data, LoginBean.class);
                        String token = loginBean.getToken();
                        String associatedQq = loginBean.getUser().getAssociatedQq();
                        String associatedWx = loginBean.getUser().getAssociatedWx();
                        String associatedWb = loginBean.getUser().getassociatedWb();
                        int freeCount = loginBean.getUser().getFreeCount();
                        // The points value is narrowed to float because SharedPreferences stores
                        // floats, not doubles.
                        float countPoints = (float) loginBean.getUser().getpoints();
                        if (loginBean.getUser().getGenter().equals("1")) {
                            genter = 1;
                        } else {
                            genter = 0;

                        }
                        String headImg = loginBean.getUser().getHeadImg();
                        String nickName = loginBean.getUser().getNickName();
                        String phoneNum = loginBean.getUser().getPhoneNum();

                        // commit writes synchronously, so the values are on disk before
                        // MainActivity starts and reads them. bindingType is 3 here, 2 for WeChat,
                        // and 1 for both QQ and SMS login.
                        sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("token", token).putString("associatedQq", associatedQq)
                                .putString("associatedWb", associatedWb).putString("associatedWx", associatedWx).
                                putInt("genter", genter).putString("headImg", headImg).putString("nickName", nickName).putString("phoneNum", phoneNum)
                                .putString("realname", loginBean.getUser().getname()).putString("classname", loginBean.getUser().getgrade())
                                .putString("schoolname", loginBean.getUser().getschool()).putString("userID", loginBean.getUser().getuserId())
                                .putInt("freeCount", freeCount)
                                .putFloat("points", countPoints).putInt("bindingType", 3)
                                .commit();

                        // Navigation has to run on the UI thread. finish removes this screen, so
                        // Back does not return to it.
                        SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SmsCodeLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    } else {
                        // A non-200 code shows the server's message; the "" concatenation turns a
                        // null message into the text "null" instead of passing null.
                        SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SmsCodeLoginActivity.this, message + "", Toast.LENGTH_SHORT).show();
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
     * Posts phoneNum, stype and deviceNum to /sms/sendCode. It shows no dialog, and a network
     * failure ends in the empty onFailure, so the user sees only the countdown.
     */
    private void sendsms(String phone, int type, String device) {

        Gson gson = new Gson();
        //封装发送验证码需要的数据
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("stype", type);
        map.put("deviceNum", device);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();


        final Request request = new Request.Builder()
                .url(UrlString.URL + "/sms/sendCode")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功的回调
                String string = response.body().string();
                // The logged body is the server's reply to the send request, and only its code and
                // message are used below.
                Log.i("qsd", "收到的验证码" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    // A "200" code confirms the SMS was sent; any other code shows the server's
                    // message as given.
                    if (code.equals("200")) {
                        SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SmsCodeLoginActivity.this, "发送成功请查收短信", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SmsCodeLoginActivity.this, message, Toast.LENGTH_SHORT).show();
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
     * Shows the dialog before the request. A network failure dismisses it directly; a non-200 code
     * or a JSON error reaches the handler's 273 branch, and success reaches 819. Each of these
     * ends by dismissing it.
     */
    private void SmsLogin(String phone, String code) {
        dialog.show();
        Gson gson = new Gson();
        //封装登陆需要的数据
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("verifyCode", code);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();


        final Request request = new Request.Builder()
                .url(UrlString.URL + "/login/phoneVerifyLogin")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SmsCodeLoginActivity.this, "登陆失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功的回调
                String s = response.body().string();
                // Only the HTTP status is logged; the login outcome is decided by the JSON "code"
                // field, not by this status.
                Log.i("qsd", "LoginActivity请求数据" + response.code());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(data, LoginBean.class);
                        String token = loginBean.getToken();
                        String associatedQq = loginBean.getUser().getAssociatedQq();
                        String associatedWb = loginBean.getUser().getassociatedWb();
                        String associatedWx = loginBean.getUser().getAssociatedWx();
                        int freeCount = loginBean.getUser().getFreeCount();
                        float countPoints = (float) loginBean.getUser().getpoints();
                        if (loginBean.getUser().getGenter().equals("1")) {
                            genter = 1;
                        } else {
                            genter = 0;

                        }
                        String headImg = loginBean.getUser().getHeadImg();
                        String nickName = loginBean.getUser().getNickName();
                        String phoneNum = loginBean.getUser().getPhoneNum();

                        sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // The same preference keys are written as in the social logins, so
                        // MainActivity sees one layout whichever path logged the user in; only
                        // bindingType differs.
                        edit.putString("token", token).putString("associatedQq", associatedQq)
                                .putString("associatedWb", associatedWb).putString("associatedWx", associatedWx).
                                putInt("genter", genter).putString("headImg", headImg).putString("nickName", nickName).putString("phoneNum", phoneNum)
                                .putString("realname", loginBean.getUser().getname()).putString("classname", loginBean.getUser().getgrade())
                                .putString("schoolname", loginBean.getUser().getschool()).putString("userID", loginBean.getUser().getuserId())
                                .putInt("freeCount", freeCount)
                                .putFloat("points", countPoints).putInt("bindingType", 1).
                                commit();
                        // The handler is used here instead of runOnUiThread; its 819 branch also
                        // dismisses the dialog and saves the typed phone number.
                        handler.sendEmptyMessage(819);
                    } else {
                        handler.sendEmptyMessage(273);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Replaces message with a fixed "server error" text so that the handler's
                    // failure toast has something to show for a body that cannot be parsed.
                    message = "服务器出错";
                    handler.sendEmptyMessage(273);
                }
            }


        });
    }

    //回调授权结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result to UMShareAPI is what delivers the outcome of a QQ, WeChat or
        // Weibo authorization screen to the matching UMAuthListener.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds every view field used by the listeners; it must run after setContentView so that
     * findViewById searches the inflated layout.
     */
    private void initView() {
        delete = (ImageView) findViewById(R.id.login_delete);
        agreement = (TextView) findViewById(R.id.sms_agreement);
        login = (Button) findViewById(R.id.login);
        phoneLine = findViewById(R.id.line);
        codeLine = findViewById(R.id.sms_line);
        wb = (ImageView) findViewById(R.id.wbLogin);
        weixin = (ImageView) findViewById(R.id.wxLogin);
        qq = (ImageView) findViewById(R.id.qqLogin);
        mimaLogin = (TextView) findViewById(R.id.mm_login);
        name = (EditText) findViewById(R.id.username);
        sendSms = (TextView) findViewById(R.id.send_sms);
        sms_password = (EditText) findViewById(R.id.sms_password);
    }


    /**
     * Posts the QQ uid as associatedQq, with avatar and nickname, to /login/qqLogin. Success
     * stores the user data with bindingType 1 and opens MainActivity; a non-200 code shows a
     * "binding failed" prefix before the server message.
     */
    private void LoginQQ(String uid, String iconurl, String qqname) {
        Gson gson = new Gson();
        //封装登陆需要的数据
        Map<String, Object> map = new HashMap<>();
        map.put("associatedQq", uid);
        map.put("headImg", iconurl);
        map.put("nickName", qqname);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();


        final Request request = new Request.Builder()
                .url(UrlString.URL + "/login/qqLogin")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // This failure path shows a toast but leaves the progress dialog alone, since the
                // QQ path never showed it.
                SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SmsCodeLoginActivity.this, "登陆失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {

                //请求成功的回调
                String s = response.body().string();
                Log.i("qsd", "qq登陆请求数据" + response.code());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(data, LoginBean.class);
                        String token = loginBean.getToken();
                        String associatedQq = loginBean.getUser().getAssociatedQq();
                        String associatedWb = loginBean.getUser().getassociatedWb();
                        String associatedWx = loginBean.getUser().getAssociatedWx();
                        int freeCount = loginBean.getUser().getFreeCount();
                        float countPoints = (float) loginBean.getUser().getpoints();
                        if (loginBean.getUser().getGenter().equals("1")) {
                            genter = 1;
                        } else {
                            genter = 0;

                        }
                        String headImg = loginBean.getUser().getHeadImg();
                        String nickName = loginBean.getUser().getNickName();
                        String phoneNum = loginBean.getUser().getPhoneNum();

                        sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("token", token).putString("associatedQq", associatedQq)
                                .putString("associatedWb", associatedWb).putString("associatedWx", associatedWx).
                                putInt("genter", genter).putString("headImg", headImg).putString("nickName", nickName).putString("phoneNum", phoneNum)
                                .putString("realname", loginBean.getUser().getname()).putString("classname", loginBean.getUser().getgrade())
                                .putString("schoolname", loginBean.getUser().getschool()).putString("userID", loginBean.getUser().getuserId())
                                .putInt("freeCount", freeCount)
                                .putFloat("points", countPoints).putInt("bindingType",1)
                                .commit();

                        SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SmsCodeLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    } else {
                        SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SmsCodeLoginActivity.this, "绑定失败" + message, Toast.LENGTH_SHORT).show();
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
     * Posts the WeChat unionid as associatedWx to /login/weixinLogin and handles the reply like
     * LoginQQ, except that success stores bindingType 2.
     */
    private void weixinLogin(String unionid, String iconurl, String name) {

        Gson gson = new Gson();
        //封装登陆需要的数据
        Map<String, Object> map = new HashMap<>();
        map.put("associatedWx", unionid);
        map.put("headImg", iconurl);
        map.put("nickName", name);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();


        final Request request = new Request.Builder()
                .url(UrlString.URL + "/login/weixinLogin")
                .post(requestBody)
                .build();

        // As with the other social logins, a JSONException is only printed, so a malformed reply
        // leaves the user on this screen with no message.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SmsCodeLoginActivity.this, "登陆失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {

                //请求成功的回调
                String s = response.body().string();
                Log.i("qsd", "wx登陆请求数据" + response.code());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(data, LoginBean.class);
                        String token = loginBean.getToken();
                        String associatedQq = loginBean.getUser().getAssociatedQq();
                        String associatedWb = loginBean.getUser().getassociatedWb();
                        String associatedWx = loginBean.getUser().getAssociatedWx();
                        int freeCount = loginBean.getUser().getFreeCount();
                        float countPoints = (float) loginBean.getUser().getpoints();
                        if (loginBean.getUser().getGenter().equals("1")) {
                            genter = 1;
                        } else {
                            genter = 0;

                        }
                        String headImg = loginBean.getUser().getHeadImg();
                        String nickName = loginBean.getUser().getNickName();
                        String phoneNum = loginBean.getUser().getPhoneNum();

                        sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("token", token).putString("associatedQq", associatedQq)
                                .putString("associatedWb", associatedWb).putString("associatedWx", associatedWx).
                                putInt("genter", genter).putString("headImg", headImg).putString("nickName", nickName).putString("phoneNum", phoneNum)
                                .putString("realname", loginBean.getUser().getname()).putString("classname", loginBean.getUser().getgrade())
                                .putString("schoolname", loginBean.getUser().getschool()).putString("userID", loginBean.getUser().getuserId())
                                .putInt("freeCount", freeCount)
                                .putFloat("points", countPoints).putInt("bindingType",2)
                                .commit();

                        SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SmsCodeLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    } else {
                        SmsCodeLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SmsCodeLoginActivity.this, "绑定失败" + message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //验证码倒计时
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * Used only by the send-code handler, which passes 60000 ms total and 1000 ms per tick.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Keeps the send-code text unclickable for the whole countdown, so repeated taps cannot
         * queue more requests or start overlapping timers.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            sendSms.setClickable(false);
            sendSms.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the "get code again" label and makes the view clickable again so that
            // another code can be requested.
            sendSms.setText("重新获取验证码");
            sendSms.setClickable(true);
        }
    }

}
