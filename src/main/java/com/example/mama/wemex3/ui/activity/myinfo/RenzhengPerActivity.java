/*
 * Lets a signed-in user fill in and send a personal verification form: name, company, department,
 * job, industry, work region, address, brand details and a card photo. On creation it reads the
 * stored token and posts it to the server. A reply with code "0" prefills the fields and the three
 * selection codes, and starts a background download of any stored card image into filepath.
 * Industry and job come back from other activities through onActivityResult, the region comes from
 * a three-level picker, and the photo comes from a gallery or camera picker. The finish button
 * checks the form, uploads it as a multipart post on a worker thread and reports the outcome
 * through handler.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.bean.CityBean;
import com.example.mama.wemex3.utils.JsonBean;
import com.example.mama.wemex3.utils.OptionLists2;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenzhengPerActivity extends BaseActivity {

    private TextView btn_finish;
    private ImageView iv_close;
    private EditText et_mynane;
    private EditText et_mycompany;
    private EditText et_mysort;
    private TextView et_myjob;
    private TextView et_myindustry;
    private TextView tv_adrress;
    private EditText et_mydetailadress;
    private EditText et_mycompanydetail;
    private TextView tv_myphoto;
    private ImageView iv_getphoto;
    private EditText et_mycompanywww;
    private static final String TAG = "RenzhengPerActivity";
    /**
     * Parallel picker lists indexed as [level1][level2][level3]; options3Itemscode has the same
     * shape as options3Items, so the same three indices give the chosen name and its code.
     * ShowPickerView reloads all four each time it opens.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Itemscode = new ArrayList<>();
    private static final int REQUEST_LIST_CODE = 3;
    private static final int REQUEST_CAMERA_CODE = 2;
    /**
     * Filled in initData before any request is sent; an empty token blocks submission in getHttp.
     */
    private String token = "";
    /**
     * The file sent as the "card" part. It is set on the main thread by a gallery or camera
     * result, or by the download thread started in jiexiData; null means no usable file yet.
     */
    private File filepath = null;

    /**
     * True once the server reports an existing card image. In getHttp it replaces the filepath !=
     * null requirement of the form check, but the stored card must finish downloading into
     * filepath before a submit is sent.
     */
    private boolean isfilepath = false;

    /**
     * Industry, job and region codes, in that order. These codes, not the visible text, are what
     * getHttp sends; they are prefilled from industrycode2, jobcode2 and workwhere2.
     */
    private String selectcode = "";
    private String selectcode2 = "";
    private String selectcode3 = "";
    /**
     * Request codes for the industry and job pick activities; onActivityResult tells the two
     * results apart only by these values, since both reply under the same extra keys.
     */
    private static final int REQUEST_CODE_PICK_INDUSTRY = 3857;
    private static final int REQUEST_CODE_PICK_JOB = 3858;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_per);
        MyApplication.getInstance().addActivity(this);
        // initView must run first, because the reply handled in jiexiData writes into the views it
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        token = spdata.getSharePre("token", "000000000");
        getRenzhengInfo();
    }

    private void getRenzhengInfo() {
        // Posts only the token. On failure a toast is shown and the form stays empty; on success
        // the raw reply is passed to jiexiData.
        OkHttpUtils
                .post()
                .url("https://api.service.example/v1/onelist")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(RenzhengPerActivity.this, "获取认证信息失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }

                });

    }

    /**
     * Fills the form only when the reply's code is "0". The keys are read one by one, so a missing
     * key throws at that point: fields set before it keep their new text, later ones and the codes
     * stay unchanged, and the exception is only printed.
     */
    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").toString().equals("0")) {

                final JSONObject object2 = new JSONObject(object.getString("data"));
                et_mynane.setText(object2.getString("username"));
                et_mycompany.setText(object2.getString("company"));
                et_mysort.setText(object2.getString("department"));
                // Job and industry show their display text here; the codes that are actually
                // submitted are read separately below.
                et_myjob.setText(object2.getString("jobcode"));
                et_myindustry.setText(object2.getString("industrycode"));
                tv_adrress.setText(object2.getString("workwhere"));
                et_mydetailadress.setText(object2.getString("workdetail"));
                et_mycompanydetail.setText(object2.getString("brand"));
                et_mycompanywww.setText(object2.getString("brandhttp"));

                selectcode = object2.getString("industrycode2");
                selectcode2 = object2.getString("jobcode2");
                selectcode3 = object2.getString("workwhere2");


                // An empty card string means nothing is stored, so isfilepath stays false and the
                // user must pick a photo before submitting.
                if (!object2.getString("card").isEmpty()) {
                    Glide.with(getApplicationContext()).load(object2.getString("card")).into(iv_getphoto);
                    isfilepath = true;
                    // 在后台下载已上传的证件图片，以便再次提交
                    new Thread() {
                        public void run() {
                            try {
                                FutureTarget<File> future =
                                        Glide.with(RenzhengPerActivity.this)
                                                .load(object2.getString("card"))
                                                .downloadOnly(200, 200);

                                filepath = future.get();

                            } catch (InterruptedException e) {
                                e.printStackTrace();

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }.start();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up the views, greys their hints and wires the clicks: close finishes, the photo image
     * and its label both open showTypeDialog, the region opens the picker, industry and job start
     * pick activities, and finish calls getHttp.
     */
    private void initView() {
        et_mycompanywww = (EditText) findViewById(R.id.et_mycompanywww);
        et_mynane = (EditText) findViewById(R.id.et_mynane);
        et_mycompany = (EditText) findViewById(R.id.et_mycompany);
        et_mysort = (EditText) findViewById(R.id.et_mysort);
        et_myjob = (TextView) findViewById(R.id.et_myjob);
        et_myindustry = (TextView) findViewById(R.id.et_myindustry);
        et_mydetailadress = (EditText) findViewById(R.id.et_mydetailadress);
        et_mycompanydetail = (EditText) findViewById(R.id.et_mycompanydetail);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        tv_adrress = (TextView) findViewById(R.id.tv_adrress);
        tv_myphoto = (TextView) findViewById(R.id.tv_myphoto);
        iv_getphoto = (ImageView) findViewById(R.id.iv_getphoto);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_mynane.setHintTextColor(Color.parseColor("#cccccc"));
        et_mycompany.setHintTextColor(Color.parseColor("#cccccc"));
        et_mysort.setHintTextColor(Color.parseColor("#cccccc"));
        et_mydetailadress.setHintTextColor(Color.parseColor("#cccccc"));
        et_mycompanydetail.setHintTextColor(Color.parseColor("#cccccc"));
        et_mycompanywww.setHintTextColor(Color.parseColor("#cccccc"));

        tv_adrress.setHintTextColor(Color.parseColor("#cccccc"));
        et_myindustry.setHintTextColor(Color.parseColor("#cccccc"));
        et_myjob.setHintTextColor(Color.parseColor("#cccccc"));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_getphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeDialog();
            }
        });
        tv_adrress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPickerView();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getHttp does its network work on its own thread, so this catch only covers
                    // the declared exception and just prints it.
                    getHttp();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        tv_myphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        et_myindustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RenzhengPerActivity.this, IndustryActivity2.class);
                startActivityForResult(intent, REQUEST_CODE_PICK_INDUSTRY);
            }
        });

        et_myjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RenzhengPerActivity.this, Job2Activity.class);
                startActivityForResult(intent, REQUEST_CODE_PICK_JOB);
            }
        });


        et_mycompanywww.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && et_mycompanywww.getText().length() == 0) {
                    et_mycompanywww.setText("http://");

                }

            }


        });
    }


    /**
     * Every branch requires RESULT_OK and non-null data, so a cancelled picker leaves the current
     * photo, codes and text as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {//list
            List<String> pathList = data.getStringArrayListExtra("result");
            // Each path overwrites both the preview and filepath, so with several paths the last
            // one wins; for ["a.jpg","b.jpg"], filepath ends as b.jpg.
            for (String path : pathList) {
                Log.d(TAG, path);
                Glide.with(this).load(path).into(iv_getphoto);
                filepath = new File(path);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {//single
            String path = data.getStringExtra("result");
            Log.d(TAG, path);
            filepath = new File(path);
            Glide.with(this).load(path).into(iv_getphoto);
        } else if (requestCode == REQUEST_CODE_PICK_INDUSTRY && resultCode == RESULT_OK && data != null) {
            String selectdata = data.getStringExtra("selectdata");

            // Read under the same "selectcode" key as the job result; only the request code
            // decides which field it fills.
            selectcode = data.getStringExtra("selectcode");

            et_myindustry.setText(selectdata);
        } else if (requestCode == REQUEST_CODE_PICK_JOB && resultCode == RESULT_OK && data != null) {
            String selectdata = data.getStringExtra("selectdata");
            selectcode2 = data.getStringExtra("selectcode");
            et_myjob.setText(selectdata);
        }
    }

    /**
     * Turns a JSON array string into JsonBean objects, one Gson call per element. Any failure,
     * such as an element that is not an object, stops the loop and returns the items parsed so
     * far; invalid input gives an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Builds a three-level region picker over the freshly loaded lists.
     */
    private void ShowPickerView() {// 弹出选择器

        options1Items = OptionLists2.initJsonData1(this);
        options2Items = OptionLists2.initJsonData2(this);
        options3Items = OptionLists2.initJsonData3(this);
        options3Itemscode = OptionLists2.initJsonData4(this);


        OptionsPickerView pvOptions = new OptionsPickerBuilder(RenzhengPerActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);

                // Only the third-level code is kept, so workwhere is sent as that single code.
                selectcode3 = options3Itemscode.get(options1).get(options2).get(options3);

                tv_adrress.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setSubmitText("确定")
                .setCancelText("取消")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();


        // Only the name lists are given to the picker; the code list is read by index in the
        // listener and must keep the same shape.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void showTypeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(RenzhengPerActivity.this);
        // The dialog is created before the listeners and captured as final so each choice can
        // close it after launching its picker.
        final AlertDialog dialog = builder.create();

        View view = View.inflate(RenzhengPerActivity.this, R.layout.register_picture_select_dialog, null);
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

    /**
     * Single selection with a 1:1 crop to 200 by 200; the result comes back under
     * REQUEST_LIST_CODE as a string list in "result".
     */
    private void getPhoto() {
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(Color.GRAY)
                // “确定”按钮文字颜色
                .btnTextColor(Color.BLUE)
                .statusBarColor(Color.parseColor("#3F51B5"))
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                .cropSize(1, 1, 200, 200)
                .needCrop(true)
                // 第一个是否显示相机
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(9)
                .build();
        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(RenzhengPerActivity.this, config, REQUEST_LIST_CODE);
    }

    /**
     * Opens the camera with the same 1:1, 200 by 200 crop; the result comes back under
     * REQUEST_CAMERA_CODE as one path string in "result".
     */
    private void getCamera() {
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(true)
                .cropSize(1, 1, 200, 200)
                .build();
        ISNav.getInstance().toCameraActivity(RenzhengPerActivity.this, config, REQUEST_CAMERA_CODE);
    }

    /**
     * Loading dialog shown while submitting; the worker thread dismisses it on every outcome.
     */
    Dialog dialog;
    /**
     * Server message written by the worker thread before it sends message 1, then read by handler
     * case 1 to show it.
     */
    private String resultmsg;

    /**
     * The required fields are the card (a picked file or a stored one), token, name, company,
     * department, job, industry, detail address and region; the brand description and website may
     * be empty.
     */
    public void getHttp() throws IOException {
        // Must be called before DialogUIUtils.showLoading below.
        DialogUIUtils.init(this);
        Log.d(TAG, "industrycode::::::::" + selectcode + "jobcode:::::::::::" + selectcode2 +
                "workwhere::::::::::" + selectcode3 + "filepath::::" + filepath +
                "et_mynane:::" + et_mynane.getText() + "et_mycompany:::" + et_mycompany.getText() +
                "et_mysort:::" + et_mysort.getText() + "et_mydetailadress:::" + et_mydetailadress.getText() +
                "et_mycompanydetail:::" + et_mycompanydetail.getText() + "et_mycompanywww:::" + et_mycompanywww.getText());

        // For example, when the server holds a card (isfilepath true) but its download failed,
        // filepath is null: this check passes and the next branch stops the submit.
        if ((filepath == null && !isfilepath) || token.isEmpty() || et_mynane.getText().toString().isEmpty() || et_mycompany.getText().toString().isEmpty() || et_mysort.getText().toString().isEmpty()
                || et_myjob.getText().toString().isEmpty() || et_myindustry.getText().toString().isEmpty() || et_mydetailadress.getText().toString().isEmpty()
                || tv_adrress.getText().toString().isEmpty()
                ) {

            Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();

        } else if (filepath == null) {
            // The stored card is still downloading, or its download failed; v1/auth needs the file.
            Toast.makeText(getApplicationContext(), "请重新选择证件照片", Toast.LENGTH_SHORT).show();

        } else {

            dialog = DialogUIUtils.showLoading(this, "信息提交中...", false, true, true, true).show();
            Log.d(TAG, selectcode2 + "::::::::::" + selectcode + ":::::::::::::" + selectcode3);
            // The request uses the blocking execute(), so it runs on this worker thread and never
            // posts UI work directly; results go to handler as message codes.
            new Thread(new Runnable() {
                public void run() {
                    try {

                        // Sends the stored codes: selectcode2 as jobcode, selectcode as
                        // industrycode and selectcode3 as workwhere.
                        Response response =
                                OkHttpUtils.post()
                                        .addFile("card", "hand.jpg", filepath)
                                        .addParams("type", "1")
                                        .addParams("token", token)
                                        .addParams("username", et_mynane.getText().toString())
                                        .addParams("company", et_mycompany.getText().toString())
                                        .addParams("department", et_mysort.getText().toString())
                                        .addParams("jobcode", selectcode2)
                                        .addParams("industrycode", selectcode)
                                        .addParams("workwhere", selectcode3)
                                        .addParams("workdetail", et_mydetailadress.getText().toString())
                                        .addParams("brand", et_mycompanydetail.getText().toString())
                                        .addParams("brandhttp", et_mycompanywww.getText().toString())
                                        .url("https://api.service.example/v1/auth")
                                        .tag(this)
                                        .build()
                                        .execute();
                        // Dismissed before the response is checked, so the loading dialog closes
                        // whatever the outcome.
                        dialog.dismiss();
                        // Message codes: 4 means HTTP 200 with code "0", 1 means the server
                        // refused with a msg, 2 means a non-200 status, and 3 means any exception,
                        // including a network or JSON failure.
                        if (response.code() == 200) {
                            String result = response.body().string().toString();
                            Log.d(TAG, result);
                            JSONObject object = new JSONObject(result);
                            if (object.getString("code").toString().equals("0")) {
                                Log.d(TAG, "提交成功");
                                handler.sendEmptyMessage(4);
                            } else {
                                Log.d(TAG, "提交失败");
                                resultmsg = object.getString("msg");
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            // A non-200 body is never read, so it is closed here to release the
                            // connection.
                            response.body().close();
                            handler.sendEmptyMessage(2);

                        }

                    } catch (Exception e) {
                        handler.sendEmptyMessage(3);

                        dialog.dismiss();
                    }
                }
            }).start();

        }
    }


    /**
     * Created with no looper argument while the activity is built on the main thread, so its
     * toasts and finish() run there.
     */
    private Handler handler = new Handler() {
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
                case 4:
                    Toast.makeText(getApplicationContext(), "信息提交成功", Toast.LENGTH_SHORT).show();
                    // Only success closes the screen; every failure leaves the form filled in for
                    // another try.
                    finish();
                    break;
            }

        }

    };

}
