/*
 * Empties the app's data directories (databases, internal cache, files and external cache) through
 * one recursive helper. The helper deletes every entry beneath a directory but keeps the directory
 * itself. Failures to delete are ignored.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的数据库、缓存、文件
 */
public class DataCleanManager {

    /**
     * 清除本应用所有数据库 /data/data/包名/databases
     */
    public static void cleanDatabases(Context context) {
        // The parent of one database's path is the databases directory, so every database file
        // there is removed, not only "wemex3".
        deleteFilesByDirectory(context.getDatabasePath("wemex3").getParentFile());
    }

    /**
     * 清除本应用内部缓存 /data/data/包名/cache
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除 /data/data/包名/files
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除外部缓存 /mnt/sdcard/android/data/包名/cache
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的文件和子目录，目录本身保留
     */
    private static void deleteFilesByDirectory(File directory) {
        // A null, missing or non-directory argument does nothing.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] items = directory.listFiles();
            // listFiles returns null on an I/O error, so there is nothing to walk.
            if (items == null) {
                return;
            }
            for (File item : items) {
                if (item.isDirectory()) {
                    // A subdirectory is emptied first because File.delete removes only empty
                    // directories.
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }
}
