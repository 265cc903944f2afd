/*
 * Shows an about screen with the installed version name, rows that open the help, introduction and
 * agreement screens, and an update row. On creation it posts a version query to the server without
 * blocking. The reply overwrites appVersion and sets the update label. The update row compares
 * that same appVersion field with the local version code, so until the reply arrives its toast
 * uses the default "12". A reply code of 103 closes the registered activities and opens the login
 * screen. Analytics page hooks run in onResume, onPause and onDestroy under the tag "aboutUs".
 */
package com.example.qsd.edictionary.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.VesionBean;
import com.example.qsd.edictionary.module.web.IntoduceActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.Utils;
import com.google.gson.Gson;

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

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    LinearLayout about, introduce, user, update;
    private ImageView left;
    private TextView updateLabel, versionLabel;
    /**
     * The default "3.0" is replaced in onCreate before initView writes it into the version label.
     */
    private String versionName = "3.0";
    /**
     * Written by the network callback on a background thread and read by the update click on the
     * UI thread. Before the reply it stays "12": with a local version code of 15, 12 <= 15 gives
     * the up-to-date toast.
     */
    private String appVersion = "12";
    private String url, isForce;
    private int localVersion;//本地版本号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The local version code must be read before checkVersion starts, because the response compares
        // against it.
        localVersion = Utils.getVersionCode(this);
        versionName = Utils.getVersionName(this);
        Log.i("qsd", "应用当前版本号" + localVersion);
        // Registers this screen with APPManager, whose finishAllActivity is called when the server
        // answers with code 103.
        APPManager.addActivity(this);
        initView();
        checkVersion();
    }


    private void initView() {
        left = (ImageView) findViewById(R.id.left_im);
        about = (LinearLayout) findViewById(R.id.about_help);
        introduce = (LinearLayout) findViewById(R.id.about_introduce);
        user = (LinearLayout) findViewById(R.id.about_greement);
        versionLabel = (TextView) findViewById(R.id.textView7);
        updateLabel = (TextView) findViewById(R.id.isupdata);//检查更新
        update = (LinearLayout) findViewById(R.id.about_update);
        // The label shows a fixed prefix followed by the version name read in onCreate.
        versionLabel.setText("记忆大师" + versionName);
        initOnClick();
    }

    private void initOnClick() {
        about.setOnClickListener(this);
        introduce.setOnClickListener(this);
        user.setOnClickListener(this);
        update.setOnClickListener(this);
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_im:
                finish();
                break;
            case R.id.about_help:
                Intent intent = new Intent(AboutActivity.this, HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.about_introduce:
                Intent intent2 = new Intent(AboutActivity.this, IntoduceActivity.class);
                startActivity(intent2);
                break;
            case R.id.about_greement:
                Intent intent3 = new Intent(AboutActivity.this, AgreementActivity.class);
                startActivity(intent3);
                break;
            case R.id.about_update:
                // Integer.parseInt needs appVersion to be a decimal string. With a server value of
                // "16" and a local code of 15, 16 <= 15 is false, so the user is told to update.
                if (Integer.parseInt(appVersion) <= localVersion) {
                    Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "请前去更新", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void checkVersion() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        // Gson turns this map into {"app_type":2}, which is sent as the single form field
        // paramStr.
        map.put("app_type", 2);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL + "/system/getAppVersion")
                .post(requestBody)
                .build();
        // enqueue runs both callbacks on an OkHttp worker thread, so every view or toast change
        // below is posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AboutActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AboutActivity.this, "检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so its text is kept in responseText for parsing
                // and logging.
                final String responseText = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    // getString throws JSONException when "code" or "data" is absent. The catch
                    // below only prints it, so the update label keeps its layout text.
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    Log.i("qsd", responseText + "网上获取版本号" + data);
                    if (code.equals("200")) {
                        Gson gson2 = new Gson();
                        // The data field holds a JSON object as a string, which Gson parses again
                        // into the bean that carries the server's version fields.
                        VesionBean vesionBean = gson2.fromJson(data, VesionBean.class);
                        isForce = vesionBean.getIsForce();
                        appVersion = vesionBean.getAppVersion();
                        // Uses the same rule as the click handler: an equal or lower server
                        // version counts as up to date, and only a strictly higher one reports a
                        // new version.
                        if (Integer.parseInt(appVersion) <= localVersion) {
                            AboutActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateLabel.setText("已是最新版本");
                                }
                            });
                        } else {
                            AboutActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateLabel.setText("已有新版本");
                                }

                            });
                        }

                    } else if (code.equals("103")) {
                        // Code 103 closes the activities registered with APPManager, this one
                        // included, before starting the login screen.
                        AboutActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Any code other than 200 or 103 shows a server-maintenance toast and
                        // leaves the label untouched.
                        AboutActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutActivity.this, "服务器维护中请稍后再试", Toast.LENGTH_SHORT).show();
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
    protected void onResume() {
        super.onResume();
        // The resume, pause and destroy hooks all pass the same "aboutUs" tag, so the analytics
        // calls are matched to one page.
        Anisize.AResume(this,"aboutUs");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"aboutUs");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"aboutUs");
    }
}
