/*
 * Shows one of the user's adverts and offers edit, delete and share actions on it. Only the advert
 * id comes from the intent: getAdvertinfo asks the server for the advert's URL, jiexiData parses
 * the reply into detailurl, and initWebView loads it. The edit icon opens a centred dialog whose
 * three entries open NewAdvertActivity, post a delete request whose reply jiexiData2 reports, or
 * open the Umeng share panel for detailurl. onResume also calls initWebView, so the page is
 * reloaded from detailurl every time the screen returns to the front.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdvertDetailActivity extends BaseActivity {


    private static final String TAG = "MyAdvertDetailActivity";
    private WebView wv_detail;
    private String detailurl = "";
    private String advertID;

    private ImageView tv_editor;
    private ImageView iv_close;

    /**
     * A new dialog is created on each showquerenDialog call, and the button handlers dismiss
     * whichever one this field holds at that moment.
     */
    AlertDialog dialogtousu2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_detail);

        // initView runs first so that the close and edit listeners exist before any network reply
        // arrives.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The extras bundle must be present; only the id is taken from it, and the URL comes from
        // the server.
        advertID = intent.getExtras().getString("id");
        getAdvertinfo();

    }


    private void initView() {
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        tv_editor = (ImageView) findViewById(R.id.tv_editor);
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
                showquerenDialog();
            }
        });
    }

    //获取网址
    private void getAdvertinfo() {
        Log.d(TAG, ":::::" + advertID);
        // The request is asynchronous, so detailurl keeps its current value until onResponse has
        // been handled.
        OkHttpUtils
                .get()
                .url("https://api.adshare.example/v1/adinfo?id=" + advertID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 获取信息失败
                        Toast.makeText(MyAdvertDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取信息失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }

                });
    }

    private void jiexiData(String response) {

        JSONObject object;
        try {
            object = new JSONObject(response);
            // Only code "0" counts as success. For example, code "0" with a data url sets
            // detailurl and loads it, a code such as "601" toasts the server's msg, and any other
            // code leaves the screen unchanged with no message.
            if (object.getString("code").toString().equals("0")) {
                //获取数据成功
                JSONObject data = new JSONObject(object.getString("data"));
                // data is read as a string and parsed again, so this works whether the server
                // sends it as a nested object or as JSON text.
                detailurl = data.getString("url");
                initWebView();


            } else if (object.getString("code").toString().startsWith("6")) {
                Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body, or a missing code, data, url or msg field, ends here with the
            // generic failure toast.
            Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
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
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // For example, a tel: link goes to an app that handles it; a failure is
                        // swallowed, and the true below still keeps the WebView from loading it.
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });

        // initWebView is reached from both onResume and jiexiData, so the settings and client are
        // applied again before each load.
        wv_detail.loadUrl(detailurl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this first call happens before the info request has
        // answered; the intended page comes from jiexiData's later call.
        initWebView();

    }

    private void showquerenDialog() {

        dialogtousu2 = new AlertDialog.Builder(this).create(); //创建对话框
        // w is taken once and reused at the end to set the dialog's width.
        Window w = dialogtousu2.getWindow();
        w.setGravity(Gravity.CENTER);  //设置对话框居中显示
        dialogtousu2.setCanceledOnTouchOutside(true);
        dialogtousu2.getWindow().setBackgroundDrawable(new ColorDrawable());  //去掉对话框默认的边距
        // The dialog is shown before setContentView, so the alert's own content is already built
        // and the custom layout set next replaces it.
        dialogtousu2.show(); //显示对话框
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogview = inflater.inflate(R.layout.dialog_advert_share, null);  //获得定义好的布局
        // Clearing this flag lets views inside the dialog bring up the soft keyboard.
        dialogtousu2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialogtousu2.setContentView(dialogview);  //将布局设置给Dialog
        TextView tv_edite = (TextView) dialogview.findViewById(R.id.tv_edite);
        TextView tv_detele = (TextView) dialogview.findViewById(R.id.tv_detele);
        TextView tv_share = (TextView) dialogview.findViewById(R.id.tv_share);

        tv_edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtousu2.dismiss();
                //进入编辑页面
                Intent intent = new Intent(MyAdvertDetailActivity.this, NewAdvertActivity.class);
                intent.putExtra("id", advertID);
                startActivity(intent);
            }
        });

        tv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtousu2.dismiss();
                //删除广告
                deteleAdvert();

            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtousu2.dismiss();
                //分享
                Share();
            }
        });
        //此处可以动态指定自定义Dialog的高和宽
        WindowManager m = w.getWindowManager();
        Display d = m.getDefaultDisplay();  //获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = w.getAttributes();  //获取对话框当前的参值
        // Integer arithmetic: a 1080-pixel-wide display gives 1080 * 2 / 3 = 720 pixels.
        p.width = d.getWidth() * 2 / 3;    //宽度设置为屏幕的三分之二
        w.setAttributes(p);     //设置生效
    }

    private void deteleAdvert() {


        //post：上传数据
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);//获取存储函数
        Log.d(TAG, ":::::" + advertID);

        // Sends the stored login token with the advert id; when no token is stored, getSharePre's
        // fixed fallback is sent instead. A successful delete changes nothing on this screen apart
        // from the toast.
        OkHttpUtils
                .post()
                .url("https://api.adshare.example/v1/deladv")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("id", advertID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyAdvertDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取信息失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        // The reply is parsed on its own path, separate from jiexiData, so a
                        // delete never reloads the page.
                        jiexiData2(response);
                    }

                });

    }

    private void jiexiData2(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            // Unlike jiexiData, every outcome gets a toast: "0" reports deletion, codes starting
            // with "6" show the server's msg, and any other code gives the generic failure.
            if (object.getString("code").toString().equals("0")) {
                //删除成功
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
            } else if (object.getString("code").toString().startsWith("6")) {
                Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON or a missing code or msg field is reported as a failed delete.
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_detail != null) {
            // Passing true also clears the disk cache before the view is destroyed.
            wv_detail.clearCache(true);
            wv_detail.destroy();
        }

    }


    private void Share() {
        // Runtime permission requests exist only from API 23 on; 123 is the request code. The call
        // does not wait for the user's answer, so the share panel below opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //只">="6.0才执行动态权限申请
            String[] mPermissionList = new String[]{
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
            requestPermissions(mPermissionList, 123);
        }

        UMImage image = new UMImage(this, R.mipmap.icon_sharepicture);
        // Shares the URL taken from the latest info reply, with a fixed title, description and
        // bundled thumbnail.
        UMWeb web = new UMWeb(detailurl);
        web.setTitle("广告通");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("广告通，为解决找人问题");//描述


        // The panel lists the six targets given; the listener reports each outcome only through
        // toasts and log lines.
        new ShareAction(this).withMedia(web)

                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE)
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
                })
                .open();
    }

}
