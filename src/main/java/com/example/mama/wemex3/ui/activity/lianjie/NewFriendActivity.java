/*
 * Shows the friend requests for the stored token and lets the user accept them. geNewFriendInfo
 * posts the token, and jiexiData turns the "data" array into a list of string maps, building a
 * fresh NewFriend_adapter on each successful load. A row tap opens NewFriendInfoActivity. The
 * agree action works only for requests whose state is "2": it posts through onAgree and reloads
 * the list when jiexiData2 sees code "0". Because onCreate and onResume both fetch, the list is
 * requested twice when the screen first opens, and again on every return to it.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.NewFriend_adapter;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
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

/*
*
* 好友请求信息
* */
public class NewFriendActivity extends BaseActivity {

    private String TAG="NewFriendActivity";
    private ImageView iv_close;
    private RecyclerView rec_newfriend;
    private NewFriend_adapter newFriendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        initView();
        initData();
    }

    private void initData() {

        geNewFriendInfo();
    }

    private void initView() {
        rec_newfriend=(RecyclerView)findViewById(R.id.rec_newfriend);
        iv_close=(ImageView)findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
    * 获取新的朋友信息
    * */
    private void geNewFriendInfo() {
        // "111111" is the token sent when none is stored.
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        OkHttpUtils.post()
                .url("https://app.service.example/v1_1/newfriend")
                .addParams("token",spdata.getSharePre("token","111111"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"获取信息失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取信息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        jiexiData(response);
                    }
                });
    }

    /**
     * Rebuilt from scratch on each successful load. The click callbacks read this field at click
     * time, so they see the latest list.
     */
    private List<Map<String,String>> newfriewndList;
    private void jiexiData(String response) {
        try {
            JSONObject object=new JSONObject(response);
            // A code other than "0" is ignored without a message, and the current list stays on
            // screen.
            if(object.getString("code").toString().equals("0")){
                newfriewndList=new ArrayList<>();
                JSONArray jsonArray=new JSONArray(object.getString("data"));
                // Each entry must carry all six keys. A missing one throws, ends the loop and
                // skips the adapter swap below.
                for(int i=0;i<jsonArray.length();i++){
                    Map<String,String> map=new HashMap<>();

                    map.put("id",jsonArray.getJSONObject(i).getString("id"));
                    map.put("state",jsonArray.getJSONObject(i).getString("state"));

                    map.put("content",jsonArray.getJSONObject(i).getString("content"));
                    map.put("user_id",jsonArray.getJSONObject(i).getString("user_id"));
                    map.put("username",jsonArray.getJSONObject(i).getString("username"));
                    map.put("head_pic",jsonArray.getJSONObject(i).getString("head_pic"));
                    newfriewndList.add(map);
                }

                // A new adapter and layout manager are set on every load, replacing the earlier
                // ones.
                newFriendAdapter=new NewFriend_adapter(this,newfriewndList);
                rec_newfriend.setLayoutManager(new LinearLayoutManager(this));
                rec_newfriend.setAdapter(newFriendAdapter);

                newFriendAdapter.setmOnItemClickListener(new NewFriend_adapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {

                        Intent intent=new Intent(NewFriendActivity.this, NewFriendInfoActivity.class);
                        intent.putExtra("state",newfriewndList.get(position).get("state"));
                        intent.putExtra("user_id",newfriewndList.get(position).get("user_id"));
                        intent.putExtra("name","");
                        // The request screen reads "state" and "user_id"; "name" and "userid" are
                        // what the profile screen reads.
                        intent.putExtra("userid",newfriewndList.get(position).get("user_id"));
                        startActivity(intent);

                    }

                    @Override
                    public void OnAgree(int position) {


                        // Only requests whose state is "2" can be accepted, and taps on other rows
                        // do nothing here.
                        if(newfriewndList.get(position).get("state").equals("2")){
                            onAgree(position);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAgree(int position) {
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        // The log prints the request's own id, while the post sends the requester's user_id as
        // "id", together with an empty "name".
        Log.d(TAG,"::::::::::::::"+newfriewndList.get(position).get("id"));
        OkHttpUtils.post()
                .url("https://app.service.example/v1/agraddfriend")
                .addParams("token",spdata.getSharePre("token","111111"))
                .addParams("id",newfriewndList.get(position).get("user_id"))
                .addParams("name","")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"添加失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"添加失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,"同意::::::::::"+response);
                        jiexiData2(response);
                    }
                });
    }

    private void jiexiData2(String response) {
        try {
            JSONObject object=new JSONObject(response);
            // Success fetches the list again from the server. Any other code shows "添加失败".
            if(object.getString("code").toString().equals("0")){
                Toast.makeText(getApplicationContext(),"添加成功",Toast.LENGTH_SHORT).show();
                geNewFriendInfo();
            }else {
                Toast.makeText(getApplicationContext(),"添加失败",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A body without "code" is only logged, with no toast.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whichever of the overlapping responses arrives last sets the adapter.
        geNewFriendInfo();
    }
}
