/*
 * Collects a company registration form (name, code, legal person, registered capital, scope,
 * address, industry, three dates and one photo) and posts it as a multipart request, together with
 * a token taken from the launching intent. onCreate finds the views, loads the city and industry
 * option lists and attaches click handlers. The shared date picker writes into whichever TextView
 * opened it. The address picker fills citycode, the industry screen's result fills industrycode,
 * and the gallery or camera result fills filepath. getHttp submits only when every required field
 * is filled, and a success code is turned into handler message 4, which opens the login screen.
 * Keyboard show and hide callbacks keep issoftShowing current, so click handlers call
 * Utils.softBorde only while the keyboard is reported as showing.
 */
package com.example.mama.wemex3.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.bean.CityBean;
import com.example.mama.wemex3.bean.IndustryBean2;
import com.example.mama.wemex3.http.HttpsParams;
import com.example.mama.wemex3.ui.activity.myinfo.IndustryActivity2;
import com.example.mama.wemex3.utils.IkeyBoardCallback;
import com.example.mama.wemex3.utils.IndustryData;
import com.example.mama.wemex3.utils.KeyBoardEventBus;
import com.example.mama.wemex3.utils.OptionLists2;
import com.example.mama.wemex3.utils.Utils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IkeyBoardCallback so KeyBoardEventBus can report keyboard visibility. The
 * registration in onCreate is paired with the unregister in onDestroy.
 */
public class RegisterCom4Activity extends AppCompatActivity implements IkeyBoardCallback {
    private String TAG = "RegisterCom4Activity";
    /**
     * The three request codes are distinct, and onActivityResult picks its branch by comparing
     * requestCode with each of them.
     */
    private static final int REQUEST_LIST_CODE = 3;
    private static final int REQUEST_CAMERA_CODE = 2;
    private static final int REQUEST_CODE_PICK_INDUSTRY = 3857;
    private TimePickerView pvTime;
    private ImageView iv_close,iv_getphoto;
    private TextView btn_finish,tv_buildtime,tv_starttime,tv_endtime,tv_gonext;
    private TextView tv_companyadresse,tv_companyindustry,tv_getphoto;
    /**
     * The city lists are parallel. options1Items holds the first level, options2Items.get(i) holds
     * the second level under i, and options3Items.get(i).get(j) holds the third level.
     * options3Itemscode has the same shape, so the indices of a chosen name also locate its code.
     */
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Itemscode = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    /**
     * Industry2Itemscode mirrors Industry2Items index for index, so [i][j] in one list gives the
     * code for the name at [i][j] in the other.
     */
    private List<ArrayList<String>> Industry2Itemscode = new ArrayList<>();
    private List<ArrayList<String>> Industry2Items = new ArrayList<>();
    private ArrayList<IndustryBean2> Industry1Items = new ArrayList<>();
    private EditText et_companyname,et_companycode,et_legal,et_regmoney,et_scope;
    private String resultmsg;
    Dialog dialog;
    private File filepath;
    private TextView tv_useragree,tv_usersecret;
    /**
     * Starts empty and is replaced in initData; getHttp refuses to submit while it is empty.
     */
    private String token = "";
    /**
     * Both codes stay empty until a picker or the industry screen sets them, and they are sent as
     * they stand.
     */
    private String citycode ="";
    private String industrycode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_com4);
        MyApplication.getInstance().addActivity(this);
        // Must stay paired with the unregister in onDestroy so the bus stops calling this activity
        // after it is destroyed.
        KeyBoardEventBus.getDefault().register(this);
        // initView must run before the listener setup below, because every listener is attached to
        // a field that initView assigns.
        initView();
        initData();
        tv_getphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        tv_companyindustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterCom4Activity.this,IndustryActivity2.class);
                startActivityForResult(intent,REQUEST_CODE_PICK_INDUSTRY);

            }
        });
        tv_companyadresse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPickerView();
                // Utils.softBorde is called only when a keyboard-show event has arrived without a
                // later hide event.
                if (issoftShowing){
                    Utils.softBorde(RegisterCom4Activity.this);
                }
            }
        });
        tv_buildtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked TextView is passed to show and comes back as the View in
                // onTimeSelect. This is how one picker fills all three date fields.
                pvTime.show(tv_buildtime);
                if (issoftShowing){
                    Utils.softBorde(RegisterCom4Activity.this);
                }
            }
        });
        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show(tv_starttime);
                if (issoftShowing){
                    Utils.softBorde(RegisterCom4Activity.this);
                }
            }
        });
        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show(tv_endtime);
                if (issoftShowing){
                    Utils.softBorde(RegisterCom4Activity.this);
                }
            }
        });

        iv_getphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeDialog();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getHttp declares IOException, so the click handler has to catch it; the
                    // exception is only printed.
                    getHttp();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        tv_gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the form without submitting; finish removes this screen from the back
                // stack.
                Intent intent = new Intent(RegisterCom4Activity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Runs after the listeners are attached, which is fine because pvTime is read only when a
        // date field is clicked, after onCreate has returned.
        initTimePicker();
        gotoUserAgreement();
    }

    private void initData() {
        //实商行业data
        Industry1Items = IndustryData.initJsonData1(this);
        Industry2Items = IndustryData.initJsonData2(this);
        Industry2Itemscode = IndustryData.initJsonData3(this);
        //城市data
        options1Items = OptionLists2.initJsonData1(this);
        options2Items = OptionLists2.initJsonData2(this);
        options3Items = OptionLists2.initJsonData3(this);
        options3Itemscode = OptionLists2.initJsonData4(this);

        Intent intent = getIntent();
        // The launching intent must carry extras with a "token" entry. getExtras returns null when
        // no extras were put, and this call would then throw.
        token = intent.getExtras().getString("token");

    }

    private void initView() {
        tv_gonext=findViewById(R.id.tv_gonext);
        et_companyname=findViewById(R.id.et_companyname);
        et_companycode=findViewById(R.id.et_companycode);
        et_legal=findViewById(R.id.et_legal);
        et_regmoney=findViewById(R.id.et_regmoney);
        et_scope=findViewById(R.id.et_scope);
        btn_finish=findViewById(R.id.btn_finish);
        iv_close=findViewById(R.id.iv_close);
        iv_getphoto=findViewById(R.id.iv_getphoto);
        tv_buildtime=findViewById(R.id.tv_buildtime);
        tv_starttime=findViewById(R.id.tv_starttime);
        tv_endtime=findViewById(R.id.tv_endtime);
        tv_companyadresse=findViewById(R.id.tv_companyadresse);
        tv_companyindustry=findViewById(R.id.tv_companyindustry);
        tv_getphoto=findViewById(R.id.tv_getphoto);
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The pattern gives zero-padded year, month and day separated by hyphens, and that string
        // becomes the field text sent to the server.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so this is January 23 of 1900. The selectable range runs
        // from that day to 100 years after the current date.
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 100);
        //时间选择器，选中的日期写入被点击的控件
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The cast holds because show is only ever passed one of the three date TextViews.
                TextView btn = (TextView) v;
                btn.setText(getTime(date));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setLabel("", "", "",
                        "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0xFF000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }
    private void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Declared final so the two click listeners can dismiss the same dialog after starting the
        // gallery or the camera.
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.register_picture_select_dialog, null);

        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);

        tv_select_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPhoto();
                dialog.dismiss();
            }
        });

        tv_select_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCamera();
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    //获取照片
    private void getPhoto(){
        // With multiSelect false the selector returns one path, and needCrop with cropSize asks
        // for a 1:1 crop of 200 by 200.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(Color.GRAY)
                // “确定”按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#3F51B5"))
                //标题
                .title("图片")
                // 标题文字颜色
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1, 200, 200)
                .needCrop(true)
                // 第一个是否显示相机
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(9)
                .build();
        // The result comes back to onActivityResult under REQUEST_LIST_CODE.
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);

    }
    //获取照相机
    private void getCamera(){
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(true) // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1, 200, 200)
                .build();
        // The camera result comes back under REQUEST_CAMERA_CODE as a single path string.
        ISNav.getInstance().toCameraActivity(this, config, REQUEST_CAMERA_CODE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch also requires RESULT_OK and non-null data, so a cancelled selection leaves
        // filepath and the preview as they were.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // If several paths come back, the preview and filepath both end on the last one.
            for (String path : pathList) {
                Log.d("回掉返回结果", path);
                Glide.with(this).load(path).into(iv_getphoto);
                filepath = new File(path);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            filepath = new File(path);
            Glide.with(this).load(path).into(iv_getphoto);
        }else if (requestCode == REQUEST_CODE_PICK_INDUSTRY && resultCode == RESULT_OK && data != null){
            // The industry screen returns display text and code as separate extras. Only the code
            // is kept in a field, and the text is shown in tv_companyindustry.
            String selectdata = data.getStringExtra("selectdata");
            String selectcode = data.getStringExtra("selectcode");
            industrycode =selectcode;
            Log.d(TAG, "行业的code：：："+industrycode);
            tv_companyindustry.setText(selectdata);
        }
    }

    private void ShowindustryPickerView() {
        try{
            // Two-level picker: options1 indexes Industry1Items, and option2 indexes the list at
            // Industry2Items.get(options1). The text joins both names and the code comes from the
            // parallel code list. For example, choosing (1, 3) shows name 1 followed by
            // Industry2Items[1][3] and sets industrycode to Industry2Itemscode[1][3]. Any
            // exception during setup is caught and ignored.
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = Industry1Items.get(options1).getName() + Industry2Items.get(options1).get(option2);
                    industrycode =Industry2Itemscode.get(options1).get(option2);
                    Log.d(TAG, "行业code"+industrycode);
                    tv_companyindustry.setText(tx);
                }
            })
                    .setTitleText("行业选择")
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            pvOptions.setPicker(Industry1Items, Industry2Items);//二级选择器
            pvOptions.show();
        }catch (Exception e){

        }
    }
    private void ShowPickerView() {

        // The three indices select one entry at each level. For example, (2, 0, 1) shows province
        // 2's text followed by options2Items[2][0] and options3Items[2][0][1], and sets citycode
        // to options3Itemscode[2][0][1]. The parallel code list must therefore have the same shape
        // as options3Items.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                 citycode = options3Itemscode.get(options1).get(option2).get(options3);
                Log.d(TAG, "城市code"+citycode);
                tv_companyadresse.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    public void getHttp() throws IOException {
        // DialogUIUtils is initialised with this activity before showLoading is used below.
        DialogUIUtils.init(this);
        // Eleven conditions are checked: the photo, the token and every text field except
        // et_scope, so the business scope may be sent empty. Address and industry are checked
        // through their displayed text, not through citycode or industrycode.
        if(filepath==null||
                token.isEmpty()||
                et_companyname.getText().toString().isEmpty()||
                et_companycode.getText().toString().isEmpty()||
                tv_companyadresse.getText().toString().isEmpty()||
                tv_companyindustry.getText().toString().isEmpty()||
                et_legal.getText().toString().isEmpty()||
                et_regmoney.getText().toString().isEmpty()||
                tv_buildtime.getText().toString().isEmpty()||
                tv_starttime.getText().toString().isEmpty()||
                tv_endtime.getText().toString().isEmpty()){
            Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
        }else{
            // The loading dialog is kept in the field so the asynchronous callbacks can dismiss
            // it; the last argument set passes false as the first flag.
            dialog = DialogUIUtils.showLoading(this, "信息提交中...", false, true, true, true).show();
            // Every key and value goes through HttpsParams.paramkeys or paramValues. The photo is
            // sent as the "card" part with the fixed file name hand.jpg and content from
            // paramCards(filepath), and "type" is always "2".
            OkHttpUtils.post()
                    .url("https://app.host.example/v1/registmore")//路径
                    .addFile(HttpsParams.paramkeys("card"),"hand.jpg", HttpsParams.paramCards(filepath))
                    .addParams(HttpsParams.paramkeys("type"),HttpsParams.paramValues("2"))
                    .addParams(HttpsParams.paramkeys("token"),HttpsParams.paramValues(token))
                    .addParams(HttpsParams.paramkeys("company"),HttpsParams.paramValues(et_companyname.getText().toString()))
                    .addParams(HttpsParams.paramkeys("number"),HttpsParams.paramValues(et_companycode.getText().toString()))
                    .addParams(HttpsParams.paramkeys("regwhere"),HttpsParams.paramValues(citycode))
                    .addParams(HttpsParams.paramkeys("industrycode"),HttpsParams.paramValues(industrycode))
                    .addParams(HttpsParams.paramkeys("legal"),HttpsParams.paramValues(et_legal.getText().toString()))
                    .addParams(HttpsParams.paramkeys("regmoney"),HttpsParams.paramValues(et_regmoney.getText().toString()))
                    .addParams(HttpsParams.paramkeys("regtime"),HttpsParams.paramValues(tv_buildtime.getText().toString()))
                    .addParams(HttpsParams.paramkeys("starttime"),HttpsParams.paramValues(tv_starttime.getText().toString()))
                    .addParams(HttpsParams.paramkeys("endtime"),HttpsParams.paramValues(tv_endtime.getText().toString()))
                    .addParams(HttpsParams.paramkeys("scope"),HttpsParams.paramValues(et_scope.getText().toString()))
                    .build()//创建
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Both callbacks dismiss the loading dialog first, so it closes
                            // whatever the outcome.
                            dialog.dismiss();
                            Log.d(TAG,call.toString());
                            Toast.makeText(getApplicationContext(), "信息保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dialog.dismiss();
                            Log.d(TAG,response);
                            JSONObject jsonObject = null;
                            try {
                                // The body passes through HttpsParams.outResponse before parsing.
                                // Code "0" means success, a code starting with "6" shows the
                                // server's msg, and any other code shows nothing. A JSONException
                                // is only printed.
                                jsonObject = new JSONObject(HttpsParams.outResponse(response));
                                if (jsonObject.getString("code").equals("0")){
                                    // Success is handed to the handler as message 4, which shows
                                    // the toast and opens the login screen.
                                    handler.sendEmptyMessage(4);
                                }else if(jsonObject.getString("code").startsWith("6")){
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates this activity, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), resultmsg, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "信息提交失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "信息提交失败，未知错误", Toast.LENGTH_SHORT).show();
                    break;
                // Shows the success toast, opens LoginActivity and finishes this screen so back
                // navigation does not return to the submitted form.
                case 4:
                    Toast.makeText(getApplicationContext(), "信息保存成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RegisterCom4Activity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };



    /**
     * Underlines both links and opens UserAgreementActivity with a "title" extra; the title text
     * is the only thing that tells the two links apart.
     */
    private void gotoUserAgreement() {
        tv_useragree = (TextView) findViewById(R.id.tv_useragree);
        tv_usersecret = (TextView) findViewById(R.id.tv_usersecret);
        tv_useragree.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_usersecret.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_useragree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterCom4Activity.this,UserAgreementActivity.class);
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
        });
        tv_usersecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterCom4Activity.this,UserAgreementActivity.class);
                intent.putExtra("title","隐私条款");
                startActivity(intent);
            }
        });

    }
    /**
     * Set true by onKeyBoardShow and false by onKeyBoardHidden. The picker and date handlers read
     * it before calling Utils.softBorde.
     */
    private boolean issoftShowing = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, KeyBoardEventBus could keep calling back into the destroyed activity.
        KeyBoardEventBus.getDefault().unregister(this);
    }

    @Override
    public void onKeyBoardShow() {
        Log.d(TAG, "键盘显示");
        issoftShowing = true;
    }

    @Override
    public void onKeyBoardHidden() {
        Log.d(TAG, "键盘隐藏");
        issoftShowing = false;
    }

}
