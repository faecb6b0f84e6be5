/*
 * Shows the comments the user has received. When its view is created, it posts the stored token
 * with index 0 and size 100, and the callback passes the body to jiexiData. If "code" is "0",
 * jiexiData turns each entry of "data" into a small map of strings. Codes that begin with 6 show
 * the server's message, and any other code shows a generic failure toast. After the parse it
 * always installs a new Pinglun_adapter over whatever was collected, which may be nothing.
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
import com.example.mama.wemex3.adapter.Pinglun_adapter;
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

public class Myrecive_fragment2 extends Fragment {
    private String TAG="Myrecive_fragment2";
    private ListView lv_pinglunlist;
    private Pinglun_adapter pinglunadapter;
    /**
     * Replaced on each response; it holds only the entries that parsed before any error.
     */
    private List<Map<String,String>> pinglunlist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recivepinglun, container, false);
        lv_pinglunlist=(ListView)view.findViewById(R.id.lv_pinglunlist);
        // The request is sent from onCreateView, so it runs again each time this fragment's view
        // is created.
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
                .url("https://app.service.example/v1/otherevalajax")
                .addParams("token", spdata.getSharePre("token","000000000"))
                .addParams("index","0")
                .addParams("size","100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback can arrive after the fragment has been detached, when
                        // getActivity() returns null; returning here avoids showing a toast with
                        // no context.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        // This check comes before parsing, because jiexiData needs the activity
                        // for its toasts and for the adapter.
                        if (getActivity() == null) return;
                        jiexiData(response);
                    }
                });


    }

    private void jiexiData(String response) {
        Log.d(TAG,"进入111111111");

        pinglunlist=new ArrayList<>();
        try{
            JSONObject object=new JSONObject(response);
            // The code is compared as text. "0" means success; a code that begins with "6", such
            // as "601", shows the server's msg; any other code shows the generic toast.
            if(object.getString("code").toString().equals("0")){
                String resultData=object.getString("data");
                JSONArray jsonArray=new JSONArray(resultData);
                // The catch is outside the loop, so a JSONException in one entry keeps only the
                // entries before it and drops the rest.
                for(int i=0;i<jsonArray.length();i++){
                    Map<String,String> map=new HashMap<>();

                    map.put("content",jsonArray.getJSONObject(i).getString("content"));
                    map.put("add_time",jsonArray.getJSONObject(i).getString("add_time"));
                    // The JSON key "username" is stored under "name".
                    map.put("name",jsonArray.getJSONObject(i).getString("username"));
                    map.put("head_pic",jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("level",jsonArray.getJSONObject(i).getString("level"));
                    map.put("user_id",jsonArray.getJSONObject(i).getString("user_id"));
                    pinglunlist.add(map);
                }
            }else if(object.getString("code").toString().startsWith("6")){
                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // This runs after the try in every case, so a failure code or a parse error still sets a
        // new adapter over an empty or partial list.
        pinglunadapter=new Pinglun_adapter(getActivity(),pinglunlist);
        lv_pinglunlist.setAdapter(pinglunadapter);



    }
}
