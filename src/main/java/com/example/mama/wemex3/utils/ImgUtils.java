/*
 * Saves a Bitmap as JPEG in a folder under the public Pictures directory, then asks the media
 * scanner to index the file so it appears in the gallery.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片保存到手机相册
 */
public class ImgUtils {

    /**
     * 存到 Pictures/wemex 下并通知图库，成功返回 true
     */
    public static boolean compressImage(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wemex");
        if (!appDir.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // below throws and the method returns false.
            appDir.mkdirs();
        }
        File file = new File(appDir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess;
            try {
                // Quality 80; the returned flag reports whether encoding succeeded.
                isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            } finally {
                // Closes the stream even if compress throws.
                fos.close();
            }
            //通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // The scan broadcast is sent even when compress returned false; only an IOException
            // skips it.
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
