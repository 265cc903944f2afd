/*
 * Settings screen: the back arrow calls BaseActivity's clickBack, and the account row opens
 * AccountActivity with no extras. The lifecycle hooks report PageId.settings to Anisize: resume in
 * onResume, pause in onPause, and page end in onDestroy.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.user.AccountActivity;
import com.example.qsd.edictionary.utils.Anisize;

/**
 * 设置（我的页"设置"一行打开）：帐号设置一行进入AccountActivity（绑定、修改密码、退出登录都在那里）。
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.left_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        });
        findViewById(R.id.setting_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AccountActivity opens on each tap; this screen stays underneath it.
                Intent intent = new Intent(SettingActivity.this, AccountActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Anisize.AResume(this, PageId.settings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, PageId.settings);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this, PageId.settings);
    }
}
