/*
 * Compresses a Bitmap to JPEG, lowering the quality step by step toward a 100KB target, and writes
 * the bytes to a new file in the external storage root named after the current time in
 * milliseconds.
 */
package com.example.mama.wemex3.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 Bitmap 压缩（质量逐步降低到 100KB 以内）后存成文件；没有图片或写文件失败时返回 null
 */
public class BitmapTofile {

    public static File compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // Starts at full quality; the loop below can only lower it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //大于100kb继续压缩
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            // compress appends to the stream, so it must be emptied before each retry. The loop
            // stops once size/1024 is at most 100 or quality reaches 10. For example, 104,448
            // bytes gives 102 and retries, while 102,400 gives 100 and stops. At quality 10 the
            // result may still exceed 100KB.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when writing fails, the same result as for a null bitmap.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
