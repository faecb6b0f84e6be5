/*
 * Full-screen image viewer that takes its data from a sticky FullImageInfo event rather than from
 * intent extras. onCreate finds the view and then registers with EventBus, so the sticky event
 * reaches onFullImageEvent on the main thread. That handler loads the image and, once the view has
 * a size, animates it from the thumbnail's rectangle up to full size. A tap closes the screen
 * without a transition, and onDestroy unregisters from EventBus.
 */
package com.example.mama.wemex3.ui.chatui.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.enity.FullImageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全屏看聊天图片：聊天页先postSticky一个FullImageInfo再打开这里，图片从缩略图的位置放大到全屏，点一下关闭
 */
public class FullImageActivity extends AppCompatActivity {
    private ImageView iv_fullimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        iv_fullimage = (ImageView) findViewById(R.id.iv_fullimage);
        iv_fullimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registration has to come after iv_fullimage is assigned, because EventBus hands a
        // pending sticky event to a new subscriber while register is running.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFullImageEvent(final FullImageInfo fullImageInfo) {
        Glide.with(this).load(fullImageInfo.getImageUrl()).into(iv_fullimage);
        // Posting waits until the view has been laid out; before that its width and height are
        // still 0.
        iv_fullimage.post(new Runnable() {
            @Override
            public void run() {
                // With no size there is nothing to scale against, so the image simply appears at
                // full size without the animation.
                if (iv_fullimage.getWidth() == 0 || iv_fullimage.getHeight() == 0) {
                    return;
                }
                int[] location = new int[2];
                iv_fullimage.getLocationOnScreen(location);
                // The pivot is the top-left corner, so scaling and translation refer to the same
                // corner as locationX and locationY.
                iv_fullimage.setPivotX(0);
                iv_fullimage.setPivotY(0);
                // The starting scale is the thumbnail size over the view size: a thumbnail 324
                // wide in a view 1080 wide starts at 0.3.
                iv_fullimage.setScaleX((float) fullImageInfo.getWidth() / iv_fullimage.getWidth());
                iv_fullimage.setScaleY((float) fullImageInfo.getHeight() / iv_fullimage.getHeight());
                // Moves the scaled view so its corner sits where the thumbnail was: a thumbnail at
                // y 600 and a view at y 72 give a starting translationY of 528.
                iv_fullimage.setTranslationX(fullImageInfo.getLocationX() - location[0]);
                iv_fullimage.setTranslationY(fullImageInfo.getLocationY() - location[1]);
                // Animates scale and translation back to their identity values over 300 ms.
                iv_fullimage.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations makes the close happen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
