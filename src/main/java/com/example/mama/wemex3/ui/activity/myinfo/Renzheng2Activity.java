/*
 * Shows a person row and a company row whose status labels and click actions follow one status
 * value sent by the server. getRenzhenginfo posts the saved token to the authurl endpoint, and its
 * callback passes the body to jiexiData. jiexiData stores data.authen in state and recolours both
 * rows. The click listeners set up in initView read state at click time, so until a reply arrives
 * they act on the default "0". onCreate binds the views before the first request, and onResume
 * asks again so the rows refresh whenever the user returns from a page opened here.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Renzheng2Activity extends BaseActivity {
    private static final String TAG="Renzheng2Activity";
    private TextView tv_companystate,tv_personstate;
    private LinearLayout ll_companyrenzheng,ll_personrenzheng;
    private ImageView iv_close;
    /**
     * Holds the last authen value the server sent. Only a reply whose code is "0" replaces it, so
     * a failed request or an error reply keeps the previous value.
     */
    private String state="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng2);
        MyApplication.getInstance().addActivity(this);
        // Views are looked up first, so the fields that jiexiData writes to are set before any
        // request goes out.
        initView();
        initData();
    }

    private void initData() {
        getRenzhenginfo();
    }

    private void initView() {
        tv_companystate= (TextView) findViewById(R.id.tv_companystate);
        tv_personstate= (TextView) findViewById(R.id.tv_personstate);
        ll_companyrenzheng= (LinearLayout) findViewById(R.id.ll_companyrenzheng);
        ll_personrenzheng= (LinearLayout) findViewById(R.id.ll_personrenzheng);
        iv_close= (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_personrenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values jiexiData labels as unverified ("0" or anything outside 1 to 4) open the
                // submission page and "1" means pending; "2" to "4" take the last branch.
                if (!state.equals("1")&&!state.equals("2")&&!state.equals("3")&&!state.equals("4")){
                    Intent intent=new Intent(Renzheng2Activity.this,RenzhengComActivity.class);
                    startActivity(intent);
                }else if (state.equals("1")){
                    Toast.makeText(getApplicationContext(),"审核中",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(),"已认证",Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_companyrenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The company row parses state as an integer and opens the company detail page
                // only for 2, 3 or 4. For example, "1" (pending) or the default "0" shows the
                // prompt to finish the qualification check first.
                if (Integer.parseInt(state)>1&&Integer.parseInt(state)<=4){
                    Intent intent=new Intent(Renzheng2Activity.this,RenzhengCom2Activity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"请先资质认证",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getRenzhenginfo() {
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        // The token goes as a form parameter, and the reply arrives later in the callback rather
        // than as a return value.
        OkHttpUtils.post()
                .url("https://api.service.example/" + "v1/authurl")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast, and state and the labels keep
                        // whatever they held.
                        Toast.makeText(Renzheng2Activity.this, "获取认证信息失败", Toast.LENGTH_SHORT).show();
                        Log.d("Renzheng2Activity","获取失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.d("Renzheng2Activity",s);
                        jiexiData(s);
                    }
                });
    }

    private void jiexiData(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            // Replies with any other code are ignored without a message, and a malformed body or
            // absent key throws JSONException, which is only printed.
            if (jsonObject.getString("code").toString().equals("0")){
                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                Log.d("Renzheng2Activity",jsonObject1.getString("authen"));
                // state is written before is_select is read, so a reply without is_select still
                // changes click behaviour but leaves the labels as they were.
                state=jsonObject1.getString("authen").toString();
                // is_select decides whether the company status label is shown at all; its colour
                // below is set either way.
                if(jsonObject1.getString("is_select").toString().equals("1")){
                    tv_companystate.setVisibility(View.VISIBLE);
                }else{
                    tv_companystate.setVisibility(View.GONE);
                }
                // Each authen value sets both colours: grey for a stage not reached, the red tone
                // for a stage under review (as "1" shows for the person row), and the #0ccff2 tint
                // once done. For example, "3" marks the person row verified and tints the company
                // row red. Only the person text is set here.
                if (jsonObject1.getString("authen").toString().equals("0")){
                    tv_personstate.setTextColor(Color.rgb(104,104,104));
                    tv_companystate.setTextColor(Color.rgb(104,104,104));
                    tv_personstate.setText("未认证");
                }else if (jsonObject1.getString("authen").toString().equals("1")){
                    tv_personstate.setTextColor(Color.rgb(255,102,102));
                    tv_companystate.setTextColor(Color.rgb(104,104,104));
                    tv_personstate.setText("审核中");
                }else if (jsonObject1.getString("authen").toString().equals("2")){
                    tv_personstate.setTextColor(Color.parseColor("#0ccff2"));
                    tv_companystate.setTextColor(Color.rgb(104,104,104));
                    tv_personstate.setText("已认证");
                }else if (jsonObject1.getString("authen").toString().equals("3")){
                    tv_personstate.setTextColor(Color.parseColor("#0ccff2"));
                    tv_companystate.setTextColor(Color.rgb(255,102,102));
                    tv_personstate.setText("已认证");
                }else if (jsonObject1.getString("authen").toString().equals("4")){
                    tv_personstate.setTextColor(Color.parseColor("#0ccff2"));
                    tv_companystate.setTextColor(Color.parseColor("#0ccff2"));
                    tv_personstate.setText("已认证");
                }else{
                    tv_personstate.setTextColor(Color.rgb(104,104,104));
                    tv_companystate.setTextColor(Color.rgb(104,104,104));
                    tv_personstate.setText("未认证");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every return, so a status changed on a page opened from here shows up.
        // onResume also follows onCreate, so a fresh start sends the request from both.
        getRenzhenginfo();
    }
}
