/*
 * Shows a list of feed posts that can be pulled to refresh and scrolled to load more, and lets the
 * user like a post, delete it, or open the poster's profile. Every load goes through
 * getPinglunlist, which posts the stored token and a growing row count, then passes the reply to
 * jiexiData. jiexiData rebuilds dongtailist and feeds the single adapter. The adapter is created
 * on the first good reply, and its click callbacks look up dongtailist by position. A like or a
 * delete then posts that row's blog_id and reloads the whole list when the server answers with
 * code "0". The publish button opens FabuActivity, and onResume reloads the list so new posts
 * appear on return.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Dongtai_adapter;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.SwipeRefreshView;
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

/**
 * 连接里面的动态页面
 */


public class DongtaiAndEditeActivity extends BaseActivity {

    private static final String TAG = "DongtaiAndEditeActivity";
    private TextView tv_fabu;//动态进入发布自己的动态
    private ListView lv_dongtai;
    private Dongtai_adapter dongtaiAdapter;
    private ImageView iv_close;
    /**
     * Rows of the current feed, one map of string fields per post. It is null until the first
     * reply with code "0", and each later one replaces it as a whole.
     */
    private List<Map<String, String>> dongtailist;
    /**
     * Page size and 1-based page count. Each request asks for pagenumber * pagesize rows starting
     * at index 0, so after two load-mores the request size is 3 * 10 = 30. Only load-more changes
     * pagenumber.
     */
    private int pagesize = 10;
    private int pagenumber = 1;
    private SwipeRefreshView sl_refresh;
    private LinearLayout ll_buju;
    private int downX;
    private int startX;
    private int startY;
    /**
     * Delete confirmation dialog; showDialogs replaces it with a new instance each time it runs.
     */
    AlertDialog dialogtousu2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtai_and_edite);
        //把当前界面添加进入界面栈
        MyApplication.getInstance().addActivity(this);
        // initView must run first, because the fetch in initData and the listeners in initrefresh
        // both use the views it looks up.
        initView();//初始化控件，点击事件
        initData();//初始化数据
        initrefresh();
    }

    /**
     * 界面可见时候再多请求一次数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first launch sends two identical
        // requests. After that, coming back from FabuActivity or a profile screen reloads the
        // feed.
        getPinglunlist();//获取动态列表
    }

    private void initData() {
        getPinglunlist();//获取动态列表
    }

    //实现滑动事件
    private void initrefresh() {

        sl_refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        sl_refresh.setItemCount(pagesize);

        sl_refresh.measure(0, 0);

        //下拉刷新
        sl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps pagenumber, so it reloads as many rows as are currently shown,
                // e.g. 20 after one load-more.
                getPinglunlist();
            }
        });

        //上啦加载更多
        sl_refresh.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page count is raised before fetching, so the next request asks for one more
                // page (page 2 gives size 20). The reply replaces the list rather than appending
                // to it.
                pagenumber++;
                getPinglunlist();
            }
        });


    }

    private void initView() {
        sl_refresh = (SwipeRefreshView) findViewById(R.id.sl_refresh);
        ll_buju = (LinearLayout) findViewById(R.id.ll_buju);
        tv_fabu = (TextView) findViewById(R.id.tv_fabu);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_dongtai = (ListView) findViewById(R.id.lv_dongtai);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DongtaiAndEditeActivity.this, FabuActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取动态的 列表
     */

    private void getPinglunlist() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);

        // Each call posts index 0 and size pagenumber * pagesize, so it fetches every row from the
        // top. The token is read from shared preferences with an empty default.
        OkHttpUtils
                .post()
                .url("https://api.example/v1_1/dynamicajax")
                .addParams("token", sp.getSharePre("token", ""))
                .addParams("index", "" + 0)
                .addParams("size", pagenumber * pagesize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks stop the refresh spinner, so a pull gesture ends whether
                        // the request succeeds or fails.
                        if (sl_refresh != null) {
                            sl_refresh.setRefreshing(false);
                        }
                        // On failure the list already shown is left as it is.
                        Toast.makeText(getApplicationContext(), "获取动态失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (sl_refresh != null) {
                            sl_refresh.setRefreshing(false);
                        }
                        Log.d(TAG, response);
                        Utils.logE(TAG, response);
                        jiexiData(response);//解析数据

                    }
                });
    }

    /**
     * 解析数据把要用的放进去去
     */
    private void jiexiData(String response) {
        // Each response builds a new list, and the click handlers below read dongtailist by
        // position. Positions therefore refer to the rows the adapter currently shows.
        List<Map<String, String>> newlist = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            // Only code "0" is parsed. For any other code the adapter keeps its old rows, and
            // dongtailist keeps them too.
            if (object.getString("code").toString().equals("0")) {
                // data is read as a string and parsed again, and each element becomes one row map.
                // getString throws JSONException for a missing key, which abandons the whole reply
                // at the outer catch and keeps the previous rows.
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                        Log.d(TAG, i + "");
                        Map<String, String> map = new HashMap<>();
                        map.put("IsPraise", "" + jsonArray.getJSONObject(i).getString("IsPraise"));//是否点过赞
                        map.put("IsPraiseId", "" + jsonArray.getJSONObject(i).getString("IsPraiseId"));
                        map.put("blog_id", "" + jsonArray.getJSONObject(i).getString("blog_id"));//id
                        map.put("content", "" + jsonArray.getJSONObject(i).getString("content"));//内容
                        map.put("count", "" + jsonArray.getJSONObject(i).getString("count"));//点赞的数量
                        map.put("head_img", "" + jsonArray.getJSONObject(i).getString("head_img"));//发表人的头像
                        map.put("id", "" + jsonArray.getJSONObject(i).getString("id"));//id
                        map.put("post_time", "" + jsonArray.getJSONObject(i).getString("post_time"));//发表时间
                        map.put("post_uid", "" + jsonArray.getJSONObject(i).getString("post_uid"));//发表人的id
                        map.put("post_user", "" + jsonArray.getJSONObject(i).getString("post_user"));//发表人名字
                        map.put("authen", "" + jsonArray.getJSONObject(i).getString("authen"));
                        map.put("sex", "" + jsonArray.getJSONObject(i).getString("sex"));
                        map.put("type", "" + jsonArray.getJSONObject(i).getString("type"));
                        // praises_content is read only when count is greater than zero; otherwise
                        // "[]" is stored. For example, count "0" gives "[]" even if the item has
                        // that key.
                        if (Integer.parseInt(jsonArray.getJSONObject(i).getString("count").toString()) > 0) {
                            map.put("praises_content", jsonArray.getJSONObject(i).getString("praises_content"));//点赞人
                        } else {
                            map.put("praises_content", "[]");
                        }
                        // post_img is optional: a missing key falls back to "[]" instead of
                        // dropping the row.
                        try {
                            map.put("post_img", jsonArray.getJSONObject(i).getString("post_img"));//图片，多图用数组

                        } catch (Exception e) {
                            map.put("post_img", "[]");//图片，多图用数组
                        }
                        newlist.add(map);
                }
                dongtailist = newlist;

                // The adapter is built only once. Later replies swap its data and redraw, so the
                // ListView and the click callbacks set below stay in place.
                if (dongtaiAdapter != null) {
                    dongtaiAdapter.setDongtaiData(dongtailist);
                    dongtaiAdapter.notifyDataSetChanged();//更新数据适配器
                } else {
                    dongtaiAdapter = new Dongtai_adapter(DongtaiAndEditeActivity.this, dongtailist);
                    lv_dongtai.setAdapter(dongtaiAdapter);
                    dongtaiAdapter.setSetOnClickListeners(new Dongtai_adapter.setOnClickListeners() {
                        @Override
                        public void onZanCilckListener(int position) {
                            dianZan(position);

                        }

                        @Override
                        public void onTouxiangCilckListener(int position) {
                            // Opens the poster's profile with an empty name and the row's
                            // post_uid.
                            Intent intent = new Intent(DongtaiAndEditeActivity.this, PersonDetailActivity.class);
                            intent.putExtra("name", "");
                            intent.putExtra("userid", dongtailist.get(position).get("post_uid"));
                            DongtaiAndEditeActivity.this.startActivity(intent);

                        }

                        @Override
                        public void onDeteleClickListener(int position) {
                            // Deletion waits for the user to confirm in showDialogs.
                            showDialogs(position);


                        }
                    });
                }
                try {
                    // Collects the images of all rows into one list for the adapter, removing
                    // backslashes from each entry. Any exception here is logged, and the adapter
                    // keeps its previous picture list, because setPictureList runs only after the
                    // loop.
                    List<String> lispictures = new ArrayList<>();
                    for (int i = 0; i < dongtailist.size(); i++) {
                        String[] picstr = Utils.stringToarray(dongtailist.get(i).get("post_img").toString());
                        if (picstr.length > 1) {
                            for (int j = 0; j < picstr.length; j++) {
                                lispictures.add(picstr[j].replace("\\", ""));
                            }
                        } else if ((picstr.length == 1) && !(picstr[0].isEmpty())) {
                            for (int j = 0; j < picstr.length; j++) {
                                lispictures.add(picstr[j].replace("\\", ""));
                            }
                        }

                    }
                    dongtaiAdapter.setPictureList(lispictures);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a like for the row's blog_id; the log line prints the row's id field instead. When the
     * reply has code "0", the whole feed is reloaded so the like state and count come from the
     * server.
     */
    private void dianZan(final int position) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        Log.d(TAG, "::::::::::" + dongtailist.get(position).get("id"));
        OkHttpUtils
                .post()
                .url("https://api.example/v1/userlike")
                .addParams("token", sp.getSharePre("token", ""))
                .addParams("id", dongtailist.get(position).get("blog_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            if (object.getString("code").equals("0")) {
                                if (dongtaiAdapter != null) {
                                    getPinglunlist();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Deletes the row's post by blog_id after confirmation. Code "0" shows a toast and reloads the
     * feed; any other code changes nothing and shows nothing.
     */
    private void DeteleData(final int position) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        Log.d(TAG, "::::::::::" + dongtailist.get(position).get("id"));
        OkHttpUtils
                .post()
                .url("https://api.example/v1/delblog")
                .addParams("token", sp.getSharePre("token", ""))
                .addParams("id", dongtailist.get(position).get("blog_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            if (object.getString("code").equals("0")) {
                                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                getPinglunlist();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    private void showDialogs(final int position) {
        // A new dialog is built for each request. show() must come before setContentView, because
        // the dialog installs its own content when first shown and would replace a view set
        // earlier.
        dialogtousu2 = new AlertDialog.Builder(this).create();
        Window w = dialogtousu2.getWindow();
        w.setGravity(Gravity.CENTER);
        dialogtousu2.setCanceledOnTouchOutside(true);
        dialogtousu2.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialogtousu2.show();
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_queren, null);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text field; clearing it lets the
        // soft keyboard work with this window.
        dialogtousu2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialogtousu2.setContentView(dialogview);
        TextView tv_content = (TextView) dialogview.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) dialogview.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) dialogview.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) dialogview.findViewById(R.id.tv_confirm);
        tv_title.setText("温馨提示");
        tv_content.setText("你确定要删除吗？");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu2.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; then the row at position is looked up in
                // dongtailist as it stands at this moment.
                dialogtousu2.dismiss();
                DeteleData(position);
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // The dialog is five sixths of the display width, e.g. 1080 px gives 900 px.
        p.width = d.getWidth() * 5 / 6;
        w.setAttributes(p);
    }

}
