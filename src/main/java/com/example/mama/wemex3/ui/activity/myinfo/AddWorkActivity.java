/*
 * Edits a single work-history entry. onCreate wires the views, then initData reads the "id" extra
 * into workid; any value other than the literal "id" makes getWorkInfo fetch that entry, and
 * jiexiData2 fills the form with it. Dates come from a year-and-month picker that is built anew on
 * each tap and writes into the start or end TextView. On save, saveWorkInfo checks the required
 * fields and posts the form to the add or edit endpoint, chosen by workid. jiexiData then turns
 * the reply into a toast and closes the screen on success.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或修改一条工作经历。"id"为"id"表示新增，否则为已有记录的id
 */
public class AddWorkActivity extends BaseActivity {
    private String TAG = "AddWorkActivity";
    private EditText et_job, et_company, et_industry;
    private TextView tv_starttime, tv_endtime, tv_save;
    private ImageView iv_close;
    /**
     * Server id of the record being edited, or the literal "id" when creating. It is set once in
     * initData and read by the save and fetch methods to pick the endpoint and fill the id
     * parameter.
     */
    private String workid;
    private TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work);
        // initView must run first, because a fetched record is written into the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Reads the extras bundle directly, so the launching Intent is expected to carry an "id"
        // string.
        workid = intent.getExtras().getString("id");
        if (!workid.equals("id")) {
            getWorkInfo();
        }
    }

    private void initView() {
        et_job = (EditText) findViewById(R.id.et_job);
        et_company = (EditText) findViewById(R.id.et_company);
        et_industry = (EditText) findViewById(R.id.et_industry);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string "1" makes the picker fill the start field; any other value, here "2",
                // fills the end field.
                initTimePicker("1");
            }
        });
        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker("2");
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWorkInfo();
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
     * Formats to year and month only, so a date in March 2015 becomes "2015-03", matching the
     * picker, which has no day column.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Builds a new picker on each tap instead of reusing pvTime, so the initial selection is
     * always the current date. The range runs from 23 January 1900 (month 0 is January in
     * Calendar) to the present moment. The type flags enable only the year and month columns.
     */
    private void initTimePicker(final String type) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        pvTime = new TimePickerBuilder(AddWorkActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type.equals("1")) {
                    tv_starttime.setText(getTime(date));
                } else {
                    tv_endtime.setText(getTime(date));
                }
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, endDate)
                .build();
        pvTime.show();
    }

    /**
     * 职位、公司、开始时间、行业必填，结束时间为空时为"至今"。新增发v1/addinfo，修改发v1/editinfo（带id）
     */
    private void saveWorkInfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(AddWorkActivity.this);
        if (et_job.getText().toString().isEmpty() || et_company.getText().toString().isEmpty()
                || tv_starttime.getText().toString().isEmpty() || et_industry.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "请填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty end date is replaced with "至今" before sending, so leave_time is never empty in
        // the request, and the screen shows the same text.
        if (tv_endtime.getText().toString().isEmpty()) {
            tv_endtime.setText("至今");
        }
        // One callback serves both the add and edit requests, so both replies go through the same
        // handling in jiexiData.
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, response);
                jiexiData(response);
            }
        };
        // The placeholder "id" means a new entry, so the add request carries no id parameter. The
        // edit branch sends the same fields plus workid.
        if (workid.equals("id")) {
            OkHttpUtils.post()
                    .url("https://api.service.example/v1/addinfo")
                    .addParams("token", spdata.getSharePre("token", "000000000"))
                    .addParams("job", et_job.getText() + "")
                    .addParams("company", et_company.getText() + "")
                    .addParams("add_time", tv_starttime.getText() + "")
                    .addParams("leave_time", tv_endtime.getText() + "")
                    .addParams("industry", et_industry.getText() + "")
                    .build()
                    .execute(callback);
        } else {
            OkHttpUtils.post()
                    .url("https://api.service.example/v1/editinfo")
                    .addParams("token", spdata.getSharePre("token", "000000000"))
                    .addParams("job", et_job.getText() + "")
                    .addParams("company", et_company.getText() + "")
                    .addParams("add_time", tv_starttime.getText() + "")
                    .addParams("leave_time", tv_endtime.getText() + "")
                    .addParams("industry", et_industry.getText() + "")
                    .addParams("id", workid)
                    .build()
                    .execute(callback);
        }
    }

    /**
     * Code "0" shows success and closes the screen. A code starting with "6", such as "601", shows
     * the server's msg. Any other code, or a reply that is not valid JSON, shows the generic
     * failure toast.
     */
    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (object.getString("code").startsWith("6")) {
                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void getWorkInfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(AddWorkActivity.this);
        OkHttpUtils.post()
                .url("https://api.service.example/v1/infodetail")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("id", workid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData2(response);
                    }
                });
    }

    /**
     * Only code "0" fills the form. The data field is read as a string and parsed again as a
     * nested object. A missing key throws JSONException, which is only logged, so the fields set
     * before it keep their new values.
     */
    private void jiexiData2(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                JSONObject object2 = new JSONObject(object.getString("data"));
                et_job.setText(object2.getString("job"));
                et_company.setText(object2.getString("company"));
                tv_starttime.setText(object2.getString("add_time"));
                // Whatever leave_time the server returns is shown as is, and it is sent back
                // unchanged on the next save unless the user picks a new end date.
                tv_endtime.setText(object2.getString("leave_time"));
                et_industry.setText(object2.getString("industry"));
            } else {
                Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
