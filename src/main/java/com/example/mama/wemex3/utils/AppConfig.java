/*
 * Persists application settings as a java.util.Properties file in an app-private directory,
 * reached through a lazily created singleton. Every operation reads the whole file into a fresh
 * Properties object. When it changes something, it writes the whole object back, so no settings
 * are cached in memory between calls. I/O errors are printed and swallowed rather than thrown.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用配置，以 Properties 形式保存在应用私有目录 config 下
 */
public class AppConfig {
    private static final String APP_CONFIG = "config";
    /**
     * Created on the first getAppConfig call; later calls return it and ignore their context
     * argument.
     */
    private static AppConfig appConfig;
    private Context mContext;

    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig();
            // Keeps the application context so the singleton does not hold on to an Activity.
            appConfig.mContext = context.getApplicationContext();
        }
        return appConfig;
    }

    /**
     * 删除配置项并保存
     */
    public void remove(String... key) {
        Properties props = get();
        boolean removed = false;
        for (String k : key) {
            // Properties.remove returns the old value, so a non-null result means the key existed.
            if (props.remove(k) != null) {
                removed = true;
            }
        }
        // The file is not rewritten when none of the keys were present, including when the key
        // list is empty.
        if (removed) {
            setProps(props);
        }
    }

    private Properties get() {
        Properties props = new Properties();
        // getDir creates the private directory if needed; the file inside it has the same name,
        // "config".
        File file = new File(mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
        // A missing file yields empty settings rather than an error.
        if (!file.exists()) {
            return props;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            props.load(fis);
        } catch (IOException e) {
            // After a read error the Properties may be partly filled, and whatever loaded is still
            // returned.
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            File file = new File(mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
            // Opening the stream truncates the file, so its contents are fully replaced by p.
            fos = new FileOutputStream(file);
            p.store(fos, null);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
