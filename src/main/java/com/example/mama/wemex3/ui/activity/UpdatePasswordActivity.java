/*
 * Password reset screen fed by the phone number and verification code in its launching intent. The
 * Next button checks that both entries match and fit the password pattern. It then posts phone,
 * code, the new password and a random five-character salt while a loading dialog is shown. A reply
 * code of "0" returns to LoginActivity, and codes starting with "6" show the server's msg. Any
 * other code, a parse error or a transport error shows a generic failure toast and leaves the
 * screen open.
 */
package com.example.mama.wemex3.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码
public class UpdatePasswordActivity extends AppCompatActivity {
    private TextView btn_next;
    private ImageView iv_close;
    private EditText et_password,et_confirmpassword;
    private static final String TAG = "UpdatePasswordActivity";
    private String phone;
    private String code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        MyApplication.getInstance().addActivity(this);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirmpassword = (EditText) findViewById(R.id.et_confirmpassword);
        btn_next = (TextView) findViewById(R.id.btn_next);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doupdatepasswordPost();
            }
        });
        et_password.setHintTextColor(Color.parseColor("#cccccc"));
        et_confirmpassword.setHintTextColor(Color.parseColor("#cccccc"));
        getIntents();
    }


    /**
     * Reads phone and code once in onCreate; the intent must carry extras, since getExtras returns
     * null otherwise and the lookups would throw.
     */
    private void getIntents() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        phone = bundle.getString("phone");
        code = bundle.getString("code");
    }


    /**
     * Accepts 6 to 16 ASCII letters or digits with at least one digit, enforced by the (?!\D+$)
     * lookahead; e.g. "abc123" and "123456" pass, "abcdef" fails for lacking a digit, and "abc12"
     * fails on length.
     */
    public final boolean isRightPwd(String pwd) {
        Pattern p;
        Matcher m;
        String validate = "^(?![^0-9a-zA-Z]+$)(?!\\D+$)[0-9a-zA-Z]{6,16}$";
        p = Pattern.compile(validate);
        m = p.matcher(pwd);
        return m.matches();
    }

    private void doupdatepasswordPost() {
        // The mismatch check runs first, so by the pattern check both fields are equal and testing
        // the confirm field tests the password.
        if (!et_password.getText().toString().equals(et_confirmpassword.getText().toString())){
            Toast.makeText(getApplicationContext(),"两次密码不一致",Toast.LENGTH_SHORT).show();
        }else if (isRightPwd(et_confirmpassword.getText().toString())){
            //转圈
            DialogUIUtils.init(this);
            // The shown dialog is kept so every callback outcome can dismiss it.
            final Dialog dialog = DialogUIUtils.showLoading(this,"密码修改中...", false, true, true, true).show();
            //随机盐值
            String randomdata = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 5);
            Log.d(TAG,"随机码"+randomdata);
            // The salt is the first five of the 32 hex characters of a dash-stripped UUID, sent as
            // its own field beside the password as typed.
            OkHttpUtils.post()
                    .url("https://app.demo.example/v1/restpwd")
                    .addParams("phone",phone)
                    .addParams("code",code)
                    .addParams("password",et_password.getText().toString())
                    .addParams("salt",randomdata)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(),"修改密码失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Dismissing before parsing clears the spinner even when the JSON is
                            // invalid.
                            dialog.dismiss();
                            Log.d(TAG, response);
                            try {
                                // Unlike the login reply in SplashActivity, this body is parsed as
                                // JSON directly, without HttpsParams.outResponse.
                                JSONObject object = new JSONObject(response);
                                if (object.getString("code").equals("0")){
                                    Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
                                    //修改成功后回到登录页
                                    startActivity(new Intent(UpdatePasswordActivity.this,LoginActivity.class));
                                    finish();
                                }else if (object.getString("code").startsWith("6")){
                                    Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG,"解析异常");
                                Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else {
            Toast.makeText(getApplicationContext(),"密码格式不正确",Toast.LENGTH_SHORT).show();
        }
    }
}
