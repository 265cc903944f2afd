/*
 * Both public methods share one builder and differ only in whether a touch outside the dialog
 * cancels it.
 */
package com.example.qsd.edictionary.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

/**
 * 以自定义布局创建对话框（调用处自己show/dismiss）。
 * getDialog：加载中等待框，点击外部不关闭；getDialog2：提示框，点击外部关闭。
 */
public class MyDialogUtil {

    public static AlertDialog getDialog(Context context, View view, int gravity) {
        AlertDialog dialog = create(context, view, gravity);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static AlertDialog getDialog2(Context context, View view, int gravity) {
        AlertDialog dialog = create(context, view, gravity);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static AlertDialog create(Context context, View view, int gravity) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        // The window takes the caller's gravity and a transparent background, so only the supplied
        // view is visible, placed for example by Gravity.CENTER for the loading box.
        window.setGravity(gravity);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
