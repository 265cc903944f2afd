/*
 * Decodes the image file at the given path at full size, with no scaling and no caching in memory.
 */
package com.example.qsd.edictionary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取本地保存的头像（BitmapUtils.savePhoto的路径），文件不在时为null。
 */
public class TouXiangCache {

    public static Bitmap getphoto(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
