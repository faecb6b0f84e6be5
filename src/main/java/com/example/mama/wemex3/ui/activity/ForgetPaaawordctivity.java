/*
 * Lets the user request a verification code for a phone number and check it before moving on to
 * set a new password. The code button validates the number, posts it to the send-code endpoint and
 * runs a 60-second countdown on its own label. That label text doubles as state: a new request is
 * sent only while it shows the idle text "获取". The next button posts the phone and code to the
 * forget-password endpoint and, on a "0" reply code, starts UpdatePasswordActivity with both
 * values as extras.
 */
package com.example.mama.wemex3.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPaaawordctivity extends AppCompatActivity {

    private static final String TAG = "ForgetPaaawordctivity";
    private ImageView iv_close;
    private Button btn_code;
    private TextView btn_next;
    private EditText et_phonenumber, et_code;
    private CountDownTimer timer1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_paaawordctivity);
        MyApplication.getInstance().addActivity(this);
        btn_code = findViewById(R.id.btn_code);
        btn_next = findViewById(R.id.btn_next);
        iv_close = findViewById(R.id.iv_close);
        et_code = findViewById(R.id.et_code);
        et_phonenumber = findViewById(R.id.et_phonenumber);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCodeTestPost();
            }
        });
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否合法
                countDown();
            }
        });
        et_phonenumber.setHintTextColor(Color.parseColor("#cccccc"));
        et_code.setHintTextColor(Color.parseColor("#cccccc"));
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a three-digit prefix from the listed groups, then eight more
        // digits. For "13812345678", "138" matches 13[0-9] and "12345678" fills the tail;
        // "16812345678" fails because no group starts with 16.
        String telRegex = "^(13[0-9]|14[57]|15[0-35-9]|17[6-8]|18[0-9])[0-9]{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Runs on every tap of the code button. An invalid number only shows a toast. With a valid
     * number, a request is sent only while the label reads the idle text, so taps during the
     * countdown, while the label shows seconds, send nothing.
     */
    private void countDown() {
        String strphone = et_phonenumber.getText().toString();
        if (isMobileNO(strphone)) {
            if (btn_code.getText().toString().contains("获取")) {
                doSendCodePost();

            }
            // The timer is built once and then reused. A later tap restarts it only when the label
            // is idle, so taps during a running countdown do not restart it.
            if (timer1 == null) {
                timer1 = new CountDownTimer(60 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division turns the remaining milliseconds into whole seconds;
                        // for example, 59400 ms shows "59 s".
                        btn_code.setText((millisUntilFinished / 1000) + " s");
                        btn_code.setTextColor(Color.RED);
                    }

                    @Override
                    public void onFinish() {
                        // Restoring the idle text is what lets the next tap send a new code.
                        btn_code.setText("获取");
                        btn_code.setTextColor(Color.parseColor("#cccccc"));
                    }
                }.start();
            } else if (btn_code.getText().toString().contains("获取")) {
                timer1.start();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请填入正确的手机号", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the activity is
        // destroyed.
        if (timer1 != null) {
            timer1.cancel();
        }
    }

    /**
     * 发送验证码
     */
    private void doSendCodePost() {
        OkHttpUtils
                .post()

                .url("https://api.example/v1/sendcode1")
                .addParams("phone", et_phonenumber.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                        // On failure the countdown stops and the label resets to the idle text at
                        // once, so the user can retry without waiting 60 seconds.
                        timer1.cancel();
                        btn_code.setText("获取");
                        btn_code.setTextColor(Color.parseColor("#cccccc"));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 验证验证码
     */
    private void doCodeTestPost() {
        // Both fields must be non-empty before the request is sent; each empty case shows its own
        // toast and sends nothing.
        if (et_phonenumber.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (et_code.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "验证码为空", Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils
                    .post()

                    .url("https://api.example/v1/forgetpwd")
                    .addParams("phone", et_phonenumber.getText().toString())
                    .addParams("code", et_code.getText().toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, response);
                            try {
                                JSONObject object = new JSONObject(response);
                                // A reply code of "0" means the code was accepted. Codes starting
                                // with "6" carry a server message that is shown as-is, and any
                                // other code or an unparsable body shows a generic failure toast.
                                if (object.getString("code").equals("0")) {
                                    goNext();
                                } else {
                                    if (object.getString("code").startsWith("6")) {
                                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG, "解析异常");
                                Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Hands the verified phone and code to UpdatePasswordActivity; this screen is not finished and
     * stays behind it.
     */
    private void goNext() {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        intent.putExtra("phone", et_phonenumber.getText().toString());
        intent.putExtra("code", et_code.getText().toString());
        startActivity(intent);
    }
}
