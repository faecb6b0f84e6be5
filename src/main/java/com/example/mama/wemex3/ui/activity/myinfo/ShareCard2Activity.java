/*
 * Shows the user's card and shares it as an image. getUserInfo posts the stored token to the card
 * endpoint and jiexiData5 fills company, job and name, shows the job row only when the stored
 * "type" preference is "1", and draws the returned url as a QR code through erweima. Tapping share
 * snapshots the ll_card view with getBitmapView and opens a share panel with that bitmap;
 * showquerenDialog shows the same snapshot in a full-width dialog.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.util.Utils;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCard2Activity extends BaseActivity {
    private static final String TAG = "ShareCard2Activity";
    private LinearLayout ll_card,ll_job;
    private TextView tv_share,tv_usercompany,tv_userjob,tv_username;
    private ImageView iv_erweima,iv_close;
    /**
     * Holds the snapshot preview dialog built in showquerenDialog.
     */
    AlertDialog dialogtousu2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_card2);
        initView();
        initData();
    }

    private void initData() {
        getUserInfo();
    }

    private void getUserInfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(ShareCard2Activity.this);
        OkHttpUtils.post()//
                .url("https://api.example/v1/cardInfo")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "获取失败");
                        Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData5(response);
                    }
                });

    }

    private void jiexiData5(String response) {
        JSONObject object, object2;
        try {
            object = new JSONObject(response);
            // Only code "0" fills the card; any other code leaves it empty with no message, while
            // a parse error toasts. The data field is a JSON string and is parsed a second time.
            if (object.getString("code").toString().equals("0")) {
                object2 = new JSONObject(object.getString("data"));
                SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
                String isShibie = sp.getSharePre("type", "0");
                if (isShibie.equals("1")) {
                    ll_job.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the job row's space in the layout, so the other lines do not
                    // shift.
                    ll_job.setVisibility(View.INVISIBLE);
                }
                tv_usercompany.setText(object2.getString("company"));
                tv_userjob.setText(object2.getString("jobcode"));
                tv_username.setText(object2.getString("username"));
                // The QR code is drawn last; a missing key throws before it, leaving fields set
                // earlier in place and showing the failure toast.
                erweima(object2.getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 二维码
     *
     * @param url
     */
    private void erweima(String url) {
        // Builds a 72 dp square QR image, converted to pixels for this screen, with the circle
        // icon decoded from resources as its centre logo.
        Bitmap mBitmap =
                CodeUtils.createImage(url, Utils.dp2px(this, 72), Utils.dp2px(this, 72), BitmapFactory
                        .decodeResource(getResources(), R.mipmap.icon_wemex_circle_out));
        iv_erweima.setImageBitmap(mBitmap);
    }

    private void initView() {
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        tv_share = (TextView) findViewById(R.id.tv_share);
        ll_job = (LinearLayout) findViewById(R.id.ll_job);
        tv_usercompany = (TextView) findViewById(R.id.tv_usercompany);
        tv_userjob = (TextView) findViewById(R.id.tv_userjob);
        tv_username = (TextView) findViewById(R.id.tv_username);
        iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share();
            }
        });
    }

    /**
     * 获取截图音效
     */

    private void getaudio() {
        // Each call makes its own player from the raw sound and releases it when playback
        // completes, so repeated calls do not share one player.
        MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.cut);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release(); //释放资源
            }
        });
    }

    private Bitmap getBitmapView(View view) {
        // Sized to the view's current width and height, so it needs a laid-out view; a zero size
        // makes createBitmap throw IllegalArgumentException. RGB_565 has no alpha channel, so
        // transparent parts of the view are not kept transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    private void showquerenDialog() {
        dialogtousu2 = new AlertDialog.Builder(this).create();
        Window w = dialogtousu2.getWindow();
        w.setGravity(Gravity.CENTER);
        dialogtousu2.setCanceledOnTouchOutside(true);
        dialogtousu2.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Shown before setContentView for the same reason as in other AlertDialogs: show installs
        // the default layout, which would replace an earlier view.
        dialogtousu2.show();
//设置dialog的布局
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_cut_picture, null);
        dialogtousu2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogtousu2.setContentView(dialogview);
        ImageView iv_picture;
        // Looked up through the dialog, which only works after the custom layout has been set.
        iv_picture = (ImageView) dialogtousu2.findViewById(R.id.iv_picture);

        iv_picture.setImageBitmap(getBitmapView(ll_card));

        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // The dialog spans the full display width.
        p.width = d.getWidth();
        w.setAttributes(p);
    }

    private void Share() {
        // On API 23 and up the listed permissions are requested with code 123; the share panel
        // below is built and opened in the same call, not in a permission-result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            requestPermissions(mPermissionList, 123);
        }
        //编辑文字以及需要分享的图片
        UMImage image = new UMImage(this, getBitmapView(ll_card));
        new ShareAction(this).withText("").withMedia(image)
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
