/*
 * Collects a user's remaining registration details and posts them, together with a chosen photo
 * and the token from the launching intent, as one multipart form. The details are name, company,
 * department, job, industry, work region, detailed address, brand text and website. onCreate loads
 * the picker data, wires the click handlers and reads the token. Job and industry come back from
 * separate activities, and the photo from the gallery or camera, all through onActivityResult. The
 * region comes from an in-place three-level picker. Each choice is kept in a code field or in
 * filepath until getHttp validates the form, uploads it, and on success routes through the handler
 * to the login screen.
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.bean.CityBean;
import com.example.mama.wemex3.bean.IndustryBean2;
import com.example.mama.wemex3.bean.JobBean;
import com.example.mama.wemex3.http.HttpsParams;
import com.example.mama.wemex3.ui.activity.myinfo.IndustryActivity2;
import com.example.mama.wemex3.ui.activity.myinfo.Job2Activity;
import com.example.mama.wemex3.utils.IkeyBoardCallback;
import com.example.mama.wemex3.utils.IndustryData;
import com.example.mama.wemex3.utils.JobData;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IkeyBoardCallback so that KeyBoardEventBus, registered in onCreate and unregistered
 * in onDestroy, can keep issoftShowing in step with the soft keyboard.
 */
public class RegisterPer4Activity extends AppCompatActivity implements IkeyBoardCallback{

    private TextView tv_gonext;
    private EditText et_mycompanywww;
    private EditText et_mynane;
    private EditText et_mycompany;
    private EditText et_mysort;
    private TextView et_myjob;
    private TextView et_myindustry;
    private EditText et_mydetailadress;
    private EditText et_mycompanydetail;
    private TextView btn_finish;
    private TextView tv_adrress;
    private TextView tv_myphoto;
    private ImageView iv_getphoto;
    private ImageView iv_close;


    /**
     * The four request codes are all distinct, so each result delivered to onActivityResult
     * matches exactly one of its branches.
     */
    private static final int REQUEST_LIST_CODE = 3;
    private static final int REQUEST_CAMERA_CODE = 2;
    private static final int REQUEST_CODE_PICK_INDUSTRY = 3857;
    private static final int REQUEST_CODE_PICK_JOB = 3858;
    /**
     * Only read by handler message 1, which shows it as a toast.
     */
    private String resultmsg;
    private TextView tv_usersecret;
    private TextView tv_useragree;
    // Province / city / district picker data
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Has the same shape as options3Items but holds codes. The three picker indexes therefore
     * select both the district text shown and the citycode sent to the server.
     */
    private List<ArrayList<ArrayList<String>>> optionsListCode = new ArrayList<>();
    // Industry and job picker data
    private ArrayList<IndustryBean2> Industry1Items = new ArrayList<>();

    private List<ArrayList<String>> Industry2Items = new ArrayList<>();
    /**
     * Parallel to Industry2Items: the same two indexes give an industry's display name and its
     * code.
     */
    private List<ArrayList<String>> Industry2Itemscode = new ArrayList<>();
    private ArrayList<JobBean> job1Items = new ArrayList<>();
    private List<ArrayList<String>> job2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> job3Items = new ArrayList<>();
    /**
     * Parallel to job3Items, holding the code for each third-level job entry.
     */
    private List<ArrayList<ArrayList<String>>> jobListCode = new ArrayList<>();

    /**
     * The four values start empty and are filled only by the launching intent or by picker
     * results. getHttp checks the token but not the three codes, and sends the codes as they
     * stand.
     */
    private String token = "";
    private String citycode = "";
    private String industrycode = "";
    private String jobcode = "";
    /**
     * Stays null until a gallery or camera result arrives. getHttp refuses to submit while it is
     * null.
     */
    private File filepath = null;
    private String TAG = "RegisterPer4Activity";

    /**
     * Written only by the keyboard callbacks below, and read when the region picker opens.
     */
    private boolean issoftShowing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_per4);
        // Registers with the application object and subscribes to keyboard events. The
        // subscription is released in onDestroy.
        MyApplication.getInstance().addActivity(this);
        KeyBoardEventBus.getDefault().register(this);

        // initView has to run first. initData attaches a focus listener to et_mycompanywww, and
        // the click listeners below use the views, all of which initView looks up.
        initView();
        initData();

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
                // Hands the current keyboard flag to Utils.softBorde as the region picker opens.
                Utils.softBorde(RegisterPer4Activity.this,issoftShowing);
            }
        });

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getHttp declares IOException. Here it is only printed, so a failure leaves
                    // the form as it is.
                    getHttp();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        tv_myphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeDialog();
            }
        });


        et_myindustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterPer4Activity.this,IndustryActivity2.class);
                // The chosen industry name and code come back through onActivityResult under
                // REQUEST_CODE_PICK_INDUSTRY.
                startActivityForResult(intent, REQUEST_CODE_PICK_INDUSTRY);
            }
        });

       et_myjob.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(RegisterPer4Activity.this,Job2Activity.class);
               // The chosen job name and code come back through onActivityResult under
               // REQUEST_CODE_PICK_JOB.
               startActivityForResult(intent, REQUEST_CODE_PICK_JOB);
           }
       });

        // Skip the remaining details and go to login
        tv_gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without submitting anything, and finishes so that back does not return to
                // this form.
                Intent intent = new Intent(RegisterPer4Activity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Sets up the two policy links, which are looked up separately from initView.
        gotoUserAgreement();
    }

    /**
     * Loads the job, industry and region lists from their helper classes. Each set is indexed in
     * parallel: the same positions pick a display name and the matching code.
     */
    private void initData() {
        job1Items = JobData.initJsonData1(this);
        job2Items = JobData.initJsonData2(this);
        job3Items = JobData.initJsonData3(this);
        jobListCode = JobData.initJsonData4(this);

        Industry1Items = IndustryData.initJsonData1(this);
        Industry2Items = IndustryData.initJsonData2(this);
        Industry2Itemscode = IndustryData.initJsonData3(this);


        options1Items = OptionLists2.initJsonData1(this);
        options2Items = OptionLists2.initJsonData2(this);
        options3Items = OptionLists2.initJsonData3(this);
        optionsListCode = OptionLists2.initJsonData4(this);


        Intent intent = getIntent();
        // The token comes from the previous registration screen's extras. It is sent with the form
        // and must be non-empty for getHttp to submit.
        token = intent.getExtras().getString("token");
        // Prefill the URL scheme when the empty website field gains focus
        et_mycompanywww.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Acts only when focus is gained on an empty field, so text already typed is never
                // replaced. A field left holding only the prefilled scheme is rejected by getHttp.
                if (b == true){
                    if (et_mycompanywww.getText().length()==0){
                        et_mycompanywww.setText("http://");
                    }
                }
            }
        });

    }

    private void initView() {
        tv_gonext = (TextView) findViewById(R.id.tv_gonext);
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

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The data != null checks mean a cancelled pick leaves the previous photo and codes
        // untouched.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            // Each path overwrites filepath and the preview, so if several paths came back, the
            // last one would be the one uploaded.
            for (String path : pathList) {
                Log.d("\u56de\u6389\u8fd4\u56de\u7ed3\u679c", path);
                Glide.with(this).load(path).into(iv_getphoto);

                filepath = new File(path);
            }
        }else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null){
            String path = data.getStringExtra("result");
            filepath = new File(path);
            Glide.with(this).load(path).into(iv_getphoto);
        }else if (requestCode == REQUEST_CODE_PICK_INDUSTRY && resultCode == RESULT_OK && data != null){
            // The display text fills the field that getHttp checks, while the code is kept
            // separately for the upload.
            String selectdata = data.getStringExtra("selectdata");
            String selectcode = data.getStringExtra("selectcode");
            industrycode = selectcode;
            Log.d(TAG, "\u884c\u4e1a\u7684code\uff1a\uff1a\uff1a"+industrycode);
            et_myindustry.setText(selectdata);
        }else if (requestCode == REQUEST_CODE_PICK_JOB && resultCode == RESULT_OK && data != null){
            // Same pattern as the industry branch, but for the job name and jobcode.
            String selectdata = data.getStringExtra("selectdata");
            String selectcode = data.getStringExtra("selectcode");
            jobcode = selectcode;
            Log.d(TAG, "\u5de5\u4f5ccode\uff1a\uff1a\uff1a"+jobcode);
            et_myjob.setText(selectdata);
        }

    }

    /**
     * Shows the three-level job picker.
     */
    private void ShowJobPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(RegisterPer4Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Names are joined with no separator. For example, indexes (0, 1, 2) give
                // first-level item 0, then entry 1 under it, then entry 2 under that.
                String tx = job1Items.get(options1).getPickerViewText()
                        + job2Items.get(options1).get(options2)
                        + job3Items.get(options1).get(options2).get(options3);
                // The same three indexes read jobListCode, so the code always matches the text
                // shown.
                jobcode = jobListCode.get(options1).get(options2).get(options3);
                Log.d(TAG, "\u5de5\u4f5ccode\uff1a\uff1a\uff1a"+jobcode);
                et_myjob.setText(tx);

            }
        })

                .setTitleText("\u804c\u4f4d\u9009\u62e9")
                .setSubmitText("\u786e\u5b9a")
                .setCancelText("\u53d6\u6d88")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The lists must be passed in the same order and shape as the listener indexes them, or
        // the get calls above would pick the wrong entries.
        pvOptions.setPicker(job1Items, job2Items, job3Items);
        pvOptions.show();
    }

    /**
     * Shows the two-level industry picker.
     */
    private void ShowindustryPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(RegisterPer4Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only two levels are used here, so options3 is ignored.
                String tx = Industry1Items.get(options1).getName()
                        + Industry2Items.get(options1).get(options2);
                industrycode = Industry2Itemscode.get(options1).get(options2);
                Log.d(TAG, "\u884c\u4e1a\u7684code\uff1a\uff1a\uff1a"+industrycode);
                et_myindustry.setText(tx);

            }
        })

                .setTitleText("\u884c\u4e1a\u9009\u62e9")
                .setSubmitText("\u786e\u5b9a")
                .setCancelText("\u53d6\u6d88")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // Two-level picker. Its indexes address Industry1Items and Industry2Items, which have the
        // same nesting as Industry2Itemscode.
        pvOptions.setPicker(Industry1Items, Industry2Items);
        pvOptions.show();
    }

    /**
     * Shows the province / city / district picker.
     */
    private void ShowPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(RegisterPer4Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // The full three-level code is kept even when the label below is shortened to one
                // region name.
                citycode = optionsListCode.get(options1).get(options2).get(options3);
                Log.d(TAG, "\u57ce\u5e02\u7684code\uff1a\uff1a\uff1a"+citycode);

                // These regions are shown by their top-level name only
                if (tx.contains("\u53f0\u6e7e\u7701")){
                    tv_adrress.setText("\u53f0\u6e7e\u7701");
                }else if (tx.contains("\u9999\u6e2f\u7279\u522b\u884c\u653f\u533a")){
                    tv_adrress.setText("\u9999\u6e2f\u7279\u522b\u884c\u653f\u533a");
                }else if (tx.contains("\u6fb3\u95e8\u7279\u522b\u884c\u653f\u533a")){
                    tv_adrress.setText("\u6fb3\u95e8\u7279\u522b\u884c\u653f\u533a");
                }else {
                    tv_adrress.setText(tx);
                }

            }
        })

                .setTitleText("\u57ce\u5e02\u9009\u62e9")
                .setSubmitText("\u786e\u5b9a")
                .setCancelText("\u53d6\u6d88")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three lists share one nesting, so the picker indexes stay valid for optionsListCode
        // too.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }



    /**
     * Lets the user choose between gallery and camera for the photo.
     */

    private void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is created before its custom view is set, so the click handlers below can
        // dismiss this same instance.
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.register_picture_select_dialog, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);

        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is launched first and the chooser is dismissed afterwards. Both
                // results come back through onActivityResult.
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
     * Opens the image picker.
     */
    private void getPhoto() {
        // Gallery picking is single-select with a 1:1 crop at 200 by 200. The in-list camera
        // option is disabled because the camera has its own entry.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
                .btnBgColor(Color.GRAY)
                .btnTextColor(Color.BLUE)
                .statusBarColor(Color.parseColor("#3F51B5"))
                .title("\u56fe\u7247")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                .cropSize(1, 1, 200, 200)
                .needCrop(true)
                .needCamera(false)
                .maxNum(9)
                .build();

        // The result arrives in onActivityResult as a "result" string list under
        // REQUEST_LIST_CODE.
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    /**
     * Opens the camera.
     */
    private void getCamera() {
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(true)
                .cropSize(1, 1, 200, 200)
                .build();
        // The result arrives as a single "result" string under REQUEST_CAMERA_CODE.
        ISNav.getInstance().toCameraActivity(this, config, REQUEST_CAMERA_CODE);
    }
    /**
     * Holds the loading dialog shown by getHttp. Both network callbacks dismiss it.
     */
    Dialog dialog;
    /**
     * Created while the activity is being constructed, so it posts to that thread's looper.
     * Message 4 shows the success toast, opens login and finishes this screen in one step.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(),
                            resultmsg,Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(),
                            "\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25",Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    Toast.makeText(getApplicationContext(),
                            "\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25\uff0c\u672a\u77e5\u9519\u8bef",Toast.LENGTH_SHORT).show();
                    break;

                case 4:
                    Toast.makeText(getApplicationContext(),
                            "\u4fe1\u606f\u4fdd\u5b58\u6210\u529f",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RegisterPer4Activity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        };
    };
    /**
     * Submits the registration details.
     * @throws IOException
     */
    public void getHttp() throws IOException {
        // The dialog library is initialised before showLoading is called below.
        DialogUIUtils.init(this);

        // Every text field and the photo must be present, the token must be non-empty, and the
        // website must be more than the bare scheme. Job, industry and region are checked through
        // their displayed text.
        if (filepath != null
                && !token.isEmpty()
                && !et_mynane.getText().toString().isEmpty()
                && !et_mycompany.getText().toString().isEmpty()
                && !et_mysort.getText().toString().isEmpty()
                && !et_myjob.getText().toString().isEmpty()
                && !et_myindustry.getText().toString().isEmpty()
                && !et_mydetailadress.getText().toString().isEmpty()
                && !tv_adrress.getText().toString().isEmpty()
                && !et_mycompanydetail.getText().toString().isEmpty()
                && !et_mycompanywww.getText().toString().isEmpty()
                && !et_mycompanywww.getText().toString().equals("http://")

                ){
            // Shown only once validation passes, so an incomplete form never opens a loading
            // dialog that nothing would dismiss.
            dialog = DialogUIUtils.showLoading(this,"\u4fe1\u606f\u63d0\u4ea4\u4e2d...", false, true, true, true).show();

            // Each key and value goes through HttpsParams before it is added. The photo is always
            // sent under the fixed file name, and type is always 1.
            OkHttpUtils.post().url("https://app.service.example/v1/registmore")
                    .addFile(HttpsParams.paramkeys("card"), "hand.jpg", HttpsParams.paramCards(filepath))
                    .addParams(HttpsParams.paramkeys("type"), HttpsParams.paramValues("1"))
                    .addParams(HttpsParams.paramkeys("token"), HttpsParams.paramValues(token))
                    .addParams(HttpsParams.paramkeys("name"), HttpsParams.paramValues(et_mynane.getText().toString()))
                    .addParams(HttpsParams.paramkeys("company"), HttpsParams.paramValues(et_mycompany.getText().toString()))
                    .addParams(HttpsParams.paramkeys("department"), HttpsParams.paramValues(et_mysort.getText().toString()))
                    .addParams(HttpsParams.paramkeys("jobcode"), HttpsParams.paramValues(jobcode))
                    .addParams(HttpsParams.paramkeys("industrycode"), HttpsParams.paramValues(industrycode))
                    .addParams(HttpsParams.paramkeys("workwhere"), HttpsParams.paramValues(citycode))
                    .addParams(HttpsParams.paramkeys("workdetail"), HttpsParams.paramValues(et_mydetailadress.getText().toString()))
                    .addParams(HttpsParams.paramkeys("brand"), HttpsParams.paramValues(et_mycompanydetail.getText().toString()))
                    .addParams(HttpsParams.paramkeys("brandhttp"), HttpsParams.paramValues(et_mycompanywww.getText().toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a transport failure the dialog is closed, the call is logged and
                            // a failure toast is shown. The form stays filled so it can be
                            // resubmitted.
                            dialog.dismiss();
                            Log.d("\u63d0\u4ea4\u7ed3\u679c",call.toString());

                            Toast.makeText(getApplicationContext(),"\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Dismissing first closes the dialog whichever branch follows,
                            // including the parse failure.
                            dialog.dismiss();
                            Log.d("\u63d0\u4ea4\u7ed3\u679c",response);
                            try {
                                // The raw body goes through HttpsParams.outResponse before it is
                                // parsed as JSON. A code of "0" means saved, and any code starting
                                // with "6" shows the server's msg. A body that fails to parse
                                // prints the stack trace and shows a failure toast.
                                JSONObject jsonObject= new JSONObject(HttpsParams.outResponse(response));
                                if (jsonObject.getString("code").equals("0")) {
                                    // Success goes through the handler, so the toast, the
                                    // navigation and finish all run in handleMessage.
                                    handler.sendEmptyMessage(4);
                                } else if (jsonObject.getString("code").startsWith("6")){
                                    // A code starting with 6 still needs a msg key. If either key
                                    // is missing, getString throws and the catch below handles it.
                                    Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(),"\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25",Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(),"\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25\uff0c\u672a\u77e5\u9519\u8bef",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        } else {
            // Any missing field gives this single generic toast, and nothing is sent.
            Toast.makeText(getApplicationContext(),"\u8bf7\u586b\u5199\u5b8c\u6574\u4fe1\u606f",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets up the user agreement and privacy policy links.
     */
    private void gotoUserAgreement() {
        tv_useragree = (TextView) findViewById(R.id.tv_useragree);
        tv_usersecret = (TextView) findViewById(R.id.tv_usersecret);
        // Underlines both labels so they read as links.
        tv_useragree.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_usersecret.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_useragree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterPer4Activity.this, UserAgreementActivity.class);
                // Both links open the same activity. Only the title extra differs between them.
                intent.putExtra("title", "\u7528\u6237\u534f\u8bae");
                startActivity(intent);
            }
        });

        tv_usersecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterPer4Activity.this, UserAgreementActivity.class);
                intent.putExtra("title", "\u9690\u79c1\u6761\u6b3e");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling back into this activity after it is destroyed.
        KeyBoardEventBus.getDefault().unregister(this);
    }

    @Override
    public void onKeyBoardShow() {
        Log.d(TAG, "\u952e\u76d8\u663e\u793a");
        // Read when the region picker opens, and passed to Utils.softBorde.
        issoftShowing = true;
    }

    @Override
    public void onKeyBoardHidden() {
        Log.d(TAG, "\u952e\u76d8\u9690\u85cf");
        // Cleared when the keyboard hides, so the next region-picker click passes false.
        issoftShowing = false;
    }
}
