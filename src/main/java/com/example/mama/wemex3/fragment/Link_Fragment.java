/*
 * Shows the user's contacts as a RecyclerView with a letter index, a header of shortcut rows and a
 * friend count. Each onResume posts the stored token to the contacts endpoint; a response whose
 * code is "0" is cached in shared preferences and parsed, while network errors, other codes not
 * starting with "6", and exceptions all replay the cached copy instead. parseString fills
 * contactBeanData and is_select, then message 1 on the handler builds the adapter the first time
 * or refreshes it afterwards. A code starting with "6" only shows the server's message.
 */
package com.example.mama.wemex3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.bean.ContactBean;
import com.example.mama.wemex3.ui.activity.lianjie.DailiActivity;
import com.example.mama.wemex3.ui.activity.lianjie.DongtaiAndEditeActivity;
import com.example.mama.wemex3.ui.activity.lianjie.GuanzhuActivity;
import com.example.mama.wemex3.ui.activity.lianjie.MyAdvertActivity;
import com.example.mama.wemex3.ui.activity.lianjie.NewFriendActivity;
import com.example.mama.wemex3.ui.contactview.ContactAdapter;
import com.example.mama.wemex3.ui.contactview.LetterView;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class Link_Fragment extends Fragment {

    private RecyclerView contactList;
    private LetterView letterView;

    private LinearLayoutManager layoutManager;
    private ContactAdapter adapter;
    private LinearLayout ll_addfriend,ll_daili,ll_follow,ll_advert,ll_trends;
    private TextView tv_newfriend,tv_user_number;
    /**
     * Stays "0" until a response is parsed; only the value "1" makes the new-friend indicator in
     * the header visible.
     */
    private String is_select="0";
    /**
     * Created in onCreateView and null before that, which is why every network callback checks it
     * before reading or writing the cache.
     */
    private SharedPreferenceUtil spPreferenceUtil=null;
    /**
     * Latest parsed contact data, shared between parseString and the handler; null until a parse
     * succeeds.
     */
    ContactBean contactBeanData =null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View link_view=inflater.inflate(R.layout.fragment_link,container,false);
        contactList = (RecyclerView) link_view.findViewById(R.id.contact_list);
        letterView = (LetterView) link_view.findViewById(R.id.letter_view);
        tv_user_number= (TextView) link_view.findViewById(R.id.tv_user_number);
        // Kept hidden until the first data arrives and the handler fills in the count.
        tv_user_number.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getActivity());
        // Reset on every view creation so the handler builds a fresh adapter, header and item
        // listener for the newly inflated RecyclerView.
        adapter=null;
        spPreferenceUtil=new SharedPreferenceUtil(getActivity());
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                // Any exception from the position lookup is swallowed, so a failed letter tap just
                // leaves the list where it is.
                try {
                    // Before the first data arrives there is no adapter, so letter and arrow taps
                    // do nothing.
                    if (adapter != null) {
                        layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void clickArrow() {
                if (adapter != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }

            }
        });
        return  link_view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView reloads the list every time the fragment
        // returns to the foreground, including after any activity launched from it closes.
        getContctPost();
    }

    /**
     * Needs a non-null adapter because it ends by attaching the header to it, so it is called only
     * from the handler right after the adapter is created. Each header row opens one activity with
     * no extras.
     */
    private void setHeader(RecyclerView view) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.link_header, view, false);
        ll_addfriend= (LinearLayout) headerView.findViewById(R.id.ll_addfriend);
        ll_daili= (LinearLayout) headerView.findViewById(R.id.ll_daili);
        ll_follow= (LinearLayout) headerView.findViewById(R.id.ll_follow);
        ll_advert= (LinearLayout) headerView.findViewById(R.id.ll_advert);
        ll_trends= (LinearLayout) headerView.findViewById(R.id.ll_trends);
        // Kept as a field so setIs_select can toggle it; until the header exists setIs_select has
        // nothing to change.
        tv_newfriend= (TextView) headerView.findViewById(R.id.tv_newfriend);
        ll_addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), NewFriendActivity.class);
                startActivity(intent);
            }
        });
        ll_daili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),DailiActivity.class);
                startActivity(intent);
            }
        });
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),GuanzhuActivity.class);
                startActivity(intent);
            }
        });
        ll_advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),MyAdvertActivity.class);
                startActivity(intent);
            }
        });
        ll_trends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),DongtaiAndEditeActivity.class);
                startActivity(intent);
            }
        });


        adapter.setHeaderView(headerView);
    }

    private void getContctPost(){
        // When no token is stored, the placeholder default is sent instead.
        SharedPreferenceUtil sp=new SharedPreferenceUtil(getActivity());
        DialogUIUtils.init(getActivity());
        OkHttpUtils
                .post()
                .url("https://app.contacts.example/v1_1/cindex")
                .addParams("token",	sp.getSharePre("token", "00000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // fall back to the cached contact list
                        if (spPreferenceUtil!=null){
                            // With an empty cache nothing is parsed or posted, so the list keeps
                            // whatever it showed before.
                            String pre_strong=spPreferenceUtil.getSharePre("contact_list","");
                            if (!TextUtils.isEmpty(pre_strong)){
                                parseString(pre_strong);
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("联系人结果",response);
                        try {
                            JSONObject object=new JSONObject(response);
                            // The code is compared as a string, so "0" is the only success value.
                            if (object.getString("code").toString().equals("0")){
                                if (spPreferenceUtil!=null){
                                    // The whole raw response is cached, so the fallback paths
                                    // replay it through the same parseString and handler steps as
                                    // a live success.
                                    spPreferenceUtil.saveSharePre("contact_list",response);
                                }

                                parseString(response);
                                handler.sendEmptyMessage(1);
                            }else if (object.getString("code").toString().startsWith("6")){
                                // Codes such as "6..." only surface the server message; the cache
                                // is not used and the list is left unchanged.
                                Toast.makeText(getActivity().getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
                            }else {
                                // Any other non-success code falls back to the cached list, like a
                                // network error.
                                if (spPreferenceUtil!=null){
                                    String pre_strong=spPreferenceUtil.getSharePre("contact_list","");
                                    if (!TextUtils.isEmpty(pre_strong)){
                                        parseString(pre_strong);
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            }

                        }catch (Exception e){
                            // Malformed JSON or a missing "code" or "msg" field lands here and
                            // also falls back to the cache.
                            e.printStackTrace();
                            if (spPreferenceUtil!=null){
                                String pre_strong=spPreferenceUtil.getSharePre("contact_list","");
                                if (!TextUtils.isEmpty(pre_strong)){
                                    parseString(pre_strong);
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Maps is_select onto the header's new-friend indicator: "1" shows it, any other value hides
     * it.
     */
    private void setIs_select()
    {
        if (tv_newfriend!=null){
            if (is_select.equals("1")){
                tv_newfriend.setVisibility(View.VISIBLE);
            }else {
                tv_newfriend.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Created with the fragment on the main thread, so its work runs on the UI thread; message 1
     * is the only one handled.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The adapter, layout manager, header and item listener are set up once per view;
                    // later messages just swap the data into the existing adapter.
                    if (adapter==null){
                        adapter=new ContactAdapter(getActivity(),contactBeanData);
                        contactList.setLayoutManager(layoutManager);
                        contactList.setAdapter(adapter);
                        setHeader(contactList);
                        adapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index, String name, String userid) {
                                Intent intent =new Intent(getActivity(), PersonDetailActivity.class);
                                intent.putExtra("userid",userid);
                                intent.putExtra("name",name);
                                Log.d("点击联系人userid",userid+name);
                                startActivity(intent);
                            }
                        });
                        // With 12 parsed friends the label reads "12" followed by the fixed
                        // suffix; missing data shows 0.
                        if (contactBeanData!=null&&contactBeanData.getAll()!=null){
                            tv_user_number.setText(contactBeanData.getAll().size()+"位好友,上限99人");
                        }else {
                            tv_user_number.setText("0位好友,上限99人");
                        }
                        tv_user_number.setVisibility(View.VISIBLE);
                    }else {
                        adapter.setlistData(contactBeanData);
                        adapter.notifyDataSetChanged();

                    }
                    // Runs in both branches so the indicator follows the latest is_select,
                    // including right after setHeader created tv_newfriend.
                    setIs_select();
                    break;
            }
        }
    };


    /**
     * Expects {"data": {"friends": [...], "is_select": ...}}. "data" is read as a string and
     * parsed again, so it may be a nested object or a JSON string. Any exception is only printed,
     * so earlier values stay; if "is_select" is missing, contactBeanData is already replaced while
     * is_select keeps its old value.
     */
    private void parseString(String response)
    {
        try{
            JSONObject object=new JSONObject(response);
            JSONObject object1=new JSONObject(object.getString("data"));
            Gson gson=new Gson();
            // wrap the friends array so it maps onto ContactBean
            String result="{\"all\":"+object1.getString("friends")+"}";
            // For example a friends array [{...},{...}] becomes {"all":[{...},{...}]}, which Gson
            // maps onto ContactBean so getAll() returns two entries.
            contactBeanData =gson.fromJson(result,ContactBean.class);
            // getString turns a numeric 1 into "1", so setIs_select matches either form.
            is_select=object1.getString("is_select");


        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
