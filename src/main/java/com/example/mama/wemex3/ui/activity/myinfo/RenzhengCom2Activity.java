/*
 * Shows the company's own record and the list of members linked to it, and lets the company remove
 * a member. getRenzhenginfo posts the token to comauthlist. jiexiData then fills the logo, name,
 * number and warning row, and rebuilds renzhengdatalist and a new adapter from data.list. A delete
 * tap reported by the adapter opens showquerenDialog for that row. Its confirm button calls
 * getAgree_RefuseShenqing with action "3", and on success jiexiData2 reloads the whole list
 * through getRenzhenginfo. Row positions therefore index the list built by the latest successful
 * load.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Renzhenglist_adapter;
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

public class RenzhengCom2Activity extends BaseActivity {
    private static final String TAG="RenzhengCom2Activity";
    private ImageView iv_close,iv_comanypicture;
    private TextView tv_comanyname,tv_comanynumber,tv_shenhe,tv_warning;
    private RecyclerView rec_userlist;
    /**
     * Rows keyed username, head_pic, id and user_id. The list is replaced rather than appended to
     * on each load, and it is read by position when a delete is sent.
     */
    private List<Map<String,String>> renzhengdatalist;
    private Renzhenglist_adapter renzhenglist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzhengper3);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData() {
        getRenzhenginfo();
    }

    private void initView() {
        tv_warning= (TextView) findViewById(R.id.tv_warning);
        iv_close= (ImageView) findViewById(R.id.iv_close);
        tv_shenhe= (TextView) findViewById(R.id.tv_shenhe);
        tv_comanynumber= (TextView) findViewById(R.id.tv_comanynumber);
        tv_comanyname= (TextView) findViewById(R.id.tv_comanyname);
        iv_comanypicture= (ImageView) findViewById(R.id.iv_comanypicture);
        rec_userlist= (RecyclerView) findViewById(R.id.rec_userlist);
        // The RecyclerView gets its layout manager here, but the adapter is attached only once
        // data arrives.
        rec_userlist.setLayoutManager(new LinearLayoutManager(this));
        tv_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ShenpiActivity. This screen reloads only from onCreate and after a delete,
                // not when coming back from there.
                Intent intent=new Intent(RenzhengCom2Activity.this,ShenpiActivity.class);
                startActivity(intent);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getRenzhenginfo() {
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        // The reply is handled later in the callbacks; a failure only shows a toast and leaves the
        // current list on screen.
        OkHttpUtils.post()
                .url("https://api.service.example/" + "v1/comauthlist")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(RenzhengCom2Activity.this, "获取公司信息失败", Toast.LENGTH_SHORT).show();
                        Log.d("RenzhengCom2Activity","获取失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.d("RenzhengCom2Activity",s);
                        jiexiData(s);
                    }
                });
    }

    private void jiexiData(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")){
                JSONObject data=new JSONObject(jsonObject.getString("data").toString());
                // Glide loads head_pic into the logo and shows icon_default if loading fails.
                Glide
                        .with(this)
                        .load(data.getString("head_pic").toString())
                        .error(R.mipmap.icon_default)
                        .into(iv_comanypicture);
                tv_comanyname.setText(data.getString("username").toString());
                tv_comanynumber.setText(data.getString("num").toString());
                // is_select "1" shows the warning row; any other value hides it.
                if(data.getString("is_select").toString().equals("1")){
                    tv_warning.setVisibility(View.VISIBLE);
                }else{
                    tv_warning.setVisibility(View.GONE);
                }
                // A fresh list and adapter are made each time, so a reload after a delete replaces
                // every row, and an empty list array gives an empty RecyclerView.
                renzhengdatalist=new ArrayList<>();
                JSONArray jsonArray=new JSONArray(data.getString("list").toString());
                for (int h=0;h<jsonArray.length();h++){
                    Map<String,String> item=new HashMap<>();
                    // Every entry must carry all four keys. One absent key throws JSONException,
                    // which stops the load after the header fields were set but before the adapter
                    // is replaced.
                    item.put("username",jsonArray.getJSONObject(h).getString("username"));
                    item.put("head_pic",jsonArray.getJSONObject(h).getString("head_pic"));
                    item.put("id",jsonArray.getJSONObject(h).getString("id"));
                    item.put("user_id",jsonArray.getJSONObject(h).getString("user_id"));
                    renzhengdatalist.add(item);
                }
                renzhenglist=new Renzhenglist_adapter(this,renzhengdatalist);
                rec_userlist.setAdapter(renzhenglist);
                // The adapter reports both position and id, but only position is passed on; the id
                // sent later is read from renzhengdatalist at that position.
                renzhenglist.msetOnClickListener(new Renzhenglist_adapter.setOnClickListener() {
                    @Override
                    public void setOnDetele(int position, String id) {
                        showquerenDialog(position);
                    }
                });
            }else {
                // Error replies show the server's msg text as a toast.
                Toast.makeText(this, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user_id and id of the row at position plus the action code. The only caller is the
     * confirm button, which passes "3".
     */
    private void getAgree_RefuseShenqing(final int position, final String action) {
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        Log.d("RenzhengCom2Activity",renzhengdatalist.get(position).get("id")+action+spdata.getSharePre("id","000000000"));
        OkHttpUtils.post()
                .url("https://api.service.example/" + "v1/actionauth")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .addParams("user_id",renzhengdatalist.get(position).get("user_id"))
                .addParams("id",renzhengdatalist.get(position).get("id"))
                .addParams("action",action)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure shows a delete-failed toast and leaves the list untouched.
                        Toast.makeText(RenzhengCom2Activity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        Log.d("RenzhengCom2Activity","获取失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.d("RenzhengCom2Activity","11111111"+s);
                        jiexiData2(s,action,position);
                    }
                });
    }

    private void jiexiData2(String response, String action, int position) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            // On code "0" the list is fetched again instead of removing the row locally, so the
            // rows shown come straight from the server.
            if (jsonObject.getString("code").toString().equals("0")){
                Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show();
                getRenzhenginfo();
            }else {
                Toast.makeText(this, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    AlertDialog dialogtousu2;
    private void showquerenDialog(final int position) {
        // A new dialog is created on each tap and kept in dialogtousu2, which both buttons
        // dismiss.
        dialogtousu2=new AlertDialog.Builder(this).create();
        Window w=dialogtousu2.getWindow();
        w.setGravity(Gravity.CENTER);
        dialogtousu2.setCanceledOnTouchOutside(true);
        // A ColorDrawable with no colour is transparent, so only the inflated layout's own
        // background is visible.
        dialogtousu2.getWindow().setBackgroundDrawable(new ColorDrawable());
        // show() comes before setContentView because AlertDialog installs its own layout the first
        // time it is shown, which would replace a view set earlier.
        dialogtousu2.show();
        //加载布局
        View dialogview= LayoutInflater.from(this).inflate(R.layout.dialog_logout2,null);
        //允许弹框与软键盘交互
        dialogtousu2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogtousu2.setContentView(dialogview);
        TextView tv_content=dialogview.findViewById(R.id.tv_content);
        TextView tv_cancle=dialogview.findViewById(R.id.tv_cancle);
        TextView tv_confirm=dialogview.findViewById(R.id.tv_confirm);
        tv_content.setText("删除后对方将失去和贵公司的隶属认证关系，建立关系需要重新申请认证");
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
                // The dialog closes before the request, and the list refreshes only when the reply
                // carries code "0".
                dialogtousu2.dismiss();
                getAgree_RefuseShenqing(position,"3");
            }
        });
        //设置dialog的宽度为屏幕的2/3
        WindowManager wm=w.getWindowManager();
        Display d=wm.getDefaultDisplay();
        WindowManager.LayoutParams p=w.getAttributes();
        // Width is two thirds of the display width in pixels, multiplied before dividing in int
        // arithmetic; for example, 1080 gives 720. The new attributes apply to the window that is
        // already shown.
        p.width=d.getWidth()*2/3;
        w.setAttributes(p);
    }
}
