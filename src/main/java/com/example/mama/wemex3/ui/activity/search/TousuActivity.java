/*
 * Lets the user report another account for one preset reason and send the report to the server.
 * onCreate inflates the layout, initView wires the close and submit buttons, and initData reads
 * the "type" and "tousuid" extras into fields and shows the chosen reason. The submit listener and
 * submitTousu read those same fields, so initData has to run before any tap matters. submitTousu
 * posts the token, the reported id, the reason code and the trimmed text, and the callback closes
 * the screen only when the server answers with code "0".
 */
package com.example.mama.wemex3.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 投诉某人：extra "type"是投诉原因"1"~"6"，"tousuid"是被投诉人的id，
 * 可以填写理由，"其他"必须填写
 */
public class TousuActivity extends BaseActivity {
    private static final String TAG = "TousuActivity";
    /**
     * Labels are indexed by reason code minus one: code "1" shows the first label and code "6"
     * shows the last one, the only reason that needs written text.
     */
    private String[] tousulist = {"骚扰/色情内容", "私信骚扰", "金钱欺诈", "谩骂诽谤", "数据造假", "其他（请注明理由）"};
    private ImageView iv_close;
    private TextView tv_submit;
    private TextView tv_tousutype;
    private EditText et_content;
    /**
     * Holds the reason code as a string; it is both the label index source and the "type" value
     * posted to the server.
     */
    private String type = "";
    private String tousuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu);
        initView();
        initData();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_tousutype = (TextView) findViewById(R.id.tv_tousutype);
        et_content = (EditText) findViewById(R.id.et_content);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reason "6" needs text, and trimming means input of just spaces counts as
                // empty and only shows the hint; any other reason may be submitted with no text at
                // all.
                if (type.equals("6") && TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请注明投诉理由", Toast.LENGTH_SHORT).show();
                } else {
                    submitTousu();
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras overwrite the "" defaults set on the fields above.
        type = intent.getStringExtra("type");
        tousuid = intent.getStringExtra("tousuid");
        // type是"1"~"6"，对应tousulist的顺序
        tv_tousutype.setText("投诉原因：" + tousulist[Integer.parseInt(type) - 1]);
    }

    //提交投诉
    private void submitTousu() {
        // The login token comes from the app's shared preferences, with "" passed as the fallback
        // value, and is posted along with the reported id, the reason code and the trimmed text.
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/new_report")
                .addParams("token", sp.getSharePre("token", ""))
                .addParams("id", tousuid)
                .addParams("type", type)
                .addParams("content", et_content.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or HTTP failure only shows a toast; the screen stays open so
                        // the user can tap submit again.
                        Toast.makeText(getApplicationContext(), "投诉失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Code "0" means accepted: show success and close. A code starting
                            // with "6", such as "601", shows the server's own "msg" text instead.
                            // Any other code shows the generic failure toast, and in every case
                            // other than "0" the screen stays open.
                            if (object.getString("code").equals("0")) {
                                Toast.makeText(getApplicationContext(), "投诉成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (object.getString("code").startsWith("6")) {
                                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "投诉失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks "code" or "msg", lands here
                            // and gets the same generic failure toast.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "投诉失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
