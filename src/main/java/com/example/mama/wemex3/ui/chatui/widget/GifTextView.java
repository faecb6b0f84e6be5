/*
 * Displays chat text with emoji names replaced by pictures. setSpanText scans the text for
 * bracketed names and looks each one up in EmotionUtils.EMOTION_STATIC_MAP. Each match that is a
 * known key is covered with an image span sized to 1.3 times the text size; unknown names stay as
 * plain text.
 */
package com.example.mama.wemex3.ui.chatui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.mama.wemex3.ui.chatui.util.EmotionUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示聊天文字的TextView：文字里的 [可爱] 这类表情名换成EmotionUtils里的表情图
 */
public class GifTextView extends TextView {

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * handler、isGif 不用：表情都是静态图，两个调用处都传 false
     */
    public void setSpanText(Handler handler, String text, boolean isGif) {
        Map<String, Integer> map = EmotionUtils.EMOTION_STATIC_MAP;
        SpannableString spannableString = new SpannableString(text);
        int size = (int) (getTextSize() * 1.3f);
        // Matches a "[" followed by one or more non-bracket characters and a closing "]". So in
        // "a[[ab]" only "[ab]" matches, and "[]" never matches.
        Matcher matcher = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(text);
        while (matcher.find()) {
            Integer resId = map.get(matcher.group());
            if (resId != null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
                drawable.setBounds(0, 0, size, size);
                // The span covers the name's range, so the underlying string stays the same and
                // only the drawing changes.
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannableString);
    }
}
