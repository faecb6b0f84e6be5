/*
 * Collects one photo plus three text fields and submits them together as a single multipart POST.
 * Tapping the image or its label opens showTypeDialog, which launches either a gallery picker or a
 * camera screen. onActivityResult stores the chosen file in filepath and previews it in the image
 * view. getHttp sends nothing until a photo is chosen and all three fields are non-empty.
 * jiexiData then closes the screen on code "0" or shows the server's msg otherwise.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司资质认证：营业执照照片、公司全称、信用代码、法定代表人，提交到 v1/cauth
 */
public class RenzhengComActivity extends BaseActivity {
    private static final String TAG = "RenzhengComActivity";
    /**
     * Distinct request codes let onActivityResult tell a gallery pick from a camera shot.
     */
    private static final int REQUEST_LIST_CODE = 3;
    private static final int REQUEST_CAMERA_CODE = 2;
    private ImageView iv_close, iv_getphoto;
    private TextView tv_getphoto, btn_finish;
    private EditText et_companyname, et_companycode, et_legal;
    /**
     * The chosen photo. It stays null until a pick or a shot succeeds, and getHttp treats null as
     * incomplete input.
     */
    private File filepath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_com);
        initView();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_getphoto = (ImageView) findViewById(R.id.iv_getphoto);
        tv_getphoto = (TextView) findViewById(R.id.tv_getphoto);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        et_companyname = (EditText) findViewById(R.id.et_companyname);
        et_companycode = (EditText) findViewById(R.id.et_companycode);
        et_legal = (EditText) findViewById(R.id.et_legal);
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
        tv_getphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeDialog();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttp();
            }
        });
    }

    /**
     * Each option dismisses the chooser right after launching its screen. Backing out of that
     * screen leaves filepath unchanged, because onActivityResult ignores results that are not OK.
     */
    private void showTypeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.register_picture_select_dialog, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // multiSelect(false) and maxNum(1) limit the gallery to one image, with no crop
                // step and no camera tile in the list.
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(false)
                        .rememberSelected(false)
                        .btnBgColor(Color.GRAY)
                        .btnTextColor(Color.BLUE)
                        .statusBarColor(Color.parseColor("#3F51B5"))
                        .title("图片")
                        .titleColor(Color.WHITE)
                        .titleBgColor(Color.parseColor("#3F51B5"))
                        .needCrop(false)
                        .needCamera(false)
                        .maxNum(1)
                        .build();
                ISNav.getInstance().toListActivity(RenzhengComActivity.this, config, REQUEST_LIST_CODE);
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISCameraConfig config = new ISCameraConfig.Builder()
                        .needCrop(false)
                        .build();
                ISNav.getInstance().toCameraActivity(RenzhengComActivity.this, config, REQUEST_CAMERA_CODE);
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data are used, so a cancelled pick keeps the previous photo
        // and preview.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // The loop leaves filepath set to the last path. With maxNum 1 that is the only path,
            // and an empty list changes nothing.
            for (String path : pathList) {
                filepath = new File(path);
                Glide.with(this).load(path).into(iv_getphoto);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            // The camera screen returns one path string under the same "result" key that the
            // gallery uses for its list.
            String path = data.getStringExtra("result");
            filepath = new File(path);
            Glide.with(this).load(path).into(iv_getphoto);
        }
    }

    private void getHttp() {
        // Fields are checked without trimming, so only empty fields block the submit. The toast
        // names no particular field.
        if (filepath == null || et_companyname.getText().toString().isEmpty()
                || et_companycode.getText().toString().isEmpty() || et_legal.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        // The photo is sent in part card under the fixed file name hand.jpg, whatever its real
        // name. type is sent as 2, et_companycode goes out as number and et_legal as legal.
        OkHttpUtils.post()
                .addFile("card", "hand.jpg", filepath)
                .addParams("type", "2")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("company", et_companyname.getText().toString())
                .addParams("number", et_companycode.getText().toString())
                .addParams("legal", et_legal.getText().toString())
                .url("https://api.service.example/v1/cauth")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "信息提交失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    /**
     * Code "0" shows success and closes the screen. Any other code shows the server's msg, and a
     * parse error, including a missing msg, shows the generic failure toast.
     */
    private void jiexiData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("code").equals("0")) {
                Toast.makeText(getApplicationContext(), "信息提交成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "信息提交失败，未知错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
