/*
 * Lists the user's work entries from the infolist endpoint and lets each be opened or deleted.
 * Every successful load rebuilds worklist, one map per entry with id, job, company, add_time,
 * leave_time and industry. A fresh adapter and click handlers then read from that list. A tap
 * opens AddWorkActivity with that entry's id, and a long press opens a one-option dialog whose
 * pick posts the id to delinfo. A successful delete reply loads the list again, and so does every
 * onResume.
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
import com.example.mama.wemex3.adapter.Worklist_adapter2;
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

public class WorklistActivity extends BaseActivity {
    private String TAG = "WorklistActivity";
    private ListView lv_worklist;
    private TextView tv_addwork;
    private ImageView iv_close;
    private Worklist_adapter2 workAdapter;
    /**
     * Replaced on each successful load; the tap, long-press and delete code index into it by list
     * position, so it has to match the rows the adapter shows.
     */
    private List<Map<String, String>> worklist;
    private Dialog_adapter dialogAdapter;
    /**
     * Single label shown in the long-press dialog; any row picked there deletes, since the handler
     * ignores which row was chosen.
     */
    private String[] sexs = {"删除"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worklist);
        initView();
        initData();
    }

    private void initData() {
        getWorklistinfo();
    }

    private void initView() {
        tv_addwork = (TextView)findViewById(R.id.tv_addworklist);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        lv_worklist = (ListView)findViewById(R.id.lv_worklist);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_addwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorklistActivity.this,AddWorkActivity.class);
                // Passes the literal string "id" as the id extra, where a row tap passes the
                // entry's server id.
                intent.putExtra("id", "id");
                startActivity(intent);
            }
        });
    }

    private void getWorklistinfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.service.example/v1/infolist")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData5(response);
                    }
                });
    }

    private void jiexiData5(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Only code "0" rebuilds the list; a missing field in any entry throws before the
            // adapter is swapped, so the old rows stay on screen.
            if(object.getString("code").toString().equals("0")){
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                worklist = new ArrayList<Map<String, String>>();
                for(int i=0;i<jsonArray.length();i++){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id",jsonArray.getJSONObject(i).getString("id"));
                    map.put("job",jsonArray.getJSONObject(i).getString("job"));
                    map.put("company",jsonArray.getJSONObject(i).getString("company"));
                    map.put("add_time",jsonArray.getJSONObject(i).getString("add_time"));
                    map.put("leave_time",jsonArray.getJSONObject(i).getString("leave_time"));
                    map.put("industry",jsonArray.getJSONObject(i).getString("industry"));
                    worklist.add(map);
                }
                workAdapter = new Worklist_adapter2(WorklistActivity.this, worklist);
                lv_worklist.setAdapter(workAdapter);
                lv_worklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent(WorklistActivity.this,AddWorkActivity.class);
                        intent.putExtra("id",worklist.get(position).get("id"));
                        startActivity(intent);
                    }
                });

                lv_worklist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        showselectDialog(position);
                        // Returning true consumes the long press so the tap listener does not also
                        // fire and open the entry.
                        return true;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * position is captured final so the dialog's click handler can still pass it to DeteleItem
     * after the dialog is dismissed.
     */
    public void showselectDialog(final int position){
        dialogAdapter = new Dialog_adapter(this,sexs);
        View view = LayoutInflater.from(this).inflate(R.layout.listview_common,null);
        ListView listview= (ListView) view.findViewById(R.id.lv_showdata);
        listview.setAdapter(dialogAdapter);
        final Dialog dialog = DialogUIUtils.showCustomAlert(this,view).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                DeteleItem(position);

            }
        });
    }

    /**
     * Reads the entry id from worklist when the request is built and posts it with the token;
     * errors show a toast and replies go to jiexiData2.
     */
    private void DeteleItem(int position) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.service.example/v1/delinfo")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .addParams("id",worklist.get(position).get("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WorklistActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData2(response);
                    }
                });
    }

    private void jiexiData2(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Success loads the whole list from the server again instead of removing the row
            // locally, so the view shows the server's state.
            if(object.getString("code").toString().equals("0")){
              Toast.makeText(WorklistActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
              getWorklistinfo();
            }else{
                Toast.makeText(WorklistActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the list whenever the screen comes back to the front, such as after
        // AddWorkActivity closes; on first start this follows the load already sent from initData.
        getWorklistinfo();
    }
}
