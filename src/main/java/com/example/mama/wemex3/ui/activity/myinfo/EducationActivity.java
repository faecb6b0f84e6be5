/*
 * Lists the user's education entries and sends each change through another screen or the server.
 * The list is loaded in onResume, so it is fetched on first display and again on every return,
 * such as after AddEducationActivity closes. A tap opens that screen with the row's id, and the
 * add button opens it with the placeholder "id". A long press shows a one-option dialog whose
 * choice posts a delete and then reloads the list.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Dialog_adapter;
import com.example.mama.wemex3.adapter.Edulist_adapter;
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
 * 教育经历列表：点击编辑，长按删除，"添加"新增（AddEducationActivity，"id"为"id"表示新增）
 */
public class EducationActivity extends BaseActivity {
    private String TAG = "EducationActivity";
    private ListView lv_edulist;
    private TextView tv_addedu;
    private ImageView iv_close;
    private Edulist_adapter eduAdapter;
    /**
     * Stays null until the first successful load. Each load builds a new list and a new adapter,
     * so a row position always indexes the list currently shown.
     */
    private List<Map<String, String>> edulist;
    private Dialog_adapter dialogAdapter;
    /**
     * Options for the long-press dialog; there is a single entry, so any choice means delete.
     */
    private String[] sexs = {"删除"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        initView();
    }

    private void initView() {
        tv_addedu = (TextView) findViewById(R.id.tv_addedu);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_edulist = (ListView) findViewById(R.id.lv_edulist);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_addedu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EducationActivity.this, AddEducationActivity.class);
                // The literal "id" tells AddEducationActivity to create a new entry instead of
                // loading one.
                intent.putExtra("id", "id");
                startActivity(intent);
            }
        });
        lv_edulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EducationActivity.this, AddEducationActivity.class);
                intent.putExtra("id", edulist.get(position).get("id"));
                startActivity(intent);
            }
        });
        lv_edulist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showselectDialog(position);
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and open the edit screen.
                return true;
            }
        });
    }

    private void getEdulistinfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/eduinfolist")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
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
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                // A new list replaces the old one and a new adapter is set below, instead of
                // notifying the existing adapter.
                edulist = new ArrayList<Map<String, String>>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Each row keeps six fields under the keys the server sends. A missing key
                    // throws JSONException, which is only logged, so the list already on screen
                    // stays unchanged.
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("job", jsonArray.getJSONObject(i).getString("job"));
                    map.put("company", jsonArray.getJSONObject(i).getString("company"));
                    map.put("add_time", jsonArray.getJSONObject(i).getString("add_time"));
                    map.put("leave_time", jsonArray.getJSONObject(i).getString("leave_time"));
                    map.put("industry", jsonArray.getJSONObject(i).getString("industry"));
                    edulist.add(map);
                }
                eduAdapter = new Edulist_adapter(EducationActivity.this, edulist);
                lv_edulist.setAdapter(eduAdapter);
            } else {
                Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is fixed when the dialog opens; the row's id is read from edulist only when the
     * delete request is built.
     */
    public void showselectDialog(final int position) {
        dialogAdapter = new Dialog_adapter(this, sexs);
        View view = LayoutInflater.from(this).inflate(R.layout.listview_common, null);
        ListView listview = (ListView) view.findViewById(R.id.lv_showdata);
        listview.setAdapter(dialogAdapter);
        final Dialog dialog = DialogUIUtils.showCustomAlert(this, view).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked index i is not checked, because the dialog offers only one option.
                dialog.dismiss();
                DeteleItem(position);
            }
        });
    }

    private void DeteleItem(int position) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/deleduinfo")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("id", edulist.get(position).get("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(EducationActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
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
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                Toast.makeText(EducationActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // Reloads from the server rather than removing the row locally, so the screen and
                // the row positions match the server's list.
                getEdulistinfo();
            } else {
                Toast.makeText(EducationActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从AddEducationActivity返回时刷新列表
        getEdulistinfo();
    }
}
