/*
 * Shows a remote logo with a two-second fade, then decides where to go on a worker thread. When a
 * phone of at least 11 characters and a password of at least 6 are stored in preferences, it posts
 * them with the push registration ID to the login endpoint. It saves the returned tokens and
 * account id, then signs in to the NIM service with that account id and token1. NIM success opens
 * MainActivity, while a rejected or unparsable HTTP reply, a NIM failure or missing credentials
 * open LoginActivity, and an HTTP transport error opens MainActivity. Every path that leaves the
 * screen calls finish.
 */
package com.example.mama.wemex3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.http.HttpsParams;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity{
    private String TAG = "SplashActivity";
    private ImageView iv_splash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MyApplication.getInstance().addActivity(this);
        iv_splash = (ImageView) this.findViewById(R.id.iv_splash);
        Log.d("1111111", String.valueOf(System.currentTimeMillis()));
        // crossFade takes milliseconds, so the logo fades in over two seconds while the worker
        // thread below is already running; navigation does not wait for the fade.
        Glide.with(this).load("https://app.demo.example/static/image/logo.png").crossFade(2000).into( iv_splash);
        new Thread(){
            @Override
            public void run() {
                super.run();
                SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(SplashActivity.this);
                // Missing keys come back as "0", a single character, so the length checks below
                // fail and the user is sent to LoginActivity.
                String strfirst = sharedPreferenceUtil.getSharePre("firstcount","0");
                String phone = sharedPreferenceUtil.getSharePre("phone","0");
                String password = sharedPreferenceUtil.getSharePre("password","0");
                Log.d(TAG,strfirst);
                // 已保存账号密码时自动登录
                if (phone.length()>10&&password.length()>5){
                    autologinPost(phone,password);
                }else {
                    // Either value of the firstcount flag leads to LoginActivity with the same
                    // dialog enter/exit animation.
                    if (strfirst.contains("1")){
                        Intent intent = new Intent(SplashActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.dialog_enter,  R.anim.dialog_exit);
                    }else {
                        Intent intent2 = new Intent(SplashActivity.this,
                                LoginActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                    }
                    // Only this branch finishes here; the auto-login branch finishes from its
                    // network or NIM callbacks.
                    finish();
                }
            }
        }.start();


    }



    /**
     * Phone and password keys and values pass through HttpsParams before being sent, while
     * deviceId goes as is; the reply is likewise passed through HttpsParams.outResponse before
     * JSON parsing.
     */
    private void autologinPost(String phone,String password) {
        String registrationId = JPushInterface.getRegistrationID(this);
        Log.e("1099", "run:--------->registrationId： "+registrationId );
        OkHttpUtils.post()
                .url("https://app.demo.example/v1_1/login")
                .addParams(HttpsParams.paramkeys("phone"),HttpsParams.paramValues(phone))
                .addParams(HttpsParams.paramkeys("password"),HttpsParams.paramValues(password))
                .addParams("deviceId",registrationId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure goes to MainActivity without a NIM login, unlike a
                        // rejected reply, which goes to LoginActivity.
                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(HttpsParams.outResponse(response));
                            // The server signals success with the string "0" in code; any other
                            // code sends the user back to LoginActivity.
                            if (object.getString("code").equals("0")){
                                // data arrives as a JSON string field and is parsed a second time.
                                JSONObject jsonObject = new JSONObject(object.getString("data"));
                                SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(SplashActivity.this);
                                sharedPreferenceUtil.saveSharePre("token", jsonObject.getString("token"));
                                sharedPreferenceUtil.saveSharePre("token1", jsonObject.getString("token1"));
                                sharedPreferenceUtil.saveSharePre("type", jsonObject.getString("type"));
                                // accid and token1 are written before doLogin, which reads them
                                // back from preferences as the NIM credentials; calling doLogin
                                // first would use old or "0" values.
                                sharedPreferenceUtil.saveSharePre("accid",jsonObject.getString("accid"));
                                // Screen width is stored as text, e.g. 1080 becomes "1080".
                                sharedPreferenceUtil.saveSharePre("screenwidth",""+Utils.getscreenWidth(SplashActivity.this));
                                doLogin();
                            }else {
                                startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                            finish();
                        }
                    }
                });
    }

    /**
     * Signs in to NIM with the stored accid and token1, each defaulting to "0"; the callback picks
     * the next screen and finishes the splash in all three outcomes.
     */
    public void doLogin(){
        //云信
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        Log.d(TAG,"::::::::"+sp.getSharePre("accid","0"));
        LoginInfo info = new LoginInfo(sp.getSharePre("accid","0"), sp.getSharePre("token1","0"));
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.d(TAG,"登录成功");
                        // Notifications are switched on only after a successful NIM login.
                        NIMClient.toggleNotification(true);
                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d(TAG,"登录失败"+code);
                        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.d(TAG,"登录异常");
                        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                };

        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }


}
