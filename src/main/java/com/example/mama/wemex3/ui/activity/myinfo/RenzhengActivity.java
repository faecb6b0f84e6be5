/*
 * Shows the personal and company verification status from one server value and routes taps on each
 * row by that value. getRenzhenginfo posts the saved token to the authurl endpoint; on a reply
 * with code "0", jiexiData copies data.authen into state and sets the text and colour of both
 * labels. The labels and the click handlers read the values as a ladder: "0" nothing done, "1"
 * personal under review, "2" personal verified, "3" company under review, "4" both verified. The
 * request is sent from onCreate after the views are bound and again in onResume, so the labels
 * refresh after returning from the submission pages.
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

public class RenzhengActivity extends BaseActivity {
    private static final String TAG="RenzhengActivity";
    private TextView tv_companystate,tv_personstate;
    private LinearLayout ll_companyrenzheng,ll_personrenzheng;
    private ImageView iv_close;
    /**
     * Starts at "0", so before the first reply both rows behave as unverified; only a reply with
     * code "0" replaces it.
     */
    private String state="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        MyApplication.getInstance().addActivity(this);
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
                    Intent intent=new Intent(RenzhengActivity.this,RenzhengPerActivity.class);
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
                // The company step needs the personal one done. Only "2" opens the company
                // submission page, "3" reports it under review, and anything from 4 up reports it
                // done. "0", "1" or negative values ask for the personal check first. Here state
                // is parsed as an integer, unlike the string comparisons in the person handler.
                if (Integer.parseInt(state)==2){
                    Intent intent=new Intent(RenzhengActivity.this,RenzhengPer2Activity.class);
                    startActivity(intent);
                }else if(Integer.parseInt(state)==3){
                    Toast.makeText(getApplicationContext(),"审核中",Toast.LENGTH_SHORT).show();
                }else if(Integer.parseInt(state)>=4){
                    Toast.makeText(getApplicationContext(),"已验证",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(),"请先个人认证",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getRenzhenginfo() {
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        // The token goes as a form field, and the result comes back later through the callback.
        OkHttpUtils.post()
                .url("https://api.service.example/" + "v1/authurl")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only a toast appears, and state and both labels stay
                        // unchanged.
                        Toast.makeText(RenzhengActivity.this, "获取认证信息失败", Toast.LENGTH_SHORT).show();
                        Log.d("RenzhengActivity","获取失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.d("RenzhengActivity",s);
                        jiexiData(s);
                    }
                });
    }

    private void jiexiData(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            // Replies with another code are dropped without a message, and JSON errors are only
            // printed.
            if (jsonObject.getString("code").toString().equals("0")){
                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                Log.d("RenzhengActivity",jsonObject1.getString("authen"));
                state=jsonObject1.getString("authen").toString();
                // Each branch sets both texts and both colours, so nothing from an earlier reply
                // survives a refresh. For example, "2" gives the person row the blue verified look
                // and the company row grey 未认证.
                if (jsonObject1.getString("authen").toString().equals("0")){
                    tv_personstate.setTextColor(Color.rgb(104,104,104));
                    tv_companystate.setTextColor(Color.rgb(104,104,104));
                    tv_personstate.setText("未认证");
                    tv_companystate.setText("未认证");
                }else if (jsonObject1.getString("authen").toString().equals("1")){
                    tv_personstate.setTextColor(Color.rgb(255,102,102));
                    tv_companystate.setTextColor(Color.rgb(104,104,104));
                    tv_personstate.setText("审核中");
                    tv_companystate.setText("未认证");
                }else if (jsonObject1.getString("authen").toString().equals("2")){
                    tv_personstate.setTextColor(Color.rgb(53,152,218));
                    tv_companystate.setTextColor(Color.rgb(104,104,104));
                    tv_personstate.setText("已认证");
                    tv_companystate.setText("未认证");
                }else if (jsonObject1.getString("authen").toString().equals("3")){
                    tv_personstate.setTextColor(Color.rgb(53,152,218));
                    tv_companystate.setTextColor(Color.rgb(255,102,102));
                    tv_personstate.setText("已认证");
                    tv_companystate.setText("审核中");
                }else if (jsonObject1.getString("authen").toString().equals("4")){
                    tv_personstate.setTextColor(Color.rgb(53,152,218));
                    tv_companystate.setTextColor(Color.rgb(53,152,218));
                    tv_personstate.setText("已认证");
                    tv_companystate.setText("已认证");
                }else{
                    tv_personstate.setTextColor(Color.rgb(104,104,104));
                    tv_companystate.setTextColor(Color.rgb(104,104,104));
                    tv_personstate.setText("未认证");
                    tv_companystate.setText("未认证");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from RenzhengPerActivity or RenzhengPer2Activity, so a new
        // submission's status appears; on first start it follows the onCreate request.
        getRenzhenginfo();
    }
}
