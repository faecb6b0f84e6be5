/*
 * Lists one user's posts, identified by the "userid" extra, and lets the viewer like a post, open
 * the poster's profile, or delete a post after confirming. Every load posts index 0 with size
 * pagenumber × pagesize, so the whole list is fetched again from the top and the adapter's data is
 * replaced, never appended. Load-more only raises pagenumber, and a successful like or delete
 * triggers the same reload. dongtailist, the adapter and pagenumber are shared by the network
 * callbacks, the adapter's click listeners and the delete dialog, which all index dongtailist by
 * list position.
 */
package com.example.mama.wemex3.ui.activity.search;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Dongtai_adapter;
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
 * 他人动态
 */
public class DongtaiActivity extends BaseActivity {

    private static final String TAG = "DongtaiActivity";
    private ListView lv_dongtai;
    private ImageView iv_close;
    private String account = "";
    private Dongtai_adapter dongtaiAdapter;
    /**
     * Replaced wholesale on each successful parse; positions coming from adapter clicks index into
     * the list as of the last reload.
     */
    private List<Map<String, String>> dongtailist;

    private int downX;
    private int startX, startY;
    /**
     * Together these set the request size, e.g. after two load-more events pagenumber is 3 and the
     * request asks for 30 items starting at index 0.
     */
    private int pagesize = 10;
    private int pagenumber = 1;
    private SwipeRefreshView sl_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtai);
        initView();
        initData();
        initrefresh();
    }

    private void initrefresh() {
        sl_refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        sl_refresh.setItemCount(pagesize);
        sl_refresh.measure(0, 0);

        // Pull-to-refresh keeps the current pagenumber, so it reloads as many items as are already
        // shown rather than only the first page.
        sl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPinglunlist();
            }
        });
        sl_refresh.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only the counter moves; the next request still starts at index 0, growing from
                // 10 items to 20 on the first load-more.
                pagenumber = pagenumber + 1;
                getPinglunlist();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // The caller must supply a "userid" extra; it becomes the id parameter of every list
        // request.
        account = intent.getExtras().getString("userid");
        getPinglunlist();
    }

    private void initView() {
        sl_refresh = (SwipeRefreshView) findViewById(R.id.sl_refresh);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_dongtai = (ListView) findViewById(R.id.lv_dongtai);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //获取动态数据
    private void getPinglunlist() {
        Log.d(TAG, account);
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        OkHttpUtils.post()//
                .url("https://api.app.example/v1/mydynamicajax")//
                .addParams("token", sp.getSharePre("token", ""))
                .addParams("id", account)
                .addParams("index", "0")
                .addParams("size", "" + pagenumber * pagesize)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are cleared on either outcome, so the spinner or footer
                        // stops whether the request came from a refresh or a load-more.
                        sl_refresh.setRefreshing(false);
                        sl_refresh.setLoading(false);
                        Toast.makeText(getApplicationContext(), "获取动态失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        sl_refresh.setRefreshing(false);
                        sl_refresh.setLoading(false);
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    //解析动态数据
    private void jiexiData(String response) {
        // Built fresh on every call and swapped in only after every item parsed, so a failure
        // partway leaves the previously shown list intact.
        List<Map<String, String>> newlist = new ArrayList<>();
        try {
            Utils.e("动态:::::", response);
            JSONObject object = new JSONObject(response);
            // Any code other than "0" leaves the current list and adapter untouched and shows no
            // message.
            if (object.getString("code").toString().equals("0")) {
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.d(TAG, "" + i);
                    Map<String, String> map = new HashMap<>();
                    // Every key read with getString here must be present. A missing one throws
                    // JSONException, aborting the whole parse and showing the failure toast.
                    map.put("IsPraise", "" + jsonArray.getJSONObject(i).getString("IsPraise"));
                    map.put("IsPraiseId", "" + jsonArray.getJSONObject(i).getString("IsPraiseId"));
                    map.put("blog_id", "" + jsonArray.getJSONObject(i).getString("blog_id"));
                    map.put("content", "" + jsonArray.getJSONObject(i).getString("content"));
                    map.put("count", "" + jsonArray.getJSONObject(i).getString("count"));
                    map.put("head_img", "" + jsonArray.getJSONObject(i).getString("head_img"));
                    map.put("id", "" + jsonArray.getJSONObject(i).getString("id"));
                    map.put("post_time", "" + jsonArray.getJSONObject(i).getString("post_time"));
                    map.put("post_uid", "" + jsonArray.getJSONObject(i).getString("post_uid"));
                    map.put("post_user", "" + jsonArray.getJSONObject(i).getString("post_user"));
                    map.put("authen", "" + jsonArray.getJSONObject(i).getString("authen"));
                    map.put("sex", "" + jsonArray.getJSONObject(i).getString("sex"));
                    map.put("type", "" + jsonArray.getJSONObject(i).getString("type"));
                    // praises_content is read only when count is positive; with count "0" the
                    // value "[]" is stored instead, so the adapter always gets an array string.
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("count").toString()) > 0) {
                        map.put("praises_content", jsonArray.getJSONObject(i).getString("praises_content"));
                    } else {
                        map.put("praises_content", "[]");
                    }
                    // post_img may be absent. This inner catch stores "[]" for that item instead
                    // of abandoning the whole list.
                    try {
                        map.put("post_img", jsonArray.getJSONObject(i).getString("post_img"));
                    } catch (Exception e) {
                        map.put("post_img", "[]");
                    }
                    newlist.add(map);
                }
                dongtailist = newlist;
                // The adapter and its listeners are created once, on the first successful parse;
                // later parses only swap its data. The listeners read the dongtailist field at
                // click time, so they always see the latest list.
                if (dongtaiAdapter != null) {
                    dongtaiAdapter.setDongtaiData(dongtailist);
                    dongtaiAdapter.notifyDataSetChanged();
                } else {
                    dongtaiAdapter = new Dongtai_adapter(this, dongtailist);
                    lv_dongtai.setAdapter(dongtaiAdapter);
                    dongtaiAdapter.setSetOnClickListeners(new Dongtai_adapter.setOnClickListeners() {
                        @Override
                        public void onZanCilckListener(int position) {
                            dianZan(position);
                        }

                        @Override
                        public void onTouxiangCilckListener(int position) {
                            Intent in = new Intent(DongtaiActivity.this, PersonDetailActivity.class);
                            in.putExtra("name", "");
                            in.putExtra("userid", dongtailist.get(position).get("post_uid"));
                            startActivity(in);
                        }

                        @Override
                        public void onDeteleClickListener(int position) {
                            showDialogs(position);
                        }
                    });

                }
                // Flattens every post's image strings into one list, in post order, for the
                // adapter. A post whose split yields a single empty string adds nothing.
                // Backslashes are stripped, e.g. "a\/b.jpg" becomes "a/b.jpg".
                try {
                    List<String> lispictures = new ArrayList<String>();
                    for (int i = 0; i < dongtailist.size(); i++) {
                        String[] picstr = Utils.stringToarray(dongtailist.get(i).get("post_img").toString());
                        if (picstr.length > 1 || (picstr.length == 1 && !picstr[0].isEmpty())) {
                            for (int j = 0; j < picstr.length; j++) {
                                lispictures.add(picstr[j].replace("\\", ""));
                            }
                        }
                    }
                    // A failure while collecting pictures is only printed; the post list itself
                    // has already been updated.
                    dongtaiAdapter.setPictureList(lispictures);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "获取动态失败", Toast.LENGTH_SHORT).show();
        }
    }

    //点赞
    private void dianZan(int position) {
        // Sends the post's blog_id to the like endpoint. On code "0" the whole list is reloaded,
        // so IsPraise and count come from the server instead of being changed locally.
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        Log.d(TAG, "::::::::::" + dongtailist.get(position).get("id"));
        OkHttpUtils.post()//
                .url("https://api.app.example/v1/userlike")//
                .addParams("token", sp.getSharePre("token", ""))
                .addParams("id", dongtailist.get(position).get("blog_id"))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("code").equals("0")) {
                                // The click arrived through the adapter, so it normally exists;
                                // the reload replaces dongtailist and refreshes the adapter.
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

    //删除
    private void DeteleData(int position) {
        // Reached only from the confirm button of showDialogs. The position is resolved against
        // dongtailist when this runs, not when the dialog opened.
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        Log.d(TAG, "::::::::::" + dongtailist.get(position).get("id"));
        OkHttpUtils.post()//
                .url("https://api.app.example/v1/delblog")//
                .addParams("token", sp.getSharePre("token", ""))
                .addParams("id", dongtailist.get(position).get("blog_id"))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Success shows a toast and reloads the list; any other code gives the
                            // user no feedback.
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

    //动态删除对话框
    AlertDialog dialogtousu2;

    /**
     * Builds a confirmation dialog for the post at position. Cancel only dismisses; confirm
     * dismisses first and then sends the delete request.
     */
    private void showDialogs(final int position) {
        dialogtousu2 = new AlertDialog.Builder(DongtaiActivity.this).create();
        Window w = dialogtousu2.getWindow();
        w.setGravity(Gravity.CENTER);
        dialogtousu2.setCanceledOnTouchOutside(true);
        // A ColorDrawable with no colour is transparent, removing the default dialog background so
        // the inflated layout's own background shows.
        dialogtousu2.getWindow().setBackgroundDrawable(new ColorDrawable());
        // show() must come before setContentView, because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        dialogtousu2.show();
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_queren, null);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window work with the soft keyboard.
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
            public void onClick(View view) {
                dialogtousu2.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtousu2.dismiss();
                DeteleData(position);
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = w.getAttributes(); // 获取对话框当前的参数值
        // The width is computed from the default display, e.g. a display 1080 pixels wide gives
        // 1080 × 5 / 6 = 900. It is applied after show() so it affects the visible window.
        p.width = d.getWidth() * 5 / 6; // 宽度设置为屏幕的5/6
        w.setAttributes(p); // 设置生效
    }

}
