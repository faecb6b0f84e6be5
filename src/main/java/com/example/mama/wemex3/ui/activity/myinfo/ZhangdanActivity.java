/*
 * Shows the user's bill entries in a vertical RecyclerView, loaded once when the screen is
 * created. getZhangdaninfo posts the token with index "0" and size "100" to billajax. jiexiData
 * turns each entry of a code-"0" reply into a map of id, head_pic, pay_time, total_amount,
 * content, authen, sex and type for Zhangdan_adapter. Nothing reloads the list later, and only the
 * entries in that one reply are shown.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Zhangdan_adapter;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhangdanActivity extends BaseActivity {
    private static final String TAG = "ZhangdanActivity";
    private RecyclerView rec_myzhangdan;
    private ImageView iv_close;
    private Zhangdan_adapter zhangdanAdapter;
    /**
     * Filled fresh on each successful parse and handed to the adapter; stays null until a reply
     * with code "0" arrives.
     */
    private  List<Map<String,String>> resultData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhangdan);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData() {
        getZhangdaninfo();
    }

    private void initView() {
        rec_myzhangdan = (RecyclerView)findViewById(R.id.rec_myzhangdan);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends one request with index "0" and size "100"; no other index is requested, so the list
     * holds whatever that single reply returns. Errors are only logged and leave the list empty.
     */
    private void getZhangdaninfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.service.example/v1_1/billajax")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .addParams("index","0")
                .addParams("size","100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Utils.logE(TAG,response);
                        jiexiData(response);
                    }
                });
    }

    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Any code other than "0" leaves the view without an adapter; a missing key in any
            // entry throws JSONException and skips the adapter setup below, so a partly built list
            // is never shown.
            if(object.getString("code").toString().equals("0")){
                resultData = new ArrayList<Map<String, String>>();
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                for(int i=0;i<jsonArray.length();i++){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("head_pic", jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("pay_time", jsonArray.getJSONObject(i).getString("pay_time"));
                    map.put("total_amount", jsonArray.getJSONObject(i).getString("total_amount"));
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    map.put("authen", jsonArray.getJSONObject(i).getString("authen"));
                    map.put("sex", jsonArray.getJSONObject(i).getString("sex"));
                    map.put("type", jsonArray.getJSONObject(i).getString("type"));
                    resultData.add(map);
                }
                zhangdanAdapter = new Zhangdan_adapter(this,resultData);
                // The layout manager is attached here together with the adapter rather than in
                // initView, so the view gets both only after a successful parse.
                rec_myzhangdan.setLayoutManager(new LinearLayoutManager(this));
                rec_myzhangdan.setAdapter(zhangdanAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
