/*
 * Collects a company's basic registration details (company name, brand, website, city, industry
 * and detail address) and posts them, with the phone and password handed over by the previous
 * step, to a registration endpoint. onCreate binds the views and reads those extras, loads the
 * city and industry picker data, and wires the click handlers. The city comes from a three-level
 * picker whose indices also select a code from a parallel list into citycode, while the industry
 * comes back from IndustryActivity2 through onActivityResult into industrycode. A response code of
 * "0" carries a token that is passed on to RegisterCom4Activity. Keyboard events from
 * KeyBoardEventBus keep issoftShowing current between the register call in onCreate and the
 * unregister call in onDestroy.
 */
package com.example.mama.wemex3.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.bean.CityBean;
import com.example.mama.wemex3.bean.IndustryBean2;
import com.example.mama.wemex3.ui.activity.myinfo.IndustryActivity2;
import com.example.mama.wemex3.utils.IkeyBoardCallback;
import com.example.mama.wemex3.utils.IndustryData;
import com.example.mama.wemex3.utils.KeyBoardEventBus;
import com.example.mama.wemex3.utils.OptionLists2;
import com.example.mama.wemex3.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
企业->注册页面3       输入基本信息
 */
public class RegisterCom3Activity extends AppCompatActivity implements IkeyBoardCallback{

    private String TAG="RegisterCom3Activity";

    private EditText et_company, et_brand, et_brandadress, et_detailadress;

    private TextView btn_next;
    private TextView tv_adress, tv_industry; //打开地址选择器,打开行业选择器

    /**
     * The four city lists are parallel: options2Items.get(i) holds the second-level names under
     * first-level item i, options3Items.get(i).get(j) holds the third-level names under those, and
     * options3Itemscode has the same shape as options3Items, so the same three picker indices find
     * both the name and its code.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Itemscode = new ArrayList<>();


    /**
     * Industry2Itemscode mirrors Industry2Items index for index, so a (first, second) selection
     * picks the name from one and the code from the other.
     */
    private ArrayList<IndustryBean2> Industry1Items = new ArrayList<>();
    private List<ArrayList<String>> Industry2Items = new ArrayList<>();
    private List<ArrayList<String>> Industry2Itemscode = new ArrayList<>();

    /**
     * Both codes stay empty strings until a picker or the industry screen sets them, and are sent
     * as-is; the validation checks the visible TextView texts, not these codes.
     */
    private String citycode="";
    private String industrycode="";//选择的城市码 行业码
    /**
     * Matched in onActivityResult to recognise the result coming back from IndustryActivity2.
     */
    private static final int REQUEST_CODE_PICK_INDUSTRY = 0x0f11;//打开行业界面的请求码

    private TextView tv_useragree, tv_usersecret;//用户协议及 隐私条款


    private ImageView iv_close;//关闭当前界面


    /**
     * Kept up to date by onKeyBoardShow and onKeyBoardHidden; read when the address picker is
     * opened.
     */
    private boolean issoftShowing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_com3);
        /*
        将注册登录界面添加到栈中
         */
        MyApplication.getInstance().addActivity(this);

        // Registration makes this activity receive onKeyBoardShow and onKeyBoardHidden; it is
        // paired with the unregister call in onDestroy.
        KeyBoardEventBus.getDefault().register(this);


        /*
        视图绑定
         */
        initView();
        /*
        地址数据处理,行业数据处理  点击事件
         */
        initData();

        // initView has already run at this point, so the fields used by these listeners are bound;
        // initData also depends on et_brandadress being bound.
        tv_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPickerView();
                // Utils.softBorde is called only when the keyboard was last reported as shown,
                // right after the picker is opened.
                if (issoftShowing){
                    Utils.softBorde(RegisterCom3Activity.this);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        /*
                    下一步  提交企业基本信息
                     */
                doRegisterNextPost();


            }
        });

        tv_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开行业选择界面，数据带回...
                /*
                    数据在行业选择界面显示
                 */
                Intent linkToIndustryAct = new Intent(RegisterCom3Activity.this,IndustryActivity2.class);
                // The selection is not read here; onActivityResult receives it and fills
                // industrycode and tv_industry.
                startActivityForResult(linkToIndustryAct,REQUEST_CODE_PICK_INDUSTRY);

            }
        });

        // gotoUserAgreement finds its own two views, so it must run after setContentView.
        gotoUserAgreement();


    }

    private void initData() {
        //行业分类数据转换
        Industry1Items = IndustryData.initJsonData1(this);
        Industry2Items = IndustryData.initJsonData2(this);
        Industry2Itemscode = IndustryData.initJsonData3(this);
        //城市选择数据 省 市 县
        options1Items = OptionLists2.initJsonData1(this);
        options2Items = OptionLists2.initJsonData2(this);
        options3Items = OptionLists2.initJsonData3(this);
        // options3Itemscode is loaded with the same shape as options3Items, which the city picker
        // relies on to look up a code by the selected indices.
        options3Itemscode = OptionLists2.initJsonData4(this);

        et_brandadress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (et_brandadress.getText().length() == 0) {
                        et_brandadress.setText("http://");
                    }
                }
            }
        });

    }

    private void initView() {
        /*
        绑定
         */
        et_company = (EditText)findViewById(R.id.et_company);
        et_brand = (EditText)findViewById(R.id.et_brand);
        et_brandadress = (EditText)findViewById(R.id.et_brandadress);
        et_detailadress= (EditText)findViewById(R.id.et_detailadress);
        btn_next = (TextView)findViewById(R.id.btn_next);
        iv_close= (ImageView)findViewById(R.id.iv_close);
        tv_adress = (TextView)findViewById(R.id.tv_adress);//打开地址选择器
        tv_industry = (TextView)findViewById(R.id.tv_industry);//打开行业选择器

        //上一步传来的手机号和密码
        Intent intent = getIntent();
        // The previous registration step must supply "phone" and "password" extras; they replace
        // the empty-string defaults declared at the end of the class.
        Bundle bundle = intent.getExtras();
        phone = bundle.getString("phone");
        password = bundle.getString("password");

    }

    /*
        地址选择
     */
    private void ShowPickerView() {// 弹出条件选择器

        // Example: confirming indices 2, 0 and 1 shows options1Items[2]'s text +
        // options2Items[2][0] + options3Items[2][0][1], joined with no separator, and sets
        // citycode to options3Itemscode[2][0][1].
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                citycode=options3Itemscode.get(options1).get(options2).get(options3);
                Log.d(TAG,"城市code"+citycode);
                tv_adress.setText(tx);
            }
        })

                .setTitleText("城市选择")

                .setCancelText("取消")

                .setSubmitText("确定")

                .setDividerColor(Color.BLACK)

                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色

                .setCancelColor(Color.parseColor("#0ccff2"))

                .setSubmitColor(Color.parseColor("#0ccff2"))

                .setContentTextSize(20)

                .build();

        // With three lists the picker is linked: the second and third columns show the sublists of
        // the currently selected parents.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();

    }


    /*
    行业选择
 */
    private void ShowindustryPickerView() {// 弹出条件选择器

        try {
            // The industry picker works like the city picker with two levels: the two names are
            // concatenated into tv_industry and the code comes from Industry2Itemscode at the same
            // indices.
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是各级别的选中位置
                    String tx = Industry1Items.get(options1).getName()
                            + Industry2Items.get(options1).get(options2);
                    industrycode = Industry2Itemscode.get(options1).get(options2);
                    Log.d(TAG, "行业code" + industrycode);
                    tv_industry.setText(tx);
                }
            })

                    .setTitleText("行业选择")

                    .setSubmitText("确定")

                    .setCancelText("取消")

                    .setDividerColor(Color.BLACK)

                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色

                    .setCancelColor(Color.parseColor("#0ccff2"))

                    .setSubmitColor(Color.parseColor("#0ccff2"))

                    .setContentTextSize(20)

                    .build();


            // With two lists the second column shows the sublist of the selected first-level
            // industry.
            pvOptions.setPicker(Industry1Items, Industry2Items);//二级选择器
            pvOptions.show();
        }catch (Exception e){

        }

    }



    //下一步  提交企业基本信息
    private void doRegisterNextPost() {
        // Any missing required value shows one toast and sends nothing; the detail address is
        // optional and is sent even when empty.
        if (et_brandadress.getText().toString().isEmpty()
                || et_brandadress.getText().toString().equals("http://")
                || et_brand.getText().toString().isEmpty()
                || tv_adress.getText().toString().isEmpty()
                || tv_industry.getText().toString().isEmpty()
                ||phone.isEmpty()
                ||password.isEmpty()
                ||et_company.getText().toString().isEmpty()
                ||et_company.getText().toString().isEmpty()

                ) {
            Toast.makeText(getApplicationContext(), "请填写完整", Toast.LENGTH_SHORT).show();
        } else {
            // The loading dialog is dismissed in both onError and onResponse, so every finished
            // request closes it.
            final Dialog dialog= DialogUIUtils.showLoading(this,"信息提交中...",false,true,true,true).show();

            // A UUID string without dashes is 32 hex characters; the first 5 are kept, giving a
            // fresh 5-character hex salt on each submit.
            String salt = UUID.randomUUID().toString().replace("-", "").substring(0,5);
            Log.d("随机数：：：", salt);
                /*
                设备id
                 */
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d(TAG,android_id);

            // type "2" is sent with every request from this screen; username carries the brand
            // name, and workwhere and industrycode carry the codes chosen earlier.
            OkHttpUtils
                    .post()//
                    .url("https://app.registerservice.example/v1_1/new_regist")//填写注册接口
                    .addParams("phone", phone)
                    .addParams("type", "2")
                    .addParams("username", et_brand.getText().toString())
                    .addParams("brandhttp", et_brandadress.getText().toString())//这里的brandhttp就是官网地址
                    .addParams("industrycode", industrycode)
                    .addParams("salt", salt)//本地生成的随机数
                    .addParams("workwhere", citycode)//城市的代码
                    .addParams("company", et_company.getText().toString())//企业名称
                    .addParams("workdetail", et_detailadress.getText().toString())//详细地址
                    .addParams("password", password)
                    .build()//

                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure only dismisses the dialog and shows a generic
                            // failure toast; the user stays on this screen and can submit again.
                            dialog.dismiss();
                            Log.d("提交结果",call.toString());
                            Toast.makeText(getApplicationContext(),"信息提交失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dialog.dismiss();
                            Log.d("提交结果",response);
                            /*
                            解析 response
                             */
                            try {
                                // A body that is not valid JSON, or that lacks "code", ends in the
                                // JSONException branch, which only prints the stack trace; the
                                // dialog is already dismissed by then.
                                JSONObject jsonObject = new JSONObject(response);
                                //返回码
                                if(jsonObject.getString("code").equals("0")){
                                    // The "data" field is read as a string and parsed again as its
                                    // own JSON object to reach "token".
                                    String token = new JSONObject(jsonObject.getString("data")).getString("token");
                                    Toast.makeText(getApplicationContext(),"信息提交成功",Toast.LENGTH_SHORT).show();
                                    // On success the company details screen is started with the new account's token.
                                    gonextactivity(token);
                                }else if(jsonObject.getString("code").startsWith("6")){
                                    // Codes starting with "6" show the server's "msg" text; every
                                    // other non-"0" code shows the generic failure toast.
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                                }else {
                                    Toast.makeText(getApplicationContext(),"信息提交失败",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });


        }
    }

    /*
    注册完成，填写企业认证信息
     */
    private void gonextactivity(String token) {
        // RegisterCom4Activity receives the token under the "token" key; this activity is not
        // finished and stays on the back stack.
        Intent intentToLogin = new Intent(this, RegisterCom4Activity.class);
        intentToLogin.putExtra("token", token);
        startActivity(intentToLogin);
    }


    /*
        协议跳转
     */
    private void gotoUserAgreement() {

        // These two links are bound here rather than in initView, which is why gotoUserAgreement
        // runs after setContentView.
        tv_useragree = (TextView)findViewById(R.id.tv_useragree);
        tv_usersecret = (TextView)findViewById(R.id.tv_usersecret);

        //设置下划线
        tv_useragree.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_usersecret.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_useragree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent linkToUserAgreement = new Intent(RegisterCom3Activity.this,UserAgreementActivity.class);
                // Both links open UserAgreementActivity and differ only in the "title" extra they
                // pass.
                linkToUserAgreement.putExtra("title","用户协议");
                startActivity(linkToUserAgreement);
            }
        });
        tv_usersecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent linkToUserAgreement = new Intent(RegisterCom3Activity.this,UserAgreementActivity.class);
                linkToUserAgreement.putExtra("title","隐私条款");
                startActivity(linkToUserAgreement);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode是请求码,选择类别 resultCode结果码
        if (requestCode == REQUEST_CODE_PICK_INDUSTRY && resultCode == RESULT_OK&&data!=null) {
            String selectdata = data.getStringExtra("selectdata");
            String selectcode = data.getStringExtra("selectcode");

            // The returned code replaces any code set earlier, and the returned text replaces what
            // tv_industry showed.
            industrycode=selectcode;
            Log.d(TAG,"行业的code：：："+industrycode);
            tv_industry.setText(selectdata);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the keyboard event delivery that began with the register call in onCreate.
        KeyBoardEventBus.getDefault().unregister(this);
    }

    /**
     * 键盘显示时调用
     */
    @Override
    public void onKeyBoardShow() {

        Log.d(TAG,"键盘显示");
        // The next click on the address field will call Utils.softBorde while this stays true.
        issoftShowing = true;

    }

    /**
     * 键盘隐藏时调用
     */
    @Override
    public void onKeyBoardHidden() {
        Log.d(TAG,"键盘隐藏");
        issoftShowing = false;

    }



    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what=msg.what;
        }
    };

    /**
     * The defaults stay empty strings until initView copies the values handed over by the previous
     * step.
     */
    private String phone="";
    private String password="";

}
