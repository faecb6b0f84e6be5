package com.example.mama.wemex3.ui.activity.message;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Yuyue_adapter;
import com.example.mama.wemex3.ui.chatui.util.Utils;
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

/**
 * 我接收的预约：别人向我发起的预约，下拉刷新。点"协调"同意、拒绝或取消，点一行可以删除。
 */
public class Myrecive_fragment extends Fragment {

    private RecyclerView recycler_view;
    private Yuyue_adapter yuyueAdapter;
    private static final String TAG = "Myrecive_fragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<Map<String, String>> yuyueList;
    PopupWindow windowsss;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myyuyue, container, false);
        recycler_view = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReciveYuyuelist();
            }
        });
        getReciveYuyuelist();
        return view;
    }

    private void getReciveYuyuelist() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(getActivity());
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1/otherappointajax")
                .addParams("token", sp.getSharePre("token", "0"))
                .addParams("index", "0")
                .addParams("size", "100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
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
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    private void jiexiData(String response) {
        List<Map<String, String>> newlist = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    map.put("head_pic", jsonArray.getJSONObject(i).getString("head_pic"));
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("is_cancel", jsonArray.getJSONObject(i).getString("is_cancel"));
                    map.put("period", jsonArray.getJSONObject(i).getString("period"));
                    map.put("accid", jsonArray.getJSONObject(i).getString("accid"));
                    map.put("state", jsonArray.getJSONObject(i).getString("state"));
                    map.put("time", jsonArray.getJSONObject(i).getString("time"));
                    map.put("curtime", jsonArray.getJSONObject(i).getString("curtime"));
                    newlist.add(map);
                }
                yuyueList = newlist;
                if (null == yuyueAdapter) {
                    recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                    yuyueAdapter = new Yuyue_adapter(getActivity(), yuyueList);
                    yuyueAdapter.setOnItemClickListener(new Yuyue_adapter.OnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position, String userid, View view) {
                            showLongDialog(view, position);
                            yuyueAdapter.setSelectItemBgColor(position, true);
                        }

                        @Override
                        public void onXietiaoClicklister(int position, String userid) {
                            showXietiaoDialog(position);
                        }
                    });
                    recycler_view.setAdapter(yuyueAdapter);
                } else {
                    yuyueAdapter.setDatalist(yuyueList);
                    yuyueAdapter.notifyDataSetChanged();
                }
            } else if (object.getString("code").startsWith("6")) {
                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 协调：待处理的同意或拒绝（要填理由），已同意的可以取消
     */
    private void showXietiaoDialog(final int position) {
        final String yuyueid = yuyueList.get(position).get("id");
        final boolean agreed = "1".equals(yuyueList.get(position).get("state"));
        new AlertDialog.Builder(getActivity())
                .setTitle("协调预约")
                .setItems(agreed ? new String[]{"取消预约"} : new String[]{"同意预约", "拒绝预约"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (agreed) {
                            dealYuyue("https://app.service.example/v1/cancel", yuyueid, "");
                        } else if (which == 0) {
                            dealYuyue("https://app.service.example/v1/agreeapp", yuyueid, "");
                        } else {
                            showRefuseDialog(yuyueid);
                        }
                    }
                })
                .show();
    }

    private void showRefuseDialog(final String yuyueid) {
        final EditText et_reason = new EditText(getActivity());
        et_reason.setHint("请填写拒绝理由");
        new AlertDialog.Builder(getActivity())
                .setTitle("拒绝预约")
                .setView(et_reason)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dealYuyue("https://app.service.example/v1_1/refuseapp", yuyueid, et_reason.getText().toString());
                    }
                })
                .show();
    }

    private void dealYuyue(String url, String yuyueid, String reason) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(getActivity());
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", sp.getSharePre("token", "0"))
                .addParams("id", yuyueid)
                .addParams("reason", reason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Log.d(TAG, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("code").equals("0")) {
                                Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                                getReciveYuyuelist();
                            } else if (object.getString("code").startsWith("6")) {
                                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showLongDialog(View view, final int position) {
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_recentact, null);
        windowsss = new PopupWindow(popupView, 200, 100);//第一个200宽，第二个100高
        windowsss.setAnimationStyle(R.style.popup_window_anim);
        windowsss.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        windowsss.setFocusable(true);
        windowsss.setOutsideTouchable(true);
        windowsss.update();
        windowsss.showAsDropDown(view, Utils.dp2px(getActivity(), 150), -37, 0);
        TextView tv_detele = popupView.findViewById(R.id.tv_detele);
        tv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowsss.dismiss();
                deteleChatItem(yuyueList.get(position).get("id"));
            }
        });
        windowsss.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                yuyueAdapter.setSelectItemBgColor(-1, false);
            }
        });
    }

    /**
     * 删除一条接收的预约（type "2"，我发起的是 "1"），然后重新获取列表
     */
    private void deteleChatItem(String id) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(getActivity());
        OkHttpUtils
                .post()
                .url("https://app.service.example/v1_1/delApp")
                .addParams("token", sp.getSharePre("token", "0"))
                .addParams("type", "2")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Log.d(TAG, response);
                        getReciveYuyuelist();
                    }
                });
    }
}
