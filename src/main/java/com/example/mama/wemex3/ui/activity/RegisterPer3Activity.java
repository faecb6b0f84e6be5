/*
 * Runs one registration step: it takes the phone and password passed in by the previous screen and
 * collects name, company, city, industry and job, along with other profile fields. It posts the
 * first five of these with the phone and password to the server, then opens the next step with the
 * returned token. The three-level city picker is built once from the bundled city.json into
 * index-aligned name and code lists, and the code of the picked district becomes citycode.
 * Industry and job are chosen on other screens and come back through onActivityResult as codes. A
 * keyboard callback keeps a flag that the picker clicks read to decide whether to act on the open
 * soft keyboard.
 */
package com.example.mama.wemex3.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.bean.CityBean;
import com.example.mama.wemex3.ui.activity.myinfo.IndustryActivity2;
import com.example.mama.wemex3.ui.activity.myinfo.Job2Activity;
import com.example.mama.wemex3.utils.GetJsonDataUtil;
import com.example.mama.wemex3.utils.IkeyBoardCallback;
import com.example.mama.wemex3.utils.KeyBoardEventBus;
import com.example.mama.wemex3.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives keyboard show and hide events because onCreate registers it with KeyBoardEventBus, and
 * onDestroy unregisters it.
 */
public class RegisterPer3Activity extends AppCompatActivity implements IkeyBoardCallback {
    private static final String TAG = "RegisterPer3Activity";
    private ImageView iv_close;
    private TextView tv_adrress;
    private TimePickerView pvTime;
    private TextView tv_sex, tv_sex_man, tv_sex_woman, tv_birthday, tv_timework;
    private TextView btn_next;
    private EditText et_username,et_email, et_hobby, et_company, tv_adrressdetail;
    private TextView et_skill;
    /**
     * First picker column: one CityBean per province, in file order; every other options list is
     * indexed by the same province position.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    /**
     * Holds the skill inputs of the currently open skill dialog; jinnegdialog replaces it on every
     * open.
     */
    List<EditText> etjinenglist;
    /**
     * City names per province; options2Items.get(i) belongs to options1Items.get(i).
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private String phone = "";
    private String password = "";
    /**
     * District names per city per province, aligned with options2Items, so
     * options3Items.get(i).get(j) lists the districts of city j in province i.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Itemscode = new ArrayList<>();
    /**
     * Codes parallel to options3Items, one per district name; the picked entry is copied into
     * citycode.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Itemscode = new ArrayList<>();
    /**
     * Stays empty until a city is picked, and doRegisterNextPost refuses to submit while it is
     * empty.
     */
    private String citycode = "";
    private TextView tv_useragree;
    private TextView tv_usersecret;
    /**
     * Set by onKeyBoardShow and cleared by onKeyBoardHidden; the address and date clicks read it.
     */
    private boolean issoftShowing=false;
    private TextView tv_industry, tv_job;
    /**
     * Request codes that let onActivityResult tell the industry result from the job result.
     */
    private static final int REQUEST_CODE_PICK_INDUSTRY = 3857;
    private static final int REQUEST_CODE_PICK_JOB = 3858;
    /**
     * Empty until the matching picker screen returns; both codes are required before submission.
     */
    private String industrycode = "";
    private String jobcode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_per);
        MyApplication.getInstance().addActivity(this);
       KeyBoardEventBus.getDefault().register(this);
        // Must run before any listener is attached, because it assigns every view field used
        // below.
        initView();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_adrress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.softBorde is called only when the last keyboard event reported the
                // keyboard as shown.
                ShowPickerView();
                if (issoftShowing){
                    Utils.softBorde(RegisterPer3Activity.this);
                }
            }
        });
        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is passed to show(), and onTimeSelect receives it back, so one
                // picker fills whichever date field opened it.
                pvTime.show(tv_birthday);
                if (issoftShowing){
                    Utils.softBorde(RegisterPer3Activity.this);
                }
            }
        });
        tv_timework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show(tv_timework);
                if (issoftShowing){
                    Utils.softBorde(RegisterPer3Activity.this);
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRegisterNextPost();
            }
        });
        et_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jinnegdialog();
            }
        });
        tv_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterPer3Activity.this, Job2Activity.class);
                startActivityForResult(intent, REQUEST_CODE_PICK_JOB);
            }
        });
        tv_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterPer3Activity.this, IndustryActivity2.class);
                startActivityForResult(intent, REQUEST_CODE_PICK_INDUSTRY);
            }
        });
        // Loads the city lists synchronously here so they are filled before the address field can
        // be tapped.
        initJsonData();
        // Creates pvTime, which both date fields need before their first click.
        initTimePicker();
        gotoUserAgreement();
    }

    private void initView() {
        tv_job = findViewById(R.id.tv_job);
        tv_industry = findViewById(R.id.tv_industry);
        et_company = findViewById(R.id.et_company);
        et_username = findViewById(R.id.et_username);
        et_email = findViewById(R.id.et_email);
        et_skill = findViewById(R.id.et_skill);
        et_hobby = findViewById(R.id.et_hobby);
        tv_adrressdetail = findViewById(R.id.tv_adrressdetail);
        btn_next = findViewById(R.id.btn_next);
        tv_sex = findViewById(R.id.tv_sex);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_timework = findViewById(R.id.tv_timework);
        tv_adrress = findViewById(R.id.tv_adrress);
        iv_close = findViewById(R.id.iv_close);
        // The starting intent must carry extras; phone and password come from them and are sent
        // unchanged at submission.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        phone = bundle.getString("phone");
        password = bundle.getString("password");
    }

    /**
     * Inflates a fresh option view on each call, so tv_sex_man and tv_sex_woman always point at
     * the latest dialog's views; picking one copies its label into tv_sex and closes the dialog.
     */
    public void showDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.selector_sex_item, null);
        tv_sex_man = view.findViewById(R.id.tv_sex_man);
        tv_sex_woman = view.findViewById(R.id.tv_sex_woman);
        Dialog dialog = DialogUIUtils.showCustomAlert(this, view).show();
        tv_sex_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_sex.setText(tv_sex_man.getText());
                DialogUIUtils.dismiss(dialog);
            }
        });
        tv_sex_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_sex.setText(tv_sex_woman.getText());
                DialogUIUtils.dismiss(dialog);
            }
        });
    }

    /**
     * Formats a picked date as year-month-day, so 5 March 1990 becomes "1990-03-05".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Builds one shared date picker that shows only year, month and day (the first three booleans
     * in setType). It opens on today and allows 23 January 1900 through today.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based: 0 is the first month. The range ends today.
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // v is the view given to show(), either tv_birthday or tv_timework, so the date
                // lands in the field that was tapped.
                TextView btn = (TextView) v;
                btn.setText(getTime(date));

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setDecorView(null)
                .build();

    }

    /**
     * Turns the parsed provinces into the parallel name and code lists the picker needs. Call it
     * only once, because it appends to the field lists and a second call would duplicate every
     * province.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "city.json");
        Log.d(TAG, JsonData);
        // On malformed JSON, parseData returns whatever it parsed before the failure, which may be
        // an empty list and leave the picker with no provinces.
        ArrayList<CityBean> jsonBean = parseData(JsonData);
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityListcode = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaListcode = new ArrayList<>();
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            // A province without cities gets one empty city name and one empty district name. Its
            // code is the province's own code, so a pick there still yields a citycode.
            if (jsonBean.get(i).getData() == null || jsonBean.get(i).getData().size() == 0) {
                CityList.add("");
                ArrayList<String> City_AreaList2 = new ArrayList<>();
                City_AreaList2.add("");
                Province_AreaList.add(City_AreaList2);
                ArrayList<String> City_AreaList2code = new ArrayList<>();
                City_AreaList2code.add(jsonBean.get(i).getCode() + "");
                Province_AreaListcode.add(City_AreaList2code);
            } else {
                // Each city adds its name, its district names and the matching district codes at
                // the same index.
                for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {
                    String CityName = jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);
                    ArrayList<String> City_AreaList = new ArrayList<>();
                    ArrayList<String> City_AreaListcode = new ArrayList<>();

                    // A city without districts gets one empty district name whose code is the
                    // city's own code.
                    if (jsonBean.get(i).getData().get(c).getData() == null
                            || jsonBean.get(i).getData().get(c).getData().size() == 0) {
                        City_AreaList.add("");
                        City_AreaListcode.add(jsonBean.get(i).getData().get(c).getCode() + "");
                    } else {
                        for (int d = 0; d < jsonBean.get(i).getData().get(c).getData().size(); d++) {
                            String AreaName = jsonBean.get(i).getData().get(c).getData().get(d).getName();
                            City_AreaList.add(AreaName);
                            City_AreaListcode.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());
                        }
                    }
                    Province_AreaList.add(City_AreaList);
                    Province_AreaListcode.add(City_AreaListcode);
                }
            }
            // Codes are filtered while the district names are still intact, because the test reads
            // the name at the same index. Filtering names first would make this loop check shifted
            // entries. For example, names ["不限","A","B"] with codes ["x","1","2"] first become
            // codes ["1","2"], then names ["A","B"].
            for (int m = 0; m < Province_AreaListcode.size(); m++) {
                // The loop walks backward, so removing an entry does not shift the ones it has not
                // checked yet.
                for (int n = Province_AreaListcode.get(m).size() - 1; n >= 0; n--) {
                    if (Province_AreaList.get(m).get(n).contains("不限")) {
                        Province_AreaListcode.get(m).remove(n);
                    }

                }
            }
            for (int m = CityListcode.size() - 1; m >= 0; m--) {
                if (CityList.get(m).contains("不限")) {
                    CityListcode.remove(m);
                }
            }
            for (int m = 0; m < Province_AreaList.size(); m++) {
                for (int n = Province_AreaList.get(m).size() - 1; n >= 0; n--) {
                    if (Province_AreaList.get(m).get(n).contains("不限")) {
                        Province_AreaList.get(m).remove(n);
                    }

                }
            }
            // Removing a city also drops its district names and codes, which keeps the three
            // per-province lists aligned.
            for (int m = CityList.size() - 1; m >= 0; m--) {
                if (CityList.get(m).contains("不限")) {
                    CityList.remove(m);
                    Province_AreaList.remove(m);
                    Province_AreaListcode.remove(m);
                }
            }
            // Exactly one entry per province is added to each list, so index i in all three
            // matches options1Items.get(i).
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
            options3Itemscode.add(Province_AreaListcode);
        }
    }

    /**
     * Converts each element of the top-level JSON array into a CityBean with Gson. Any exception,
     * including a non-object element, stops the loop and is only logged, and the partial list is
     * returned.
     */
    public ArrayList<CityBean> parseData(String result) {
        ArrayList<CityBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    private void ShowPickerView() {
        // Builds a new picker on every tap; selection callbacks use the three indices into the
        // aligned lists.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins province, city and district names with no separator. An empty placeholder
                // name adds nothing, so a province with no cities shows just the province name.
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // Taken at the same three indices as the displayed names, so it is the code of the
                // shown district, or the city or province code when the placeholder was picked.
                citycode = options3Itemscode.get(options1).get(options2).get(options3);
                Log.d(TAG, "城市的code：：：" + citycode);
                // For these three regions only the region name is displayed, but citycode is still
                // the one picked above.
                if (tx.contains("台湾省")) {
                    tv_adrress.setText("台湾省");
                } else if (tx.contains("香港特别行政区")) {
                    tv_adrress.setText("香港特别行政区");
                } else if (tx.contains("澳门特别行政区")) {
                    tv_adrress.setText("澳门特别行政区");
                } else {
                    tv_adrress.setText(tx);
                }
            }
        }).setTitleText("城市选择").setCancelText("取消").setSubmitText("确定")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setContentTextSize(20)
                .build();

        // All three lists must stay index-aligned, because the picker reads the next column from
        // the current indices.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Validates only username, company, job, city and industry, then sends them with the phone and
     * password as form parameters. The picked city is sent under "workwhere".
     */
    private void doRegisterNextPost() {
        if (et_username.getText().toString().isEmpty() || et_company.getText().toString().isEmpty()
                || jobcode.isEmpty()|| citycode.isEmpty()||industrycode.isEmpty()) {

            Toast.makeText(getApplicationContext(), "请填写完整", Toast.LENGTH_SHORT).show();
        } else {
            // The salt is the first five hex characters of a fresh random UUID with the hyphens
            // removed, e.g. "3f2a9c..." gives "3f2a9"; each submission makes a new one.
            String uuid= UUID.randomUUID().toString().replace("-","") ;
            String salt =uuid.substring(0,5);
            Log.d("随机数：：：",salt);
            OkHttpUtils
                    .post()
                    .url("https://api.example/v1_1/new_regist")
                    .addParams("phone", phone)
                    .addParams("type", "1")
                    .addParams("username", et_username.getText().toString())
                    .addParams("salt", salt)
                    .addParams("jobcode", jobcode)
                    .addParams("company", et_company.getText().toString())
                    .addParams("workwhere", citycode)
                    .addParams("industrycode", industrycode)
                    .addParams("password", password)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("提交结果", call.toString());
                            Toast.makeText(getApplicationContext(), "信息提交失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("提交结果", response);
                            String token = null;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Code "0" means success and moves on to the profile step. Codes starting
                                // with "6" show the server's "msg". Any other code, and any
                                // unparsable body, ends with no message to the user.
                                if (jsonObject.getString("code").equals("0")) {
                                    // The "data" field holds a JSON string, so it is parsed a
                                    // second time to read the token.
                                    token = new JSONObject(jsonObject.getString("data")).getString("token");
                                    Toast.makeText(getApplicationContext(), "信息提交成功", Toast.LENGTH_SHORT).show();
                                    gonextactivity(token);
                                } else if (jsonObject.getString("code").startsWith("6")) {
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
     * Opens the profile step (RegisterPer4Activity) with the new account's token and closes this one.
     */
    private void gonextactivity(String token) {
        Intent intent = new Intent(this, RegisterPer4Activity.class);
        intent.putExtra("token", token);
        startActivity(intent);
        // finish() removes this screen from the back stack, so Back from the next step does not
        // return to the already submitted form.
        finish();
    }

    /**
     * Underlines the agreement and privacy links, and wires both to UserAgreementActivity, which
     * is told which one it is opening by the "title" extra.
     */
    private void gotoUserAgreement() {

        tv_useragree = findViewById(R.id.tv_useragree);
        tv_usersecret = findViewById(R.id.tv_usersecret);
        tv_useragree.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_usersecret.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_useragree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterPer3Activity.this, UserAgreementActivity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);

            }
        });
        tv_usersecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterPer3Activity.this, UserAgreementActivity.class);
                intent.putExtra("title", "隐私条款");
                startActivity(intent);

            }
        });
    }

    /**
     * Opens a bottom, full-screen dialog for editing skills, which are kept in et_skill as one
     * "/"-joined string; confirming writes the edited list back.
     */
    private void jinnegdialog() {
        // A new list per opening, so confirm reads only the fields of this dialog.
        etjinenglist = new ArrayList<>();
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // show() comes before setContentView, so the AlertDialog's own content is already
        // installed and the custom view replaces it.
        dialog.show();
        final View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_jineng, null);
        ImageView iv_finish = dialogview.findViewById(R.id.iv_finish);
        TextView tv_confirm = dialogview.findViewById(R.id.tv_confirm);
        TextView tv_addjineng = dialogview.findViewById(R.id.tv_addjineng);
        final LinearLayout ll_jineng = dialogview.findViewById(R.id.ll_jineng);
        dialog.setContentView(dialogview);
        // Existing skills are split into one field each, so "Java/SQL" opens with two fields,
        // "Java" and "SQL".
        if (!et_skill.getText().toString().isEmpty()) {
            String[] skulls = et_skill.getText().toString().split("/");
            for (int i = 0; i < skulls.length; i++) {
                EditText etjineng = new EditText(this);
                etjineng.setGravity(Gravity.CENTER);
                etjineng.setText(skulls[i]);
                ll_jineng.addView(etjineng);
                etjinenglist.add(etjineng);
            }
        }

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//必须设置，否则弹不出软键盘
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the non-empty fields with a trailing "/", then drops the last character.
                // Fields "Java", "" and "SQL" give "Java/SQL/", which becomes "Java/SQL".
                String skillstr = "";
                for (int i = 0; i < etjinenglist.size(); i++) {
                    Log.d(TAG, etjinenglist.get(i).getText() + ":::::::::" + i);
                    if (!etjinenglist.get(i).getText().toString().isEmpty()) {
                        skillstr = skillstr + etjinenglist.get(i).getText().toString() + "/";
                    }

                }
                Log.d(TAG, skillstr);
                // When every field is empty, skillstr stays "" and et_skill keeps its old text, so
                // emptying all fields does not clear it.
                if (skillstr.length() > 1) {
                    Log.d(TAG, skillstr.substring(0, skillstr.length() - 1));
                    et_skill.setText(skillstr.substring(0, skillstr.length() - 1));
                }
                dialog.dismiss();
            }
        });
        tv_addjineng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one empty, centered field; it joins etjinenglist so confirm reads it too.
                EditText etjineng = new EditText(RegisterPer3Activity.this);
                etjineng.setGravity(Gravity.CENTER);
                ll_jineng.addView(etjineng);
                etjinenglist.add(etjineng);
            }
        });

        // Sizes the dialog window to the full display after show(), so the bottom-anchored sheet
        // covers the screen.
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        w.setAttributes(p);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_INDUSTRY && resultCode == RESULT_OK && data != null) {
            String selectdata = data.getStringExtra("selectdata");
            String selectcode = data.getStringExtra("selectcode");
            industrycode = selectcode;
            Log.d(TAG, "行业的code：：：" + industrycode);
            tv_industry.setText(selectdata);
        } else if (requestCode == REQUEST_CODE_PICK_JOB && resultCode == RESULT_OK && data != null) {
            String selectdata = data.getStringExtra("selectdata");
            String selectcode = data.getStringExtra("selectcode");
            jobcode = selectcode;
            Log.d(TAG, "工作code：：：" + jobcode);
            tv_job.setText(selectdata);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops calling this activity after
        // it is gone.
        KeyBoardEventBus.getDefault().unregister(this);
    }

    @Override
    public void onKeyBoardShow() {
        Log.d(TAG,"键盘显示");
        issoftShowing =true;
    }

    @Override
    public void onKeyBoardHidden() {
        Log.d(TAG,"键盘隐藏");
        issoftShowing =false;

    }
}
