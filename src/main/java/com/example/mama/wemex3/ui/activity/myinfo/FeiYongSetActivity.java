/*
 * Lets the user view and edit three per-use prices and an accept switch, all held on a remote
 * server and sent with the token read from shared preferences. On start, getFeiYonginfo fetches
 * the current values, and jiexiData2 writes them into the three price labels and the switch icon.
 * Tapping a price row opens a dialog whose confirm button passes the typed text to the
 * two-argument setFeiYonginfo, which validates and posts it; jiexiData then closes the dialog and
 * refetches. Tapping the switch calls the no-argument setFeiYonginfo, and jiexiData3 refetches so
 * the icon follows what the server reports.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.Zhengze;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeiYongSetActivity extends BaseActivity {
    private ImageView iv_close;
    private LinearLayout ll_guang;
    private LinearLayout ll_liao;
    private LinearLayout ll_qiao;
    private TextView tv_guang;
    private TextView tv_liao;
    private TextView tv_qiao;
    private ImageView sw_aceept;
    /**
     * Holds the most recently opened price dialog. Each showfreeDialog call replaces it, and both
     * the cancel button and jiexiData dismiss whichever dialog it holds at that moment.
     */
    Dialog dialog;
    private final static String TAG="FeiYongSetActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fei_yong_set);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }
    private void initData() {
        getFeiYonginfo();
    }
    private void initView() {
        tv_guang = (TextView) findViewById(R.id.tv_guang);
        tv_liao = (TextView) findViewById(R.id.tv_liao);
        tv_qiao = (TextView) findViewById(R.id.tv_qiao);
        ll_guang = (LinearLayout) findViewById(R.id.ll_guang);
        ll_liao = (LinearLayout) findViewById(R.id.ll_liao);
        ll_qiao = (LinearLayout) findViewById(R.id.ll_qiao);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        sw_aceept = (ImageView) findViewById(R.id.sw_aceept);

        // The selector string is shared by showfreeDialog, setFeiYonginfo and jiexiData: "1" is
        // ll_qiao/tv_qiao with field ex, "2" is ll_liao/tv_liao with field chat, and "3" is
        // ll_guang/tv_guang with field ad. All three places must agree, or a save updates the
        // wrong label.
        ll_guang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showfreeDialog("3");

            }
        });
        ll_liao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showfreeDialog("2");
            }
        });
        ll_qiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showfreeDialog("1");
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The switch image is not flipped here; it changes only when getFeiYonginfo reads
        // is_accept back from the server.
        sw_aceept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFeiYonginfo();
            }
        });
    }
    //弹出框
    public void showfreeDialog(final String currentsel){
        // A new view and dialog are built on every tap, so text typed into an earlier dialog does
        // not carry over.
        DialogUIUtils.init(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_setting_free, null);
        dialog = DialogUIUtils.showCustomAlert(this, view).show();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_warmcontent = (TextView) view.findViewById(R.id.tv_warmcontent);
        final EditText et_number = (EditText) view.findViewById(R.id.et_number);
        // A selector other than "1", "2" or "3" leaves the layout's own title and unit text.
        if (currentsel.equals("1")){
            tv_title.setText("敲门费");
            tv_warmcontent.setText("/次");
        }else if (currentsel.equals("2")){
            tv_title.setText("聊天费");
            tv_warmcontent.setText("/15分钟");
        }else if (currentsel.equals("3")){
            tv_title.setText("私信费");
            tv_warmcontent.setText("/条");
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText() returns an Editable, and appending an empty string turns it into a
                // plain String. The dialog stays open until the server confirms the save.
                setFeiYonginfo(currentsel,et_number.getText()+"");
            }
        });
    }
    private void setFeiYonginfo(final String currentsel,final String data) {
        // Invalid input only shows a toast and sends nothing, leaving the dialog open so the
        // number can be corrected.
        if (Zhengze.isNumber(data)){
            //合法
            String commencurrent="";
            if (currentsel.equals("1")){
                commencurrent="ex";
            }else if (currentsel.equals("2")){
                commencurrent="chat";
            }else if (currentsel.equals("3")){
                commencurrent="ad";
            }
            // The request carries the token plus one parameter whose name comes from the selector.
            // For example, selector "2" with input 30 posts chat=30.
            SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
            OkHttpUtils.post()
                    .url("https://api.pricehost.example/v1/setprice")
                    .addParams("token",spdata.getSharePre("token","000000000"))
                    .addParams(commencurrent,data)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A network failure leaves the dialog open and every label unchanged.
                            Toast.makeText(FeiYongSetActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
                            Log.d(TAG,"保存失败");
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.d(TAG,response);
                            // The selector and the typed value are passed on so jiexiData can
                            // update the matching label without waiting for the refetch.
                            jiexiData(response,currentsel,data);
                        }
                    });
        }else {
            //不合法
            Toast.makeText(this, "价格格式不对", Toast.LENGTH_SHORT).show();
        }

    }
    private void jiexiData(String response, String currentsel, String data) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            // getString throws JSONException when "code" is absent, which lands in the catch
            // below. Any code other than "0" counts as failure and leaves the dialog open.
            if (jsonObject.getString("code").toString().equals("0")){
                //成功
                dialog.dismiss();
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                // The refetch is asynchronous, so the setText calls below run first. The typed
                // value shows until the server's values arrive and overwrite all three labels.
                getFeiYonginfo();
                if (currentsel.equals("1")){
                    tv_qiao.setText(data);
                }else if (currentsel.equals("2")){
                    tv_liao.setText(data);
                }else if (currentsel.equals("3")){
                    tv_guang.setText(data);
                }
            }else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }

    }
    //数据的获取
    private void getFeiYonginfo() {
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        OkHttpUtils.post()
                .url("https://api.pricehost.example/v1/findprice")
                .addParams("token",spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(FeiYongSetActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取信息失败");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d(TAG,response);
                        jiexiData2(response);
                    }
                });
    }

    private void jiexiData2(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")){
                // data is read as a string and parsed again. On Android, getString returns a
                // nested object's text form, so this works whether data arrives as an object or as
                // a JSON-encoded string.
                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data").toString());
                tv_qiao.setText(jsonObject1.getString("ex_money"));
                tv_liao.setText(jsonObject1.getString("chat_money"));
                tv_guang.setText(jsonObject1.getString("ad_money"));
                // Only the exact string "1" shows the green switch; "0", an empty string or any
                // other value shows the refuse icon. A missing key throws, which leaves the labels
                // and icon as they were.
                if (jsonObject1.getString("is_accept").equals("1")){
                    sw_aceept.setImageResource(R.mipmap.icon_switchgreen);
                }else {
                    sw_aceept.setImageResource(R.mipmap.icon_switchrefuse);
                }
            }else {
                Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A malformed reply is only printed here, with no toast, so the labels keep their
            // previous text.
            e.printStackTrace();
        }

    }

    /**
     * Sends only the token, with no on/off value. The icon is updated afterwards from what
     * getFeiYonginfo reads back.
     */
    private void setFeiYonginfo() {
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        OkHttpUtils.post()
                .url("https://api.pricehost.example/v1/is_accept")
                .addParams("token",spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(FeiYongSetActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"设置失败");
                        // Refetching after an error redraws the switch from the server's state.
                        getFeiYonginfo();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d(TAG,response);
                        jiexiData3(response);
                    }
                });
    }

    private void jiexiData3(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            // A success and a non-"0" code both refetch, but a malformed reply does not, so in
            // that case the icon keeps its previous image.
            if (jsonObject.getString("code").toString().equals("0")){
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                getFeiYonginfo();
            }else {
                Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
                getFeiYonginfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
        }
    }
}
