/*
 * Creates or edits one education entry (school, degree, start and end dates, major) on a remote
 * service. The launching intent's "id" extra picks the mode: the literal "id" means a new entry
 * saved through addeduinfo, and any other value is an entry id whose details getWorkInfo fetches
 * first and updateWorkInfo later saves through editeduinfo. Date views share one TimePickerView,
 * the degree comes from an options picker fed by EducationData, and a picked gallery or camera
 * image is shown in iv_getphoto. The jiexiData methods parse each server reply into toasts, filled
 * fields or closing the screen.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.EducationData;
import com.example.mama.wemex3.utils.SelectPicture;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEducationActivity extends BaseActivity {
    private TextView tv_worktime,tv_company,tv_job;
    private TextView tv_save;
    private LinearLayout ll_worktime,ll_company,ll_job;
    private EditText et_zhuangye;
    private ImageView iv_getphoto,iv_close;
    Dialog dialog;
    private String TAG="AddEducationActivity";
    /**
     * Holds the file of the most recently picked image; it stays null until a gallery or camera
     * result arrives.
     */
    private File filepath;
    private TextView tv_xueli;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private EditText et_school;
    /**
     * Holds the code of the picked degree; it is empty until the options picker confirms a choice.
     */
    private String xuelicode="";
    /**
     * Either the sentinel "id" for a new entry or the server id of the entry being edited; set
     * once in initData.
     */
    private String workid;
    /**
     * Code/name maps for each degree. The picker shows listData2, and a chosen row index is looked
     * up here, so both lists must hold the degrees in the same order.
     */
    private List<Map<String,String>> listDatassssss=new ArrayList<>();
    private List<String> listData2=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_education);
        initView();
        initData();

    }

    private void initData() {
        Intent intent=getIntent();
        // Requires the intent to carry extras with a non-null "id" string; without one this line
        // or the equals check below throws.
        workid=intent.getExtras().getString("id");
        Log.d(TAG,workid);
        // Only an existing entry needs its current values loaded before the user edits them.
        if(!workid.equals("id")){
            getWorkInfo();
        }


    }

    private void initView() {
        et_zhuangye=findViewById(R.id.et_zhuangye);
        et_school=findViewById(R.id.et_school);
        tv_xueli=findViewById(R.id.tv_xueli);
        tv_starttime=findViewById(R.id.tv_starttime);
        tv_endtime=findViewById(R.id.tv_endtime);
        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker("1");
            }
        });
        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker("2");
            }
        });
        tv_xueli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEduPickerView();
            }
        });

        tv_save=findViewById(R.id.tv_save);
        tv_worktime=findViewById(R.id.tv_worktime);
        tv_company=findViewById(R.id.tv_company);
        tv_job=findViewById(R.id.tv_job);
        ll_worktime=findViewById(R.id.ll_worktime);
        ll_company=findViewById(R.id.ll_company);
        ll_job=findViewById(R.id.ll_job);
        iv_getphoto =findViewById(R.id.iv_getphoto);
        iv_close=findViewById(R.id.iv_close);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same sentinel test as in initData decides at save time whether the entry is
                // updated or added.
                if(!workid.equals("id")){
                    updateWorkInfo();
                }else {
                    saveWorkInfo();
                }

            }
        });

        iv_getphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });

        ll_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showinputDialog(0);
            }
        });
        ll_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showinputDialog(1);
            }
        });

        ll_worktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker("3");
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Index 0 edits tv_job and index 1 edits tv_company; any other index shows an untitled dialog
     * whose confirm button changes nothing. The dialog is kept in the shared field, which the
     * button listeners read when they are clicked.
     */
    public void showinputDialog(final int index){
        DialogUIUtils.init(AddEducationActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_work_input, null);
         dialog= DialogUIUtils.showCustomAlert(this, view).show();
        TextView tv_title=view.findViewById(R.id.tv_title);
        TextView tv_cancle=view.findViewById(R.id.tv_cancle);
        TextView tv_confirm=view.findViewById(R.id.tv_confirm);
        final EditText et_number=view.findViewById(R.id.et_number);
        if(index==0){
            tv_title.setText("学历");
            // Prefilling with the current text means that confirming without editing keeps the old
            // value.
            et_number.setText(tv_job.getText());
        }else if(index==1){
            tv_title.setText("学校");
            et_number.setText(tv_company.getText());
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
                dialog.dismiss();
                if(index==0){
                    // Concatenating with "" turns the Editable into a String before it is set.
                    tv_job.setText(""+et_number.getText());
                }else if(index==1){
                    tv_company.setText(""+et_number.getText());
                }


            }
        });


    }

    private void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.register_picture_select_dialog, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking is started first and the chooser dialog is closed afterwards; the result
                // comes back through onActivityResult.
                getPicture(1);
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicture(2);
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Index 1 opens the gallery; every other value opens the camera.
     */
    public void getPicture(int index){
        SelectPicture sp=new SelectPicture(AddEducationActivity.this);
        if(index==1){
            sp.getPhoto();
        }else {
            sp.getCamera();
        }

    }


    private String getTime(Date date) {
        // Formats to zero-padded year-month-day, the same text that is later sent as add_time and
        // leave_time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Type "1" writes the start date and every other type writes the end date, so "3" from
     * ll_worktime also lands in tv_endtime. tv_worktime is updated for every type.
     */
    private void initTimePicker(final String type) {// 选择起止日期

        Calendar selectedDate = Calendar.getInstance();// 系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so 0 here is January; this sets the earliest selectable
        // day in 1900.
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        // The latest selectable day is 100 years from today.
        endDate.add(Calendar.YEAR, 100);
        // 时间选择器
        pvTime = new TimePickerBuilder(AddEducationActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                tv_worktime.setText(getTime(date));
                if(type.equals("1")){
                    tv_starttime.setText(getTime(date));
                }else {
                    tv_endtime.setText(getTime(date));
                }

            }
        }).setType(new boolean[] { true, true, true, false, false, false })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setDecorView(null).build();

        pvTime.show();

    }

    /**
     * School, start date, degree and major must all be non-empty before anything is sent;
     * otherwise only the "请填写完整" toast appears. The end date is optional.
     */
    private void updateWorkInfo(){
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(AddEducationActivity.this);

        Log.d(TAG,et_school.getText()+"::::::"+xuelicode+"::::::"+tv_starttime.getText()+"::::::"+tv_endtime.getText()+"::::::"+et_zhuangye.getText());
        if(!et_school.getText().toString().isEmpty()&&!tv_starttime.getText().toString().isEmpty()&&!tv_xueli.getText().toString().isEmpty()&&!et_zhuangye.getText().toString().isEmpty()){
            if(tv_endtime.getText().toString().isEmpty()){
                // An empty end date is written into the view itself as 至今, so that text is both
                // sent and left on screen.
                tv_endtime.setText("至今");
            }
            // The server's field names differ from the form: school goes as company, degree text
            // as job, start as add_time, end as leave_time and major as industry. The degree text
            // is sent, not xuelicode.
            OkHttpUtils.post()
                    .url("https://app.service.example/v1/editeduinfo")
                    .addParams("token",spdata.getSharePre("token","000000000"))
                    .addParams("company",et_school.getText()+"")
                    .addParams("job",tv_xueli.getText()+"")
                    .addParams("add_time",tv_starttime.getText()+"")
                    .addParams("leave_time",tv_endtime.getText()+"")
                    .addParams("industry",et_zhuangye.getText()+"")
                    .addParams("id",workid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                            Log.d(TAG,"保存失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG,response);
                            // A transport failure only shows a toast in onError; a received body,
                            // whatever its content, goes to jiexiData3.
                            jiexiData3(response);
                        }
                    });
        }else {
            Toast.makeText(getApplicationContext(),"请填写完整",Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * code "0" means success and closes the screen. Codes starting with "6" show the server's msg,
     * and anything else shows a generic failure. A body without code throws, is printed and also
     * shows "保存失败".
     */
    private void jiexiData3(String response){
        JSONObject object= null;
        try {
            object = new JSONObject(response);
            // Android's JSONObject.getString coerces numbers, so a numeric 0 and the string "0"
            // both count as success. A code such as 601 starts with "6", so the server's msg is
            // shown.
            if(object.getString("code").toString().equals("0")){
                Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                finish();
            }else if(object.getString("code").toString().startsWith("6")){
                Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
        }
    }







        /**
         * The shared picker field is reassigned by initTimePicker on every open; show is called on
         * the instance just built.
         */
        private TimePickerView pvTime;
    /**
     * Uses the same validation, 至今 default and field mapping as updateWorkInfo, but posts to
     * addeduinfo with no id, since a new entry has none yet.
     */
    private void saveWorkInfo(){
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(AddEducationActivity.this);

        Log.d(TAG,et_school.getText()+"::::::"+xuelicode+"::::::"+tv_starttime.getText()+"::::::"+tv_endtime.getText()+"::::::"+et_zhuangye.getText());
        if(!et_school.getText().toString().isEmpty()&&!tv_starttime.getText().toString().isEmpty()&&!tv_xueli.getText().toString().isEmpty()&&!et_zhuangye.getText().toString().isEmpty()){
            if(tv_endtime.getText().toString().isEmpty()){
                tv_endtime.setText("至今");
            }
            OkHttpUtils.post()
                    .url("https://app.service.example/v1/addeduinfo")
                    .addParams("token",spdata.getSharePre("token","000000000"))
                    .addParams("company",et_school.getText()+"")
                    .addParams("job",tv_xueli.getText()+"")
                    .addParams("add_time",tv_starttime.getText()+"")
                    .addParams("leave_time",tv_endtime.getText()+"")
                    .addParams("industry",et_zhuangye.getText()+"")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                            Log.d(TAG,"保存失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG,response);
                            jiexiData(response);
                        }
                    });
        }else {
            Toast.makeText(getApplicationContext(),"请填写完整",Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Applies the same code rules as jiexiData3 to the reply from the add request.
     */
    private void jiexiData(String response){
        JSONObject object= null;
        try {
            object = new JSONObject(response);
            if(object.getString("code").toString().equals("0")){
                Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                finish();
            }else if(object.getString("code").toString().startsWith("6")){
             Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the entry id is posted here; unlike the save calls, no token is sent. The reply is
     * handled by jiexiData2.
     */
    private void getWorkInfo(){
        OkHttpUtils.post()
                .url("https://app.service.example/v1/eduinfodetail")
                .addParams("id",workid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"获取失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData2(response);
                    }
                });
    }
    /**
     * On code "0" the data value is read back as JSON text and parsed again, so it may arrive as
     * an object or as a string holding one.
     */
    private void jiexiData2(String response){
        JSONObject object= null;
        try {
            object = new JSONObject(response);
            if(object.getString("code").toString().equals("0")){
                JSONObject object2=new JSONObject(object.getString("data"));
                // Fields are filled in order. If any key is missing, the JSONException stops the
                // rest, leaves the earlier fields filled and shows no toast.
                tv_xueli.setText(object2.getString("job"));
                et_school.setText(object2.getString("company"));
                tv_starttime.setText(object2.getString("add_time"));
                tv_endtime.setText(object2.getString("leave_time"));
                et_zhuangye.setText(object2.getString("industry"));
            }else {
                // Any non-"0" code shows 获取失败 and leaves the form empty, so a later save still
                // goes to the edit endpoint because workid is unchanged.
                Toast.makeText(getApplicationContext(),"获取失败",Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3: 相册选择结果, 2: 拍照结果
        if(requestCode == 3 && resultCode == Activity.RESULT_OK && data != null
                ){
            List<String> pathList = data.getStringArrayListExtra("result");
            // Each path replaces the previous image and file, so with several results the last one
            // wins; an empty list changes nothing.
            for(String path : pathList){
                Log.d(TAG,path);
                Glide.with(AddEducationActivity.this).load(path).into(iv_getphoto);
                filepath=new File(path);
            }
        }else if(requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // A camera result carries a single path string rather than a list.
            String path=data.getStringExtra("result");
            filepath=new File(path);
            Glide.with(AddEducationActivity.this).load(path).into(iv_getphoto);
        }





    }

    private void ShowEduPickerView() {// 弹出选择器

        // Both lists are reloaded from EducationData each time the picker opens, which keeps
        // listDatassssss and listData2 in step.
        listDatassssss= EducationData.initEduData(AddEducationActivity.this);
        listData2=EducationData.initEduData2(AddEducationActivity.this);

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddEducationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Log.d(TAG,listDatassssss.get(options1).get("code")+"::::::::::"+listDatassssss.get(options1).get("name"));
                // The degree code is kept separately from the name shown in tv_xueli; only the
                // name feeds validation and the request.
                xuelicode=listDatassssss.get(options1).get("code");
                tv_xueli.setText(listDatassssss.get(options1).get("name"));
            }
        }).setTitleText("")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDividerColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // listData2 supplies the visible names for the single wheel.
        pvOptions.setPicker(listData2);
        pvOptions.show();

    }
}
