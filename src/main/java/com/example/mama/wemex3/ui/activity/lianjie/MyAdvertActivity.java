/*
 * Lists the current user's adverts under a header row. Loading starts in onResume through
 * getAdvertinfo, so the list is fetched again each time the screen comes to the foreground,
 * including right after onCreate. jiexiData copies nine string fields from each advert into a map.
 * It then builds a new MyAdvertAdapter with the header layout and attaches it with a vertical
 * linear layout manager. A non-zero code shows the server's msg instead.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.MyAdvertAdapter;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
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

public class MyAdvertActivity extends BaseActivity {
    private String TAG="MyAdvertActivity";
    private RecyclerView rec_advertView;
    private List<Map<String,String>> advertList;
    private MyAdvertAdapter advertAdapter;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advert);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        iv_close= (ImageView) findViewById(R.id.iv_close);
        rec_advertView= (RecyclerView) findViewById(R.id.rec_advertlist);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAdvertActivity.this.finish();
            }
        });
    }

    private void getAdvertinfo() {
        final SharedPreferenceUtil spdata=new SharedPreferenceUtil(MyAdvertActivity.this);
        OkHttpUtils.post()
                .url("https://app.service-host.example/v1/hadlist")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyAdvertActivity.this,"获取信息失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取信息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData(response);
                    }
                });
    }
    private void jiexiData(String response) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        try{
            jsonObject=new JSONObject(response);
            // Code "0" means success; any other code shows the msg field as a toast.
            if (jsonObject.getString("code").toString().equals("0")) {
                advertList=new ArrayList<>();
                jsonArray=new JSONArray(jsonObject.getString("data"));
                for (int i=0;i<jsonArray.length();i++){
                    Map<String,String> map=new HashMap<>();
                    // All nine keys are read as strings; if any element lacks one, getString
                    // throws, and the JSONException handler leaves the current list unchanged.
                    map.put("adv",jsonArray.getJSONObject(i).getString("adv"));
                    map.put("advcopyid",jsonArray.getJSONObject(i).getString("advcopyid"));
                    map.put("id",jsonArray.getJSONObject(i).getString("id"));
                    map.put("num",jsonArray.getJSONObject(i).getString("num"));
                    map.put("readnum",jsonArray.getJSONObject(i).getString("readnum"));
                    map.put("surplus",jsonArray.getJSONObject(i).getString("surplus"));
                    map.put("time",jsonArray.getJSONObject(i).getString("time"));
                    map.put("total",jsonArray.getJSONObject(i).getString("total"));
                    map.put("url",jsonArray.getJSONObject(i).getString("url"));
                    advertList.add(map);
                }
                rec_advertView.setAdapter(advertAdapter);
                // A new adapter is built on each refresh, so the list shows only the latest
                // response.
                advertAdapter=new MyAdvertAdapter(this,advertList);
                rec_advertView.setLayoutManager(new LinearLayoutManager(this));
                // The header layout is set before the adapter is attached, so the first draw
                // already includes it.
                advertAdapter.setHeaderView(R.layout.header_advert);
                rec_advertView.setAdapter(advertAdapter);
            }else {
                Toast.makeText(MyAdvertActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate refreshes the list each time the screen comes back
        // into view.
        getAdvertinfo();
    }
}
