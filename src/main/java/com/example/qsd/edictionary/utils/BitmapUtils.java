/*
 * Image helpers: crop a bitmap to a centered circle for avatars, and write a bitmap as a PNG file.
 */
package com.example.qsd.edictionary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    //裁成圆形头像（取中间的正方形）
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri uri) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The circle's diameter is the shorter side; e.g. 300 by 200 gives size 200, left 50 and
        // top 0, so the middle 200 by 200 square is drawn.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The circle is drawn first; SRC_IN then keeps the bitmap pixels only where the circle is
        // opaque, which leaves the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    //保存为path目录下的name.png，返回文件路径，失败时为null
    public static String savePhoto(Bitmap bitmap, String path, String name) {
        File dir = new File(path);
        // If the directory can't be made, opening the stream fails and the method returns null.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("savePhoto", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e("savePhoto", e);
                }
            }
        }
    }
}
