/*
 * Signs the user in with phone and password, then logs into the NIM service before opening
 * MainActivity. The login post sends the phone and password through HttpsParams, along with the
 * JPush registration ID. On a "0" reply, the data fields are stored in shared preferences, and
 * doLogin reads accid and token1 back from there for the NIM login. A loading dialog held in the
 * dialog field spans both steps, and two presses of Back within two seconds exit the app.
 */
package com.example.mama.wemex3.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.http.HttpsParams;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.StatusBarMode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private Button btn_register, btn_login;
    private EditText et_phone, et_password;
    private TextView et_updatepassword;
    private long mExitTime;
    /**
     * Shared by dologinPost and the NIM callbacks in doLogin, so every outcome can dismiss the
     * same loading dialog.
     */
    Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarMode.setStatusBarLightMode(this, Color.WHITE);
        MyApplication.getInstance().addActivity(this);
        btn_register = findViewById(R.id.btn_register);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        et_updatepassword = findViewById(R.id.et_updatepassword);
        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dologinPost();
            }
        });
        et_updatepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPaaawordctivity.class));
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        // Initialised here before the login flow uses its loading dialog and toasts.
        DialogUIUtils.init(this);

    }

    private void dologinPost() {
        // The push registration ID goes to the server as the deviceId parameter.
        String registrationId = JPushInterface.getRegistrationID(this);
        Log.e("1099", "run:--------->registrationId： " + registrationId);
        // Shown before the request starts; each callback branch below dismisses it.
        dialog = DialogUIUtils.showLoading(this, "登录中...", false, true, true, true).show();

        OkHttpUtils
            .post()
            .url("https://api.example/v1_1/login")
            .addParams(HttpsParams.paramkeys("phone"),
                HttpsParams.paramValues(et_phone.getText().toString()))
            .addParams(HttpsParams.paramkeys("password"),
                HttpsParams.paramValues(et_password.getText().toString()))
            .addParams("deviceId", registrationId)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    dialog.dismiss();
                    DialogUIUtils.showToast("登录失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    dialog.dismiss();

                    JSONObject jsonObject = null;

                    try {
                        // The raw body passes through HttpsParams.outResponse before it is parsed
                        // as JSON.
                        jsonObject = new JSONObject(HttpsParams.outResponse(response));
                        // Code "0" is success. Codes starting with "6" show the server's msg in
                        // lower case, and other codes or parse errors show a generic failure
                        // toast.
                        if (jsonObject.getString("code").equals("0")) {
                            //做本地缓存

                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                            // Saves the token, type, accid, token1, id, phone and password;
                            // doLogin reads accid and token1 back from these preferences, so they
                            // must be written before it runs.
                            SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(LoginActivity.this);
                            sharedPreferenceUtil.saveSharePre("token", dataObject.getString("token").toString());
                            sharedPreferenceUtil.saveSharePre("type", dataObject.getString("type").toString());
                            sharedPreferenceUtil.saveSharePre("accid", dataObject.getString("accid").toString());
                            sharedPreferenceUtil.saveSharePre("token1", dataObject.getString("token1").toString());
                            sharedPreferenceUtil.saveSharePre("id", dataObject.getString("id").toString());
                            sharedPreferenceUtil.saveSharePre("phone", et_phone.getText().toString());
                            sharedPreferenceUtil.saveSharePre("password", et_password.getText().toString());

                            // The NIM login runs only after the server login succeeds and its data
                            // is saved.
                            doLogin();

                        } else {

                            if (jsonObject.getString("code").toString().startsWith("6")) {
                                DialogUIUtils.showToast(jsonObject.getString("msg").toLowerCase());

                            } else {
                                DialogUIUtils.showToast("登录失败");

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUIUtils.showToast("登录失败");
                    }

                    Log.i("登陆结果code", id + "");
                }
            });


    }

    /**
     * 返回键改为再按一次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Only the first Back event counts; repeats from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    // 当Back键按下后退出
    public void exit() {
        // mExitTime starts at 0, so the first press always shows the hint and records the time.
        // With presses at 10000 ms and 11500 ms, the gap is 1500, which is not over 2000, so the
        // second press exits through MyApplication.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exit();
        }
    }

    /**
     * 云信登录
     */

    public void doLogin() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(LoginActivity.this);
        LoginInfo loginInfo = null;
        // If a key is absent, the "0" default is used in its place.
        Log.d(TAG, "::::::::" + sp.getSharePre("accid", "0"));
        loginInfo = new LoginInfo(sp.getSharePre("accid", "0"), sp.getSharePre("token1", "0"));
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {

                dialog.dismiss();

                Log.d(TAG, "登录成功");
                // On NIM success, notifications are turned on, MainActivity opens and this screen
                // finishes, so Back does not return to it.
                NIMClient.toggleNotification(true);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailed(int code) {

                // Failure and exception both dismiss the dialog and show the same generic toast;
                // only the log line differs.
                dialog.dismiss();
                Log.d(TAG, "登录失败" + code);
                DialogUIUtils.showToast("登录失败");
            }

            @Override
            public void onException(Throwable exception) {
                dialog.dismiss();
                Log.d(TAG, "登录异常");
                DialogUIUtils.showToast("登录失败");
            }
        };
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

}
