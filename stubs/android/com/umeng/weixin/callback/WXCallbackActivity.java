package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Plain stand-in for Umeng's WeChat callback screen (part of a sign-in/share service, not
 * rebuilt): a plain Activity; no WeChat answer is ever routed through it here.
 */
public class WXCallbackActivity extends Activity {
}
