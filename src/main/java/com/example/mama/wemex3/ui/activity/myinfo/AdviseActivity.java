/*
 * Collects free-text feedback and posts it together with the stored token. The submit button
 * rejects blank input before calling submitAdvise. The server's reply then decides between closing
 * the screen and showing an error toast.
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
 * 意见反馈：输入内容后提交
 */
public class AdviseActivity extends BaseActivity {
    private static final String TAG = "AdviseActivity";
    private ImageView iv_close;
    private EditText et_advise;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_advise = (EditText) findViewById(R.id.et_advise);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes input of only spaces or newlines count as empty, but the untrimmed
                // text is what gets sent.
                if (et_advise.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入您的意见", Toast.LENGTH_SHORT).show();
                } else {
                    submitAdvise();
                }
            }
        });
    }

    /**
     * The token is read from shared preferences on each submit; the getter's default is used when
     * none is stored.
     */
    private void submitAdvise() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(AdviseActivity.this);
        OkHttpUtils.post()
                .url("https://app.service.example/v1/advise")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("content", et_advise.getText() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Code "0" closes the screen after a success toast, and a code
                            // beginning with "6" shows the server's msg. Other codes and malformed
                            // JSON both fall back to the generic failure toast, so every reply
                            // that reaches this callback ends in a message.
                            if (object.getString("code").equals("0")) {
                                Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (object.getString("code").startsWith("6")) {
                                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
