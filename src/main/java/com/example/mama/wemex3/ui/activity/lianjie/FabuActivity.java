/*
 * Lets the user write a post with text and up to nine pictures, then uploads it as a multipart
 * form. Pictures arrive in onActivityResult from the gallery helper or CameraActivity. Each branch
 * sets filepath and then calls creatImage, which adds the path to urllist for the AotuLL4
 * thumbnail strip and adds filepath to pictureList for upload. submitpicture copies pictureList
 * and compresses each file that exists with Luban on a worker thread. It then posts the token, the
 * content and the "card[]" parts, and routes the server's code through handler back to the UI
 * thread.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.activity.CameraActivity;
import com.example.mama.wemex3.utils.AotuLL4;
import com.example.mama.wemex3.utils.PhotoUtils;
import com.example.mama.wemex3.utils.SelectPicture;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class FabuActivity extends BaseActivity {
    private TextView tv_submit;
    private EditText et_content;
    private ImageView iv_picture;
    private LinearLayout ll_picture;
    private TextView iv_close;
    /**
     * File for the latest picture result; onActivityResult assigns it just before each creatImage
     * call, and creatImage appends it to pictureList.
     */
    private File filepath=null;
    private String picturepath="";
    /**
     * Files queued for upload; it grows only in creatImage, shrinks when a thumbnail is tapped,
     * and its size gates the picture button at nine.
     */
    private List<File> pictureList=new ArrayList<>();
    private static final int REQUEST_CODE_PICK_IMAGE = 61713;
    private static final int NOCROP_PHOTO = 241;
    private static final int NOCROP_PHOTO2 = 242;
    private static final String TAG="FabuActivity";
    /**
     * Paths drawn in ll_picture through AotuLL4; creatImage stops adding once it holds nine, and a
     * thumbnail tap removes the tapped path.
     */
    private List<String> urllist=new ArrayList<>();
    /**
     * Loading dialog from submitpicture; dismissed when the input is empty, or when the upload
     * call reports failure or a response.
     */
    Dialog dialog=null;
    private Uri imageUri;
    /**
     * The same value is passed as the permission request code in takePhoto2 and takePhoto3.
     * onActivityResult also matches it as a request code for a result that carries a "result"
     * string list.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    /**
     * Content type given to every compressed image part in submitpicture.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("application/x-www-form-urlencoded");
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu);
        initView();
    }

    private void initView() {
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        et_content= (EditText) findViewById(R.id.et_content);
        iv_picture= (ImageView) findViewById(R.id.iv_picture);
        ll_picture= (LinearLayout) findViewById(R.id.ll_picture);
        iv_close= (TextView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FabuActivity.this.finish();
            }
        });
        iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks pictureList, while creatImage checks urllist; both gain one entry for
                // each picture added.
                if (pictureList.size()<9){
                    showTypeDialog();
                }else{
                    Toast.makeText(getApplication(),"最多不能超过9张图",Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitpicture();
            }
        });
    }
    private void creatImage(String path) {
        if (urllist.size()>=9){
            Toast.makeText(getApplication(),"最多不能超过9张图",Toast.LENGTH_SHORT).show();
        }else{
            urllist.add(path);
            // The strip is rebuilt from the whole of urllist each time; for example, adding a
            // third picture clears two views and a new AotuLL4 draws all three.
            ll_picture.removeAllViews();
            final AotuLL4 aotuLL4= new AotuLL4(FabuActivity.this);
            aotuLL4.initAutoLL(ll_picture,urllist);
            aotuLL4.setmOnItemClickListener(new AotuLL4.mOnItemClickListener() {
                @Override
                public void mOnItemClickListener(String str) {
                    Log.d(TAG,str+":::::::::");
                    // A tap removes the path from urllist and the File with the same path from
                    // pictureList, since File equality compares path names, then redraws the
                    // strip.
                    urllist.remove(str);
                    pictureList.remove(new File(str));
                    ll_picture.removeAllViews();
                    aotuLL4.initAutoLL(ll_picture,urllist);
                }
            });
            // Appends the filepath field, not the path argument, so the caller must point filepath
            // at the same picture first.
            pictureList.add(filepath);
        }

    }

    /**
     * Built on the main thread with the activity, so messages sent from OkHttp's callback thread
     * are handled on the UI thread: 1 shows success and closes the screen, 2 shows the server's
     * msg text.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Toast.makeText(getApplicationContext(),"发布成功",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(),msg.getData().getString("msg"),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Two-option picker; each option starts its source through getPicture and then closes the
     * dialog.
     */
    private void showTypeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //创建
        final AlertDialog dialog = builder.create();
        //获取布局
        View view = View.inflate(this, R.layout.register_picture_select_dialog, null);

        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);

        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
     * @param type 1获取图库照片；2：拍照
     */
    public void getPicture(int type) {
        // Only type 1 goes to the gallery helper with the 480 by 800 arguments; any other value
        // takes the camera route through takePhoto3.
        SelectPicture sp = new SelectPicture(FabuActivity.this);
        if (type == 1) {
            sp.getPhoto2(480,800);
        } else {
            takePhoto3();
        }
    }

    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are matched by request code, and every branch sets filepath before creatImage,
        // which depends on it.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE && resultCode == RESULT_OK) {
            // 获取返回图片列表
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                // Paths are added in order, with filepath reset for each one; once nine are shown,
                // each further path only shows the limit toast.
                for(String path:pathList){
                    Log.d(TAG,path);
                    picturepath=path;
                    filepath=new File(picturepath);
                    creatImage(picturepath);
                }
            }
        }else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("result");
                picturepath = path;
                filepath=new File(picturepath);
                creatImage(picturepath);
            }
        }else if (requestCode == NOCROP_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                // The path comes from imageUri, which was set when the capture started, not from
                // the returned intent.
                String path = imageUri.toString();
                picturepath = path;
                filepath=new File(picturepath);
                Log.d(TAG,filepath.length()+":::::::图片大小");
                creatImage(picturepath);
            }
        }else if (requestCode == NOCROP_PHOTO2 && resultCode == RESULT_OK) {
            if (data != null) {
                // CameraActivity, started by takePhoto3 with this code, returns the saved picture
                // path under "filepath".
                String path = data.getStringExtra("filepath");
                Log.d(TAG,path+":::::::图片路径");
                picturepath = path;
                filepath=new File(picturepath);
                creatImage(picturepath);
            }
        }else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                // A gallery pick returns a content Uri, which is turned into a file path through
                // the MediaStore data column; any exception is logged and no picture is added.
                String path = getRealPathFromURI(uri);
                Log.d(TAG,path+":::::::图片路径");
                picturepath = path;
                filepath=new File(picturepath);
                creatImage(picturepath);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("rance", e.getMessage());
            }

        }
    }

    private void faBuDongtai() {
        SharedPreferenceUtil sp2=new SharedPreferenceUtil(FabuActivity.this);
        OkHttpUtils.post()
                .url("https://app.service-host.example/v1/publish")
                .addParams("token", sp2.getSharePre("token",""))
                .addParams("content", et_content.getText()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"发布失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData(response);
                    }
                });
    }
    private void jiexiData(String response) {
        //解析json数据
        JSONObject jsonObject;
        try{
            jsonObject= new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")){
                Toast.makeText(getApplicationContext(),"发布成功",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),"发布失败",Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void submitpicture(){
        // The loading dialog is shown before validation, so the empty-input branch must dismiss
        // it.
        dialog= DialogUIUtils.showLoading(this,"评论发布中...", true, false, true, true).show();
        // Rejects only when the trimmed text is empty and no picture is queued; for example, three
        // spaces with one picture still posts, and the untrimmed text is sent as content.
        if (et_content.getText().toString().trim().isEmpty()&&pictureList.isEmpty()){
            dialog.dismiss();
            Toast.makeText(getApplicationContext(),"发布内容不能为空",Toast.LENGTH_SHORT).show();
        }else{
            SharedPreferenceUtil sp2=new SharedPreferenceUtil(FabuActivity.this);
            // Uses the client held by OkHttpUtils for the upload.
            final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
            final MultipartBody.Builder mbody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            mbody.addFormDataPart("token",sp2.getSharePre("token",""));
            mbody.addFormDataPart("content",et_content.getText()+"");
            // Snapshot of the queue, so thumbnails removed during the upload do not change the
            // files being sent.
            final List<File> files=new ArrayList<>(pictureList);
            // Luban's get() compresses synchronously, so compression, building the body and
            // enqueuing all happen on this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
            for (File file:files){
                // Files not found on disk are skipped, and an IOException during compression drops
                // only that file; the post still goes out with the rest.
                if (file.exists()){
                    Log.d(TAG,file.getName());
                    try {
                        // Every image uses the field name card[] with its original file name, and
                        // its body is the first file that Luban returns.
                        mbody.addFormDataPart("card[]", file.getName(),
                                RequestBody.create(MEDIA_TYPE_PNG, Luban.with(FabuActivity.this).load(file).get().get(0)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            RequestBody requestBody = mbody.build();
            //构建请求
            Request request = new Request.Builder()
                    .header("Authorization", "Client-ID " + "...")
                    .url("https://app.service-host.example/v1/publish")
                    .post(requestBody)
                    .build();
            //发送请求获取响应
            mOkHttpClient.newCall(request).enqueue(new Callback() {


                @Override
                public void onFailure(Call call, IOException e) {
                    dialog.dismiss();
                    // the callback runs off the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"发布失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dialog.dismiss();
                    String resultData;
                    try {
                        //解析json
                        resultData=response.body().string();
                        JSONObject jsonObject = new JSONObject(resultData);
                        // Code "0" sends message 1, which shows success and closes the screen. A
                        // code starting with "6", such as "603", sends the server's msg as message
                        // 2. Any other code only dismisses the loading dialog.
                        if (jsonObject.getString("code").toString().equals("0")){
                            handler.sendEmptyMessage(1);
                        }else if (jsonObject.getString("code").toString().startsWith("6")){
                            Message message=new Message();
                            message.what=2;
                            Bundle bundle=new Bundle();
                            bundle.putString("msg",jsonObject.getString("msg"));
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
                }
            }).start();
        }

    }
    private void takePhoto2(){
        if (ContextCompat.checkSelfPermission(FabuActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(FabuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //多个权限一起申请
            ActivityCompat.requestPermissions(FabuActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }else{
            imageUri = Uri.fromFile(fileUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(FabuActivity.this, "com.example.mama.wemex3.fileprovider", fileUri);

            }

            PhotoUtils.takePicture(FabuActivity.this, imageUri, NOCROP_PHOTO);
        }

    }
    /**
     * If either the camera or the storage read permission is missing, both are requested and the
     * camera does not open on this call. Otherwise CameraActivity opens, and its result comes back
     * as NOCROP_PHOTO2.
     */
    private void takePhoto3(){
        if (ContextCompat.checkSelfPermission(FabuActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(FabuActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FabuActivity.this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            Intent intent = new Intent(FabuActivity.this, CameraActivity.class);
            startActivityForResult(intent, NOCROP_PHOTO2);
        }
    }
    /**
     * 根据Uri返回文件绝对路径
     *
     * @param contentUri uri
     * @return path
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Returns the data column of the first row, or null when the query has no rows; the cursor
        // is closed either way.
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

}
