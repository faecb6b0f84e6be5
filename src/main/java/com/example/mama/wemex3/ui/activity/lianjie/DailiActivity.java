/*
 * Fetches the signed-in user's commission summary with the stored token and fills three counters,
 * a drawn avatar and a list. jiexiData parses the reply and shows amount, commission_rate and
 * profit. It starts setPicture to download head_pic off the main thread, scale it to 80×80 pixels
 * and hand it with level to the DrawPicture view, and turns the leader array into maps for
 * Daili_adapter. Tapping a list row opens PersonDetailActivity with that row's id and username. A
 * non-zero code shows the server msg, and transport or parse errors show a failure toast.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Daili_adapter;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
import com.example.mama.wemex3.utils.DrawPicture;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//代理
public class DailiActivity extends BaseActivity{
    private RecyclerView rec_daililist;
    private String TAG = "DailiActivity";
    private Daili_adapter daliAdapter;
    private TextView tv_number,tv_ticheng,tv_money;
    private ImageView iv_close;
    private List<Map<String,String>> daliList;
    private DrawPicture drawPicture;
    private String pictureurl,level;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daili);
        initView();
        initData();
    }

    private void initView() {
        rec_daililist = (RecyclerView) findViewById(R.id.rec_daililist);
        tv_number = (TextView) findViewById(R.id.tv_number);//我的代理人数
        tv_ticheng = (TextView) findViewById(R.id.tv_ticheng);//返佣比例
        tv_money = (TextView) findViewById(R.id.tv_money);//本次返佣总量
        drawPicture = (DrawPicture) findViewById(R.id.dp_view);//画布
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Scales each axis independently to exactly newWidth by newHeight, so aspect ratio is not
     * kept; e.g. 160×120 to 80×80 gives factors 0.5 and about 0.667. bm must be non-null, since
     * its width is read first, and this method does not recycle it.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }




    /**
     * Converts dp to pixels with the display density and truncates; e.g. 80 dp at density 2.0
     * gives 160.
     */
    protected int dp2px(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void initData() {
        //初始化数据
        getDailiinfo();
    }



    /**
     * Runs on a new thread because FutureTarget.get blocks until the download finishes. The
     * decoded file is scaled to 80×80 pixels, not dp, before it goes to the DrawPicture view with
     * level. Interrupted or failed downloads are only logged, leaving the picture unset.
     */
    public void setPicture(final String pictureurl,final String level){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //构建FutureTarget，它将保存下载的图片文件
                FutureTarget<File> file = Glide.with(DailiActivity.this)
                        .load(pictureurl)
                        .downloadOnly(20,20);


                //阻塞调用之前，务必在另一个线程中执行。【FutureTarget不能在主线程中调用阻塞操作】，这样会阻塞主线程
                Log.d(TAG,""+dp2px(80));
                try {
                    String filepath = file.get().getAbsolutePath();
                    Log.d(TAG,filepath);
                    Bitmap mBitmap = zoomImg(BitmapFactory.decodeFile(filepath),80,80);
                    drawPicture.setBitmaps(mBitmap,level);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }






    /**
     * Without a stored token, the placeholder "000000000" is posted instead; the reply is handed
     * to jiexiData.
     */
    private void getDailiinfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils.post()
                .url("https://app.demo.example/v1/leader")
                .addParams("token",spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(DailiActivity.this,"获取信息失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取信息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData(response);
                    }
                });
    }

    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Code "0" means success; any other code shows the server's msg.
            if (object.getString("code").toString().equals("0")){
                JSONObject object2 = new JSONObject(object.getString("data"));
                tv_number.setText(object2.getString("amount"));
                tv_ticheng.setText(object2.getString("commission_rate"));
                tv_money.setText(object2.getString("profit"));
                pictureurl=object2.getString("head_pic");
                level = object2.getString("level");
                // The avatar download starts before the list is built and runs in parallel with
                // it.
                setPicture(pictureurl,level);
                // A fresh list is built on every call; the click listener reads this same list by
                // position, so row positions match the adapter's.
                daliList = new ArrayList<Map<String, String>>();
                // leader is a JSON string field holding an array, and each element must have all
                // five keys. Otherwise getString throws and the catch below shows the failure
                // toast, though the counters set above stay filled.
                JSONArray jsonArray = new JSONArray(object2.getString("leader"));
                for (int i = 0;i<jsonArray.length();i++ ){
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("commission",jsonArray.getJSONObject(i).getString("commission"));
                    map.put("username",jsonArray.getJSONObject(i).getString("username"));
                    map.put("head_pic",jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("num",jsonArray.getJSONObject(i).getString("num"));
                    map.put("id",jsonArray.getJSONObject(i).getString("id"));
                    daliList.add(map);
                }
                daliAdapter = new Daili_adapter(this,daliList);
                rec_daililist.setLayoutManager(new LinearLayoutManager(this));
                rec_daililist.setAdapter(daliAdapter);
                daliAdapter.setmOnItemClickListener(new Daili_adapter.mOnItemClickListener() {
                    @Override
                    public void mOnItemClickListener(int position) {
                        Intent intent = new Intent(DailiActivity.this, PersonDetailActivity.class);
                        intent.putExtra("userid",daliList.get(position).get("id"));
                        intent.putExtra("name",daliList.get(position).get("username"));
                        Log.d("点击联系人userid",daliList.get(position).get("id")+daliList.get(position).get("username"));
                        startActivity(intent);
                    }
                });


            }else {
                Toast.makeText(this,object.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this,"获取信息失败",Toast.LENGTH_SHORT).show();
        }
    }


}
