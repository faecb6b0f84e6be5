/*
 * Custom View that draws the bitmap produced by MyBitmap.transformCircle at one of four spots
 * chosen by a level string. Each spot is a fraction of the view's width and height shifted by
 * fixed pixel offsets. setBitmaps stores the bitmap and level, and onDraw reads them on every
 * pass, drawing nothing while no bitmap is set.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class DrawPicture extends View {
    private static final String TAG = "DrawPicture";
    public DrawPicture(Context context) {
        super(context);
    }

    public DrawPicture(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawPicture(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawPicture(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Bitmap bitmap;
    private String countlevel = "1";
    private int xlocation = -170;
    private int ylocation = 10;
    private int changesize = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Requesting another draw from inside onDraw keeps the view redrawing continuously, which
        // is how values set later get shown.
        this.invalidate();
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL); //填充模式

        int widths = getWidth();
        int heights = getHeight();

        // Integer math truncates before the float conversion: a width of 1080 gives 1080*153/1000
        // = 165, minus 60 = 105 px.
        float xlocation1 = widths*153/1000-60;
        float xlocation2 = widths*388/1000-50;
        float xlocation3 = widths*553/1000+0;
        float xlocation4 = widths*774/1000+20;
        float ylocation1 = heights*79/100-80;
        float ylocation2 = heights*68/100-100;
        float ylocation3 = heights*435/1000-60;
        float ylocation4 = heights*30/100-60;

        if (bitmap != null) {
            Log.d("::::::::::::::::::::", "绘制头像级别：：：："+countlevel);
            // Level strings other than "1" to "4" draw nothing.
            if (countlevel.equals("1")){
                canvas.drawBitmap(bitmap, xlocation1, ylocation1, paint);
            }else if (countlevel.equals("2")){
                canvas.drawBitmap(bitmap, xlocation2, ylocation2, paint);
            }else if (countlevel.equals("3")){
                canvas.drawBitmap(bitmap, xlocation3, ylocation3, paint);
            }else if (countlevel.equals("4")){
                canvas.drawBitmap(bitmap, xlocation4, ylocation4, paint);
            }
        }
    }

    /**
     * No invalidate is called here; the redraw loop in onDraw picks up the new values.
     */
    public void setBitmaps(Bitmap bitmaps, String countlevels) {
        MyBitmap myBitmap = new MyBitmap();
        bitmap = myBitmap.transformCircle(bitmaps);
        countlevel = countlevels;
    }

}
