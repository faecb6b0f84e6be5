// Stand-in for the banner library's image loader (com.youth.banner, not served here):
// the banner makes one ImageView per page and hands it to displayImage with that page's path.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
