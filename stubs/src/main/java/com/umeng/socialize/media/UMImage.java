// Stand-in for the UMeng share SDK's image media (com.umeng.socialize.media, not served here):
// the picture to share, a bitmap or a drawable resource. The share completes locally, so the
// picture is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }
}
