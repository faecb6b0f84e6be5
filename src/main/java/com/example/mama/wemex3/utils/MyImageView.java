/*
 * An ImageView subclass with only the context constructor, so it is created in code.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片编辑页里预留的 ImageView（只作为字段类型使用）
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }
}
