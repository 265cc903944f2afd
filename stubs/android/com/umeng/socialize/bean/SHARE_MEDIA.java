package com.umeng.socialize.bean;

/**
 * Plain stand-in for Umeng's platform names (sign-in and share services, not rebuilt): the
 * platforms the app names.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
