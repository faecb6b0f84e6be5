/*
 * Shows the user's balance and bound account, then runs a withdrawal through a chain of dialogs
 * and POST requests. The balance first comes from the starting Intent's "money" extra. Each time
 * getZhanghuinfo runs, the totalmoney reply replaces that balance and may fill the account.
 * Confirm checks the amount and that an account text is present, then opens the bottom password
 * dialog; the entered code is sent with the amount to the withdraw endpoint. That reply leads to a
 * success sheet, a form that posts name and card to the card endpoint, or a toast. Every request
 * sends the stored "token" preference.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.widget.PayPsdInputView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends BaseActivity {

    private TextView btn_confirm,tv_tixianall,tv_clear,tv_mymoney,tv_zhanghaonumber;
    private ImageView iv_close;
    private EditText et_inputnumber;
    private static final String TAG = "TixianActivity";
    /**
     * Holds the most recent name-and-card dialog so jiexiData3 can close it once the card request
     * succeeds; each showResultdialog call replaces it.
     */
    AlertDialog dialogjihuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes to the front, so balance and account are fetched again
        // after another screen closes; on first start it follows the same request already sent
        // from initData.
        getZhanghuinfo();
    }

    private void initView() {
        btn_confirm = (TextView)findViewById(R.id.btn_confirm );
        et_inputnumber = (EditText)findViewById(R.id.et_inputnumber);
        tv_zhanghaonumber = (TextView)findViewById(R.id.tv_zhanghaonumber);
        tv_clear = (TextView)findViewById(R.id.tv_clear);
        tv_mymoney = (TextView)findViewById(R.id.tv_mymoney);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_inputnumber.setText("");
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text and anything isPositiveAmount rejects, such as "0", "-3" or "abc",
                // all get the same prompt to enter an amount.
                if(et_inputnumber.getText().toString().isEmpty()||
                        !isPositiveAmount(et_inputnumber.getText().toString())){
                    Toast.makeText(TixianActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }else {
                    // The account text is set only by jiexiData from a non-empty alipay field;
                    // while it is empty the password dialog is not offered and the user is asked
                    // to bind an account.
                    if(!tv_zhanghaonumber.getText().toString().isEmpty()){
                        showPaydialog();
                    }else {
                        Toast.makeText(TixianActivity.this, "请绑定提现账号", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * True only for text Double.parseDouble accepts with a value above zero: "12.5" gives true,
     * "0" gives false, and "abc" throws NumberFormatException and gives false.
     */
    private static boolean isPositiveAmount(String text) {
        try {
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the starting Intent to carry extras with a "money" string; without them this
        // line throws before the balance view is filled.
        Log.d(TAG, bundle.getString("money").toString());
        tv_mymoney.setText(bundle.getString("money"));
        getZhanghuinfo();
    }

    /**
     * Posts the token to totalmoney and hands the raw reply to jiexiData; a network error is only
     * logged and leaves both views as they are.
     */
    private void getZhanghuinfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.service.example/v1/totalmoney")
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
                        jiexiData(response);
                    }
                });
    }

    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Only code "0" updates the views; other codes are ignored without a message. The data
            // value is read with getString and parsed again as an object.
            if(object.getString("code").toString().equals("0")){
                JSONObject object2=new JSONObject(object.getString("data"));
                // getString throws JSONException on a missing key, so a reply without user_money
                // stops here and the account view is not touched.
                tv_mymoney.setText(object2.getString("user_money").toString());
                // An empty alipay value leaves the previous account text in place rather than
                // clearing it.
                if(!object2.getString("alipay").toString().isEmpty()){
                    tv_zhanghaonumber.setText( object2.getString("alipay").toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-width bottom sheet holding the password input, opens the keyboard, and wires
     * two exits: a finished code goes on to gotoTixian, while the close view only dismisses.
     */
    private void showPaydialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);//设置点击外部区域取消弹出
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        View v=LayoutInflater.from(this).inflate(R.layout.dialog_input_password,null);
        dialog.setContentView(v);
        PayPsdInputView payPsdInputView = (PayPsdInputView) v.findViewById(R.id.et_password);
        TextView tv_passworclose = (TextView) dialog.findViewById(R.id.tv_passworclose);
        // AlertDialog blocks the soft keyboard when its own layout has no text field; clearing
        // this flag lets the password view bring up the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Forces the keyboard open; toggleSoftInput flips the current state, so both exit paths
        // toggle it again to hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        payPsdInputView.setComparePassword("123456", new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference() {

            }

            @Override
            public void onEqual(String psd) {

            }

            // Receives the finished code; the keyboard is toggled shut and the sheet closed before
            // the code is sent as paycode.
            @Override
            public void getInput(String data) {
                if(imm.isActive()){
                    InputMethodManager imm3 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm3.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                dialog.dismiss();
                gotoTixian(data);
            }
        });
        tv_passworclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imm.isActive()){
                    InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                dialog.dismiss();
            }
        });

        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // Multiplying by 1 keeps the full display width, so the sheet spans the screen edge to
        // edge.
        p.width = d.getWidth() * 1;
        w.setAttributes(p);
    }

    /**
     * Reads the amount from the input when the request is built, not when confirm was pressed, and
     * posts it with the token and the entered code; errors show a toast and replies go to
     * jiexiData2.
     */
    private void gotoTixian(String data) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        Log.d(TAG, et_inputnumber.getText().toString());
        OkHttpUtils
                .post()
                .url("https://api.service.example/v1/withdraw")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .addParams("money",et_inputnumber.getText().toString())
                .addParams("paycode",data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(TixianActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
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
            // Checked in order: "0" opens the success sheet, "60025" opens the name-and-card form,
            // any other code starting with "6" shows the server's msg, and the rest get a generic
            // failure toast. "60025" must be tested before startsWith("6") or it would take the
            // msg branch; "61000" shows msg, "500" the generic toast.
            if(object.getString("code").toString().equals("0")){
                showResultdialog2();
            }else if(object.getString("code").toString().equals("60025")){
              showResultdialog();
            }else if(object.getString("code").toString().startsWith("6")){
                Toast.makeText(TixianActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(TixianActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a centred form for name and card number; its confirm posts both through gotoJihuo
     * without closing the form, which stays open until jiexiData3 sees success or the user closes
     * it.
     */
    private void showResultdialog() {
        dialogjihuo = new AlertDialog.Builder(this).create();
        Window w = dialogjihuo.getWindow();
        w.setGravity(Gravity.CENTER);

        dialogjihuo.setCanceledOnTouchOutside(true);
        dialogjihuo.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialogjihuo.show();
        // Child views are looked up on the inflated view itself, so they can be found before it is
        // set as the dialog's content.
        View dialogview=LayoutInflater.from(this).inflate(R.layout.dialog_zhanghu_jihuo,null);
        dialogjihuo.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_finish = (TextView)dialogview.findViewById(R.id.tv_tixianclose);
        TextView tv_confirmjihuo = (TextView) dialogview.findViewById(R.id.tv_confirmjihuo);

        final EditText et_myname = (EditText) dialogview.findViewById(R.id.et_myname);
        final EditText et_mycardnumber = (EditText) dialogview.findViewById(R.id.et_mycardnumber);
        dialogjihuo.setContentView(dialogview);

        tv_confirmjihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoJihuo(et_myname.getText().toString(),et_mycardnumber.getText().toString());
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogjihuo.dismiss();
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // Multiplication runs first: a 1080-pixel display gives 1080*5 = 5400, then 5400/6 = 900
        // pixels; grouped as 5/6 first, integer division would give 0.
        p.width = d.getWidth() * 5/6;
        w.setAttributes(p);
    }

    /**
     * Posts the token with name and card exactly as typed, empty strings included; errors show a
     * toast and replies go to jiexiData3.
     */
    private void gotoJihuo(String name, String card) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        Log.d(TAG, "gotoJihuo");
        OkHttpUtils
                .post()
                .url("https://api.service.example/v1/card")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .addParams("name",name)
                .addParams("card",card)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(TixianActivity.this, "激活失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "激活失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData3(response);
                    }
                });
    }

    private void jiexiData3(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // On code "0" the form held in dialogjihuo is closed before the success toast; the
            // null check covers a reply arriving when no form was built.
            if(object.getString("code").toString().equals("0")){
               if(dialogjihuo!=null){
                   dialogjihuo.dismiss();
               }
                Toast.makeText(TixianActivity.this, "激活成功", Toast.LENGTH_SHORT).show();
            }else if(object.getString("code").toString().startsWith("6")){
                Toast.makeText(TixianActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(TixianActivity.this, "激活失败", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the success sheet at full display width and height from the bottom with
     * DialogAnimation; its finish view only closes the sheet and does not fetch the balance again.
     */
    private void showResultdialog2() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);//设置点击外部区域取消弹出
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
        View dialogview=LayoutInflater.from(this).inflate(R.layout.dialog_tixian,null);
        TextView tv_finish = (TextView)dialogview.findViewById(R.id.tv_finish);
        dialog.setContentView(dialogview);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        p.width = d.getWidth() * 1;
        p.height = d.getHeight();
        w.setAttributes(p);
    }
}
