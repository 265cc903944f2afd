/*
 * Shows a forced-logout notice that no choice can get past without logging out: either button
 * wipes the "useInfo" preferences, calls SearchDB.clearDb on them, opens LoginActivity and
 * finishes MainActivity through APPManager. The given context both builds the dialog and starts
 * the activity, so it must be one that can show a window.
 */
package com.example.qsd.edictionary.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;

/**
 * dialog显示提示挤下线
 */
public class DialogShow {

    public static void ShowDialog(final Context context) {
        // Fetched once and captured by both button listeners, so each clears the same file.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        //对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //内容
        builder.setMessage("您的手机账号在异地登陆,已被迫下线！");
        //标题
        builder.setTitle("异地登陆提示");
        //确定按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转登录界面
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // commit writes synchronously, so the stored login data is gone before
                // LoginActivity starts.
                edit.clear().commit();
                SearchDB.clearDb(sharedPreferences);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                //关闭MainActivity
                APPManager.finishActivity(MainActivity.class);
            }
        });
        // Cancel does exactly what confirm does, so there is no way to keep the session.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消时同样跳转登录界面
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear().commit();
                SearchDB.clearDb(sharedPreferences);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                //关闭MainActivity
                APPManager.finishActivity(MainActivity.class);
            }
        });
        // The back key and outside taps cannot dismiss it, so only the two buttons close it.
        builder.setCancelable(false);
        //创建对话框
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
