package com.example.mama.wemex3.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressPicture {
    private static final String TAG = "CompressPicture";

    /**
     * Compresses one image path with Luban into the fixed folder. Returns whatever file onSuccess
     * has stored by the time launch() returns, otherwise null.
     */
    public static File setCompress(Context context, String listpictures) {
        // A one-element array lets the anonymous listener write a result that this method can
        // read.
        final File[] files = {null};
        //压缩之后重新存储的地方
        File fliePath = new File("/mnt/sdcard/work/mywork");
        if (!fliePath.exists()) {
            fliePath.mkdirs();
        }

        Luban.with(context)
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
                }).launch();
        return files[0];
    }

    /**
     * onSuccess runs once per image and each call overwrites the same slot, so at most one file is
     * returned.
     */
    public static File setCompress2(Context context, List<String> listpictures){
        final File[] files = {null};
        //压缩之后重新存储的地方
        File fliePath = new File("/mnt/sdcard/work/mywork");
        if (!fliePath.exists()) {
            fliePath.mkdirs();
        }

        Luban.with(context)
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
                }).launch();
        String file = files[0].getPath();
        return files[0];
    }
}
