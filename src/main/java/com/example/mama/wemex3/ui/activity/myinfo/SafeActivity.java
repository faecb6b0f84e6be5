/*
 * Runs an account-security screen that shows whether an Alipay account is bound, lets the user
 * edit that account, and changes a password through two bottom dialogs. onCreate wires the views,
 * then calls getZhanghuinfo. The password path runs showUpdatePassword for the current password,
 * then showUpdatePassword2 for the new one, then updatepassword to post both, and jiexiData to
 * report the result. The account path runs showinputDialog, pre-filled from zhifubaostr, then
 * setZhanghuinfo, then jiexiData3. On success jiexiData3 refetches through getZhanghuinfo, and
 * jiexiData2 then updates tv_statue and zhifubaostr. Every request sends the token kept in
 * SharedPreferenceUtil.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.ui.activity.ForgetPaaawordctivity;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.widget.PayPsdInputView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeActivity extends BaseActivity{
    /**
     * Holds the account dialog so the cancel and confirm listeners created in showinputDialog can
     * dismiss it; it is replaced each time that dialog opens.
     */
    Dialog dialog;
    private static final String TAG = "SafeActivity";
    private LinearLayout ll_zhifubao, ll_updatepassword, ll_updatepassword2;//修改密码
    private ImageView iv_close;//关闭
    private TextView tv_statue;//支付宝状态

    /**
     * Filled only by jiexiData2 when the server reports status "1". showinputDialog pre-fills its
     * input from this field, so an account not yet bound opens with an empty field.
     */
    private String zhifubaostr="";//支付宝帐号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        MyApplication.getInstance().addActivity(this);
        // Views are looked up before initData starts the request, because that request's response
        // writes into tv_statue.
        initView();
        initData();
    }

    private void initData() {
        getZhanghuinfo();
    }

    private void initView() {
        tv_statue = (TextView) findViewById(R.id.tv_statue);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_updatepassword2 = (LinearLayout) findViewById(R.id.ll_updatepassword2);
        ll_updatepassword = (LinearLayout) findViewById(R.id.ll_updatepassword);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        ll_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showinputDialog();
            }
        });

        ll_updatepassword2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes "2", which updatepassword maps to the restpay endpoint.
                showUpdatePassword("2");
            }
        });

        ll_updatepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row leaves the in-dialog flow and opens ForgetPaaawordctivity instead.
                Intent intent=new Intent(SafeActivity.this,ForgetPaaawordctivity.class);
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

    /**
     * 输入原密码
     *
     * @param selectindex 修改方式
     */

    @SuppressLint("NewApi")
    private void showUpdatePassword(final String selectindex) {
        // Step one of two: this dialog collects the current password and hands it, together with
        // selectindex, to showUpdatePassword2.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);    //显示在底部
        window.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);//在dialog外是否可以取消,默认是true.可取消
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // The dialog is shown before setContentView, because AlertDialog installs its own content
        // when first shown; setting the custom view afterwards replaces that default layout.
        dialog.show();

        View dialogView2 = LayoutInflater.from(this).inflate(R.layout.dialog_input_password2, null);
        dialog.setContentView(dialogView2);
        final PayPsdInputView payPsdInputView = (PayPsdInputView) dialogView2.findViewById(R.id.et_password);
        // Looked up through the dialog rather than dialogView2; both work because dialogView2 is
        // now the dialog's content.
        final TextView tv_passworclose = (TextView) dialog.findViewById(R.id.tv_passworclose);

        // Clears the flag that keeps the soft keyboard from attaching to this window, so the
        // forced keyboard below can appear over the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput reverses the keyboard's visibility; here it opens it, and the matching
        // toggle in each close path hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // The compare value and the onDifference and onEqual callbacks do nothing here; only
        // getInput moves the flow on, receiving the entered string from PayPsdInputView.
        payPsdInputView.setComparePassword("123456", new PayPsdInputView.onPasswordListener() {

            @Override
            public void onDifference() {
                //密码有误时在这里处理

            }

            @Override
            public void onEqual(String psd) {

            }

            @Override
            public void getInput(String data) {
                if (imm.isActive()) {
                    ((InputMethodManager) SafeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                // Dismisses before the second dialog opens, so only one bottom dialog is visible;
                // the current password survives only as the data argument passed on.
                dialog.dismiss();
                showUpdatePassword2(data, selectindex);
            }
        });

        tv_passworclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imm.isActive()) {
                    ((InputMethodManager) SafeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                dialog.dismiss();
            }
        });

        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Full display width; for example, a 1080-pixel-wide display gives lp.width = 1080. The
        // width is set after show() so it replaces the width the window took on showing.
        lp.width = display.getWidth(); //宽度
        window.setAttributes(lp);
    }

    @SuppressLint("NewApi")
    private void showUpdatePassword2(final String password, final String selectorindex) {
        // Step two, with the same window setup as showUpdatePassword but the
        // dialog_input_password3 layout. Here password holds the value entered in step one.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);    //显示在底部
        window.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);//在dialog外是否可以取消,默认是true.可取消
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();

        View dialogView3 = LayoutInflater.from(this).inflate(R.layout.dialog_input_password3, null);
        dialog.setContentView(dialogView3);
        PayPsdInputView payPsdInputView = (PayPsdInputView) dialogView3.findViewById(R.id.et_password);
        TextView tv_passworclose = (TextView) dialog.findViewById(R.id.tv_passworclose);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        payPsdInputView.setComparePassword("123456", new PayPsdInputView.onPasswordListener() {

            @Override
            public void onDifference() {
                //密码有误时在这里处理

            }

            @Override
            public void onEqual(String psd) {

            }

            @Override
            public void getInput(String data) {
                if (imm.isActive()) {
                    ((InputMethodManager) SafeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

                dialog.dismiss();
                /**
                 * 获取结果
                 */
                updatepassword(password, data, selectorindex);
            }
        });

        // Closing here sends no request, and the password from step one is dropped.
        tv_passworclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imm.isActive()) {
                    ((InputMethodManager) SafeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                dialog.dismiss();
            }
        });

        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = display.getWidth(); //宽度
        window.setAttributes(lp);
    }

    //设置支付宝账号
    public void showinputDialog() {
        // DialogUIUtils is initialised with this activity before the custom alert is built from
        // it.
        DialogUIUtils.init(SafeActivity.this);

        View view = LayoutInflater.from(SafeActivity.this).inflate(R.layout.dialog_setting_zhifubao, null);
        // The shown Dialog goes into the field so the listeners below can dismiss it.
        dialog = DialogUIUtils.showCustomAlert(SafeActivity.this,
                view).show();

        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final EditText et_number = (EditText) view.findViewById(R.id.et_number);

        tv_title.setText("支付宝账号");
        et_number.setText(zhifubaostr);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding "" turns the Editable into a String. An empty field is posted as an empty
                // alipay value, since nothing here checks it.
                setZhanghuinfo(et_number.getText()+"");

                // Dismisses at once; success or failure arrives later as a toast from
                // setZhanghuinfo's callbacks.
                dialog.dismiss();
            }
        });
    }

    /**
     * 修改密码  2种方式
     *
     * @param selectindex 加入字段
     */
    private void updatepassword(String password, final String newCode, String selectindex) {
        String url = "";
        // Picks the endpoint by mode: "1" posts to editpwd and "2" to restpay. For example,
        // showUpdatePassword("2") reaches this point and posts to restpay.
        if (selectindex.equals("1")) {
            url = "https://app.sample.example/v1/editpwd";
        } else if (selectindex.equals("2")) {
            url = "https://app.sample.example/v1/restpay";
        }

        // The token is read fresh for each request; when none is saved, the fixed default string
        // given here is sent instead.
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(SafeActivity.this);

        // Here "code" carries the current password and "newcode" the new one. OkHttpUtils delivers
        // these callbacks on the UI thread, which lets them show toasts directly.
        OkHttpUtils.post().url(url)
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("code", password)
                .addParams("newcode", newCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // onError covers transport and HTTP failures; a reply whose code is not
                        // "0" goes through jiexiData instead.
                        Toast.makeText(SafeActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "密码修改失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }

                });
    }

    /**
     * A "code" of "0" means success; any other code shows the server's "msg". A missing key or a
     * body that is not JSON ends in the catch block, which shows "密码修改失败".
     */
    private void jiexiData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            //获取code 来判断请求状况
            String code = obj.getString("code").toString();
            if (code.equals("0")) {
                Toast.makeText(SafeActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
            } else {
                String data = obj.getString("msg");
                Toast.makeText(SafeActivity.this, data, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(SafeActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取绑定账户信息
     *
     */
    private void getZhanghuinfo() {

        SharedPreferenceUtil spdata = new SharedPreferenceUtil(SafeActivity.this);

        // Fetches the bound account for the stored token; it runs at startup and again after each
        // successful save in jiexiData3.
        OkHttpUtils.post().url("https://app.sample.example/v1/bindali")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SafeActivity.this, "获取账户信息失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取账户信息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData2(response);
                    }

                });
    }

    private void jiexiData2(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            //获取code 来判断请求状况
            String code = obj.getString("code").toString();
            if (code.equals("0")) {
                // "data" is read as text and parsed again. This works whether the server sends a
                // nested object or a JSON string holding one.
                JSONObject dataobj=new JSONObject(obj.getString("data"));
                Log.d(TAG, dataobj.getString("alipay"));
                Log.d(TAG, dataobj.getString("status"));

                // Only status "1" changes the screen: the label turns #0ccff2 and reads 已绑定, and
                // zhifubaostr takes the account. Any other status leaves the label and zhifubaostr
                // as they were.
                if(dataobj.getString("status").equals("1")){
                    tv_statue.setTextColor(Color.parseColor("#0ccff2"));
                    tv_statue.setText("已绑定");

                    zhifubaostr=dataobj.getString("alipay");
                }


            } else {
              // Unlike jiexiData, a failing code here shows a fixed message and ignores the
              // server's "msg".
              Toast.makeText(SafeActivity.this, "获取账户信息失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Bad JSON or a missing key only prints a stack trace, with no toast. Because "alipay"
            // is logged before "status" is checked, a data object without "alipay" ends here even
            // when its status is not "1".
            e.printStackTrace();
        }


    }

    /**
     * 设置 账户信息
     *
     */
    private void setZhanghuinfo(final String setdata) {

        SharedPreferenceUtil spdata = new SharedPreferenceUtil(SafeActivity.this);

        // Posts the entered text as "alipay" under the stored token; the server's reply, not this
        // text, decides what the screen shows afterwards.
        OkHttpUtils.post().url("https://app.sample.example/v1/editali")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("alipay", setdata)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SafeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "保存失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        // Hands the raw reply to jiexiData3, which alone decides whether the save
                        // counts as a success.
                        jiexiData3(response,setdata);
                    }

                });
    }

    private void jiexiData3(String result,String setdata) {
        try {
            JSONObject obj = new JSONObject(result);
            //获取code 来判断请求状况
            String code = obj.getString("code").toString();
            if (code.equals("0")) {
                Toast.makeText(SafeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                // After a save, the screen is not updated from setdata but refetched from the
                // server, so tv_statue and zhifubaostr show what the server stored.
                getZhanghuinfo();
            } else {
                // Any code other than "0" shows the same fixed 保存失败 text that onError and the
                // parse-failure path use.
                Toast.makeText(SafeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(SafeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
