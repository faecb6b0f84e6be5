/*
 * Lists the users who liked an item whose id arrives in the intent extra "id", and opens a
 * person's detail page when a row is tapped. initData reads the id and calls getserachdata, which
 * sends a GET for the like list and passes the raw JSON to jiexiData. jiexiData parses it with
 * Gson into a Zanbean kept in a field. It creates the adapter and click listener on the first
 * non-empty result and afterwards only swaps data into the existing adapter.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Zan_adapter;
import com.example.mama.wemex3.bean.Zanbean;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class ZanActivity extends BaseActivity {

    private ListView lv_zan;
    private ImageView iv_close;
    /**
     * Null until the first non-empty result arrives. Later loads reuse this adapter rather than
     * replacing it.
     */
    private Zan_adapter searchadapter;
    private String zanid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zan);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        zanid = intent.getExtras().getString("id");
        getserachdata();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_zan = (ListView) findViewById(R.id.lv_zan);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getserachdata(){
        // Requests start at index 0 with size 100, so only the first hundred entries are asked
        // for.
        String url = "https://api.app.example/v1/praiseajax?id="+zanid+"&index=0&size=100";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("获取搜索结果失败","。。。。。。。。");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("获取搜索结果",response);
                        jiexiData(response);
                    }
                });
    }

    /**
     * Latest parsed response. The row click handler reads it at click time, so each tap maps to
     * the most recent data.
     */
    private Zanbean searchDataBean;

    private void jiexiData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")) {
                //如果data里边没有数据反馈一下
                if(TextUtils.isEmpty(jsonObject.getString("data"))&&searchadapter!=null){
                    searchadapter.setItemCount(0);
                }
                //获取所有数据
                Gson gson = new Gson();
                searchDataBean = gson.fromJson(response,Zanbean.class);
                // A result with no entries neither creates nor refreshes the adapter.
                if(searchDataBean.getData().size()>0){
                    Log.d("SearchResultActivity",searchDataBean.toString());
                    if(searchadapter==null) {
                        searchadapter = new Zan_adapter(this, searchDataBean);
                        lv_zan.setAdapter(searchadapter);
                        lv_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                Intent intent = new Intent(ZanActivity.this, PersonDetailActivity.class);
                                intent.putExtra("name", searchDataBean.getData().get(position).getUsername());
                                // The numeric id becomes a string by being concatenated with an
                                // empty string.
                                intent.putExtra("userid", searchDataBean.getData().get(position).getId() + "");
                                startActivity(intent);
                            }
                        });
                    }else{
                        // The bean, the count and the notify call are updated together so that the
                        // adapter reports the new size and redraws.
                        searchadapter.setSearchDataBean(searchDataBean);
                        searchadapter.setItemCount(searchDataBean.getData().size());
                        searchadapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, whether from JSON or Gson, is only printed, and the list keeps its
            // previous contents.
            e.printStackTrace();
        }
    }
}
