/*
 * Handles taps on the emoji grid for one chat input box, and is held in a process-wide singleton.
 * getInstance supplies the context used to load emoji drawables, and attachToEditText sets the
 * target box. The listener from getOnItemClickListener edits that box's text: a name key is
 * inserted at the cursor as text covered by an image span, and the empty key deletes backwards.
 * While no box is attached, taps do nothing.
 */
package com.example.mama.wemex3.ui.chatui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 表情面板的点击：点表情把 [表情名] 插到输入框光标处（显示成图片），点删除删掉光标前的一个表情或一个字
 */
public class GlobalOnItemClickManagerUtils {
    private static GlobalOnItemClickManagerUtils instance;
    private Context mContext;
    private EditText mEditText;

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        // The context is refreshed on every call and reduced to the application context, so the
        // singleton does not hold on to an activity.
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
        if (editText != null) {
            // This listener keeps mEditText in step with the window. It clears the field when this
            // box detaches, but only if the box is still the target. On reattach it restores the
            // box only if nothing else was set in the meantime.
            editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mEditText == null) {
                        mEditText = (EditText) v;
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mEditText == v) {
                        mEditText = null;
                    }
                }
            });
        }
    }

    /**
     * 表情格子的点击事件，格子的数据是表情名，删除键是""
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mEditText == null) {
                    return;
                }
                String key = (String) parent.getAdapter().getItem(position);
                Editable editable = mEditText.getText();
                // getSelectionStart returns -1 when there is no cursor. Clamping it to 0 turns a
                // delete into a no-op and sends an insert to the front of the text.
                int start = Math.max(mEditText.getSelectionStart(), 0);
                if (key.isEmpty()) {
                    if (start == 0) {
                        return;
                    }
                    String before = editable.toString().substring(0, start);
                    int open = before.lastIndexOf('[');
                    // A whole emoji name is removed only when the text just before the cursor is
                    // exactly a known key. For example, with "hi[ab]" and the cursor at 6, open is
                    // 2 and "[ab]" is looked up. If it is a key, characters 2 to 6 are deleted,
                    // leaving "hi"; otherwise only the "]" is removed.
                    if (before.endsWith("]") && open >= 0 && EmotionUtils.EMOTION_STATIC_MAP.containsKey(before.substring(open))) {
                        editable.delete(open, start);
                    } else {
                        editable.delete(start - 1, start);
                    }
                } else {
                    // The span covers the whole key, so the text keeps the bracketed name for
                    // sending while the box draws the picture; this is also what lets the delete
                    // branch find the name again.
                    SpannableString spannableString = new SpannableString(key);
                    Drawable drawable = ContextCompat.getDrawable(mContext, EmotionUtils.EMOTION_STATIC_MAP.get(key));
                    // Emoji are drawn at 1.3 times the text size, so 40 px text gives 52 px
                    // squares, the same sizing GifTextView uses.
                    int size = (int) (mEditText.getTextSize() * 1.3f);
                    drawable.setBounds(0, 0, size, size);
                    spannableString.setSpan(new ImageSpan(drawable), 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(start, spannableString);
                }
            }
        };
    }
}
