/*
 * Thin wrapper that reads and writes strings in one private SharedPreferences file named by
 * FILE_NAME.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息等字符串的SharedPreferences（应用私有的一个文件）
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "wemex3_sp";
    private SharedPreferences sp;

    public SharedPreferenceUtil(Context context) {
        // Uses the application context so that holding the wrapper does not keep an Activity
        // alive.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getSharePre(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveSharePre(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 退出登录时清空所有保存的数据
     */
    public void clearAllSharePre() {
        // Removes every key in this file, not only the login values.
        sp.edit().clear().apply();
    }
}
