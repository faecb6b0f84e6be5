/*
 * Lets the user create a new advert or edit an existing one, then sends it to the server. onCreate
 * wires the views. When the launching intent has extras, it fetches the advert with getAdvertInfo,
 * and jiexiData2 fills the form. A cover picture comes back from EditpictureActivity into
 * filepath. The link fields are filled inline or through the bottom dialog built in AddUrldialog.
 * The save button picks saveAdvert for a new advert or updateAdvertInfo for an edit, and both
 * replies are parsed the same way: code "0" closes the screen, and anything else shows the
 * server's msg.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
*添加新的广告位
* */
public class NewAdvertActivity extends BaseActivity {


    private ImageView iv_fengpicture;
    private TextView tv_linkurl;
    private TextView tv_save;
    private EditText et_title;
    private EditText et_content;
    private EditText et_linkurl2;
    private EditText et_detail2;
    private LinearLayout tv_picture;
    private TextView iv_close;
    private static final String TAG = "NewAdvertActivity";
    private static final int PICTURE_RESULT_CODE = 3857;
    /**
     * Stays null until a picture is picked. saveAdvert refuses to post without it, and
     * updateAdvertInfo uses it to choose between uploading a file and resending the old cover URL.
     */
    private File filepath = null;
    /**
     * Empty for a new advert. initData replaces it with the intent's "id" extra, and that routes
     * the save button to an edit.
     */
    private String advertID="";

    /**
     * Link title shared by the link dialog, which shows and stores it, and the two save paths,
     * which overwrite it from et_detail2 before sending.
     */
    private String urldetail;

    /**
     * Cover URL of the advert being edited. jiexiData2 sets it, and it is resent as the plain
     * "cover" field when no new picture was chosen.
     */
    private String urllink="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_advert);
        initView();
        initData();
    }

    private void initData() {
        // With no extras at all, getExtras() returns null and the call throws. The empty catch
        // then leaves the screen in new-advert mode and sends no request.
        try {
            Intent intent=getIntent();
            advertID=intent.getExtras().getString("id");
            Log.d(TAG,advertID+":::::::::::");
            // Reached whenever the intent had extras. The request is asynchronous, so the form
            // stays empty until jiexiData2 fills it.
            getAdvertInfo();
        } catch (Exception e) {

        }

    }

    private void initView() {
        et_linkurl2 = (EditText) findViewById(R.id.et_linkurl2);
        et_detail2 = (EditText) findViewById(R.id.et_detail2);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_fengpicture = (ImageView) findViewById(R.id.iv_fengpicture);
        tv_picture = (LinearLayout) findViewById(R.id.tv_picture);
        tv_linkurl = (TextView) findViewById(R.id.tv_linkurl);
        iv_close = (TextView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_linkurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUrldialog();
            }
        });
        tv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current file, or null before any pick, goes to the picture screen as the
                // "filepath" extra. Its result comes back in onActivityResult, matched by
                // PICTURE_RESULT_CODE.
                Intent intent = new Intent(NewAdvertActivity.this, EditpictureActivity.class);
                intent.putExtra("filepath",filepath);
                Log.d("ccccc","11111111111111111");
                Log.d(TAG,filepath+"::::::::::::::::::");
                startActivityForResult(intent, PICTURE_RESULT_CODE);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,advertID);
                // Edits the loaded advert when advertID no longer holds its initial empty string,
                // and posts a new advert otherwise.
                if(advertID!=""){
                    updateAdvertInfo();
                }else {
                    saveAdvert();
                }
            }
        });

        et_linkurl2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){

                    if(et_linkurl2.getText().length()==0){
                        et_linkurl2.setText("http://");
                    }
                }
                // Runs on both gaining and losing focus and puts the cursor after the last
                // character, so typing continues after the prefix.
                et_linkurl2.setSelection(et_linkurl2.length());
            }
        });


    }

    /*
    *自定义Dialog实现弹窗
    * */
    private void AddUrldialog() {

        // The dialog edits the link and its title. Confirming copies the link into the tv_linkurl
        // label and the title into urldetail, but leaves et_linkurl2 and et_detail2 as they are.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        //对话框位置
        w.setGravity(Gravity.BOTTOM);
        //对话框的出场动画
        w.setWindowAnimations(R.style.DialogAnimation);

        dialog.setCanceledOnTouchOutside(true);
        // A ColorDrawable made with no colour is transparent, so the default dialog frame is not
        // drawn behind the custom view.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();

        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_linkurl, null);
        ImageView iv_finish = (ImageView) dialogview.findViewById(R.id.iv_finish);
        TextView tv_confirm = (TextView) dialogview.findViewById(R.id.tv_confirm);

        TextView tv_clear=(TextView)dialogview.findViewById(R.id.tv_clear);
        final EditText et_linkurl = (EditText) dialogview.findViewById(R.id.et_linkurl);
        final EditText et_detail=(EditText)dialogview.findViewById(R.id.et_detail);
        // setContentView comes after show() because an AlertDialog installs its own layout when
        // first shown, and that layout would replace a view set earlier.
        dialog.setContentView(dialogview);
        // Clearing this flag lets the dialog's EditTexts take focus and receive keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Only text that starts like a URL is copied in, so the placeholder label "添加链接" never
        // lands in the input.
        if (tv_linkurl.getText().toString().startsWith("http://") || tv_linkurl.getText().toString().startsWith("https://")) {
            et_linkurl.setText(tv_linkurl.getText());
        }
        // urldetail is null until a load, a save or a confirm sets it, and setText(null) then
        // shows an empty field.
        et_detail.setText(urldetail);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inner imm shadows the outer one, but both are the same system service, and
                // the toggle hides the keyboard the dialog opened.
                if (imm.isActive()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imm.isActive()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                dialog.dismiss();
                // The dialog is already dismissed either way. A non-empty link replaces both the
                // label and urldetail, while an empty one resets the label to the placeholder and
                // keeps the earlier urldetail.
                if (!et_linkurl.getText().toString().isEmpty()) {
                    tv_linkurl.setText("" + et_linkurl.getText());
                    urldetail=et_detail.getText().toString();
                } else {
                    tv_linkurl.setText("添加链接");
                }
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the dialog's inputs. The label and urldetail keep their values until
                // confirm.
                et_linkurl.setText("");
                et_detail.setText("");
            }
        });

        /*
        通过设置LayoutParams 里的参数，来进行相应的设置
         */
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // Set after show() to the default display's full size in pixels, so the window spans the
        // whole screen.
        p.width = d.getWidth(); // 宽度设置为屏幕
        p.height = d.getHeight(); // 高度设置为屏幕
        w.setAttributes(p);
    }

    /*获取图片路径
    * */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from EditpictureActivity is used. The new file replaces any
        // earlier pick, and any non-null filepath makes an edit upload a file instead of the old
        // cover URL.
        if (requestCode == PICTURE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Log.d(TAG, data.getStringExtra("filepath"));
                String path = data.getStringExtra("filepath");
                filepath = new File(path);
                Glide.with(this).load(filepath).into(iv_fengpicture);
            }
        }
    }

    /**
     * Loading dialog shown by saveAdvert. It is kept in a field so the network callbacks can
     * dismiss it on both success and failure. updateAdvertInfo shows none.
     */
    Dialog dialog=null;
    /*
    *发布广告
    * */
    private void saveAdvert() {
        // The sent link title comes from et_detail2, and it replaces whatever the link dialog
        // stored in urldetail.
        urldetail=et_detail2.getText().toString();

        Log.d(TAG,et_title.getText().toString()+"::::::::::"+et_content.getText().toString()+":::::::"+urldetail+"::::::::"+et_linkurl2.getText().toString()+"::::::"+filepath);
        // Title, content, link and a picked picture are all required; a bare "http://" prefix does
        // not count as a link. Nothing is sent until each one is present.
        if(!et_title.getText().toString().isEmpty()&&!et_content.getText().toString().isEmpty()&&urldetail!=null&&!et_linkurl2.getText().toString().isEmpty()&&!et_linkurl2.getText().toString().equals("http://")&&filepath!=null){
            SharedPreferenceUtil sp=new SharedPreferenceUtil(this);
           // Shown before the request starts, so it is already up when either asynchronous
           // callback dismisses it.
           dialog=DialogUIUtils.showLoading(this,"保存中...",true,false,true,false).show();

            // Multipart POST. The token comes from shared preferences and is empty when none is
            // stored, and the picked file goes up as the "cover" part named "hand.png".
            OkHttpUtils.post()
                    .url("https://app.service.example/v1/addAdv")
                    .addParams("token",sp.getSharePre("token",""))
                    .addParams("title",et_title.getText().toString())
                    .addParams("content",et_content.getText().toString())
                    .addParams("urltitle",urldetail)
                    .addParams("url",et_linkurl2.getText().toString())
                    .addFile("cover","hand.png",filepath)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                            Log.d(TAG,"获取失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dialog.dismiss();
                            Log.d(TAG,response);
                            jiexiData(response);
                        }
                    });

        }else {
            Toast.makeText(getApplicationContext(),"请填写完整",Toast.LENGTH_SHORT).show();
        }


    }

    /*
    * 解析数据
    * */
    private void jiexiData(String response) {
        try {
            JSONObject object=new JSONObject(response);

            // getString also turns a numeric code into text, so both 0 and "0" count as success.
            // Success closes the screen.
            if(object.getString("code").toString().equals("0")){
                Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                finish();
            }else {
                // Any other code leaves the form filled in, so saving can be tried again.
                Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A body without "code" (or, on failure, "msg") shows "保存失败", and the screen stays
            // open.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
        }
    }

    /*
    *获取编辑广告的信息
    * */
    private void getAdvertInfo() {
        // The id goes into the query string exactly as read from the intent, and the reply is
        // handed to jiexiData2.
        OkHttpUtils.get()
                .url("https://app.service.example/v1/editadv"+"?id="+advertID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load only shows a toast. The form stays empty, but advertID is
                        // still set, so saving still goes to updateAdvertInfo.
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

    private void jiexiData2(String response) {
        try {
            JSONObject object=new JSONObject(response);

            if(object.getString("code").toString().equals("0")){
               // "data" is read with getString and parsed again. This works whether the server
               // sends it as a nested object or as a JSON string.
               JSONObject object1=new JSONObject(object.getString("data"));
                et_title.setText(object1.getString("title").toString());
                et_content.setText(object1.getString("content").toString());
                // The loaded url goes into both the dialog label and et_linkurl2. An edit sends
                // et_linkurl2, like a new advert.
                tv_linkurl.setText(object1.getString("url").toString());
                et_linkurl2.setText(object1.getString("url").toString());
                et_detail2.setText(object1.getString("urltitle").toString());
                urldetail=object1.getString("urltitle").toString();
                // Kept so that an edit without a new picture can resend the same cover URL.
                urllink=object1.getString("cover").toString();
                Glide.with(getApplicationContext()).load(object1.getString("cover").toString()).into(iv_fengpicture);

            }else {
                Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A missing key is only logged, with no toast. Fields set before the failing key keep
            // their loaded values.
            e.printStackTrace();
        }

    }

    /**
     * 编辑广告
     */
    private void updateAdvertInfo(){

        Log.d("aa","bbbb");
        // Like saveAdvert, the link title comes from et_detail2. Unlike saveAdvert, no field is
        // checked and no loading dialog is shown.
        urldetail=et_detail2.getText().toString();
        Log.d(TAG,"："+"："+"："+"："+"："+"："+"："+"："+"："+"："+"："+"："+"："+"："+advertID);
        final SharedPreferenceUtil sp=new SharedPreferenceUtil(this);
        // With no new picture, the old cover URL goes as a plain "cover" field; otherwise the file
        // goes as a multipart "cover" part. Both requests also send an empty "time".
        if (filepath==null){
            OkHttpUtils.post()
                    .url("https://app.service.example/v1/editadv")
                    .addParams("token",sp.getSharePre("token",""))
                    .addParams("id",advertID)
                    .addParams("title",et_title.getText().toString())
                    .addParams("content",et_content.getText().toString())
                    .addParams("urltitle",urldetail)
                    .addParams("time","")
                    .addParams("url",et_linkurl2.getText().toString())
                    .addParams("cover",urllink)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only shows a toast and leaves the screen open with
                            // its edits.
                            Toast.makeText(getApplicationContext(),"获取失败",Toast.LENGTH_SHORT).show();
                            Log.d(TAG,"获取失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            Log.d(TAG,response);
                            jiexiData3(response);
                        }
                    });
        }else {
            OkHttpUtils.post()
                    .url("https://app.service.example/v1/editadv")
                    .addParams("token",sp.getSharePre("token",""))
                    .addParams("id",advertID)
                    .addParams("title",et_title.getText().toString())
                    .addParams("content",et_content.getText().toString())
                    .addParams("urltitle",urldetail)
                    .addParams("time","")
                    .addParams("url",et_linkurl2.getText().toString())
                    .addFile("cover","hand.png",filepath)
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
                            jiexiData3(response);
                        }
                    });
        }



    }

    private void jiexiData3(String response) {
        try {
            JSONObject object=new JSONObject(response);

            // Handled like jiexiData: code "0" shows success and closes the screen, any other code
            // shows msg, and a body without "code" shows "保存失败".
            if(object.getString("code").toString().equals("0")){

                Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                finish();
            }else {
                Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
        }

    }

}
