/*
 * Lets the user pick one of four fixed top-up amounts and sends a pay-order request for it. The
 * four TextViews and the moneys array match by index. A tap stores the matching amount in
 * selectmoney and highlights only that view. Confirm is refused until an amount is chosen.
 * gotoChongzhi then sends the token and the amount as query parameters, and jiexiData reports the
 * server's answer.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
 * 账户充值：选金额，向服务器下充值单（v1/orderpay），显示服务器的结果
 */
public class ChongzhiActivity extends BaseActivity {
    private static final String TAG = "ChongzhiActivity";
    private ImageView iv_close;
    private TextView btn_confirm;
    /**
     * tv_moneys[i] shows the amount moneys[i], so both arrays must keep the same length and order.
     */
    private TextView[] tv_moneys = new TextView[4];
    private String[] moneys = {"10", "50", "100", "500"};
    /**
     * Empty means no amount has been chosen yet; the confirm handler relies on this.
     */
    private String selectmoney = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        initView();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        tv_moneys[0] = (TextView) findViewById(R.id.tv_money1);
        tv_moneys[1] = (TextView) findViewById(R.id.tv_money2);
        tv_moneys[2] = (TextView) findViewById(R.id.tv_money3);
        tv_moneys[3] = (TextView) findViewById(R.id.tv_money4);
        for (int i = 0; i < tv_moneys.length; i++) {
            // Copying i into a final local gives each listener its own index, because the loop
            // variable itself cannot be captured by the anonymous class.
            final int index = i;
            tv_moneys[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectmoney = moneys[index];
                    for (int j = 0; j < tv_moneys.length; j++) {
                        // Every view is reset on each tap, so exactly one amount is highlighted.
                        // For example, tapping the third view sets selectmoney to "100" and turns
                        // the other three gray.
                        tv_moneys[j].setBackgroundResource(j == index ? R.drawable.cir_bg_blue_out : R.drawable.cir_bg_gray_out);
                    }
                }
            });
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectmoney.isEmpty()) {
                    Toast.makeText(ChongzhiActivity.this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    gotoChongzhi();
                }
            }
        });
    }

    private void gotoChongzhi() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        // Unlike the POST requests elsewhere, this one is a GET with the token and amount joined
        // into the URL string. The amount always comes from the fixed moneys list.
        OkHttpUtils.get()
                .url("https://api.chatapp.example/v1/orderpay?" + "token=" + spdata.getSharePre("token", "000000000")
                        + "&money=" + selectmoney)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ChongzhiActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "充值失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    private void jiexiData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "0" 表示已到账；未支付等情况服务器给出 msg
            if (jsonObject.getString("code").equals("0")) {
                Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or that lacks code or msg, ends here and shows the generic
            // failure toast.
            Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
