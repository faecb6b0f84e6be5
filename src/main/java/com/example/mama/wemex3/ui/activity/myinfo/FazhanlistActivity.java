/*
 * Shows a server-held list of entries, each with id, content, add_time and img, and lets the user
 * add an entry, edit one by tapping it, or delete one by long-pressing it. onCreate wires the
 * listeners and starts the fetch. getFazhanlist posts the stored token, and jiexiData rebuilds
 * fazhanlist and a fresh adapter from the reply. Adding and editing share showinputDialog and
 * saveFazhan, while deleting goes through showselectDialog and DeteleItem. Both paths end in
 * jiexiData2, which on code "0" calls getFazhanlist again so the screen shows the server's current
 * list.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Dialog_adapter;
import com.example.mama.wemex3.adapter.Worklist_adapter3;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司发展历程列表：添加、点击修改、长按删除
 */
public class FazhanlistActivity extends BaseActivity {
    private String TAG = "FazhanlistActivity";
    private ListView lv_fazhanlist;
    private TextView tv_addfazhan;
    private ImageView iv_close;
    private Worklist_adapter3 fazhanAdapter;
    /**
     * Rows of the list, one map per entry keyed id, content, add_time and img. The whole list is
     * replaced on each successful fetch, and ListView positions index straight into it.
     */
    private List<Map<String, String>> fazhanlist;
    private Dialog_adapter dialogAdapter;
    /**
     * Options for the long-press dialog. It holds a single entry, so any tap in that dialog leads
     * to deletion.
     */
    private String[] sexs = {"删除"};
    /**
     * Holds the most recent input dialog so its cancel and confirm handlers dismiss that same
     * instance.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fazhanlist);
        initView();
        // The list loads asynchronously, so fazhanlist stays null and the ListView has no adapter
        // until a successful reply is parsed.
        getFazhanlist();
    }

    private void initView() {
        tv_addfazhan = (TextView) findViewById(R.id.tv_addfazhan);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_fazhanlist = (ListView) findViewById(R.id.lv_fazhanlist);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_addfazhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 tells showinputDialog and saveFazhan to create a new entry rather
                // than edit an existing row.
                showinputDialog(-1);
            }
        });
        lv_fazhanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showinputDialog(position);
            }
        });
        lv_fazhanlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showselectDialog(position);
                // Returning true consumes the long press, so the item click listener does not also
                // open the edit dialog for the same row.
                return true;
            }
        });
    }

    /**
     * Sends only the stored token. The reply goes to jiexiData, and a network failure only shows a
     * toast, leaving any earlier list on screen.
     */
    private void getFazhanlist() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.profile.example/v1/history")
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

    /**
     * Expects a JSON object whose code is "0" and whose data is a JSON array; for example, a data
     * array of two objects yields a two-row fazhanlist. Any other code shows the failure toast and
     * keeps the old list, and a JSON error is only printed.
     */
    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                // A new list and a new adapter are built on every refresh instead of updating the
                // old ones, so positions tapped later always refer to the newest rows.
                fazhanlist = new ArrayList<Map<String, String>>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Each of the four keys must be present in every element. A missing one throws
                    // JSONException, which abandons the whole parse before the adapter is
                    // replaced.
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    map.put("add_time", jsonArray.getJSONObject(i).getString("add_time"));
                    map.put("img", jsonArray.getJSONObject(i).getString("img"));
                    fazhanlist.add(map);
                }
                fazhanAdapter = new Worklist_adapter3(FazhanlistActivity.this, fazhanlist);
                lv_fazhanlist.setAdapter(fazhanAdapter);
            } else {
                Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * position为-1时新增（v1/addhistory），否则修改该条（v1/edithistory，带id）
     */
    public void showinputDialog(final int position) {
        // A fresh dialog is built on each call and stored in the dialog field, which the cancel
        // and confirm handlers below dismiss.
        DialogUIUtils.init(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fazhan_input, null);
        dialog = DialogUIUtils.showCustomAlert(this, view).show();
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        final TextView tv_addtime = (TextView) view.findViewById(R.id.tv_addtime);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // When editing, the fields are filled from the tapped row, so confirming without changes
        // resends the same content and month.
        if (position >= 0) {
            et_content.setText(fazhanlist.get(position).get("content"));
            tv_addtime.setText(fazhanlist.get(position).get("add_time"));
        }
        tv_addtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current date, and the six type flags show only the year
                // and month columns. A pick is written back as year-month text in the yyyy-MM
                // pattern.
                new TimePickerBuilder(FazhanlistActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_addtime.setText(new SimpleDateFormat("yyyy-MM").format(date));
                    }
                }).setType(new boolean[]{true, true, false, false, false, false})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setSubmitColor(Color.parseColor("#0ccff2"))
                        .setCancelColor(Color.parseColor("#0ccff2"))
                        .setDate(Calendar.getInstance())
                        .build().show();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values must be non-empty. The text is not trimmed, so only truly empty
                // fields are rejected.
                if (et_content.getText().toString().isEmpty() || tv_addtime.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请填写完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the request is sent, and the outcome is reported only
                // by toasts from saveFazhan's callback.
                dialog.dismiss();
                // Appending "" turns the Editable and the CharSequence into plain strings for the
                // request parameters.
                saveFazhan(position, et_content.getText() + "", tv_addtime.getText() + "");
            }
        });
    }

    private void saveFazhan(int position, String content, String addtime) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        // One callback serves both the add and the edit request, so both report through jiexiData2
        // with the same save messages.
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, response);
                jiexiData2(response, "保存成功", "保存失败");
            }
        };
        // A negative position posts a new entry without an id. Otherwise the id of the row at that
        // position is sent to the edit path together with the new content and month.
        if (position < 0) {
            OkHttpUtils.post()
                    .url("https://api.profile.example/v1/addhistory")
                    .addParams("token", spdata.getSharePre("token", "000000000"))
                    .addParams("content", content)
                    .addParams("add_time", addtime)
                    .build()
                    .execute(callback);
        } else {
            OkHttpUtils.post()
                    .url("https://api.profile.example/v1/edithistory")
                    .addParams("token", spdata.getSharePre("token", "000000000"))
                    .addParams("id", fazhanlist.get(position).get("id"))
                    .addParams("content", content)
                    .addParams("add_time", addtime)
                    .build()
                    .execute(callback);
        }
    }

    public void showselectDialog(final int position) {
        // The option list shows the single entry of sexs, and the adapter and dialog are rebuilt
        // on every long press.
        dialogAdapter = new Dialog_adapter(this, sexs);
        View view = LayoutInflater.from(this).inflate(R.layout.listview_common, null);
        ListView listview = (ListView) view.findViewById(R.id.lv_showdata);
        listview.setAdapter(dialogAdapter);
        // A local dialog is used here. It is separate from the dialog field that belongs to the
        // input dialog.
        final Dialog dialog = DialogUIUtils.showCustomAlert(this, view).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Whichever option row is tapped, the dialog closes and the entry at the
                // long-pressed position is deleted at once.
                dialog.dismiss();
                DeteleItem(position);
            }
        });
    }

    /**
     * Sends the entry's id with the token, so the position must still index the fazhanlist that
     * was shown when the long press happened.
     */
    private void DeteleItem(int position) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.profile.example/v1/delhistory")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("id", fazhanlist.get(position).get("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FazhanlistActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData2(response, "删除成功", "删除失败");
                    }
                });
    }

    /**
     * Shared result handler for save and delete. Code "0" shows ok and refetches the list, a code
     * beginning with 6 shows the server's msg, and anything else, or unparsable JSON, shows fail.
     * For example, "601" shows msg, while "501" shows fail.
     */
    private void jiexiData2(String response, String ok, String fail) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                Toast.makeText(getApplicationContext(), ok, Toast.LENGTH_SHORT).show();
                // Refetching replaces fazhanlist and the adapter, which is how new, edited or
                // deleted rows appear on screen.
                getFazhanlist();
            } else if (object.getString("code").startsWith("6")) {
                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), fail, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), fail, Toast.LENGTH_SHORT).show();
        }
    }
}
