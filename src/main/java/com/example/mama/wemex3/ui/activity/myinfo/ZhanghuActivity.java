/*
 * Fetches the signed-in user's account by posting the stored token to the account endpoint and
 * shows the name, balance, number and registration time it returns. It also opens the recharge,
 * withdraw and bill screens. onCreate binds the views and listeners before the first fetch, so the
 * response parser always finds its TextViews. onResume fetches again, reloading the figures
 * whenever the screen returns to the front. The withdraw screen receives the balance as the text
 * currently displayed.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额
 */
public class ZhanghuActivity extends BaseActivity {

    /**
     * Written only by jiexiData from the "data" object of a successful response; until then they
     * keep the layout's own text.
     */
    private TextView tv_username, tv_user_money, tv_number, tv_reg_time;
    private static final String TAG = "ZhanghuActivity";
    private ImageView iv_close, iv_jiahao;
    private LinearLayout ll_chongzhi, ll_tixian, ll_zhangdan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanghu);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    /**
     * Must run before getZhanghuinfo, because the response handler writes into these views without
     * null checks.
     */
    private void initView() {
        ll_chongzhi = (LinearLayout) findViewById(R.id.ll_chongzhi);
        ll_tixian = (LinearLayout) findViewById(R.id.ll_tixian);
        ll_zhangdan = (LinearLayout) findViewById(R.id.ll_zhangdan);
        iv_jiahao = (ImageView) findViewById(R.id.iv_jiahao);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_user_money = (TextView) findViewById(R.id.tv_user_money);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_reg_time = (TextView) findViewById(R.id.tv_reg_time);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The plus icon and the recharge row open the same screen.
        iv_jiahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZhanghuActivity.this,ChongzhiActivity.class));
            }
        });
        ll_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZhanghuActivity.this,ChongzhiActivity.class));
            }
        });
        ll_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "money" extra is the balance TextView's text at tap time, so before the
                // first successful response it is whatever the layout shows.
                Intent in = new Intent(ZhanghuActivity.this,TixianActivity.class);
                in.putExtra("money",tv_user_money.getText().toString());
                startActivity(in);
            }
        });
        ll_zhangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZhanghuActivity.this,ZhangdanActivity.class));
            }
        });
    }

    private void initData() {
        getZhanghuinfo();
    }

    private void getZhanghuinfo() {
        // When no token is stored, the fixed default string is sent instead, so the request always
        // goes out and the server decides the result.
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils.post()//
                .url("https://api.app.example/v1/account")//
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the views keep their earlier values.
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    /**
     * Expects a body shaped like {"code":..., "data":{...}}. Only code "0" updates the views; any
     * other code leaves them unchanged. A missing key or malformed body throws JSONException,
     * which is only printed, possibly after some fields were already set.
     */
    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").toString().equals("0")) {
                JSONObject object2 = new JSONObject(object.getString("data"));
                tv_username.setText(object2.getString("username").toString());
                tv_user_money.setText(object2.getString("user_money").toString());
                tv_number.setText(object2.getString("number").toString());
                tv_reg_time.setText(object2.getString("reg_time").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreate and on every return to this screen, so changes made on the recharge or
     * withdraw screens are fetched again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
