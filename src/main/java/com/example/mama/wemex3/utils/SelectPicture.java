/*
 * Opens the image picker library's list screen or camera screen with a fixed look and cropping,
 * using the Context given at construction. The list methods pass 3 and the camera methods pass 2
 * as the last argument to ISNav. The fixed pair (getPhoto, getCamera) crops to 200 by 200, while
 * the sized pair (getPhoto2, getCamera2) takes the last two crop values from the caller, and
 * getPhoto2 also allows multiple selection and uses different button colours.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.graphics.Color;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

public class SelectPicture {
    /**
     * Context passed to every ISNav call; it is held for as long as this object lives.
     */
    private Context context;
    public SelectPicture(Context c){
        context=c;
    }
    /**
     * Single selection with a 200 by 200 crop; the camera tile is hidden, so taking a photo goes
     * through getCamera instead.
     */
    public void getPhoto(){
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(Color.GRAY)
                // “确定”按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#3F51B5"))
                 // 标题
                 .title("图片")
                // 标题文字颜色
                 .titleColor(Color.WHITE)
               // TitleBar背景色
                .titleBgColor(Color.parseColor("#3F51B5"))
                // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1, 200, 200)
                .needCrop(true)
                // 第一个是否显示相机
               .needCamera(false)
                // 最大选择图片数量
                .maxNum(9)
                .build();

        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(context, config, 3);
    }
//    选择拍照
    public void getCamera(){
//        跳转到打开相机
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(true)
                // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1, 200, 200)

                .build();

        // The last argument 2 keeps camera results apart from list results, which use 3;
        // getCamera2 passes the same value, so a caller cannot tell the fixed and sized camera
        // calls apart by it.
        ISNav.getInstance().toCameraActivity(context, config,2);
    }
//    图片选择器（多选，自定义裁剪大小）
    public void getPhoto2(int xsize,int ysize){
        // Same screen as getPhoto but with multiple selection, with the first two crop values
        // fixed at 1 and 1 and the last two taken from the arguments.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(true)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(Color.parseColor("#3F51B5"))
                // “确定”按钮文字颜色
                .btnTextColor(Color.WHITE)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#3F51B5"))
                // 标题
                 .title("图片")
                //标题文字颜色
                 .titleColor(Color.WHITE)
                // TitleBar背景色
                 .titleBgColor(Color.parseColor("#3F51B5"))
                // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1,xsize, ysize)
                .needCrop(true)
                // 第一个是否显示相机
               .needCamera(false)
                // 最大选择图片数量
                .maxNum(9)
                .build();

        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(context, config, 3);
    }
    //    选择拍照
    public void getCamera2(int xsize,int ysize){
//        跳转到打开相机
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(true)
                    // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1, xsize, ysize)
                .build();

        // Same as getCamera except that the last two crop values come from the arguments instead
        // of 200 and 200.
        ISNav.getInstance().toCameraActivity(context, config,2);
    }

}
