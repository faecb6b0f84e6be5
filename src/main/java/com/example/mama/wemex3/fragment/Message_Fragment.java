/*
 * Shows the recent-conversation list from the IM SDK in a RecyclerView, topped by a header whose
 * data comes from an HTTP endpoint. getRecentContact queries recent contacts and caches them as
 * JSON in shared preferences. It then hands them to parseData, which looks up each contact's
 * avatar and nickname, builds or refreshes the MessageAdapter and wires item clicks; on failure
 * the cached JSON is replayed instead. getMessageinfo posts the stored token, caches the reply and
 * lets jiexiData turn it into one header map kept in lisheaderData. Lifecycle callbacks register
 * the recent-contact observer and set the chatting account while the list is visible, and EventBus
 * events between onStart and onStop refresh the header.
 */
package com.example.mama.wemex3.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.bean.MessageEvent;
import com.example.mama.wemex3.ui.chatui.ui.activity.Chat2Activity;
import com.example.mama.wemex3.ui.chatui.ui.activity.Chat3Activity;
import com.example.mama.wemex3.ui.chatui.util.Utils;
import com.example.mama.wemex3.ui.contactview.MessageAdapter;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message_Fragment extends Fragment {

    private final static String TAG = "Message_Fragment";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MessageAdapter mAdapter;
    /**
     * The list last passed to parseData; the delete popup indexes it by adapter position, so it
     * must stay in the same order the adapter shows.
     */
    private List<RecentContact> recentContactlist;
    /**
     * One map per contact, in the same order as recentContactlist, with keys "contact_icon" and
     * "contact_nick"; when the user lookup fails only "contact_icon" is present, set to "".
     */
    private List<Map<String, String>> lsiticon;
    /**
     * Null until a header reply with code "0" has been parsed; after that it always holds exactly
     * one map.
     */
    private List<Map<String, String>> lisheaderData;
    private Map<String, String> contactMap;
    /**
     * Contact ids gathered by parseData; reset at the start of each getRecentContact call and sent
     * by getuserinfoss to fetchUserInfo.
     */
    private List<String> lystid;
    private SharedPreferenceUtil spPreferenceUtil = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        spPreferenceUtil = new SharedPreferenceUtil(getActivity());
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        //获得布局管理器
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Any string containing "1" makes parseData build a new adapter and attach it to the
        // RecyclerView; later refreshes pass "2" to reuse the existing adapter.
        getRecentContact("1");
        // Both calls are async. A header parsed before the adapter exists is handed to it in
        // parseData.
        getMessageinfo();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "是否显示");
        if (!hidden) {
            Log.d(TAG, "显示");
            //显示刷新
            if (mAdapter != null) {
                // The header is only re-requested once an adapter exists, because the first
                // request was already sent from onCreateView.
                getMessageinfo();
            }

            /**
             * 监听最近联系人变更
             **/
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, false);
            // The current observer was unregistered on the line above before this reassignment;
            // removing it afterwards would target the new, never-registered instance and leave the
            // old one receiving events.
            messageObserver = new Observer<List<RecentContact>>() {
                @Override
                public void onEvent(List<RecentContact> messages) {
                    Log.d("获取消息变更", messages.get(0).toString());
                    // "2" refreshes the adapter in place instead of replacing it.
                    getRecentContact("2");
                }
            };
            //注册监听最近联系人
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
            // While the list is visible the chatting account is set to "all"; the hide branch
            // below and onPause reset it to MSG_CHATTING_ACCOUNT_NONE.
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        } else {
            Log.d(TAG, "隐藏");
            //停止在线刷新
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListener();
    }

    /**
     * Runs from onCreate, so messageObserver is non-null before onResume registers it and before
     * onDestroy unregisters it.
     */
    private void initListener() {

        messageObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> messages) {
                Log.d("获取消息变更", messages.get(0).toString());
                getRecentContact("2");
            }
        };
    }


    /**
     * 监听最近联系人变更通知
     */
    Observer<List<RecentContact>> messageObserver;
    //监听消息已读回执变化
    Observer<List<MessageReceipt>> messageReceiptObserver;

    /**
     * 设置头部
     **/
    private void setHeader(RecyclerView view) {
        // Requires mAdapter to be non-null; the view parameter is not read.
        mAdapter.setHeaderViewss(R.layout.message_header);
    }


    /***************************
     * 获取消息列表
     ************************/
    public void getRecentContact(final String strcount) {
        // Reset before the asynchronous query so that parseData collects ids from this query only.
        lystid = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        // recents参数即为最近联系人列表（最近会话列表）
                        if (null != recents) {
                            //存入缓存
                            Gson gson = new Gson();
                            String recentList = gson.toJson(recents);
                            if (!TextUtils.isEmpty(recentList)) {
                                spPreferenceUtil.saveSharePre("message_contact_list", recentList);

                            }
                            // strcount is passed through unchanged, so a fallback or refresh keeps
                            // the same create-or-reuse choice.
                            parseData(recents, strcount);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        super.onFailed(code);
                        //失败时走缓存数据
                        cacheDataUpdate(strcount);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        super.onException(exception);
                        //异常时走缓存数据
                        cacheDataUpdate(strcount);
                    }
                });
    }

    /**
     * Builds the icon maps, then creates or updates the adapter. Example: three contacts where one
     * has no local user info gives counterror 1; the handler then runs getuserinfoss, which
     * fetches every id from the server and calls getRecentContact("2") so the local lookups run
     * again.
     */
    private void parseData(List<RecentContact> recents, String strcount) {
        recentContactlist = new ArrayList<>();
        lsiticon = new ArrayList<>();
        int counterror = 0;
        recentContactlist = recents;
        for (int i = 0; i < recents.size(); i++) {
            //根据id获取头像
            contactMap = new HashMap<>();
            Log.d("本地消息::::::::1::", recentContactlist.get(i).getFromAccount());
            Log.d("本地消息::::::::2:::::", recentContactlist.get(i).getTag()+"");
            Log.d("本地消息::::::::3:::::", recentContactlist.get(i).getContactId());
            Log.d("本地消息::::::::4:::::", recentContactlist.get(i).getMsgStatus().name());
            Log.d("本地消息::::::::5:::::", recentContactlist.get(i).getRecentMessageId());
            // This lookup reads locally held user info and can return null; the resulting
            // NullPointerException on getAvatar is caught below and counted.
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(recents.get(i).getContactId());
            try {
                contactMap.put("contact_icon", user.getAvatar());
                contactMap.put("contact_nick", user.getName());
                Log.d("本地消息:::", user.getAvatar() + "：：：：：：：" + user.getName());
            } catch (Exception e) {
                contactMap.put("contact_icon", "");
                counterror++;
            }

            // Every contact id is added, not only the failed ones, so the later fetch asks for all
            // of them.
            lystid.add(recents.get(i).getContactId());
            lsiticon.add(contactMap);
        }
        if (counterror > 0) {
            myhandler.sendEmptyMessage(1);
        }

        // contains is used rather than equals, so any strcount holding a "1" replaces the attached
        // adapter; every other value takes the reuse branch.
        if (strcount.contains("1")) {
            Log.d("mf进入1", "");
            mAdapter = new MessageAdapter(getActivity(), recentContactlist, lsiticon);
            mAdapter.setHeaderViewss(R.layout.message_header);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            Log.d("mf进入2", "");
            try {
                // Covers an observer or fallback refresh that arrives before any adapter has been
                // built.
                if (mAdapter == null) {
                    mAdapter = new MessageAdapter(getActivity(), recentContactlist, lsiticon);
                    mAdapter.setHeaderViewss(R.layout.message_header);
                }
                mAdapter.setData(recentContactlist, lsiticon);
                mAdapter.notifyDataSetChanged();
            } catch (Exception es) {
                es.printStackTrace();
            }
        }
        if (lisheaderData != null) mAdapter.setheaderData(lisheaderData);
        // Set again on every parse, replacing the previous listener on the current adapter.
        mAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String username, String userid) {
                //判断是否是好友
                getisfriend(username, userid);
            }

            @Override
            public void onItemLongClick(View view, int position, String username, String userid) {
                // The clicked position is captured by the popup's delete button and later used to
                // index recentContactlist.
                showLongDialog(view, position);

                //更换背景色
                mAdapter.setSelectItemBgColor(position, true);
            }
        });
    }

    private void cacheDataUpdate(String strcount) {
        // Reads the JSON written by getRecentContact's onResult; an empty value means nothing was
        // ever cached and the method does nothing.
        String recentListInfo = spPreferenceUtil.getSharePre("message_contact_list", "");
        if (!TextUtils.isEmpty(recentListInfo)) {
            Gson gson = new Gson();
            List<RecentContact> recentContacts = gson.fromJson(recentListInfo, new TypeToken<List<RecentContact>>() {
            }.getType());
            parseData(recentContacts, strcount);
        }
    }

    /**
     * Asks the server for user info for every id in lystid. Success only logs the accounts and
     * reloads the list so parseData's local lookups can find the fetched data. Failure or
     * exception just logs, leaving those icons empty.
     */
    public void getuserinfoss() {
        Log.d("Message_Fragment", lystid.toString());
        NIMClient.getService(UserService.class).fetchUserInfo(lystid)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        Log.d("Message_Fragment", "获取成功");
                        Log.d("Message_Fragment", "" + param.size());
                        for (int i = 0; i < param.size(); i++) {
                            Log.d("Message_Fragment", "" + param.get(i).getAccount());
                            Log.d("Message_Fragment", "" + param.get(i).getAvatar());
                        }
                        getRecentContact("2");

                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d("Message_Fragment", "获取失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.d("Message_Fragment", "获取异常");
                    }
                });

    }

    /**
     * Created on the thread that constructs the fragment. The message code is not checked, so any
     * message triggers a fetch. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //在这里用handler.sendEmptyMessage(1),重新请求接口后再刷新一次数据
            Log.d(TAG, "进入handler");
            getuserinfoss();
            return false;
        }

    });

    /**
     * Posts the saved token, or a fixed fallback when none is stored. On network error the last
     * cached reply is parsed instead. On success a non-empty body is cached before parsing; an
     * empty body is still parsed, and the JSONException that follows is only printed.
     */
    private void getMessageinfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(getActivity());
        OkHttpUtils
                .post()
                .url("https://app.sample-im.example/v1_1/meindex")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        //网络请求出错显示缓存页面
                        String recentList = spPreferenceUtil.getSharePre("message_head_info", "");
                        if (!TextUtils.isEmpty(recentList)) {
                            jiexiData(recentList);
                        }
                        Log.d("Message_Fragment", "获取信息失败");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("Message_Fragment", ":::::::::::::::头部数据：：：：：" + response);
                        if (!TextUtils.isEmpty(response)) {
                            spPreferenceUtil.saveSharePre("message_head_info", response);
                        }
                        jiexiData(response);
                    }
                });
    }

    /**
     * Builds one header map with fifteen keys in three groups of five (yuyue*, advert*, notice*),
     * each group taken from the first element of "appoint", "adv" or "notice". A missing array, an
     * empty array or any missing field blanks the whole group: an empty "appoint" makes
     * getJSONObject(0) throw, so all five yuyue keys become "".
     */
    private void jiexiData(String response) {
        JSONObject mJSONObject;
        try {
            mJSONObject = new JSONObject(response);
            // The code is compared as a string; getString also turns a numeric 0 into "0", so both
            // forms pass. Any other code shows the server's "msg" and keeps the previous header
            // data.
            if (mJSONObject.getString("code").toString().equals("0")) {
                lisheaderData = new ArrayList<>();
                Map<String, String> headerdataMap = new HashMap<>();
                // "data" is read as a string and parsed again into its own object.
                JSONObject dataobj = new JSONObject(mJSONObject.getString("data").toString());
                JSONArray appoint;
                try {
                    appoint = new JSONArray(dataobj.getString("appoint").toString());
                    headerdataMap.put("yuyueid", appoint.getJSONObject(0).getString("id"));
                    headerdataMap.put("yuyuecontent", appoint.getJSONObject(0).getString("content"));
                    headerdataMap.put("yuyuetime", appoint.getJSONObject(0).getString("time"));
                    headerdataMap.put("yuyuenumber", appoint.getJSONObject(0).getString("num"));
                    headerdataMap.put("yuyueis_select", appoint.getJSONObject(0).getString("is_select"));
                } catch (Exception e) {
                    headerdataMap.put("yuyueid", "");
                    headerdataMap.put("yuyuecontent", "");
                    headerdataMap.put("yuyuetime", "");
                    headerdataMap.put("yuyuenumber", "");
                    headerdataMap.put("yuyueis_select", "");
                }
                JSONArray adv;
                try {
                    adv = new JSONArray(dataobj.getString("adv").toString());
                    headerdataMap.put("advertid", adv.getJSONObject(0).getString("id"));
                    // The adv and notice groups read "title" where appoint reads "content", and
                    // notice reads "created_at" for its time.
                    headerdataMap.put("advertcontent", adv.getJSONObject(0).getString("title"));
                    headerdataMap.put("adverttime", adv.getJSONObject(0).getString("time"));
                    headerdataMap.put("advertnumber", adv.getJSONObject(0).getString("num"));
                    headerdataMap.put("advertis_select", adv.getJSONObject(0).getString("is_select"));
                } catch (Exception e) {
                    headerdataMap.put("advertid", "");
                    headerdataMap.put("advertcontent", "");
                    headerdataMap.put("adverttime", "");
                    headerdataMap.put("advertnumber", "");
                    headerdataMap.put("advertis_select", "");
                }
                JSONArray notice;
                try {
                    notice = new JSONArray(dataobj.getString("notice").toString());
                    headerdataMap.put("noticeid", notice.getJSONObject(0).getString("id"));
                    headerdataMap.put("noticecontent", notice.getJSONObject(0).getString("title"));
                    headerdataMap.put("noticetime", notice.getJSONObject(0).getString("created_at"));
                    headerdataMap.put("noticenumber", notice.getJSONObject(0).getString("num"));
                    headerdataMap.put("noticeis_select", notice.getJSONObject(0).getString("is_select"));
                } catch (Exception e) {
                    headerdataMap.put("noticeid", "");
                    headerdataMap.put("noticecontent", "");
                    headerdataMap.put("noticetime", "");
                    headerdataMap.put("noticenumber", "");
                    headerdataMap.put("noticeis_select", "");
                }
                lisheaderData.add(headerdataMap);
                //刷新头部数据
                if (mAdapter != null) {
                    // When no adapter exists yet, parseData hands lisheaderData over once it
                    // builds one.
                    mAdapter.setheaderData(lisheaderData);
                }
            } else {
                Toast.makeText(getActivity(), mJSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // As in onHiddenChanged, the header is only re-requested once the first load has created
        // the adapter.
        if (mAdapter != null) {
            getMessageinfo();
        }
        //注册监听最近联系人
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    public void onDestroy() {
        //停止在线刷新
        super.onDestroy();
        // Unregisters whichever observer instance is current at destruction.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, false);
    }

    @Override
    public void onPause() {
        //停止在线刷新
        super.onPause();
        // Only the chatting account is reset here; the observer stays registered until the
        // fragment is hidden or destroyed.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * Posts the token and the contact's account as "accid"; on error it only logs, so the tap
     * opens nothing.
     */
    private void getisfriend(final String username, final String userid) {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(getActivity());
        OkHttpUtils
                .post()
                .url("https://app.sample-im.example/v1/chat/is_friend")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("accid", userid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("Message_Fragment", "获取信息失败");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("Message_Fragment", ":::::::::::::::" + response);
                        jiexiData2(response, username, userid);
                    }
                });
    }

    /**
     * "is_friend" equal to "1" opens Chat2Activity; any other value opens Chat3Activity with
     * "chattype" "0". Both receive the IM account as "userid", the display name and the server's
     * "id" as "userid2". Missing keys throw JSONException, which is printed without navigating.
     */
    private void jiexiData2(String response, String username, String userid) {
        JSONObject mJSONObject;
        try {
            mJSONObject = new JSONObject(response);
            if (mJSONObject.getString("code").toString().equals("0")) {
                JSONObject dataobj = new JSONObject(mJSONObject.getString("data"));
                if (dataobj.getString("is_friend").equals("1")) {
                    //是好友关系,进入一般的聊天界面
                    Intent intent = new Intent(getActivity(), Chat2Activity.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("name", username);
                    intent.putExtra("userid2", dataobj.getString("id"));
                    Log.d("点击联系人userid", userid + username);
                    startActivity(intent);

                } else {
                    //不是好友关系
                    Intent intent = new Intent(getActivity(), Chat3Activity.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("name", username);
                    intent.putExtra("userid2", dataobj.getString("id"));
                    //增加对方类型
                    intent.putExtra("chattype", "0");
                    Log.d("点击联系人userid", userid + username);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getActivity(), mJSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reduces the message's remote extension to a status code: "1" to "4" pass through, while
     * anything else, including "" and "null", becomes "0". Example: status 5 gives "5", which
     * matches none, so "0" is returned. getStatues may run up to four times per call.
     */
    private String addExtMessage(IMMessage imMessage) {
        Log.d("Message_Fragment", imMessage.getFromAccount() + ":::::::eeeee::::::::::");
        Log.d("Message_Fragment", imMessage.getRemoteExtension() + ":::::::eeeee::::::::::");
        Log.d("Message_Fragment", ":::::::eeeee::::rrrrrrrrrr222::::::");
        return getStatues(imMessage.getRemoteExtension()).equals("1") ? "1" :
                getStatues(imMessage.getRemoteExtension()).equals("2") ? "2" :
                        getStatues(imMessage.getRemoteExtension()).equals("3") ? "3" :
                                getStatues(imMessage.getRemoteExtension()).equals("4") ? "4" : "0";
    }

    /**
     * Returns "" for a null extension or for any type other than "241". For type "241" it reads
     * data.value.status; a null status becomes "null" through String.valueOf. A missing or wrongly
     * typed nested map throws, and the catch returns "". The type is compared after string
     * concatenation, so an integer and a string value match alike.
     */
    private String getStatues(Map<String, Object> extension) {
        Log.d("Message_Fragment", "进入getStatues");
        String status = "";
        try {
            if (extension == null) {
                Log.d("Message_Fragment", "进入getStatues,返回空值");
                return "";
            } else {
                Log.d("Message_Fragment", extension.get("type") + ":::::::::::::type");
                if (("" + (extension.get("type"))).equals("241")) {
                    Log.d("Message_Fragment", "进入241:::::::::::::type");
                    Map<String, Object> childMap = (Map<String, Object>) extension.get("data");
                    Map<String, Object> childMap2 = (Map<String, Object>) childMap.get("value");
                    status = String.valueOf(childMap2.get("status"));
                }
            }

        } catch (Exception e) {
            Log.d("Message_Fragment", ":::::::异常::::::" + e.toString());
            try {
                return "";
            } catch (Exception e1) {

            }
        }
        return status;
    }

    /**
     * 删除选中条目
     **/
    private void deteleChatItem(String contactsID) {
        Log.d("Message_Fragment", "删除的id：：：：" + contactsID);
        // The entry is always removed as a P2P session; the list is then queried again and
        // refreshed in place.
        NIMClient.getService(MsgService.class).deleteRecentContact2(contactsID, SessionTypeEnum.P2P);
        getRecentContact("2");
    }

    /**
     * Holds the popup from the latest long press so its own click listener can dismiss it; each
     * long press replaces it.
     */
    PopupWindow windowsss;

    /**
     * 长按事件弹出选项
     **/
    private void showLongDialog(View view, final int position) {
        //加载菜单布局文件
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_recentact, null);
        // PopupWindow takes its width and height in pixels, so the size here does not scale with
        // screen density, unlike the x offset below.
        windowsss = new PopupWindow(popupView, 200, 100);
        windowsss.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#F8F8F8"));
        windowsss.setBackgroundDrawable(dw);
        // Focusable plus outside-touchable with a background drawable set lets a touch outside the
        // popup dismiss it, which triggers the dismiss listener below.
        windowsss.setFocusable(true);
        windowsss.setOutsideTouchable(true);
        windowsss.update();
        windowsss.showAsDropDown(view, Utils.dp2px(getActivity(), 150), -37, 0);
        TextView tv_detele = (TextView) popupView.findViewById(R.id.tv_detele);
        tv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowsss.dismiss();
                //删除条目
                deteleChatItem(recentContactlist.get(position).getContactId());
            }
        });
        windowsss.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d("Message_Fragment", "我消失了哦");
                if (mAdapter != null) {
                    Log.d("Message_Fragment", "我消失了哦2222");
                    // Undoes the highlight set in onItemLongClick; -1 with false clears the
                    // selection whether the popup closed by delete or by an outside touch.
                    mAdapter.setSelectItemBgColor(-1, false);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.d("Message_Fragment", "进入刷新操作");
        //执行刷新操作
        getMessageinfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        //注册event事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //解绑event事件
        EventBus.getDefault().unregister(this);
    }
}
