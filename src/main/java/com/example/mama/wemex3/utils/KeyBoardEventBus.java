/*
 * Detects the soft keyboard from window layout changes and broadcasts shown/hidden events to
 * registered callbacks through a process-wide singleton. install attaches a global layout listener
 * to an Activity's decor view. That listener compares the visible frame with the view height and
 * calls post only when the state flips. register ignores duplicates, and post notifies a snapshot
 * of the list.
 */
package com.example.mama.wemex3.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘弹出/隐藏的通知：页面register后收到onKeyBoardShow/onKeyBoardHidden
 */
public class KeyBoardEventBus {
    private static KeyBoardEventBus instance;
    /**
     * Kept in registration order; a callback stays until it is unregistered.
     */
    private List<IkeyBoardCallback> callbacks = new ArrayList<>();

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized KeyBoardEventBus getDefault() {
        if (instance == null) {
            instance = new KeyBoardEventBus();
        }
        return instance;
    }

    public void register(IkeyBoardCallback callback) {
        // Registering the same callback twice still gives it one notification per post.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(IkeyBoardCallback callback) {
        callbacks.remove(callback);
    }

    public void post(boolean showing) {
        // 复制一份，回调里注销也不会出错
        List<IkeyBoardCallback> list = new ArrayList<>(callbacks);
        for (IkeyBoardCallback callback : list) {
            if (showing) {
                callback.onKeyBoardShow();
            } else {
                callback.onKeyBoardHidden();
            }
        }
    }

    /**
     * 监听页面可见高度：被遮住超过四分之一算键盘弹出，状态变化时post
     */
    public static void install(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        // A one-element array lets the anonymous listener update the last known state; each
        // install call gets its own.
        final boolean[] showing = {false};
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = decorView.getHeight();
                // The hidden height below the visible frame must exceed a quarter of the view.
                // With height 1920 and rect.bottom 1100, 820 > 480 counts as shown; with a bottom
                // of 1776, 144 counts as hidden.
                boolean isShowing = height - rect.bottom > height / 4;
                // Layout passes happen often, so an event is posted only when the state changes.
                if (isShowing != showing[0]) {
                    showing[0] = isShowing;
                    getDefault().post(isShowing);
                }
            }
        });
    }
}
