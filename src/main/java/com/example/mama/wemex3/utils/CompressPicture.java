/*
 * Compresses images with the Luban library into one fixed folder on external storage and returns a
 * compressed File, or null. Both methods create the folder when it is absent and run Luban
 * synchronously through get(). Each holds the result in a one-element array so the anonymous
 * listener can assign it as well.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressPicture {
    private static final String TAG = "CompressPicture";

    /**
     * Compresses one image path with Luban into the fixed folder. Returns the compressed file,
     * otherwise null.
     */
    public static File setCompress(Context context, String listpictures) {
        // A captured local must be effectively final, but the single slot of this array can still
        // be written from inside the listener.
        final File[] files = {null};
        //压缩之后重新存储的地方
        File fliePath = new File("/mnt/sdcard/work/mywork");
        if (!fliePath.exists()) {
            fliePath.mkdirs();
        }

        try {
            // ignoreBy(100) sets Luban's threshold in kilobytes, below which a source file is left
            // uncompressed. On an IOException from get(), the assignment is skipped and the catch
            // below only logs.
            files[0] = Luban.with(context)
                .load(listpictures)
                .ignoreBy(100)
                .setTargetDir(fliePath.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "开始压缩图片");
                    }

                    @Override
                    public void onSuccess(File file) {
                        files[0] = file;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "压缩图片出错");
                    }
                }).get().get(0);
        } catch (IOException e) {
            Log.d(TAG, "压缩图片出错");
        }
        return files[0];
    }

    /**
     * Every image is compressed and the last compressed file is kept, so at most one file is
     * returned.
     */
    public static File setCompress2(Context context, List<String> listpictures){
        final File[] files = {null};
        //压缩之后重新存储的地方
        File fliePath = new File("/mnt/sdcard/work/mywork");
        if (!fliePath.exists()) {
            fliePath.mkdirs();
        }

        try {
            List<File> result = Luban.with(context)
                .load(listpictures)
                .ignoreBy(100)
                .setTargetDir(fliePath.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "开始压缩图片");
                    }

                    @Override
                    public void onSuccess(File file) {
                        files[0] = file;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).get();
            // An empty result list keeps whatever files[0] already held, which is null unless the
            // listener stored a file.
            if (!result.isEmpty()) {
                files[0] = result.get(result.size() - 1);
            }
        } catch (IOException e) {
            Log.d(TAG, "压缩图片出错");
        }
        return files[0];
    }
}
