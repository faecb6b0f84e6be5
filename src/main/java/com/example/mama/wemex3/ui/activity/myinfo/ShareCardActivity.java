/*
 * Shows a web page whose address comes from the launching intent's "url" extra and lets the user
 * share a picture of it. onCreate wires the close and share buttons, then initData reads the
 * address and initWebView sets up the WebView and loads it; links that are not http or https leave
 * the WebView for other apps. Tapping share draws what the WebView currently shows into a bitmap
 * and opens the Umeng share panel with that image. onDestroy clears the WebView cache and destroys
 * the view.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareCardActivity extends BaseActivity {

    private static final String TAG = "ShareCardActivity";

    private TextView tv_share;
    private ImageView iv_close;
    private WebView wv_detail;
    /**
     * Page address. It starts empty and initData replaces it with the intent's "url" extra, which
     * is null when that key is absent.
     */
    private String detailurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initView must run before
        // initData, because initWebView uses wv_detail.
        setContentView(R.layout.activity_share_card);
        initView();
        initData();
    }

    private void initView() {
        tv_share = (TextView) findViewById(R.id.tv_share);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share();
            }
        });
    }

    private void initWebView() {
        WebSettings settings = wv_detail.getSettings();
        // 支持显示js效果,不显示js效果的话,很多页面没办法看
        settings.setJavaScriptEnabled(true);
        // 将图片调整到合适的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        // 隐藏默认的缩放按钮
        settings.setDisplayZoomControls(false);
        // 优先使用缓存，没有缓存时再从网络加载
        settings.setCacheMode(settings.LOAD_CACHE_ELSE_NETWORK);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // File URLs may still be opened, but scripts on such pages cannot read other file URLs or
        // content from any other origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 允许js自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置编码格式为UTF-8防止乱码
        settings.setDefaultTextEncodingName("utf-8");
        // 加载网页
        wv_detail.loadUrl(detailurl);
        // http/https链接在webview内打开，其他协议交给外部应用处理
        wv_detail.setWebViewClient(new WebViewClient() {

            // Returning false lets the WebView load http and https links itself; any other scheme
            // is turned into a view intent. Example: tapping "tel:123" starts whatever app handles
            // that URI, and the WebView does not navigate.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlstr) {
                boolean override = false;
                if (!urlstr.startsWith("http:") && !urlstr.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlstr));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves the system to pick the target
                        // from the action, category and URI alone.
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        // 没有应用能处理该链接时忽略
                    }
                    // Set even when no app could handle the link and the exception was swallowed,
                    // so the WebView never tries to load a non-web scheme itself.
                    override = true;
                }
                return override;
            }
        });
    }

    private void initData() {
        Intent intent = this.getIntent();
        // Precondition: the starting intent carries extras with a "url" string. With no extras at
        // all, getExtras() returns null and this line throws.
        detailurl = intent.getExtras().getString("url");
        initWebView();
        Log.d(TAG, detailurl + ":::::::::::");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes cached files on disk, so a later visit fetches the page
        // again. After destroy() the WebView must not be used.
        if (wv_detail != null) {
            wv_detail.clearCache(true);
            wv_detail.destroy();
        }
    }

    // 选择分享平台
    private void Share() {
        // On Android 6.0 and later the permissions are requested at run time with request code
        // 123. The call returns at once, and the share below goes ahead without waiting for the
        // user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS};
            ShareCardActivity.this.requestPermissions(permissions, 123);
        }
        // The image is taken from what the WebView shows at the moment of the tap, so a page still
        // loading is captured half drawn.
        UMImage image = new UMImage(ShareCardActivity.this, getBitmapView(wv_detail));
        // The panel offers six platforms. The chosen one receives the image, and the listener
        // reports start, success, error or cancel with a toast or a log entry.
        new ShareAction(ShareCardActivity.this).
                withText("")
                .withMedia(image)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.d(TAG, "开始分享");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "分享结果");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "分享出错", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "分享出错");
                        Log.d(TAG, throwable.getStackTrace() + share_media.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
                    }
                }).open();
    }

    /**
     * Draws the view at its current laid-out size onto a canvas backed by a new RGB_565 bitmap,
     * which uses 2 bytes per pixel and has no alpha. For example, a 1080 by 1600 view takes
     * 3,456,000 bytes. The view must already be laid out, since a zero width or height makes
     * createBitmap throw.
     */
    private Bitmap getBitmapView(View view) {      //将WebView里面的内容转换为图片:
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return result;
    }

}
