/*
 * Stand-in for ImageSelector (com.yuyh.library.imgsel, not served here): opens the picture
 * list or the camera; the result comes back to the calling activity's onActivityResult.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

/**
 * Starts the list or camera screen for a result, so the context has to be an Activity; only the
 * list gets config options, passed as extras.
 */
public class ISNav {

    private static final ISNav instance = new ISNav();

    public static ISNav getInstance() {
        return instance;
    }

    public void toListActivity(Context context, ISListConfig config, int requestCode) {
        Intent intent = new Intent(context, ISListActivity.class);
        intent.putExtra("multiSelect", config.multiSelect);
        intent.putExtra("maxNum", config.maxNum);
        intent.putExtra("title", config.title);
        start(context, intent, requestCode);
    }

    public void toCameraActivity(Context context, ISCameraConfig config, int requestCode) {
        start(context, new Intent(context, ISCameraActivity.class), requestCode);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
