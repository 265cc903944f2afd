/*
 * Signs a user in with phone number and password. A click reads both fields, and an empty value
 * stops with a toast; otherwise LoginController sends the request while a loading dialog shows. On
 * success the user's profile, the token and the entered credentials are written to the "useInfo"
 * preferences that SearchDB reads, then MainActivity opens and this screen closes. On failure the
 * server message is shown, and switching to SMS login replaces this screen.
 */
package com.example.qsd.edictionary.module.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.data.observer.DRRequestObserver;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.LoginBean;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.net.controller.LoginController;
import com.example.qsd.edictionary.utils.Anisize;

/**
 * 手机号+密码登录
 */
public class LoginActivity extends BaseActivity {
    private EditText phone;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phone = (EditText) findViewById(R.id.login_phone);
        password = (EditText) findViewById(R.id.login_password);
        Button login = (Button) findViewById(R.id.login_submit);
        TextView smsLogin = (TextView) findViewById(R.id.login_sms);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so whatever the fields hold at that moment is
                // sent.
                login(phone.getText().toString(), password.getText().toString());
            }
        });
        smsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SmsCodeLoginActivity.class));
                finish();
            }
        });
    }

    private void login(final String phoneNum, final String pw) {
        // TextUtils.isEmpty is true for both null and "", so either empty field stops the request
        // before any loading dialog appears.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(pw)) {
            Toast.makeText(this, "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        LoginController.phonePasswordLogin(phoneNum, pw, LoginBean.class).subscribe(new DRRequestObserver<LoginBean>() {
            @Override
            public void handleData(LoginBean loginBean) {
                dismissLoading();
                LoginBean.UserBean user = loginBean.getUser();
                // Keys written here must match the ones SearchDB reads from the same "useInfo"
                // file, e.g. "genter" for the sex and "classname" for the class.
                SharedPreferences.Editor edit = getSharedPreferences("useInfo", MODE_PRIVATE).edit();
                // The sex string becomes 1 only when it equals "1" (null or any other text gives
                // 0), and points are narrowed to float. commit writes synchronously, so
                // MainActivity already finds the values.
                edit.putString("token", loginBean.getToken()).putString("associatedQq", user.getAssociatedQq())
                        .putString("associatedWb", user.getassociatedWb()).putString("associatedWx", user.getAssociatedWx())
                        .putInt("genter", "1".equals(user.getGenter()) ? 1 : 0).putString("headImg", user.getHeadImg())
                        .putString("nickName", user.getNickName()).putString("phoneNum", user.getPhoneNum())
                        .putString("realname", user.getname()).putString("classname", user.getgrade())
                        .putString("schoolname", user.getschool()).putString("userID", user.getuserId())
                        .putInt("freeCount", user.getFreeCount()).putFloat("points", (float) user.getpoints())
                        .putInt("bindingType", 1).putString("userName", phoneNum).putString("password", pw)
                        .commit();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void handleError(String msg, int msgCode) {
                // Both callbacks dismiss the loading dialog that showLoading opened, so a failed
                // login leaves the form usable for a retry.
                dismissLoading();
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onResume() {
        super.onResume();
        Anisize.AResume(this, PageId.login);
    }

    public void onPause() {
        super.onPause();
        Anisize.APause(this, PageId.login);
    }
}
