/*
 * Lists the comments the user has started and lets the user submit a rating and review from a row.
 * onCreateView sends a token-authenticated list request. jiexiData parses the reply into maps of
 * strings and binds them to a MyPinglun_adapter. The adapter is created once, with a submit
 * listener that calls submitcontent; later responses reuse it through setData and
 * notifyDataSetChanged. submitcontent posts the row's ids, the rating and the text. When
 * jiexiData2 sees code "0", it asks for the list again, which refreshes the same adapter.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.MyPinglun_adapter;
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

public class Mystart_fragment2 extends Fragment {
    private static final String TAG="Mystart_fragment2";

    private ListView lv_pinglunlist;
    /**
     * Created on the first parsed response and kept afterwards, so the submit listener is
     * registered only once.
     */
    private MyPinglun_adapter pinglunadapter;
    /**
     * submitcontent reads rows from this list by adapter position, so the adapter must hold the
     * same list that was last assigned here.
     */
    private List<Map<String,String>> pinglunlist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_startpinglun, container, false);
        lv_pinglunlist=(ListView)view.findViewById(R.id.lv_pinglunlist);
        initData();
        return view;
    }

    private void initData() {
        getPinglunlist();
    }

    private void getPinglunlist(){
        //获取后台信息
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(getActivity());
        //token,index,size
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/evalajax")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .addParams("index","0")
                .addParams("size","100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback can outlive the fragment's attachment; getActivity() is
                        // then null, and returning here skips the toast.
                        if(getActivity()==null) return;
                         Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        // Returning here prevents parsing, and the adapter work that needs an
                        // activity, once the fragment is detached.
                        if(getActivity()==null) return;
                        jiexiData(response);
                    }
                });


    }

    private void jiexiData(String response) {
        // A new list is made for each response; the adapter gets it below through its constructor
        // or setData.
        pinglunlist=new ArrayList<>();
        try{
            JSONObject object=new JSONObject(response);
            object.getString("code");
            // Only "0" counts as success. Any other code shows the server's msg, or a generic
            // failure toast when msg is absent.
            if(object.getString("code").toString().equals("0")){
                String resultData=object.getString("data");
                JSONArray jsonArray=new JSONArray(resultData);
                for(int i=0;i<jsonArray.length();i++){
                    Map<String,String> map=new HashMap<>();
                    // This entry id is later sent as order_id in submitcontent.
                    map.put("id",jsonArray.getJSONObject(i).getString("id"));
                    map.put("content",jsonArray.getJSONObject(i).getString("content"));
                    map.put("add_time",jsonArray.getJSONObject(i).getString("add_time"));
                    map.put("name",jsonArray.getJSONObject(i).getString("username"));
                    map.put("head_pic",jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("level",jsonArray.getJSONObject(i).getString("level"));
                    // The JSON goods_id is stored under the key "user_id" and sent back as
                    // goods_id when a review is submitted.
                    map.put("user_id",jsonArray.getJSONObject(i).getString("goods_id"));
                    map.put("state",jsonArray.getJSONObject(i).getString("state"));
                    pinglunlist.add(map);
                }
            }else{
                Toast.makeText(getActivity(), object.optString("msg","获取评论失败"), Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // On the first response this branch builds the adapter, attaches it and registers the
        // submit callback. Later responses, such as the refetch after a submit, keep that adapter
        // and swap its data.
        if(pinglunadapter==null){
            pinglunadapter=new MyPinglun_adapter(getActivity(),pinglunlist);
            lv_pinglunlist.setAdapter(pinglunadapter);
            pinglunadapter.setOnclickListeners(new MyPinglun_adapter.setOnAllClickListener() {
                @Override
                public void OnsubmitClickListener(int position, String content, float ratingvalue) {
                    //提交评论的监听
                    Log.d(TAG,"点击了提交");
                    submitcontent(position,content,ratingvalue);
                }
            });
        }else {
            // Attaches the kept adapter again when the ListView does not hold it, for example
            // after the view is recreated with a new ListView.
            if(lv_pinglunlist.getAdapter()!=pinglunadapter) lv_pinglunlist.setAdapter(pinglunadapter);
            pinglunadapter.setData(pinglunlist);
            pinglunadapter.notifyDataSetChanged();
        }
    }

    /**
     * position must be a valid index into pinglunlist, because every get below reads that row.
     */
    private void submitcontent(final int position, String content, float ratingvalue) {
        //user_id  用户id
        //goods_id 目标id
        //order_id 订单id
        //level 星级
        //content 评论内容
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(getActivity());
        Log.d(TAG,position+":::::::"+content+":::::::"+ratingvalue+":::::::::::"
                +spdata.getSharePre("id","000000000")+"::::::"+pinglunlist.get(position).get("user_id")+":::::"+pinglunlist.get(position).get("id"));

        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/doeval")
                .addParams("user_id",spdata.getSharePre("id","000000000"))
                .addParams("goods_id",""+pinglunlist.get(position).get("user_id"))
                .addParams("order_id",""+pinglunlist.get(position).get("id"))
                .addParams("level", "" + ratingvalue)
                .addParams("content",content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(getActivity()==null) return;
                        Toast.makeText(getActivity(), "提交评论失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        if(getActivity()==null) return;
                        jiexiData2(response);
                    }
                });
    }

    /**
     * Reads the submit reply with the same code rules as the list parse; a JSONException is only
     * logged.
     */
    private void jiexiData2(String response) {
        try{
            JSONObject object=new JSONObject(response);
            if(object.getString("code").toString().equals("0")){
                Toast.makeText(getActivity(), "提交评论成功", Toast.LENGTH_SHORT).show();
                // After a successful submit the list is fetched again, and jiexiData then updates
                // the existing adapter in place.
                getPinglunlist();
            }else if(object.getString("code").toString().startsWith("6")){
                // If "msg" is missing here, getString throws, and the exception goes to the catch
                // and is only logged.
                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), "提交评论失败", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
