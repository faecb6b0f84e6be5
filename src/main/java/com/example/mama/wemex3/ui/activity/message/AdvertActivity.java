package com.example.mama.wemex3.ui.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Advert_adapter;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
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
 * 我收到的广告（消息页顶部"广告"进入）。点一条广告：标记已读并打开广告的链接；点头像看发广告的人。
 */
public class AdvertActivity extends BaseActivity {
    private static final String TAG = "AdvertActivity";
    private RecyclerView rec_advertlist;
    private ImageView iv_close;
    /**
     * Filled only by a successful list response; the click handlers read the positions in it.
     */
    private List<Map<String, String>> advertList;
    /**
     * Created once per successful load; readAdvert uses it to redraw a single row.
     */
    private Advert_adapter advertAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        // The views must exist before the request, because the response sets the adapter on
        // rec_advertlist.
        initView();
        getAdvertlist();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rec_advertlist = (RecyclerView) findViewById(R.id.rec_advertlist);
        rec_advertlist.setLayoutManager(new LinearLayoutManager(this));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the stored token, or a fixed default when none is saved, asking for up to 100 adverts
     * from index 0 in a single request.
     */
    private void getAdvertlist() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(AdvertActivity.this);
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1_1/advajax")
                .addParams("token", sp.getSharePre("token", "000000000"))
                .addParams("index", "0")
                .addParams("size", "100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network failure only shows a toast; the list stays empty.
                        Toast.makeText(AdvertActivity.this, "获取广告失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    /**
     * Code "0" builds the list, a code starting with "6" shows the server's msg, and any other
     * code shows a generic failure.
     */
    private void jiexiData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").equals("0")) {
                advertList = new ArrayList<>();
                // data arrives as an array; it is read as a string and parsed again.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    // getString throws if a key is missing; the catch below then skips the whole
                    // list, so no adapter is set.
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("user_id", jsonArray.getJSONObject(i).getString("user_id"));
                    map.put("cover", jsonArray.getJSONObject(i).getString("cover"));
                    map.put("head_pic", jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("title", jsonArray.getJSONObject(i).getString("title"));
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    map.put("time", jsonArray.getJSONObject(i).getString("time"));
                    map.put("is_select", jsonArray.getJSONObject(i).getString("is_select"));
                    map.put("type", jsonArray.getJSONObject(i).getString("type"));
                    map.put("authen", jsonArray.getJSONObject(i).getString("authen"));
                    map.put("sex", jsonArray.getJSONObject(i).getString("sex"));
                    advertList.add(map);
                }
                // A new adapter is set on every successful response, replacing any earlier one.
                advertAdapter = new Advert_adapter(AdvertActivity.this, advertList);
                advertAdapter.setmOnItemClickListener(new Advert_adapter.mOnItemClickListener() {
                    @Override
                    public void mOnItemClickListener(int position) {
                        // Row taps use the position from the adapter, which indexes this same
                        // advertList.
                        readAdvert(position);
                    }

                    @Override
                    public void onTouClickListener(int position) {
                        Intent intent = new Intent(AdvertActivity.this, PersonDetailActivity.class);
                        intent.putExtra("userid", advertList.get(position).get("user_id"));
                        // An empty name is passed because only the user id is known here.
                        intent.putExtra("name", "");
                        startActivity(intent);
                    }
                });
                rec_advertlist.setAdapter(advertAdapter);
            } else if (jsonObject.getString("code").startsWith("6")) {
                Toast.makeText(AdvertActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AdvertActivity.this, "获取广告失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告详情：服务器记为已读，返回广告链接 data.url，用浏览器打开
     */
    private void readAdvert(final int position) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(AdvertActivity.this);
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/advinfo")
                .addParams("token", sp.getSharePre("token", "000000000"))
                .addParams("id", advertList.get(position).get("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AdvertActivity.this, "获取广告失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("0")) {
                                // Sets is_select to "0" locally and redraws only this row, without
                                // reloading the list.
                                advertList.get(position).put("is_select", "0");
                                advertAdapter.notifyItemChanged(position);
                                // data is an object here, read as a string and parsed again to get
                                // url.
                                String url = new JSONObject(jsonObject.getString("data")).getString("url");
                                // An empty url skips opening, and the row is still marked.
                                if (!url.isEmpty()) {
                                    try {
                                        // ACTION_VIEW passes the URL to whatever app handles it;
                                        // if none does, startActivity throws, and the toast below
                                        // reports it.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    } catch (Exception e) {
                                        Toast.makeText(AdvertActivity.this, "无法打开广告链接", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (jsonObject.getString("code").startsWith("6")) {
                                Toast.makeText(AdvertActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AdvertActivity.this, "获取广告失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
