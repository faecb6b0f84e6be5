/*
 * Runs the second registration step, where the user enters a phone number, password and SMS code.
 * The code button checks the phone number, posts a send-code request and runs a 60-second
 * countdown on the button. The button's text doubles as the idle flag: only text containing "获取"
 * lets a tap send a new request. The next button checks all three fields, posts them, and on a "0"
 * reply opens a third screen chosen by the "type" extra that initData stores in intentstr. Server
 * failures, key presses and onDestroy all stop the countdown.
 */
package com.example.mama.wemex3.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.http.HttpsParams;
import com.example.mama.wemex3.utils.MacthNumber;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPer2Activity extends AppCompatActivity {
    private static final String TAG ="RegisterPer2Activity" ;
    private Button btn_code;
    private TextView et_regphone;
    private TextView et_regpassword;
    private TextView et_regcode;
    private TextView btn_next;
    private TextView tv_registertitle;
    private TextView tv_renzheng;
    /**
     * Stays null until the first tap with a valid phone number, then is reused, so every other use
     * must allow for null.
     */
    private CountDownTimer timer1;
    /**
     * The "type" extra, read once in initData and read again in gonextactivity to pick the next
     * screen.
     */
    private String intentstr;
    private TextView tv_useragree;
    private TextView tv_usersecret;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_per2);
        MyApplication.getInstance().addActivity(this);

        tv_useragree= (TextView) findViewById(R.id.tv_useragree);
        tv_usersecret= (TextView) findViewById(R.id.tv_usersecret);
        tv_useragree.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_usersecret.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        //用户协议
        tv_useragree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links open the same UserAgreementActivity; only the "title" extra differs.
                Intent intent = new Intent(RegisterPer2Activity.this,UserAgreementActivity.class);
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
        });
        //隐私条款
        tv_usersecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterPer2Activity.this,UserAgreementActivity.class);
                intent.putExtra("title","隐私条款");
                startActivity(intent);
            }
        });
        btn_next= (TextView) findViewById(R.id.btn_next);
        tv_registertitle= (TextView) findViewById(R.id.tv_registertitle);
        tv_renzheng= (TextView) findViewById(R.id.tv_renzheng);
        btn_code = (Button) findViewById(R.id.btn_code);
        iv_close= (ImageView) findViewById(R.id.iv_close);
        et_regphone= (TextView) findViewById(R.id.et_regphone);
        et_regpassword= (TextView) findViewById(R.id.et_regpassword);
        et_regcode= (TextView) findViewById(R.id.et_regcode);
        //关闭按钮
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //获取验证码时间显示
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDown();
            }
        });

        //点击下一步按钮
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRegisterNextPost();
            }
        });

        //HintTextColor设置
        et_regphone.setHintTextColor(Color.parseColor("#cccccc"));
        et_regpassword.setHintTextColor(Color.parseColor("#cccccc"));
        et_regcode.setHintTextColor(Color.parseColor("#cccccc"));
        // Must run after the findViewById calls, because it writes to tv_registertitle and
        // tv_renzheng.
        initData();
    }
    //获取验证码
    private void countDown() {
        // An invalid number only shows a toast: no request is sent and no timer is created or
        // started.
        if (MacthNumber.isMobileNO(et_regphone.getText().toString())) {
            // While the countdown runs the button shows seconds such as "42 s", so a tap in that
            // window sends no second request.
            if (btn_code.getText().toString().contains("获取")){
                doSendCodePost();
            }
            //定时器已存在时，仅在按钮显示"获取"时重新启动
            if (timer1 == null){
                // 60000 ms total with a 1000 ms tick; integer division shows whole seconds, e.g.
                // 59500 ms left gives "59 s".
                timer1  = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_code.setText(millisUntilFinished / 1000 + " s");
                        btn_code.setTextColor(Color.RED);
                    }

                    @Override
                    public void onFinish() {
                        // Restoring "获取" is what lets the next tap send a code and restart the
                        // timer.
                        btn_code.setText("获取");
                        btn_code.setTextColor(Color.parseColor("#cccccc"));
                    }
                }.start();
            }else if (btn_code.getText().toString().contains("获取")) {
                timer1.start();
            }

        }else {
            Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
        }
    }
    //根据注册类型设置标题
    private void initData() {
        Intent intent = getIntent();
        // The launching intent must carry extras with a "type" string; if either is missing this
        // line throws.
        intentstr= intent.getExtras().getString("type");
        // Uses contains, not equals, and tests "1" first, so "12" counts as personal; a value with
        // neither digit also falls back to personal titles.
        if (intentstr.contains("1")) {
            tv_registertitle.setText("个人注册");
            tv_renzheng.setText("认证个人信息");
        } else if (intentstr.contains("2")) {
            tv_registertitle.setText("企业注册");
            tv_renzheng.setText("认证企业信息");
        }
        else{
            tv_registertitle.setText("个人注册");
            tv_renzheng.setText("认证个人信息");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested, because the timer is created lazily in countDown.
        if (timer1 != null){
            timer1.cancel();
        }
    }

    //发送验证码
    private void doSendCodePost() {
        // Sends only the phone number; the countdown is started by countDown right after this call
        // is queued.
        String url = "https://app.registration.example/v1/sendcode";

        OkHttpUtils
                .post()
                .url(url)
                .addParams(HttpsParams.paramkeys("phone"),HttpsParams.paramValues(et_regphone.getText().toString()))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.d("验证码response","验证码发送失败");
                        Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                        // On a network failure the countdown stops and the button returns to "获取",
                        // so the user can ask again at once instead of waiting 60 seconds.
                        timer1.cancel();
                        btn_code.setText("获取");
                        btn_code.setTextColor(Color.parseColor("#cccccc"));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(HttpsParams.outResponse(response));
                            Log.d(TAG,""+jsonObject);
                            // Only the exact string "0" counts as success; on success the
                            // countdown keeps running.
                            if (jsonObject.getString("code").equals("0")) {
                                Log.d("验证码response","验证码发送成功");
                                Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                                Log.d("验证码response",response.toString());
                            } else   if (jsonObject.getString("code").startsWith("6")) {
                                Toast.makeText(getApplicationContext(),
                                        jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                timer1.cancel();
                                btn_code.setText("获取");
                                btn_code.setTextColor(Color.parseColor("#cccccc"));
                            }
                            else {
                                // Any other code gets the generic failure toast and the same reset
                                // as a network error.
                                Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                                timer1.cancel();
                                btn_code.setText("获取");
                                btn_code.setTextColor(Color.parseColor("#cccccc"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is treated like a failure: the
                            // countdown stops and the button is reset.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                            timer1.cancel();
                            btn_code.setText("获取");
                            btn_code.setTextColor(Color.parseColor("#cccccc"));
                        }
                    }

                });
    }



    //点击进入下一个注册界面
    private void doRegisterNextPost() {
        // Checks run in order (phone format, non-empty code, password format), and the first one
        // that fails shows its toast and sends nothing.
        if (MacthNumber.isMobileNO(et_regphone.getText().toString())) {
            if (!et_regcode.getText().toString().isEmpty()) {
                if (MacthNumber.isRightPwd(et_regpassword.getText().toString())) {
                    // Sends phone, password and code together; the server decides whether the code
                    // matches the phone.
                    String url = "https://app.registration.example/v1/regist";
                    OkHttpUtils
                            .post()
                            .url(url)
                            .addParams(HttpsParams.paramkeys("phone"),HttpsParams.paramValues(et_regphone.getText().toString()))
                            .addParams(HttpsParams.paramkeys("password"),HttpsParams.paramValues(et_regpassword.getText().toString()))
                            .addParams(HttpsParams.paramkeys("code"),HttpsParams.paramValues(et_regcode.getText().toString()))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
                                    // The user may submit without ever requesting a code, in which
                                    // case timer1 is still null.
                                    if (timer1 != null) {
                                        timer1.cancel();
                                    }
                                    btn_code.setText("获取");
                                    // This path sets the button text black, while every other
                                    // reset in this class uses grey #cccccc.
                                    btn_code.setTextColor(Color.parseColor("#000000"));
                                    Log.d("Exception：：",e.toString());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(HttpsParams.outResponse(response));
                                        Log.d(TAG,""+jsonObject);
                                        // On success the countdown is left running and the next
                                        // screen opens on top; this activity is not finished.
                                        if (jsonObject.getString("code").toString().equals("0")) {
                                            gonextactivity();
                                        } else if (jsonObject.getString("code").toString().startsWith("6")) {
                                            if (timer1 != null) {
                                                timer1.cancel();
                                            }
                                            btn_code.setText("获取");
                                            btn_code.setTextColor(Color.parseColor("#cccccc"));
                                            Toast.makeText(getApplicationContext(),
                                                    jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (timer1 != null) {
                                               timer1.cancel();
                                            }
                                            btn_code.setText("获取");
                                            btn_code.setTextColor(Color.parseColor("#cccccc"));
                                            Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // Reached for a non-JSON reply or a missing "code" key,
                                        // since org.json getString throws JSONException when the
                                        // key is absent.
                                        e.printStackTrace();
                                        if (timer1 != null) {
                                            timer1.cancel();
                                        }
                                        btn_code.setText("获取");
                                        btn_code.setTextColor(Color.parseColor("#cccccc"));
                                        Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            });
                } else {
                    Toast.makeText(getApplicationContext(), "密码格式不正确", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
        }

    }
    //根据type跳转到各自注册界面
    public void gonextactivity() {
        // Uses the same mapping as initData: "1", or a type with neither digit, opens
        // RegisterPer3Activity, and "2" opens RegisterCom3Activity. Each branch forwards the phone
        // and password as extras.
        if (intentstr.contains("1")) {
            Intent intent = new Intent(RegisterPer2Activity.this, RegisterPer3Activity.class);
            intent.putExtra("phone", et_regphone.getText().toString());
            intent.putExtra("password", et_regpassword.getText().toString());
            startActivity(intent);
        } else if (intentstr.contains("2")) {
            Intent intent = new Intent(RegisterPer2Activity.this, RegisterCom3Activity.class);
            intent.putExtra("phone", et_regphone.getText().toString());
            intent.putExtra("password", et_regpassword.getText().toString());
            startActivity(intent);
        } else {
            Intent intent = new Intent(RegisterPer2Activity.this, RegisterPer3Activity.class);
            intent.putExtra("phone", et_regphone.getText().toString());
            intent.putExtra("password", et_regpassword.getText().toString());
            startActivity(intent);
        }
    }
    //按键时关闭定时器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not just back, stops a running countdown and resets the button before
        // normal key handling.
        if (timer1 !=null){
            timer1.cancel();
            btn_code.setText("获取");
            btn_code.setTextColor(Color.parseColor("#cccccc"));
        }
        // Passing the event on keeps default behaviour, so back still closes the screen after the
        // timer is cancelled.
        return super.onKeyDown(keyCode, event);
    }
}
