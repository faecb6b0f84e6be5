/*
 * Offers three share options from one menu. The card option opens its screen directly. The other
 * two call getShareLink, which posts the stored token, reads data.url from a reply with code "0"
 * and passes it as the "url" extra to the chosen screen. A network error, a non-zero code or bad
 * JSON each show the same toast, and no screen opens.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享：名片二维码（ShareCard2Activity），名片网页截图（ShareCardActivity），链接（SharelinkActivity）。
 * 后两者要的"url"由v1/sharelink取得
 */
public class ShareActivity extends BaseActivity {
    private static final String TAG = "ShareActivity";
    private ImageView iv_close;
    private LinearLayout ll_sharecard, ll_sharecardweb, ll_sharelink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_sharecard = (LinearLayout) findViewById(R.id.ll_sharecard);
        ll_sharecardweb = (LinearLayout) findViewById(R.id.ll_sharecardweb);
        ll_sharelink = (LinearLayout) findViewById(R.id.ll_sharelink);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_sharecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShareActivity.this, ShareCard2Activity.class));
            }
        });
        ll_sharecardweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the target class lets one request path serve both link-based options.
                getShareLink(ShareCardActivity.class);
            }
        });
        ll_sharelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareLink(SharelinkActivity.class);
            }
        });
    }

    /**
     * A fresh link is requested on every tap rather than cached. The target screen opens only from
     * the callback, once the reply arrives.
     */
    private void getShareLink(final Class<?> cls) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(ShareActivity.this);
        OkHttpUtils.post()
                .url("https://api.example/v1/sharelink")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取分享链接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("code").equals("0")) {
                                // data is read as text and parsed as a second JSON object, and
                                // only its url field is used. A missing url throws and falls into
                                // the failure toast.
                                JSONObject object2 = new JSONObject(object.getString("data"));
                                Intent intent = new Intent(ShareActivity.this, cls);
                                intent.putExtra("url", object2.getString("url"));
                                // The started screen receives only the url extra. Nothing else
                                // from the reply is passed on.
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "获取分享链接失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "获取分享链接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
