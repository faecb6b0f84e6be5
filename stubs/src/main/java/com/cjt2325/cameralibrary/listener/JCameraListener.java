/*
 * Stand-in for CJT's camera library (com.cjt2325.cameralibrary, not served here): a photo (or a
 * video) was taken.
 */
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
