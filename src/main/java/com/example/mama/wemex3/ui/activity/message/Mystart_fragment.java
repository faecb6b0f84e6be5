/*
 * Shows the appointments the user started in a pull-to-refresh list, each with a 15-minute
 * countdown. A load runs when the view is created and on every swipe: getMyYuyuelist posts the
 * stored token, and jiexiData turns the JSON into string maps plus one TimerItem per row. The
 * first result builds the adapter, and later results feed it new lists. Tapping an item highlights
 * it and opens a small popup whose delete button calls deteleChatItem, which reloads the list once
 * the server answers. yuyueList, yuyueAdapter and the popup are shared across these callbacks, and
 * onPause cancels the adapter's timers.
 */
package com.example.mama.wemex3.ui.activity.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Yuyue_adapter;
import com.example.mama.wemex3.adapter.Yuyue_adapter2;
import com.example.mama.wemex3.ui.chatui.util.Utils;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.TimerItem;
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

public class Mystart_fragment extends Fragment {

    private RecyclerView recycler_view;
    private Yuyue_adapter2 yuyueAdapter;
    private static final String TAG = "Mystart_fragment2";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backs both the adapter and the delete popup. It is replaced as a whole on each successful
     * load, so a position always refers to the latest list.
     */
    private List<Map<String, String>> yuyueList;
    /**
     * Holds only the most recently opened popup, and its delete and dismiss listeners refer to
     * that one.
     */
    PopupWindow windowsss;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myyuyue, container, false);
        recycler_view = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Each pull sends a fresh request, and both callbacks turn the spinner off again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyYuyuelist();

            }
        });
        initData();
        return view;
    }

    private void initData() {
        getMyYuyuelist();


    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is created only after the first successful response, so it can still be null
        // here.
        if (yuyueAdapter != null) {
            yuyueAdapter.cancelAllTimers();
        }
    }

    private void getMyYuyuelist() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(getActivity());
        // Asks for the first 100 appointments (index 0, size 100), with the string "0" passed as
        // the token fallback.
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/myappointajax")
                .addParams("token", sp.getSharePre("token", "0"))
                .addParams("index", "0")
                .addParams("size", "100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Callbacks can arrive after the fragment is detached, and returning early
                        // avoids a null context for the Toast.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "获取预约失败", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The spinner stops before parsing, so it also stops when the body turns
                        // out to be unusable.
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d(TAG, response);
                        jiexiData(response);

                    }
                });
    }

    private void jiexiData(String response) {
        // A fresh list is built on every response, so items deleted on the server disappear after
        // reload. It replaces yuyueList only after the whole data array has been parsed.
        List<Map<String, String>> newlist = new ArrayList<>();
        List<TimerItem> timerItems = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            // Only a code of "0" counts as success, and any other code leaves the current list and
            // adapter as they are.
            if (object.getString("code").toString().equals("0")) {
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    // A missing field among these throws JSONException, which aborts the whole
                    // parse, so the previous list stays on screen.
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    map.put("head_pic", jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("is_cancel", jsonArray.getJSONObject(i).getString("is_cancel"));
                    map.put("period", jsonArray.getJSONObject(i).getString("period"));
                    map.put("sendee", jsonArray.getJSONObject(i).getString("sendee"));
                    map.put("state", jsonArray.getJSONObject(i).getString("state"));
                    map.put("time", jsonArray.getJSONObject(i).getString("time"));
                    map.put("curtime", jsonArray.getJSONObject(i).getString("curtime"));
                    // The "new" field is optional. When it is absent, or holds an empty array such
                    // as "[]" (empty once the brackets are stripped), an empty string is stored
                    // instead.
                    try {
                        map.put("new", jsonArray.getJSONObject(i).getString("new"));
                        Log.d(TAG, "new::::::::::::::" + jsonArray.getJSONObject(i).getString("new"));
                        if (jsonArray.getJSONObject(i).getString("new").replace("[", "").replace("]", "").isEmpty()) {
                            map.put("new", "");
                        }
                    } catch (Exception e) {
                        map.put("new", "");
                    }
                    newlist.add(map);

                    // curtime minus time is taken as elapsed seconds. For example, curtime 1000
                    // and time 700 give 300, so the timer gets 900000 - 300000 = 600000 ms, which
                    // is 10 minutes left of the 15-minute window.
                    int leavelTime = Integer.parseInt(jsonArray.getJSONObject(i).getString("curtime")) - Integer.parseInt(jsonArray.getJSONObject(i).getString("time"));
                    Log.d(TAG, "" + leavelTime);
                    Log.d(TAG, "" + (15 * 60 * 1000 - leavelTime * 1000));
                    // After 900 or more seconds the remaining time would be zero or negative, so
                    // it is clamped to 0. The i-th TimerItem lines up with the i-th map.
                    if (15 * 60 * 1000L - leavelTime * 1000L > 0) {
                        timerItems.add(new TimerItem("A", 900000 - leavelTime * 1000));
                    } else {
                        timerItems.add(new TimerItem("A", 0));
                    }

                }
                yuyueList = newlist;
                // The adapter is built only once. Later responses swap in the new item list
                // and its timer list.
                if (null == yuyueAdapter) {
                    Log.d(TAG, ":::::::::::::::发起预约数据：：：：：" + yuyueList.toString());
                    // The layout manager is set only together with the first adapter, so the
                    // RecyclerView has neither before the first successful load.
                    recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                    yuyueAdapter = new Yuyue_adapter2(getActivity(), timerItems, yuyueList);
                    //点击Item监听
                    yuyueAdapter.setOnItemClickListener(new Yuyue_adapter.OnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position, String userid, View view) {
                            // The popup anchors to the tapped row's view, and the row stays
                            // highlighted until the popup is dismissed.
                            showLongDialog(view, position);
                            yuyueAdapter.setSelectItemBgColor(position, true);
                        }

                        @Override
                        public void onXietiaoClicklister(int position, String userid) {
                        }
                    });

                    recycler_view.setAdapter(yuyueAdapter);
                } else {
                    yuyueAdapter.setDatalist(yuyueList);
                    yuyueAdapter.setTimerItems(timerItems);
                    yuyueAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh popup on each tap. The captured position is resolved to an id through
     * yuyueList only when delete is pressed.
     */
    private void showLongDialog(View view, final int position) {
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_recentact, null);
        // The width and height are given in pixels.
        windowsss = new PopupWindow(popupView, 200, 100);//第一个200宽，第二个100高
        windowsss.setAnimationStyle(R.style.popup_window_anim);
        //设置PopuWindow背景颜色
        windowsss.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Being focusable and touchable outside, with a background set, lets a tap outside or the
        // back key close the popup, which fires the dismiss listener.
        windowsss.setFocusable(true);
        windowsss.setOutsideTouchable(true);
        windowsss.update();

        // Shifts the popup 150 dp right of the row's left edge and 37 px up so that it overlaps
        // the row.
        windowsss.showAsDropDown(view, Utils.dp2px(getActivity(), 150), -37, 0);
        TextView tv_detele = popupView.findViewById(R.id.tv_detele);
        tv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first clears the highlight through the dismiss listener before the
                // delete request is sent.
                windowsss.dismiss();
                deteleChatItem(yuyueList.get(position).get("id"));
            }
        });
        windowsss.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "我消失了哦");
                if (yuyueAdapter != null) {
                    Log.d(TAG, "我消失了哦22222");
                    // Passes -1 and false to drop the highlight that was set on tap.
                    yuyueAdapter.setSelectItemBgColor(-1, false);
                }
            }
        });
    }


    /**
     * Sends a type-1 delete for one appointment id. The list is fetched again rather than edited
     * locally, so the row disappears only after the reload.
     */
    private void deteleChatItem(String id) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(getActivity());
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1_1/delApp")
                .addParams("token", sp.getSharePre("token", "0"))
                .addParams("type", "1")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Log.d(TAG, response);
                        // The reply body is not inspected, and the reload decides what remains.
                        getMyYuyuelist();
                    }
                });
    }

}
