/*
 * Scales a bitmap to a fixed pixel width and height and clips it to a rounded rectangle. The
 * corner radius is given in dp and converted to pixels at draw time.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 把图片缩放到给定宽高（像素）并切成圆角（半径单位 dp）
 */
public class RoundRect {
    private int width;
    private int height;
    private int radius;

    public RoundRect(int width, int height, int radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    public Bitmap toRoundRect2(Context context, Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A radius of 10 at density 2 gives 20px.
        float r = radius * context.getResources().getDisplayMetrics().density;
        // The opaque rounded shape is drawn first and acts as the mask.
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // SRC_IN keeps the bitmap only where the mask already has pixels, so the mask must be
        // drawn before the bitmap for the clipping to work.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole source is stretched to width×height, so its aspect ratio changes when the two
        // shapes differ.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), paint);
        return output;
    }
}
