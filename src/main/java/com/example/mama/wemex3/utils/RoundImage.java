/*
 * Glide transformation that redraws a loaded bitmap at its own size with 6dp rounded corners,
 * converted to pixels for the device's screen density.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide图片变换：圆角图片（聊天里的图片消息用）
 */
public class RoundImage extends BitmapTransformation {
    private float radius;

    public RoundImage(Context context) {
        super(context);
        // Converts dp to pixels: at density 3 the radius is 18px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output matches the source size, ignoring outWidth and outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source, so drawing a rounded rectangle with it leaves the cut
        // corners transparent.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Includes the pixel radius, for example "...RoundImage18" at density 3, so cached results
        // for different radii are kept apart.
        return getClass().getName() + Math.round(radius);
    }
}
