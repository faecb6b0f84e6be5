/*
 * Shows up to 100 notices from index 0. When opened with a non-empty "id" extra, it also posts
 * type "3" to the red-point endpoint so the server clears the notice mark. The two requests start
 * one after the other without waiting, so their responses can arrive in either order. jiexiData
 * builds the list and adapter only on code "0"; other codes produce toasts, and a malformed
 * response is only logged.
 */
package com.example.mama.wemex3.ui.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Note_adapter;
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
 * 通知列表（消息页顶部"通知"进入）。带着最新通知的id进来时，告诉服务器通知已看过（去掉红点）。
 */
public class NoteActivity extends BaseActivity {
    private static final String TAG = "NoteActivity";
    private RecyclerView rec_notelist;
    private ImageView iv_close;
    private List<Map<String, String>> noteList;
    private Note_adapter noteAdapter;
    /**
     * Only checked for being non-empty; its value is not sent to the server.
     */
    private String noticeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        // The views must exist before initData, because the list response sets the adapter on
        // rec_notelist.
        initView();
        initData();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rec_notelist = (RecyclerView) findViewById(R.id.rec_notelist);
        rec_notelist.setLayoutManager(new LinearLayoutManager(this));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // Starts the list request first; the red-point call below does not depend on its result.
        getNotelist();
        noticeid = getIntent().getStringExtra("id");
        // Both null and "" skip the call, so opening the screen without an id leaves the mark
        // untouched.
        if (noticeid != null && !noticeid.equals("")) {
            sendmsg();
        }
    }

    /**
     * Uses the stored token, or a fixed default when none is saved, and asks for up to 100 notices
     * in one page.
     */
    private void getNotelist() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(NoteActivity.this);
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/noticeajax")
                .addParams("token", sp.getSharePre("token", "0"))
                .addParams("index", "0")
                .addParams("size", "100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the list stays empty.
                        Toast.makeText(NoteActivity.this, "获取通知失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    /**
     * Code "0" fills the list, a code starting with "6" shows the server's msg, and any other code
     * shows a generic failure.
     */
    private void jiexiData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").equals("0")) {
                noteList = new ArrayList<>();
                // data holds an array that is read as a string and parsed again.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    // Each notice keeps only title, created_at and content; a missing key throws,
                    // and the catch below skips the whole list.
                    map.put("title", jsonArray.getJSONObject(i).getString("title"));
                    map.put("created_at", jsonArray.getJSONObject(i).getString("created_at"));
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    noteList.add(map);
                }
                // A new adapter is set on each successful response.
                noteAdapter = new Note_adapter(NoteActivity.this, noteList);
                rec_notelist.setAdapter(noteAdapter);
            } else if (jsonObject.getString("code").startsWith("6")) {
                Toast.makeText(NoteActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NoteActivity.this, "获取通知失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知已读，和预约（type "1"）用同一个接口，通知是 type "3"
     */
    private void sendmsg() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(NoteActivity.this);
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1_1/red_point")
                .addParams("token", sp.getSharePre("token", "0"))
                .addParams("type", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, and the user sees nothing.
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The result is logged and not parsed, so a non-zero code goes unnoticed
                        // on screen.
                        Log.d(TAG, response);
                    }
                });
    }
}
