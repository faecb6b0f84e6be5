/*
 * Lists entries fetched from the server and lets the user agree to or refuse each one. onCreate
 * sets up the close button and calls getShenqinginfo, which posts the stored token. jiexiData
 * turns the reply into string maps held in shenpilist and builds a fresh adapter over them. The
 * adapter's agree and refuse buttons call getAgree_RefuseShenqing with action "1" or "2", and
 * jiexiData2 removes the handled row on success, fetching the whole list again after an agree.
 * Adapter positions index into shenpilist, so the list must match what is shown.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.RenzhengShenpilist_adapter;
import com.example.mama.wemex3.application.MyApplication;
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

public class ShenpiActivity extends BaseActivity {

    private static final String TAG = "ShenpiActivity";

    private ImageView iv_close;
    private RecyclerView rec_shenqinglist;
    private RenzhengShenpilist_adapter shenpiAdapter;
    /**
     * One map per entry with keys username, head_pic, id, status and user_id. It is replaced on
     * each successful fetch and shrunk by jiexiData2.
     */
    private List<Map<String, String>> shenpilist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi);
        MyApplication.getInstance().addActivity(this);//管理activity
        initView();
        initData();
    }

    private void initData() {
        getShenqinginfo();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rec_shenqinglist = (RecyclerView) findViewById(R.id.rec_shenqinglist);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 获取申请信息
    private void getShenqinginfo() {
        SharedPreferenceUtil mPre = new SharedPreferenceUtil(this);
        // The callbacks update views directly; this library delivers them on the main thread.
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/authapply")
                .addParams("token", mPre.getSharePre("token", "000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ShenpiActivity.this, "获取公司信息失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    private void jiexiData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A "code" of "0" means success; any other code shows the server's "msg" text instead.
            if (jsonObject.getString("code").toString().equals("0")) {
                shenpilist = new ArrayList<>();//每次解析都重新创建列表
                // The data field is read as a string and parsed again as an array. If any of the
                // five keys below is missing, a JSONException is thrown; it is only printed, and
                // the adapter is left as it was.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data").toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("username", jsonArray.getJSONObject(i).getString("username"));
                    map.put("head_pic", jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("status", jsonArray.getJSONObject(i).getString("status"));
                    map.put("user_id", jsonArray.getJSONObject(i).getString("user_id"));
                    shenpilist.add(map);
                }
                // A new layout manager and adapter are set on every successful fetch, so the
                // refetch after an agree replaces the old adapter rather than updating it.
                rec_shenqinglist.setLayoutManager(new LinearLayoutManager(this));
                shenpiAdapter = new RenzhengShenpilist_adapter(ShenpiActivity.this, shenpilist);//自定义adapter
                rec_shenqinglist.setAdapter(shenpiAdapter);
                // Refuse sends action "2" and agree sends "1". A plain tap on a row only shows a
                // toast with its position.
                shenpiAdapter.setmOnItemClickListener(new RenzhengShenpilist_adapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        Toast.makeText(getApplicationContext(), position + "同意", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void OnRefuseClick(int position) {
                        getAgree_RefuseShenqing(position, "2");
                    }

                    @Override
                    public void OnAgreeClick(int position) {
                        getAgree_RefuseShenqing(position, "1");
                    }
                });
            } else {
                Toast.makeText(this, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 处理申请，同意或拒绝
    private void getAgree_RefuseShenqing(final int position, final String action) {
        SharedPreferenceUtil mPre = new SharedPreferenceUtil(this);
        final Map<String, String> row = shenpilist.get(position);
        Log.d(TAG, shenpilist.get(position).get("id") + action + mPre.getSharePre("id", "000000000"));
        // Sends the row's user_id and id with the action. They are read by position now, while
        // that position still matches the tapped row.
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/actionauth")
                .addParams("token", mPre.getSharePre("token", "000000000"))
                .addParams("user_id", shenpilist.get(position).get("user_id"))
                .addParams("id", shenpilist.get(position).get("id"))
                .addParams("action", action)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure toast names the action that was attempted, based on the
                        // captured action code.
                        if (action.equals("1")) {
                            Toast.makeText(ShenpiActivity.this, "同意失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShenpiActivity.this, "拒绝失败", Toast.LENGTH_SHORT).show();
                        }
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "11111111" + response);
                        // The row itself is passed, so jiexiData2 removes the row that was clicked
                        // even when earlier replies have shifted the positions.
                        jiexiData2(response, action, row);
                    }
                });
    }

    private void jiexiData2(String response, String result, Map<String, String> row) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")) {
                // remove(Object) drops the first map equal to row, and HashMap equality compares
                // the entries, so the clicked row is found wherever it now sits. If it is already
                // gone, nothing is removed. Example: with rows A, B and C, agreeing on B leaves A
                // and C.
                shenpilist.remove(row);//remove后对应的position的List以及之后都上移一位
                shenpiAdapter.notifyDataSetChanged();
                if (result.equals("1")) {
                    Toast.makeText(this, "已同意", Toast.LENGTH_SHORT).show();
                    // Only an agree refetches the list, which rebuilds the adapter through
                    // jiexiData. A refuse keeps the locally trimmed list.
                    getShenqinginfo();//更新申请列表
                } else {
                    Toast.makeText(this, "已拒绝", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
