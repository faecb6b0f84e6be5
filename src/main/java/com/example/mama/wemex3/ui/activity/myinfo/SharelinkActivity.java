/*
 * Shows a web page from the intent's "url" extra and shares that address as a link card. Setup
 * follows the same order as ShareCardActivity: views and button listeners first, then the address
 * from the intent, then WebView settings and loading, with non-web link schemes handed to other
 * apps. onResume calls initWebView again, so the page is loaded anew each time the activity comes
 * to the foreground. Sharing wraps detailurl in a UMWeb with a fixed title, description and
 * bundled thumbnail. onActivityResult passes results on to UMShareAPI.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.Manifest;
import android.content.Intent;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SharelinkActivity extends BaseActivity {

    private static final String TAG = "SharelinkActivity";

    private TextView tv_share;
    private ImageView iv_close;
    private WebView wv_detail;
    /**
     * Address that is both loaded and shared. It is empty until initData sets it from the intent,
     * and null if the "url" key is absent.
     */
    private String detailurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first so initView can find the views, and initView comes before
        // initData because initWebView needs wv_detail.
        setContentView(R.layout.activity_sharelink);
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
        // File URLs may still load, but scripts on them cannot reach other file URLs or content
        // from any origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 允许js自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置编码格式为UTF-8防止乱码
        settings.setDefaultTextEncodingName("utf-8");
        // 隐藏滚动条
        wv_detail.setHorizontalScrollBarEnabled(false);
        // Only the scroll bars are hidden; scrolling itself still works.
        wv_detail.setVerticalScrollBarEnabled(false);
        // 加载网页
        wv_detail.loadUrl(detailurl);
        // http/https链接在webview内打开，其他协议交给外部应用处理
        wv_detail.setWebViewClient(new WebViewClient() {

            // Returning false keeps http and https navigation inside the WebView. Any other scheme
            // is opened through a view intent instead; for example, "mailto:x" goes to a mail app
            // if one is installed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlstr) {
                boolean override = false;
                if (!urlstr.startsWith("http:") && !urlstr.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlstr));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves target selection to the
                        // system, based on the action, category and URI.
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        SharelinkActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // 没有应用能处理该链接时忽略
                    }
                    // Returned even when starting the intent failed, so the WebView never loads a
                    // non-web scheme itself.
                    override = true;
                }
                return override;
            }
        });
    }

    /**
     * Also runs right after onCreate, so on first start the page is loaded once by initData and
     * again here. Each call reapplies the settings and replaces the WebViewClient.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initWebView();
    }

    private void initData() {
        Intent intent = this.getIntent();
        // Precondition: the intent carries extras with a "url" string. If there are no extras at
        // all, getExtras() returns null and this throws.
        detailurl = intent.getExtras().getString("url");
        initWebView();
        Log.d(TAG, detailurl + ":::::::::::");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both memory and disk cache before destroying the view; the WebView cannot be used
        // afterwards.
        if (wv_detail != null) {
            wv_detail.clearCache(true);
            wv_detail.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from screens the share library started back to it, so it can finish the
        // share and call the listener below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 选择分享平台
    private void Share() {
        // Run-time request under code 123 on Android 6.0 and later. It does not block, so the
        // share continues whatever the user answers.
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
            SharelinkActivity.this.requestPermissions(permissions, 123);
        }
        // The thumbnail comes from a bundled mipmap resource, not from the page, so it is ready
        // even before the page has drawn.
        UMImage image = new UMImage(SharelinkActivity.this, R.mipmap.icon_sharepicture);
        UMWeb web = new UMWeb(detailurl);
        web.setTitle("为卖思");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("为卖思，为解决找人问题");//描述

        // Offers six platforms. The chosen one receives the link card, and each outcome gives a
        // toast or log entry.
        new ShareAction(SharelinkActivity.this).
                withMedia(web)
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
}
