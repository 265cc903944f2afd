package com.umeng.socialize.media;

import android.content.Context;

/**
 * Plain stand-in for Umeng share's image (a share service, not rebuilt): holds the image address.
 */
public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
