/*
 * Shows the posts of the user whose token is stored on this device. onCreate finds the views,
 * reads the "userid" extra and posts a request for page index 0 with size 100. The success
 * callback passes the body to jiexiData. jiexiData turns each entry of the "data" array into a map
 * of strings and binds those maps to a new Dongtai_adapter. It then gives that adapter one flat
 * list holding the image paths of every post. If one entry's JSON lookups fail, only that entry is
 * dropped.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Dongtai_adapter;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示我发布的动态的页面
 */
public class MyDongtaiActivity extends BaseActivity {
    private static final String TAG="MyDongtaiActivity";
    /**
     * Filled from the "userid" extra in initData; in the request path it is only logged.
     */
    private String account="";
    private int startX;
    private int startY;
    private int downX;
    private ImageView iv_close;
    private ListView lv_dongtai;
    private Dongtai_adapter dongtaiAdapter;
    /**
     * Rebuilt on every parse. Each map holds one post's fields as strings, keyed by their JSON
     * names, plus the derived praises_content and post_img values.
     */
    private List<Map<String, String>> dongtailist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the response path uses the lv_dongtai
        // ListView that initView finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydongtai);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData() {
        Intent intent=getIntent();
        // getExtras() returns null when the intent has no extras, so this activity must be started
        // with a bundle that contains "userid".
        account=intent.getExtras().getString("userid");
        getPinglunlist();
    }

    private void initView() {
        iv_close=(ImageView)findViewById(R.id.iv_close);
        lv_dongtai=(ListView)findViewById(R.id.lv_dongtai);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The result arrives through the callback, not as a return value. A network error only shows a
     * toast and a log line and leaves the list untouched.
     */
    private void getPinglunlist(){
        //显示我的动态
        SharedPreferenceUtil sp=new SharedPreferenceUtil(MyDongtaiActivity.this);
        Log.d(TAG,account);
        String url = "https://app.service.example/v1/mydynamicajax";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", sp.getSharePre("token",""))
                .addParams("id", "")
                .addParams("index", "0")
                .addParams("size", "100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取动态失败", Toast.LENGTH_SHORT).show();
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
     * The response is an envelope whose "data" value is read as text and then parsed again as a
     * JSON array.
     */
    private void jiexiData(String response) {
        dongtailist=new ArrayList<>();
        try {
            // If the body is malformed or has no "data" key, the outer catch runs: no adapter is
            // set and the failure toast is shown.
            JSONArray jsonArray=new JSONArray(new JSONObject(response).getString("data"));
            for(int i=0;i<jsonArray.length();i++){
                Log.d(TAG,i+"");
                // This try is per entry, so a JSONException while reading one post skips that post
                // and the loop goes on with the next.
                try {
                Map<String,String> map=new HashMap<>();
                //是否点赞
                map.put("IsPraise",""+jsonArray.getJSONObject(i).getString("IsPraise"));
                //点赞ID
                map.put("IsPraiseId",""+jsonArray.getJSONObject(i).getString("IsPraiseId"));
                map.put("blog_id",""+jsonArray.getJSONObject(i).getString("blog_id"));
                //动态内容
                map.put("content",""+jsonArray.getJSONObject(i).getString("content"));
                //评论数量
                map.put("count",""+jsonArray.getJSONObject(i).getString("count"));
                //用户头像
                map.put("head_img",""+jsonArray.getJSONObject(i).getString("head_img"));
                //动态ID
                map.put("id",""+jsonArray.getJSONObject(i).getString("id"));
                map.put("post_time",""+jsonArray.getJSONObject(i).getString("post_time"));
                map.put("post_uid",""+jsonArray.getJSONObject(i).getString("post_uid"));
                //用户名
                map.put("post_user",""+jsonArray.getJSONObject(i).getString("post_user"));
                map.put("authen",""+jsonArray.getJSONObject(i).getString("authen"));
                //性别
                map.put("sex",""+jsonArray.getJSONObject(i).getString("sex"));
                //类型
                map.put("type", "" + jsonArray.getJSONObject(i).getString("type"));
                // praises_content is read only when "count" parses to a number above zero. For
                // example, "3" reads the field, while "0" stores the text "[]" and never touches
                // the field.
                if(Integer.parseInt(jsonArray.getJSONObject(i).getString("count").toString())>0){
                    map.put("praises_content", jsonArray.getJSONObject(i).getString("praises_content"));
                }else{
                    map.put("praises_content", "[]");
                }
                //图像
                try {
                    map.put("post_img",jsonArray.getJSONObject(i).getString("post_img"));
                }catch (Exception e){
                    map.put("post_img", "[]");
                }
              dongtailist.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A new adapter is built on every successful parse instead of refreshing an earlier
            // one.
            dongtaiAdapter=new Dongtai_adapter(MyDongtaiActivity.this,dongtailist);
            lv_dongtai.setAdapter(dongtaiAdapter);
            Toast.makeText(getApplicationContext(), "获取动态成功", Toast.LENGTH_SHORT).show();
            // Gathers the image paths of all posts, in post order, into one list for the adapter.
            // By this point the list is already shown, so a failure here is only logged.
            try {
                List<String> lispictures=new ArrayList<>();
                for(int i=0;i<dongtailist.size();i++){
                    String[] picstr= Utils.stringToarray(dongtailist.get(i).get("post_img").toString());
                    // A result that is a single empty string counts as no images. Any other result
                    // adds all of its elements: [""] adds nothing, and ["a","b"] adds two paths.
                    if(picstr.length>1 || (picstr.length==1 && !picstr[0].isEmpty())){
                        for(int j=0;j<picstr.length;j++){
                            // Every backslash is removed, so an escaped path such as a\/b.jpg
                            // becomes a/b.jpg.
                            lispictures.add(picstr[j].replace("\\",""));
                        }
                    }
                }
                dongtaiAdapter.setPictureList(lispictures);
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "获取动态失败", Toast.LENGTH_SHORT).show();
        }
    }
}
