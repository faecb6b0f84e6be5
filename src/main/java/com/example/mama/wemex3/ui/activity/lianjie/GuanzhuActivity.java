/*
 * Fetches the accounts the user follows, using the stored token, and lists them in a RecyclerView
 * with a letter side bar for jumping through the list. onCreate binds the views and then calls
 * getGuanzhuinfo, whose response jiexiData turns into maps of username, head_pic and id. The
 * layout manager and adapter are attached only after that, so a letter tap that comes earlier is
 * ignored by the adapter null check. Tapping a row opens PersonDetailActivity with that user's id
 * and name.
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
import com.example.mama.wemex3.adapter.GuanzhuContactAdapter;
import com.example.mama.wemex3.ui.contactview.LetterView;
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

public class GuanzhuActivity extends BaseActivity {
    private RecyclerView contact_list;
    private LetterView letter_view;
    private LinearLayoutManager layoutManager;
    private GuanzhuContactAdapter guanzhuAdapter;
    private List<Map<String, String>> contactList;
    private static final String TAG="GuanzhuActivity";
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu);
        initView();
        intData();
    }

    private void intData() {
        getGuanzhuinfo();
    }

    private void initView() {
        contact_list= (RecyclerView) findViewById(R.id.contact_list);
        letter_view = (LetterView) findViewById(R.id.letter_view);
        iv_close= (ImageView) findViewById(R.id.iv_close);

        //初始化布局管理器
        layoutManager = new LinearLayoutManager(this);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuanzhuActivity.this.finish();
            }
        });
        //给滑动导航栏设置监听器
        letter_view.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                //根据导航，使RcyView滚动到指定位置
                if (guanzhuAdapter != null) {
                    // The adapter maps the letter to a list position, and offset 0 puts that row
                    // at the top of the view.
                    layoutManager.scrollToPositionWithOffset(guanzhuAdapter.getScrollPosition(character), 0);
                }
            }

            @Override
            public void clickArrow() {
                //点击了向上箭头，RcyView滚动到顶部
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }
    private void getGuanzhuinfo() {
        final SharedPreferenceUtil spdata=new SharedPreferenceUtil(GuanzhuActivity.this);
        OkHttpUtils.post()
                .url("https://app.service-host.example/v1/attention")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(GuanzhuActivity.this,"获取信息失败",Toast.LENGTH_SHORT).show();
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
     * Builds the list only when code is "0"; any other code shows the server's msg. Any JSON error
     * is caught and printed, and no list is shown.
     */
    private void jiexiData(String response) {
        JSONObject jsonObject;
        JSONArray array;
        try{
            jsonObject= new JSONObject(response);
            if (jsonObject.getString("code").toString().equals("0")) {
                contactList=new ArrayList<>();
                // The data field is read as text and then parsed again as an array.
                array=new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    Map<String,String> map=new HashMap<String,String>();
                    // Each element must carry username, head_pic and id; if one is missing,
                    // getString throws and the whole list is dropped.
                    map.put("username",array.getJSONObject(i).getString("username"));
                    map.put("head_pic",array.getJSONObject(i).getString("head_pic"));
                    map.put("id",array.getJSONObject(i).getString("id"));
                    contactList.add(map);
                }
                // A new adapter and listener are made for each successful response, replacing any
                // earlier list.
                guanzhuAdapter = new GuanzhuContactAdapter(GuanzhuActivity.this, contactList);
                contact_list.setLayoutManager(layoutManager);
                contact_list.setAdapter(guanzhuAdapter);
                guanzhuAdapter.setOnItemClickListener(new GuanzhuContactAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position, String data,String userid) {
                        // The userid and name that the adapter reports for the tapped row are
                        // passed to the detail screen.
                        Intent intent=new Intent(GuanzhuActivity.this, PersonDetailActivity.class);
                        intent.putExtra("userid",userid);
                        intent.putExtra("name",data);
                        Log.d("点击联系人userid",userid+data);
                        startActivity(intent);
                    }

                    @Override
                    public void ontemLongClick(int position, String data,String userid) {

                    }
                });
            }else {
                Toast.makeText(GuanzhuActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    private void isGuanzhu() {
        OkHttpUtils.post()
                .url("https://app.service-host.example/v1/thrpoint")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("PersonDetailActivity","获取失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        Log.d(TAG,"关注::::::::::"+response);
                        try {
                            jsonObject=new JSONObject(response);
                            if (jsonObject.getString("code").toString().equals("0")){
                                String attention= new JSONObject(jsonObject.getString("data")).getString("is_attention");
                                if (attention.equals("1")){
                                    Toast.makeText(GuanzhuActivity.this.getApplication(),"取消关注成功",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
