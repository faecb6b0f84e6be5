/*
 * Static helpers that share no state: two ways of reading the screen width, hiding the soft
 * keyboard, logging, splitting a bracketed string list, and reading a status out of a chat
 * attachment.
 */
package com.example.mama.wemex3.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 屏幕宽度、隐藏软键盘、日志、字符串转数组等小工具
 */
public class Utils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getscreenWidth(Context context) {
        // Reads the default display's metrics through the WindowManager; getscreenWidth2 reads the
        // context's resource metrics instead.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕宽度（像素），从资源里取
     */
    public static int getscreenWidth2(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 隐藏软键盘
     */
    public static void softBorde(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view the decor view still supplies a window token, so the hide
            // request can still be made.
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 软键盘显示时隐藏它
     */
    public static void softBorde(Activity activity, boolean isShowing) {
        if (isShowing) {
            softBorde(activity);
        }
    }

    /**
     * ["a","b"] 转成 {a,b}，"[]" 得到 {""}
     */
    public static String[] stringToarray(String str) {
        // Removes every bracket and quote anywhere in the string, then splits on commas. ["a",
        // "b"] gives "a" and " b" with its space kept, and an element that itself contains a comma
        // is split in two.
        return str.replace("[", "").replace("]", "").replace("\"", "").split(",");
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Same as logE: both log at error level.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 聊天通知附件 {"type":241,"data":{"value":{"status":"1"}}} 里的status（"1"~"4"）。
     * 没有附件、不是241、或不是JSON（如 Map.toString() 的 {type=241, data=...}）时返回""
     */
    public static String getStatues2(MsgAttachment attachment) {
        try {
            // getAdapter().fromJson 按严格JSON读，不认 key=value 的文本
            JsonObject jsonObject = new Gson().getAdapter(JsonObject.class).fromJson(attachment.toJson(false));
            // Comparing as a string also accepts a numeric 241, since getAsString turns the number
            // into "241". A missing type, data or value field throws and yields "".
            if (jsonObject.get("type").getAsString().equals("241")) {
                return jsonObject.getAsJsonObject("data").getAsJsonObject("value").get("status").getAsString();
            }
        } catch (Exception e) {
            // 没有附件、字段不全或不是JSON
        }
        return "";
    }
}
