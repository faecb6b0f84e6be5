/*
 * Shows the user's blocked list and lets them unblock one entry at a time. The rows live in
 * blackdatalist, which the adapter holds by reference. getBlackinfo fetches the list, and
 * jiexiData refills that same list in place and then notifies the adapter. Tapping a row opens
 * showquerenDialog, whose confirm button calls rmBlack. On a "0" reply, jiexiData2 reloads the
 * whole list from the server rather than removing the row locally.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Black_adapter;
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
 * 黑名单：列出拉黑的人，点一行可移出黑名单
 */
public class BlackActivity extends BaseActivity {
    private static final String TAG = "BlackActivity";
    private ImageView iv_close;
    private RecyclerView rec_blacklist;
    /**
     * Shared with Black_adapter by reference, so it must be cleared and refilled, never replaced,
     * or the adapter would keep showing the old object.
     */
    private List<Map<String, String>> blackdatalist = new ArrayList<>();
    private Black_adapter black_adapter;
    /**
     * Holds the latest confirmation dialog so its button listeners can dismiss it; each row tap
     * replaces it with a new one.
     */
    AlertDialog dialogtousu2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        initView();
        getBlackinfo();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rec_blacklist = (RecyclerView) findViewById(R.id.rec_blacklist);
        rec_blacklist.setLayoutManager(new LinearLayoutManager(this));
        black_adapter = new Black_adapter(this, blackdatalist);
        rec_blacklist.setAdapter(black_adapter);
        black_adapter.setmOnItemClickListener(new Black_adapter.mOnItemClickListener() {
            @Override
            public void mOnItemClickListener(int position) {
                showquerenDialog(position);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getBlackinfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils.post()
                .url("https://api.example/v1/black")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BlackActivity.this, "获取黑名单失败", Toast.LENGTH_SHORT).show();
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
            if (jsonObject.getString("code").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                // Cleared only after the reply has code "0" and its data parses as an array, so a
                // failed refresh leaves the old rows in the list.
                blackdatalist.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> item = new HashMap<>();
                    // Each row keeps only id, username and head_pic. A missing key throws
                    // JSONException, which is only logged, and then the adapter is not notified.
                    item.put("id", jsonArray.getJSONObject(i).getString("id"));
                    item.put("username", jsonArray.getJSONObject(i).getString("username"));
                    item.put("head_pic", jsonArray.getJSONObject(i).getString("head_pic"));
                    blackdatalist.add(item);
                }
                black_adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void rmBlack(String userid) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils.post()
                .url("https://api.example/v1/rmblack")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("id", userid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BlackActivity.this, "移出失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "移出失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData2(response);
                    }
                });
    }

    private void jiexiData2(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").equals("0")) {
                Toast.makeText(this, "已移出黑名单", Toast.LENGTH_SHORT).show();
                // Reloads the full list so the removed user disappears and the row positions match
                // the server again.
                getBlackinfo();
            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showquerenDialog(final int position) {
        // The id is captured before the dialog opens, so confirm removes the user who was tapped,
        // even if the list is refreshed while the dialog is showing.
        final String userid = blackdatalist.get(position).get("id");
        dialogtousu2 = new AlertDialog.Builder(this).create();
        Window w = dialogtousu2.getWindow();
        w.setGravity(Gravity.CENTER);
        dialogtousu2.setCanceledOnTouchOutside(true);
        // A ColorDrawable with no color given is fully transparent, so only the custom layout's
        // own background shows.
        dialogtousu2.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialogtousu2.show();
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_logout2, null);
        // The custom layout is set after show() and replaces the dialog's default content.
        dialogtousu2.setContentView(dialogview);
        TextView tv_content = (TextView) dialogview.findViewById(R.id.tv_content);
        TextView tv_cancle = (TextView) dialogview.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) dialogview.findViewById(R.id.tv_confirm);
        tv_content.setText("确定将" + blackdatalist.get(position).get("username") + "移出黑名单吗？");
        tv_confirm.setText("确定");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu2.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtousu2.dismiss();
                rmBlack(userid);
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // Sets the width to two thirds of the display after the dialog is shown; for example, a
        // 1080-pixel-wide display gives a 720-pixel dialog.
        p.width = d.getWidth() * 2 / 3;
        w.setAttributes(p);
    }
}
