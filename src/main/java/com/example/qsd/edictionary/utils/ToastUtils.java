/*
 * Shows short or long toasts through CustomerApplication.mContext, so callers need no Context of
 * their own. That field must be set before any call.
 */
package com.example.qsd.edictionary.utils;

import android.widget.Toast;

import com.example.qsd.edictionary.CustomerApplication;

public class ToastUtils {

    public static void showShortToast(String text) {
        Toast.makeText(CustomerApplication.mContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(CustomerApplication.mContext, text, Toast.LENGTH_LONG).show();
    }
}
