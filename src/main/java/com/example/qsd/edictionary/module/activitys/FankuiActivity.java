/*
 * Feedback screen. The submit button checks that the trimmed text is not empty, then commit posts
 * the user's phone, token and text as one JSON string in the form field "paramStr". The OkHttp
 * callback runs off the main thread, so each outcome goes through runOnUiThread before it touches
 * the dialog or shows a toast. Code "200" thanks the user and closes the screen, "103" (expired
 * login) sends the user to LoginActivity, and any other code shows the server's message. The
 * lifecycle hooks report the page to Anisize under PageId.feedBack.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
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

/**
 * 意见反馈：填写内容后提交到/system/fedBack。
 */
public class FankuiActivity extends BaseActivity {
    private EditText editText;
    private Button button;
    private AlertDialog dialog;
    private String phone, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One progress dialog is built here and reused; commit shows it, and each of the three
        // result branches dismisses it.
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        // Phone and token are read once, when the screen is created, and every submit sends these
        // values.
        phone = SearchDB.createPh(this, "phone");
        token = SearchDB.getToken(this, "token");
        setContentView(R.layout.activity_fankui);
        findViewById(R.id.left_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        });
        editText = (EditText) findViewById(R.id.fankui_et);
        button = (Button) findViewById(R.id.fankui_commit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and gives
                // the toast instead of a request.
                String content = editText.getText().toString().trim();
                if (content.isEmpty()) {
                    Toast.makeText(FankuiActivity.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    commit(content);
                }
            }
        });
    }

    private void commit(String content) {
        dialog.show();
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", phone);
        map.put("token", token);
        map.put("content", content);
        OkHttpClient okHttpClient = new OkHttpClient();
        // The server takes all parameters as one JSON object in "paramStr", for example
        // paramStr={"userPhone":…,"token":…,"content":"…"}.
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL + UrlString.upImage.fedBack)
                .post(requestBody)
                .build();
        // enqueue returns at once; onFailure or onResponse later runs on an OkHttp worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(FankuiActivity.this, "提交失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both the log and the
                // parsing.
                String result = response.body().string();
                Log.i("qsd", "意见反馈" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply that is not JSON, or has no "code", ends in the catch below.
                    String code = jsonObject.getString("code");
                    // optString gives "" when "message" is absent; the variable is final because
                    // the Runnable in the last branch reads it.
                    final String message = jsonObject.optString("message");
                    // getString turns a numeric code into text, so both 200 and "200" match here.
                    if (code.equals("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(FankuiActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                                // The screen closes only on success, so after a failure the typed
                                // text stays for another try.
                                finish();
                            }
                        });
                    } else if (code.equals("103")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(FankuiActivity.this, "登陆已过期，请重新登陆", Toast.LENGTH_SHORT).show();
                                // The activities tracked by APPManager are closed before
                                // LoginActivity starts.
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(FankuiActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(FankuiActivity.this, message, Toast.LENGTH_SHORT).show();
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
        // Each visit reports a resume here and a pause in onPause, and onDestroy reports the end
        // of the page.
        Anisize.AResume(this, PageId.feedBack);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, PageId.feedBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this, PageId.feedBack);
    }
}
