/*
 * Full-screen viewer for a list of picture URLs passed in the Intent. initData reorders the list
 * so the tapped picture comes first. initView then hands that list to a Banner, so initData must
 * run first. Tapping any page closes the screen, and the download icon saves a snapshot of what
 * the banner currently draws.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.GlideImageLoader;
import com.example.mama.wemex3.utils.ImgUtils;
import com.example.mama.wemex3.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击查看大图
 */
public class Picture2Activity extends AppCompatActivity {
    /**
     * listPicture is the Intent's "pictures" list; listPicture2 is the reordered copy shown by the
     * banner, with duplicates dropped.
     */
    private List<String> listPicture = new ArrayList<>();
    private List<String> listPicture2 = new ArrayList<>();
    private String currentUrl = "";//选中图片的地址
    private ImageView iv_downimg;
    private RelativeLayout ll_imglayout;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture2);
        initData();
        initView();
    }

    /**
     * 附值数据
     */
    private void initData() {
        Intent intent = getIntent();
        listPicture = (List<String>) intent.getSerializableExtra("pictures");
        currentUrl = intent.getStringExtra("url");


        // Once the selected URL is found the flag stays true, so the first pass collects from that
        // picture to the end and the second pass adds the earlier ones. Example: [A, B, C] with
        // url B gives [B, C] after pass one and [B, C, A] after pass two. If the URL is not in the
        // list, listPicture2 stays empty.
        boolean isgeturl = false;//开始截取的标识
        //伪轮播，得到选中的图片数据
        for (int j = 0; j < 2; j++) {
            for (int i = 0; i < listPicture.size(); i++) {
                if (currentUrl.equals(listPicture.get(i))) {
                    isgeturl = true;
                }
                if (isgeturl) {
                    if (!listPicture2.contains(listPicture.get(i))) {
                        listPicture2.add(listPicture.get(i));
                    }
                }
            }
        }

        Utils.logE("Picture2Activity", listPicture.toString());
    }

    private void initView() {
        iv_downimg = (ImageView) findViewById(R.id.iv_downimg);
        ll_imglayout = (RelativeLayout) findViewById(R.id.ll_imglayout);
        banner = (Banner) findViewById(R.id.banner);
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        /**
         * 设置图片数据
         */
        banner.setImages(listPicture2);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);//自动轮播
        // The delay is in milliseconds, so autoplay turns the page only every 100 seconds.
        banner.setDelayTime(100000);//设置时间
        banner.setIndicatorGravity(6);
        banner.start();
        // Any tap on a page closes the viewer.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                finish();
            }
        });

        iv_downimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    /**
     * 保存图片
     */
    private void savePicture() {
        // The banner's current drawing is captured as a bitmap and passed to
        // ImgUtils.compressImage, whose boolean result chooses the toast.
        boolean iscompressImage = ImgUtils.compressImage(Picture2Activity.this, getCutView(banner));
        if (iscompressImage) {
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取控件当前显示内容的截图
     */
    private Bitmap getCutView(Banner scrollView) {
        // The bitmap matches the banner's current size and uses RGB_565, which keeps no alpha
        // channel, so transparent areas are not saved as transparent.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // 把一个View绘制到一个bitmap上
        scrollView.draw(canvas);
        return bitmap;
    }
}
