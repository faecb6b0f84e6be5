/*
 * Loads and lists the evaluations of one user, whose id arrives as the "userid" extra. initData
 * reads the id, and getPinglunlist posts it with the token, asking for up to 100 entries starting
 * at index 0. jiexiData turns the reply into maps for the adapter and shows the no-data label when
 * the list is empty. Codes beginning with 6 show the server's msg, and other failures show a
 * generic toast.
 */
package com.example.mama.wemex3.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Pinglun_adapter;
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

/**
 * 别人给这个人的评价（个人详情里点"评价"进来，extra "userid"是这个人的id）
 */
public class PinglunActivity extends BaseActivity {
    private static final String TAG = "PinglunActivity";
    private ImageView iv_close;
    private TextView tv_nodata;
    private ListView lv_pinglunlist;
    private Pinglun_adapter pinglunadapter;
    private List<Map<String, String>> pinglunlist;
    /**
     * Id of the user whose evaluations are shown. initData replaces it with the intent's userid
     * extra, which is null when that extra is absent.
     */
    private String account = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun);
        initView();
        initData();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        lv_pinglunlist = (ListView) findViewById(R.id.lv_pinglunlist);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        account = intent.getStringExtra("userid");
        // The request needs account, so it starts only after the id has been read from the intent.
        getPinglunlist();
    }

    //获取评价列表
    private void getPinglunlist() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        // Falls back to an empty token when none is stored. Only one page is requested, index 0
        // with size 100, and no further pages are loaded.
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/evaluateajax")
                .addParams("token", sp.getSharePre("token", ""))
                .addParams("id", account)
                .addParams("index", "0")
                .addParams("size", "100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取评价失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    //解析评价数据
    private void jiexiData(String response) {
        // The list is reset before parsing. On failure no new adapter is set, so the ListView
        // keeps whatever it showed before.
        pinglunlist = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    map.put("add_time", jsonArray.getJSONObject(i).getString("add_time"));
                    // The server's username field is stored under the key name for the adapter.
                    map.put("name", jsonArray.getJSONObject(i).getString("username"));
                    map.put("head_pic", jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("level", jsonArray.getJSONObject(i).getString("level"));
                    pinglunlist.add(map);
                }
                pinglunadapter = new Pinglun_adapter(this, pinglunlist);
                lv_pinglunlist.setAdapter(pinglunadapter);
                // The no-data label is shown only after a successful reply with an empty array.
                // With three entries, for example, it is hidden.
                tv_nodata.setVisibility(pinglunlist.size() == 0 ? View.VISIBLE : View.GONE);
            } else if (object.getString("code").startsWith("6")) {
                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "获取评价失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "获取评价失败", Toast.LENGTH_SHORT).show();
        }
    }
}
