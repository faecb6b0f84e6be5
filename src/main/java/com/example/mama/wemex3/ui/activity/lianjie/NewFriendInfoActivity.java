/*
 * Shows the profile of a user who sent a friend request and lets the viewer agree, ignore or block
 * that request. The launching Intent supplies the request status and the sender's id. The status
 * picks which panel changeView shows, and a profile request fills in the views once its response
 * arrives. Each of the three buttons posts to its own endpoint, and the matching parser writes a
 * new code into the shared state field and calls changeView again, so the screen follows the
 * server's answer without a reload.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.activity.search.DongtaiActivity;
import com.example.mama.wemex3.ui.activity.search.PinglunActivity;
import com.example.mama.wemex3.utils.AotuLL3;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版好友界面
 */
public class NewFriendInfoActivity extends BaseActivity {
    private static final String TAG = "NewFriendInfoActivity";
    private TextView tv_onagree, tv_onblack, tv_onhulue;
    private LinearLayout ll_label, ll_dealing, ll_dealed, ll_pinglun, ll_dongtai;
    private ImageView iv_close, iv_userpicture, iv_sex, iv_ischecked;
    private List<String> listlableData;
    private TextView tv_username, tv_job, tv_brief, tv_label, tv_qiao, tv_liao, tv_gao, tv_dongtai, tv_pingjia, tv_pingjiacount,tv_state;
    /**
     * account starts empty and is set only when the profile response is parsed, so the comment and
     * dynamics links send an empty "userid" if tapped before then; state holds the request status
     * code ("1" to "4"); user_id comes from the Intent and is the id sent to every endpoint.
     */
    private String account = "", state = "", user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_info);
        // initView must run first because initData calls changeView, which uses the layouts found
        // here.
        initView();
        initData();
    }



    /**
     * 获取组件
     */
    private void initView() {
        ll_label = (LinearLayout) findViewById(R.id.ll_label);
        ll_dealing = (LinearLayout) findViewById(R.id.ll_dealing);
        ll_dealed = (LinearLayout) findViewById(R.id.ll_dealed);
        tv_onagree = (TextView) findViewById(R.id.tv_onagree);
        tv_onblack = (TextView) findViewById(R.id.tv_onblack);
        tv_onhulue = (TextView) findViewById(R.id.tv_onhulue);
        tv_state= (TextView) findViewById(R.id.tv_state);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_userpicture = (ImageView) findViewById(R.id.iv_userpicture);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        iv_ischecked = (ImageView) findViewById(R.id.iv_ischecked);

        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_brief = (TextView) findViewById(R.id.tv_brief);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_qiao = (TextView) findViewById(R.id.tv_qiao);
        tv_liao = (TextView) findViewById(R.id.tv_liao);
        tv_gao = (TextView) findViewById(R.id.tv_gao);
        tv_dongtai = (TextView) findViewById(R.id.tv_dongtai);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_pingjiacount = (TextView) findViewById(R.id.tv_pingjiacount);
        ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
        ll_dongtai = (LinearLayout) findViewById(R.id.ll_dongtai);

        tv_onhulue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHulue();
            }
        });
        tv_onblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBlack();
            }
        });
        tv_onagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgree();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewFriendInfoActivity.this, PinglunActivity.class);
                intent.putExtra("userid", account);
                startActivity(intent);
            }
        });
        ll_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewFriendInfoActivity.this, DongtaiActivity.class);
                intent.putExtra("userid", account);
                startActivity(intent);
            }
        });

    }


    /**
     * 获取Intent数据
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both values come from the "state" and "user_id" extras of the launching Intent.
        state = bundle.getString("state");
        user_id = bundle.getString("user_id");


        Log.d(TAG, "user_id::::::::" + user_id);


        // The profile request is asynchronous, so changeView applies the Intent's status at once
        // and the profile fields are filled in later by jiexiData.
        geMyInfo(user_id);//好友信息
        changeView();
    }

    /**
     * 改变界面布局
     */
    private void changeView() {
        // Status "2" means pending and shows the agree/ignore/block buttons. "1", "3" and "4" show
        // the handled panel with a status label. Any other value leaves both layouts as the XML
        // inflated them. Example: launching with state "3" hides ll_dealing, shows ll_dealed and
        // sets the label to "已忽略".
        if (state.equals("1")) {
            ll_dealing.setVisibility(View.GONE);
            ll_dealed.setVisibility(View.VISIBLE);
            tv_state.setText("已同意");
        } else if (state.equals("2")) {
            ll_dealing.setVisibility(View.VISIBLE);
            ll_dealed.setVisibility(View.GONE);
        } else if(state.equals("3")){
            ll_dealing.setVisibility(View.GONE);
            ll_dealed.setVisibility(View.VISIBLE);
            tv_state.setText("已忽略");
        }else if(state.equals("4")){
            ll_dealing.setVisibility(View.GONE);
            ll_dealed.setVisibility(View.VISIBLE);
            tv_state.setText("已拉黑");
        }
    }

    /**
     * 显示信息
     */
    private void geMyInfo(String user_id) {
        String url = "https://app.sample-service.example/v1/detailinfo?id=" + user_id;
        Log.d(TAG, url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, response);
                jiexiData(response);
            }
        });
    }

    /**
     * Fills the profile views from the detail response, but only when its "code" is "0"; any other
     * code leaves the views untouched. A JSONException on any key stops the method, so views set
     * before the missing key keep their new values and the rest stay as they were.
     */
    private void jiexiData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("code").toString().equals("0")) {
                // "data" is read with getString and parsed again, which works whether the server
                // sends a nested object, since getString returns its JSON text, or a string
                // containing JSON.
                JSONObject object2 = new JSONObject(object.getString("data"));
                // This id, not user_id, is what the comment and dynamics screens receive.
                account = object2.getString("id") + "";

                tv_username.setText(object2.getString("username"));
                tv_job.setText(object2.getString("jobcode"));
                tv_brief.setText(object2.getString("brief"));
                tv_label.setText(object2.getString("label"));
                // The money and count fields are shown as raw strings with no number formatting.
                tv_qiao.setText(object2.getString("ex_money") + "");
                tv_liao.setText(object2.getString("chat_money") + "");
                tv_gao.setText(object2.getString("ad_money") + "");
                tv_dongtai.setText(object2.getString("num") + "");
                tv_pingjia.setText(object2.getString("level") + "");
                // The brief view is hidden when its text is empty, so no blank line takes up
                // space.
                if (TextUtils.isEmpty(object2.getString("brief"))) {
                    tv_brief.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(object2.getString("label"))) {//标签
                    // Quotes and square brackets are stripped and the rest is split on "/".
                    // Example: ["a/b"] becomes a/b and then the list [a, b], which AotuLL3 lays
                    // out inside ll_label. tv_label still shows the raw string set above.
                    String strlable = object2.getString("label").replace("\"", "").replace("[", "").replace("]", "").toString();
                    String[] lables = strlable.split("/");
                    listlableData = new ArrayList<>();
                    for (int i = 0; i < lables.length; i++) {
                        listlableData.add(lables[i]);
                    }
                    AotuLL3 aotull = new AotuLL3(NewFriendInfoActivity.this);
                    aotull.initAutoLL(ll_label, listlableData);
                }
                tv_pingjiacount.setText("评价(" + object2.getString("onum") + ")");

                // Glide loads the avatar from head_pic, crops it into a circle with CircleImage
                // and shows R.mipmap.man7 if the load fails.
                Glide.with(getApplicationContext()).load(object2.getString("head_pic"))
                        .error(R.mipmap.man7)
                        .transform(new CircleImage(NewFriendInfoActivity.this))
                        .into(iv_userpicture);
                // The checks use contains and run in order "1", "2", "3", so a value such as "12"
                // gets the man icon. A value matching none of them leaves iv_sex as inflated.
                if (object2.getString("sex").toString().contains("1")) {
                    iv_sex.setImageResource(R.mipmap.icon_man);
                } else if (object2.getString("sex").toString().contains("2")) {
                    iv_sex.setImageResource(R.mipmap.icon_woman);
                } else if (object2.getString("sex").toString().contains("3")) {
                    iv_sex.setImageResource(R.mipmap.icon_company);
                }

                // iv_ischecked serves as the verification badge. If authen contains "0" or "1" the
                // badge is hidden; otherwise it is shown beside the sex icon.
                if (String.valueOf(object2.getString("authen")).contains("0") || String.valueOf(object2.getString("authen")).contains("1")) {
                    iv_ischecked.setVisibility(View.GONE);
                } else {
                    iv_ischecked.setImageResource(R.mipmap.icon_jiavrenzheng);
                    iv_ischecked.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击同意
     */
    private void onAgree() {
        // The token is read from shared preferences, with a fixed default when none is stored; the
        // same pattern is used for the block and ignore requests.
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(NewFriendInfoActivity.this);
        // The agree request sends the token, the sender's user_id and an empty "name"; the
        // response goes to jiexiData2, and a network error only shows a toast.
        OkHttpUtils.post().url("https://app.sample-service.example/v1/agraddfriend")
                .addParams("token", spdata.getSharePre("token", "111111"))
                .addParams("id", user_id)
                .addParams("name", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "添加失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData2(response);
                    }
                });

    }

    /**
     * On code "0" the status becomes "1" and changeView swaps the pending buttons for the "已同意"
     * label. Any other code shows a failure toast and leaves the status unchanged.
     */
    private void jiexiData2(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")) {
                Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                state = "1";//已同意
                changeView();
            } else {
                Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击拉黑
     */
    private void onBlack() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(NewFriendInfoActivity.this);
        // The block request sends the token and user_id; its response goes to jiexiData3.
        OkHttpUtils.post().url("https://app.sample-service.example/v1/addblack")
                .addParams("token", spdata.getSharePre("token", "111111"))
                .addParams("id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "添加失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData3(response);
                    }
                });
    }

    /**
     * On code "0" the status becomes "4", so changeView shows "已拉黑"; otherwise only a failure
     * toast appears.
     */
    private void jiexiData3(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")) {
                state = "4";//已拉黑
                changeView();
                Toast.makeText(getApplicationContext(), "添加黑名单成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击忽略
     */
    private void onHulue() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(NewFriendInfoActivity.this);
        // The ignore request sends the token and user_id; its response goes to jiexiData4.
        OkHttpUtils.post().url("https://app.sample-service.example/v1/ignore")
                .addParams("token", spdata.getSharePre("token", "111111"))
                .addParams("id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "添加失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData4(response);
                    }
                });
    }

    /**
     * On code "0" the status becomes "3", so changeView shows "已忽略". Failures reuse the same
     * "添加失败" toast as the other actions.
     */
    private void jiexiData4(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")) {
                Toast.makeText(getApplicationContext(), "已忽略", Toast.LENGTH_SHORT).show();
                state = "3";//已忽略
                changeView();
            } else {
                Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
