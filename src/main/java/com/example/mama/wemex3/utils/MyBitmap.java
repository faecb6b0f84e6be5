/*
 * Crops the centred square of a bitmap and draws it as an anti-aliased circle on a new transparent
 * bitmap, the same drawing CircleImage does but outside Glide.
 */
package com.example.mama.wemex3.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 把图片裁成圆形（取中间的正方形）
 */
public class MyBitmap {

    public Bitmap transformCircle(Bitmap source) {
        // Uses the shorter side: a 200×300 source gives size 200, x = 0, y = 50.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Always draws into a new bitmap, leaving the source as it is.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        // The radius is size/2 around the square's centre, so the corners stay transparent.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }
}
