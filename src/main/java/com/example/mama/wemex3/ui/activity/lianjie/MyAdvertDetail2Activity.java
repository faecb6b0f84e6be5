/*
 * Shows an advert's web page in a WebView, with a close button and an edit button. onCreate binds
 * the views first. initData then reads the page URL and advert id from the launching intent and
 * loads the page, and the edit button forwards that id to NewAdvertActivity. Links whose scheme is
 * not http or https go to the system instead of loading in the view, and the WebView's cache is
 * cleared and the view destroyed when the activity ends.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;

public class MyAdvertDetail2Activity extends BaseActivity {


    private static final String TAG = "MyAdvertDetail2Activity";


    private WebView wv_detail;
    private String detailurl = "";
    private String advertID;

    private TextView tv_editor;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advert_detail2);

        // initView must run first, because initData ends in initWebView, which uses wv_detail and
        // would meet a null field otherwise.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Requires the intent to carry an extras bundle; a key that is absent from it gives null
        // here.
        detailurl = intent.getExtras().getString("url");
        advertID = intent.getExtras().getString("id");
        initWebView();
        Log.d(TAG, detailurl + ":::::::::::");

    }

    private void initView() {
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        tv_editor = (TextView) findViewById(R.id.tv_editor);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // advertID is read at click time, so it holds the value stored by initData.
                Intent intent = new Intent(MyAdvertDetail2Activity.this, NewAdvertActivity.class);
                intent.putExtra("id", advertID);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_detail != null) {
            // Passing true also removes the WebView's disk cache, not only its memory cache.
            wv_detail.clearCache(true);
            wv_detail.destroy();
        }

    }


    private void initWebView() {
        WebSettings webSettings = wv_detail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//去除默认缩放按键
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置不允许访问文件
        webSettings.setAllowFileAccess(false);
        // 设置支持多窗口JS打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        wv_detail.setWebViewClient(new WebViewClient() {
            //当前一个应用程序正在处理加载URL，决定是否由WebView内部处理URL或通过其他处理它。如果应用程序想让他的操作, 重写此方法返回true，
            // 通知WebView放弃加载URL。否则，返回false，让WebView知道应用程序没有完成操作，加载URL保持不变。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                //如果不是以http开头的，代表不是正常网页需要特殊处理一下
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        // For example, a tel: link is handed to whichever app handles it; if none
                        // does, the exception is dropped and the link is simply ignored.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    // Returning true stops the WebView from trying to load the non-web scheme
                    // itself.
                    return true;
                }
                // http and https links keep loading inside this WebView.
                return false;
            }
        });

        wv_detail.loadUrl(detailurl);
    }
}
