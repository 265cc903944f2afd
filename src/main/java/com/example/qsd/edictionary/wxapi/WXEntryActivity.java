/*
 * Activity that receives WeChat callbacks; all its behaviour is inherited from Umeng's
 * WXCallbackActivity.
 */
package com.example.qsd.edictionary.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
