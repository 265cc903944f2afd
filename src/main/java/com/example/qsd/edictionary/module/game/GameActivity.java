/*
 * Reuses WebPageActivity with its own activity_game layout and the mindExercise page id. It then
 * loads the image memory page from the H5 base address.
 */
package com.example.qsd.edictionary.module.game;

import android.os.Bundle;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.web.WebPageActivity;

/**
 * 思维训练（首页H5的andr_to_game）：在WebView中加载H5的图像记忆页。
 */
public class GameActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the parent's setup runs first; webView is a field of the
        // parent.
        webView.loadUrl(UrlString.H5 + UrlString.WebView.image_memory);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_game;
    }

    @Override
    protected String pageId() {
        return PageId.mindExercise;
    }
}
