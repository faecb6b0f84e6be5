/*
 * Sums file sizes under a directory recursively and turns a byte count into short text with a
 * unit.
 */
package com.example.mama.wemex3.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小计算
 */
public class FileUtil {

    /**
     * 目录（含子目录）中所有文件的字节数
     */
    public static long getDirSize(File dir) {
        long dirSize = 0;
        // Null when dir is not a directory or cannot be read, in which case the size is 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    dirSize += file.length();
                } else if (file.isDirectory()) {
                    // Recursion adds in files in nested directories.
                    dirSize += getDirSize(file);
                }
            }
        }
        return dirSize;
    }

    /**
     * 字节数转成 B/KB/MB/GB，如 1.20MB
     */
    public static String formatFileSize(long fileS) {
        // Two decimals: 1,258,291 bytes / 1,048,576 = 1.19999..., which prints as "1.20MB".
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS < 1024) {
            // Counts below 1024 print as a whole number with no decimals, for example "512B".
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }
}
