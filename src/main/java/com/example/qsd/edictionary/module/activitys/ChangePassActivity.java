/*
 * Lets a logged-in user change their password by checking the old, new and confirmation fields and
 * then posting them to the server's modifyPassword endpoint. The phone number and token are read
 * once in onCreate, and the click handler passes them to changepass along with the typed
 * passwords. The network callback runs off the main thread, so every UI step is posted back with
 * runOnUiThread. On success the stored user data is cleared, all activities are closed and the
 * login screen opens. A server code of 103 also sends the user to login.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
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

public class ChangePassActivity extends BaseActivity {
    /**
     * Bound to no view in initView; the fields used are oldpass, newpass and surepw.
     */
    private EditText phone;
    private EditText surepw;
    /**
     * Filled from newpass on each commit click, just before validation.
     */
    private String newpw;
    private AlertDialog dialog;
    private TextView button;
    private String username;
    private String token;
    /**
     * The "useInfo" preferences; they are wiped only after a successful change.
     */
    private SharedPreferences sharedPreferences;
    private String oldpw;
    private EditText oldpass;
    private EditText newpass;
    private ImageView left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is built before the layout is set, so it is ready before any click
        // can call changepass.
        View vi = View.inflate(this, R.layout.progress_dialog, null);//抽取弹出对话框
        dialog = MyDialogUtil.getDialog(this, vi, Gravity.CENTER);//加载自定义对话框
        // Phone number and token are read once here, so the request uses the values stored when
        // the screen opened.
        username = SearchDB.createPh(this,"phone");
        token= SearchDB.getToken(this,"token");
        sharedPreferences =getSharedPreferences("useInfo",MODE_PRIVATE);
        // The layout must be set before initView, because findViewById returns views only from the
        // current content view.
        setContentView(R.layout.activity_change_pass);
        initView();
    }

    private void initView() {
        button = (TextView) findViewById(R.id.commit);
        surepw= (EditText) findViewById(R.id.sure_pass);
        left = (ImageView) findViewById(R.id.left);
        oldpass = (EditText) findViewById(R.id.changepw_oldpw);
        newpass= (EditText) findViewById(R.id.new_pass);
        //返回箭头的点击事件
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //确定按钮的点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both old and new are non-empty, then the new length, then a
                // match with the confirmation field. The first failing check shows its own toast,
                // and the request is not sent.
                oldpw = oldpass.getText().toString();
                newpw = newpass.getText().toString();
                if (!oldpw.isEmpty() && !newpw.isEmpty()) {
                    // The bounds are inclusive and count characters: 5 characters is rejected,
                    // while 6 and 15 pass.
                    if (newpw.length() >= 6 && newpw.length() <= 15) {

                    // Only the new password is compared with the confirmation; the old password is
                    // not checked locally.
                    if(newpw.equals(surepw.getText().toString())) {

                        changepass(username, oldpw, newpw, token);
                    }else{
                        Toast.makeText(ChangePassActivity.this, "两次密码填写不一样", Toast.LENGTH_SHORT).show();
                    }
                    }else{
                        Toast.makeText(ChangePassActivity.this, "密码长度6至15位", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePassActivity.this, "请填写新旧密码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        oldpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the old-password field drives the button's state. An empty old field makes
                // the button unclickable and swaps its background; typing re-enables it. The click
                // handler still re-checks the new field.
                if (TextUtils.isEmpty(oldpass.getText().toString())) {
                    button.setClickable(false);
                    // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        button.setBackgroundDrawable(getResources().getDrawable(R.mipmap.button_login2));

                    } else {
                        button.setBackground(getResources().getDrawable(R.mipmap.button_login2));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        button.setBackgroundDrawable(getResources().getDrawable(R.mipmap.button_login));
                    } else {
                        button.setBackground(getResources().getDrawable(R.mipmap.button_login));
                    }
                    button.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shows the progress dialog, then posts the request asynchronously; each callback branch
     * decides whether to dismiss the dialog.
     */
    private void changepass(String username, final String oldpw, final String newpw, String token) {
        dialog.show();
        Gson gson = new Gson();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("phoneNum", username);
        paramMap.put("token", token);
        paramMap.put("password", oldpw);
        paramMap.put("newPassword", newpw);
        // All four values go into one JSON string, sent as the single form field "paramStr" rather
        // than as separate form fields.
        String paramStr = gson.toJson(paramMap);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", paramStr)
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL + "/user/modifyPassword")
                .post(requestBody)
                .build();
        // enqueue returns at once; onFailure covers network or IO errors, and onResponse covers
        // any reply the server sends back.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChangePassActivity.this, "修改失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so the text is kept in result and parsed
                // from there.
                String result=response.body().string();
                Log.i("qsd","忘记密码"+result);
                // On a JSONException the progress dialog is dismissed and the change reported as
                // failed.
                try{
                    JSONObject jsonObject= new JSONObject(result);
                    // getString throws JSONException if "code" or "message" is absent, which sends
                    // control to the catch block.
                    String code= jsonObject.getString("code");
                    final String message= jsonObject.getString("message");
                    // "200" means success; "103" and any other code are handled in the branches
                    // below.
                    if(code.equals("200")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(ChangePassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Preferences are cleared before the activities are closed, so the
                                // login screen opens without the stored account data.
                                sharedPreferences.edit().clear().commit();
                                SearchDB.clearDb(sharedPreferences);
                                // All tracked activities are closed first; then login is started
                                // and this screen is finished, so back does not return to the old
                                // session.
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(ChangePassActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    }else if(code.equals("103")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(ChangePassActivity.this, "登陆已过期，请重新登陆", Toast.LENGTH_SHORT).show();
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(ChangePassActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The server's message is appended to the failure text, so the
                                // user sees the reason it returned.
                                Toast.makeText(ChangePassActivity.this, "修改失败"+message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(ChangePassActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The same "changePassword" tag is passed in onResume, onPause and onDestroy, so the three
        // calls refer to one page.
        Anisize.AResume(this, "changePassword");
    }
    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"changePassword");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"changePassword");
    }
}
