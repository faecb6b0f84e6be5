/*
 * Sends a company name to the server as an application and reports the outcome. The finish button
 * checks that the trimmed name is non-empty, then getHttp posts it with the stored token.
 * jiexiData closes the screen on code "0"; otherwise it shows the server's msg, or a failure toast
 * when the reply cannot be parsed.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
 * 个人认证第二步：申请成为某公司的认证员工，公司在审批（ShenpiActivity）里同意后完成
 */
public class RenzhengPer2Activity extends BaseActivity {
    private static final String TAG = "RenzhengPer2Activity";
    private ImageView iv_close;
    private EditText et_mycompany;
    private TextView btn_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_per2);
        initView();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_mycompany = (EditText) findViewById(R.id.et_mycompany);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed here and again in getHttp. A name made only of spaces is
                // therefore rejected, and leading or trailing spaces never reach the server.
                if (et_mycompany.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请填写公司名称", Toast.LENGTH_SHORT).show();
                } else {
                    getHttp();
                }
            }
        });
    }

    /**
     * Posts the token and the trimmed company name. A network error shows a toast and logs, and
     * every reply body goes to jiexiData.
     */
    private void getHttp() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils.post()
                .url("https://api.service.example/" + "v1/goauth")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("company", et_mycompany.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(RenzhengPer2Activity.this, "申请提交失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "提交失败");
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
            // Code "0" closes the screen. Other codes show msg, and a parse failure, including a
            // missing msg, shows the generic failure toast while the screen stays open.
            if (jsonObject.getString("code").equals("0")) {
                Toast.makeText(getApplicationContext(), "申请已提交，等待公司审核", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "申请提交失败", Toast.LENGTH_SHORT).show();
        }
    }
}
