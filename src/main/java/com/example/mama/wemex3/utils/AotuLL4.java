/*
 * Lays out image thumbnails, loaded with Glide, in rows inside a parent LinearLayout, and reports
 * the path of a tapped thumbnail to one registered listener. initAutoLL works out how many 80dp
 * squares fit across the screen width. It then makes one pass over the path list, opening a new
 * horizontal row whenever the current one is full. Each click reads the listener field when the
 * tap happens, so the listener can be set before or after initAutoLL.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 发布动态时选中的图片缩略图：一行排满就换行，点一张图把它的路径回调出去
 */
public class AotuLL4 {

    public Context context;
    /**
     * Null until set; clicks are ignored while it is null.
     */
    private mOnItemClickListener itemClickListener = null;

    public AotuLL4(Context contexts) {
        this.context = contexts;
    }

    public void setmOnItemClickListener(mOnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface mOnItemClickListener {
        public void mOnItemClickListener(String str);
    }

    /**
     * Appends rows to ll_parent without removing its existing children, so calling it twice shows
     * the list twice.
     */
    public void initAutoLL(LinearLayout ll_parent, List<String> datas) {
        int size = (int) dipToPx(80);
        int margin = (int) dipToPx(8);
        //每行能放几张（减去两边的间距）
        float maxWidth = getScreenWidth() - dipToPx(32);
        // Items per row, allowing one margin between neighbours. At density 1 on a 360px screen,
        // (328 + 8) / (80 + 8) = 3.8, truncated to 3: three images take 3×80 + 2×8 = 256px, while
        // four would need 344. The floor of 1 stops the modulo below from dividing by zero on very
        // narrow screens.
        int count = Math.max(1, (int) ((maxWidth + margin) / (size + margin)));
        LinearLayout rowLL = null;
        for (int i = 0; i < datas.size(); i++) {
            // The first item always opens a row, so rowLL is never null when an image is added.
            if (i % count == 0) {
                rowLL = new LinearLayout(context);
                LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLP.setMargins(0, margin, 0, 0);
                rowLL.setLayoutParams(rowLP);
                ll_parent.addView(rowLL);
            }
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(size, size);
            // Only images after the first in a row get a left gap, which matches the row-count
            // formula.
            if (i % count != 0) {
                imageLP.setMargins(margin, 0, 0, 0);
            }
            imageView.setLayoutParams(imageLP);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(datas.get(i)).into(imageView);
            // Captured on each pass so that each click reports its own image's path.
            final String path = datas.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.mOnItemClickListener(path);
                    }
                }
            });
            rowLL.addView(imageView);
        }
    }

    //屏幕分辨率
    private float getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //dp to px
    private float dipToPx(int dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}
