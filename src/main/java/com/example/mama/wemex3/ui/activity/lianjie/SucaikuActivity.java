/*
 * Shows a list of ad materials fetched from the server and lets the user open one or pay to send
 * one as a private message to contacts picked beforehand. Intent extras read in initData set type,
 * userids and totalnumber. getAdvertinfo posts the stored token and hands the JSON to jiexiData,
 * which builds the list, the adapter and its click handlers. Sending goes from showConfirmdialog
 * to sendAdvert and then getSendAdvert, whose reply jiexiData2 turns into a toast. The list is
 * fetched again in onResume, and the loading dialog is kept in a field so the send callbacks can
 * close it.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Sucaiku_adapter;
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

public class SucaikuActivity extends BaseActivity {

    private ImageView iv_close;
    private TextView tv_newbuild;
    private RecyclerView rec_advertView;
    private Sucaiku_adapter  sucaiAdapter;
    private String TAG = "SucaikuActivity";
    /**
     * Loading dialog opened by sendAdvert. Both send callbacks dismiss it, so it must be assigned
     * before a request is posted.
     */
    Dialog dialog;
    /**
     * These three are filled from intent extras, and empty means not supplied. type turns on the
     * adapter's setFabuAdvert flag, userids is sent as the recipient ids and gates sending, and
     * totalnumber is shown as the price.
     */
    private String type = "";
    private String userids = "";
    private String totalnumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucaiku);
        initView();
        initData();
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // A missing extra makes getString return null and isEmpty throw. The empty catch
            // swallows this, so that field and any after it keep their empty defaults, while
            // fields read earlier keep their values.
            type = bundle.getString("type").isEmpty() ? "" : bundle.getString("type");
            userids = bundle.getString("userids").isEmpty() ? "" : bundle.getString("userids");
            totalnumber = bundle.getString("totalnumber").isEmpty() ? "" : bundle.getString("totalnumber");
        }catch (Exception e){
        }
        // Runs even when reading the extras failed, so the list still loads.
        getAdvertinfo();
    }

    private void initView() {
        tv_newbuild = (TextView) findViewById(R.id.tv_newbuild);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rec_advertView = (RecyclerView) findViewById(R.id.rec_advertlist);


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_newbuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SucaikuActivity.this,NewAdvertActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getAdvertinfo(){
        // The token is read from shared preferences on each call and falls back to a fixed default
        // string when none is stored.
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(SucaikuActivity.this);
        OkHttpUtils.post()
                .url("https://api.app.example/v1/adlist")
                .addParams("token",spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SucaikuActivity.this,"获取信息失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取信息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData(response);


                    }
                });
    }

    /**
     * Latest parsed list. The adapter is built on this same instance, and the click handlers look
     * items up in it by position at click time.
     */
    private List<Map<String, String>> cucaiDataList;

    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Only a code equal to the string "0" counts as success. Any other code shows the
            // server's msg text instead.
            if (object.getString("code").toString().equals("0")) {
                cucaiDataList = new ArrayList<Map<String, String>>();
                // data is read as a JSON array, and the five fields of each element are copied
                // into a string map. A missing field throws JSONException, which stops parsing and
                // leaves the previous adapter on screen.
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("title", jsonArray.getJSONObject(i).getString("title"));
                    map.put("cover", jsonArray.getJSONObject(i).getString("cover"));
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    map.put("time", jsonArray.getJSONObject(i).getString("time"));
                    cucaiDataList.add(map);

                }
                rec_advertView.setAdapter(sucaiAdapter);
                // A new adapter is created on every successful load, so each reload replaces the
                // list and its listener.
                sucaiAdapter = new Sucaiku_adapter(this, cucaiDataList);//创建adapter
                rec_advertView.setLayoutManager(new LinearLayoutManager(this));//创建默认的线性LayoutManager
                rec_advertView.setAdapter(sucaiAdapter);
                sucaiAdapter.setmOnItemClickListener(new Sucaiku_adapter.mOnItemClickListener() {
                    @Override
                    public void mOnItemClickListener(int position) {
                        Intent intent=new Intent(SucaikuActivity.this,MyAdvertDetailActivity.class);
                        intent.putExtra("id", cucaiDataList.get(position).get("id").toString());
                        startActivity(intent);
                    }

                    @Override
                    public void mOnsendAdvert(int position) {
                        // Sending needs recipient ids from the extras. Without them the user is
                        // told to pick contacts on the search page first.
                        if(!TextUtils.isEmpty(userids)) {
                            showConfirmdialog(cucaiDataList.get(position).get("id").toString());
                        }else{
                            Toast.makeText(getApplicationContext(),"请先进入搜索页选择联系人",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Only a non-empty type extra sets this flag. When the activity is opened without
                // it, the adapter never receives the call.
                if(!TextUtils.isEmpty(type)){
                    sucaiAdapter.setFabuAdvert(true);
                }
            } else {
                Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendAdvert(final String advertid){
        // The dialog is stored in the field before the request starts because both response
        // callbacks dismiss it.
        dialog=DialogUIUtils.showLoading(this,"发布中...",true,true,true,true).show();
        // The background thread only builds and enqueues the request. The result comes back
        // through the StringCallback in getSendAdvert.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getSendAdvert(advertid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void getSendAdvert(String advertid) {
        final SharedPreferenceUtil spdata = new SharedPreferenceUtil(SucaikuActivity.this);
        // Posts the token, the recipient ids and the ad id. The loading dialog is closed on either
        // outcome before the result is reported.
        OkHttpUtils.post()
                .url("https://api.app.example/v1/pubadv")
                .addParams("token",spdata.getSharePre("token","000000000"))
                .addParams("ids", userids)
                .addParams("aid", advertid)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(SucaikuActivity.this, "私信发布失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"私信发布失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Log.d(TAG,response);
                        jiexiData2(response);

                    }
                });
    }

    private void jiexiData2(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Codes are compared as strings. "0" means success, any code starting with "6" (for
            // example "601") shows the server's msg, and anything else gets the generic failure
            // toast.
            if(jsonObject.getString("code").equals("0")){
                Toast.makeText(SucaikuActivity.this,"私信发布成功",Toast.LENGTH_SHORT).show();
            }else if(jsonObject.getString("code").startsWith("6")){
                Toast.makeText(SucaikuActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(SucaikuActivity.this,"私信发布失败",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again each time the activity comes to the foreground. On first start
        // it is therefore requested both here and from initData.
        getAdvertinfo();
    }

    private void showConfirmdialog(final String guanggaoID) {
        // This local dialog hides the loading-dialog field of the same name, so only the confirm
        // sheet is dismissed inside this method.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // show() runs before setContentView so that the inflated view replaces the alert's
        // built-in layout.
        dialog.show();
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_order,null);
        TextView tv_needpay = (TextView) dialogview.findViewById(R.id.tv_needpay);
        TextView tv_orderdetail = (TextView) dialogview.findViewById(R.id.tv_orderdetail);
        TextView tv_payclose = (TextView) dialogview.findViewById(R.id.tv_payclose);
        Button btn_confirmorder = (Button) dialogview.findViewById(R.id.btn_confirmorder);
        // The price is totalnumber from the extras with a yuan sign in front. For example, "25"
        // shows as ￥25, and an empty extra shows the sign alone.
        tv_needpay.setText("￥"+totalnumber);
        tv_orderdetail.setText("私信费");
        dialog.setContentView(dialogview);
        tv_payclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_confirmorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm sheet closes before sendAdvert opens the loading dialog.
                dialog.dismiss();
                sendAdvert(guanggaoID);
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // A width factor of 1.0 makes the sheet as wide as the display, for example 1080 px on a
        // screen 1080 px wide. With bottom gravity it sits along the lower edge of the screen.
        p.width = (int) (d.getWidth() * 1.0);
        w.setAttributes(p);
    }


}
