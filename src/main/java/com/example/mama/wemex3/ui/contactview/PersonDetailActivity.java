/*
 * Shows another member's profile, chosen by the id passed in the starting Intent, and offers
 * social and paid-chat actions on that member. onCreate binds the views, then initData reads the
 * saved token and the extras and calls getMymessage. Its reply goes to jiexiData, which fills the
 * header, sets isfriend and accid, and chains the memberdetail request and the work and education
 * lists. The more button opens addShow, which refreshes follow state through isGuanzhu and leads
 * to follow, friend add or delete, remark, block and report actions, each reporting back with a
 * toast or a new screen. Non-friends start chat by setting yuyueType, optionally picking
 * yuyueTime, and confirming showConfirmdialog's fee sheet, which ends in addYuyue opening
 * Chat3Activity or posting an appointment. The activity fields account, accid, usertoken,
 * isfriend, yuyueType and yuyueTime are shared by all these paths, so initData must run before any
 * request is sent.
 */
package com.example.mama.wemex3.ui.contactview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Companydata_adapter;
import com.example.mama.wemex3.adapter.Dialog_adapter;
import com.example.mama.wemex3.adapter.Educationlist_adapter;
import com.example.mama.wemex3.adapter.Historylist_adapter;
import com.example.mama.wemex3.adapter.Worklist_adapter;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.bottom.TabViewUtil;
import com.example.mama.wemex3.ui.activity.lianjie.Picture2Activity;
import com.example.mama.wemex3.ui.activity.lianjie.SucaikuActivity;
import com.example.mama.wemex3.ui.activity.search.DongtaiActivity;
import com.example.mama.wemex3.ui.activity.search.PinglunActivity;
import com.example.mama.wemex3.ui.activity.search.TousuActivity;
import com.example.mama.wemex3.ui.chatui.ui.activity.Chat3Activity;
import com.example.mama.wemex3.ui.chatui.ui.activity.ChatActivity;
import com.example.mama.wemex3.utils.AotuLL3;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.YuyueTimeData;
import com.example.mama.wemex3.widget.PayPsdInputView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requires the starting Intent to carry extras with a "userid" entry, the member shown here, and a
 * "name" entry. It also registers itself with MyApplication when created.
 */
public class PersonDetailActivity extends BaseActivity {
    private static final String TAG = "PersonDetailActivity";
    /**
     * iv_picture and iv_close2 are reassigned each time addShow, showUserDialog or
     * showCompanyDialog inflates a dialog, so they only point into the most recently built dialog.
     */
    private ImageView iv_userpicture, iv_close, iv_close2, iv_ischecked, iv_sex, iv_getmore,iv_picture;
    /**
     * The dialog labels here (tv_addfriend, tv_addguanzhu, tv_jubao, tv_delete, tv_usernamedialog,
     * tv_user1 to tv_user16 and tv_company1 to tv_company5) stay null until their dialog is first
     * built; initView binds the rest once. tv_qiao, tv_liao and tv_gao hold the ex_money,
     * chat_money and ad_money values as text, and other methods read that text back.
     */
    private TextView tv_editor, tv_startchat, tv_startchat2, tv_username, tv_qiao, tv_liao, tv_gao, tv_addfriend, tv_addguanzhu,tv_usernamedialog,
            tv_titletop, tv_brief, tv_job, tv_label, tv_user1, tv_user2, tv_user3, tv_user4, tv_user5, tv_user6, tv_user7, tv_fengexian,
            tv_user8, tv_user9, tv_user10, tv_user11, tv_user12, tv_user13, tv_user14, tv_user15, tv_user16, tv_dongtai, tv_pingjia, tv_jubao,tv_delete,
            tv_pingjiacount, tv_company1, tv_company2, tv_company3, tv_company4, tv_company5;
    /**
     * Bound by addShow from its dialog. isGuanzhu's response writes the same follow label into
     * both tv_addguanzhu and tv_addguanzhu2, so the friend and non-friend panels stay in step.
     */
    private TextView tv_addbeizhu,tv_addguanzhu2,tv_blackname,tv_tousu,tv_canclebeizhu,tv_confirmbeizhu;
    private RelativeLayout rl_userdetail;
    private Dialog_adapter dialogadapter;
    private Dialog dialogliao;
    private ListView lv_historylist, lv_edulist, lv_worklist, lv_company;
    /**
     * Set from head_pic and username by jiexiData. Both are null until that response arrives, and
     * addShow, showConfirmdialog's friend request and showaddFriendDialog would use null in that
     * case.
     */
    private String pictureurl,username;
    private LinearLayout ll_label, ll_pinglun, ll_dongtai, ll_historylist, ll_edulist, ll_worklist,ll_nofriend,ll_isfriend,ll_updatebeizhu;
    /**
     * Id of the member being shown, taken from the "userid" extra. Every request except the
     * appchat appointment sends it as "id". It is also passed to the comment, post, editor, chat
     * and report screens.
     */
    String account = "";
    String chatName = "";
    /**
     * Chat account of the shown member, filled from the member response's accid. ChatActivity and
     * Chat3Activity receive it as "userid", and the appointment request sends it as "otherid". It
     * stays empty until jiexiData succeeds.
     */
    private String accid = "";
    /**
     * usertoken falls back to "000000" when no token is saved. userid is the member's id as echoed
     * back by the member response.
     */
    private String usertoken,userid;
    /**
     * currentCount records the sex code (1, 2 or 3) and currenttypeCount the type code (1 or 2)
     * from jiexiData. Any other code keeps the previous value, so currenttypeCount sends type 1 to
     * memberdetail by default.
     */
    private int currentCount = 1, currenttypeCount = 1;
    /**
     * Friend flag. The member response's relationship sets it, isGuanzhu refreshes it, and a
     * successful deleteFriend clears it. It chooses between the friend and non-friend panels and
     * decides whether the chat button opens ChatActivity directly.
     */
    private boolean isfriend=false;
    private List<String> listlableData;
    private Worklist_adapter worklist_adapter;
    private Educationlist_adapter edulist_adapter;
    private Historylist_adapter hislist_adapter;
    private Companydata_adapter companydata_adapter;
    /**
     * Each list is recreated by its init method on every call and then handed to a new adapter.
     */
    List<Map<String, String>> listwork, listhistory, listedu;
    /**
     * Recreated for each memberdetail reply and holds only the rows that have a non-empty value.
     */
    private List<Map<String, String>> companylistData;
    /**
     * The two chat choices shown by showliaotianDialog: row 0 leads to yuyueType "1" and row 1 to
     * yuyueType "2".
     */
    private String[] zixunlist = {"即时聊天", "预约聊天"};
    private String[] tousulist={"骚扰/色情内容","私信骚扰","金钱欺诈","谩骂诽谤","数据造假","其他（请注明理由）"};
    private EditText et_updetebeizhu;
    /**
     * options1Items holds the picker labels and options1Items2 holds the values stored in
     * yuyueTime, matched by index.
     */
    List<String> options1Items, options1Items2;
    /**
     * State of the chat flow. yuyueType is set by the button or list row that starts the flow,
     * yuyueTime by whichever picker the user finishes, and addYuyue reads both. They are never
     * reset, so a later flow can carry an earlier time. yuyuePaycode holds what showPaydialog's
     * password box returned.
     */
    private String yuyuePaycode = "", yuyueType = "", yuyueTime = "";
    private TimePickerView pvTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView's findViewById lookups, and initView must come
        // before initData, because the member request started there writes straight into those
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    /**
     * Kept as fields so the click listeners built inside showResultdialog and showquerenDialog can
     * dismiss the dialog they belong to. Each call replaces the previous instance.
     */
    AlertDialog dialogtousu,dialogtousu2;

    /**
     * Builds the more-options dialog from dialog_person_nofriend, creating a fresh dialog on every
     * click. isfriend chooses between ll_isfriend and ll_nofriend, and ll_updatebeizhu replaces
     * both when the remark action is picked. Most actions dismiss the dialog and start a request,
     * so results appear only as toasts.
     */
    private void addShow() {
        // Refreshes follow and friend state in the background. The response is handled later and
        // relabels the tv_addguanzhu and tv_addguanzhu2 views found below. The isfriend test
        // further down still sees the value held before this request.
        isGuanzhu();
        final Dialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        w.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
        // AlertDialog keeps the soft keyboard away from custom content by default. Clearing
        // FLAG_ALT_FOCUSABLE_IM after show lets et_updetebeizhu in the remark panel take typing.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(PersonDetailActivity.this).inflate(R.layout.dialog_person_nofriend, null);
        // Content is set after show, replacing the AlertDialog's own layout with the inflated
        // view.
        dialog.setContentView(view);
        ll_nofriend = (LinearLayout) view.findViewById(R.id.ll_nofriend);
        ll_isfriend = (LinearLayout) view.findViewById(R.id.ll_isfriend);
        ll_updatebeizhu = (LinearLayout) view.findViewById(R.id.ll_updatebeizhu);
        et_updetebeizhu = (EditText) view.findViewById(R.id.et_updetebeizhu);
        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        tv_usernamedialog = (TextView) view.findViewById(R.id.tv_usernamedialog);
        tv_addfriend = (TextView) view.findViewById(R.id.tv_addfriend);
        tv_addguanzhu = (TextView) view.findViewById(R.id.tv_addguanzhu);
        tv_jubao = (TextView) view.findViewById(R.id.tv_jubao);
        tv_addbeizhu = (TextView) view.findViewById(R.id.tv_addbeizhu);
        tv_addguanzhu2 = (TextView) view.findViewById(R.id.tv_addguanzhu2);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_canclebeizhu = (TextView) view.findViewById(R.id.tv_canclebeizhu);
        tv_confirmbeizhu = (TextView) view.findViewById(R.id.tv_confirmbeizhu);
        tv_blackname = (TextView) view.findViewById(R.id.tv_blackname);
        tv_tousu= (TextView) view.findViewById(R.id.tv_tousu);
        // Loads the avatar held from the member response into the dialog header, cropped by
        // CircleImage, with man7 as the placeholder while the load is pending.
        Glide.with(this)
                .load(pictureurl)
                .transform(new CircleImage(this))
                .placeholder(R.mipmap.man7)
                .into(iv_picture);
        tv_usernamedialog.setText(username);
        // The remark panel starts hidden in both cases and only appears through tv_addbeizhu.
        if (isfriend){
            ll_nofriend.setVisibility(View.GONE);
            ll_updatebeizhu.setVisibility(View.GONE);
            ll_isfriend.setVisibility(View.VISIBLE);
        }else{
            ll_nofriend.setVisibility(View.VISIBLE);
            ll_updatebeizhu.setVisibility(View.GONE);
            ll_isfriend.setVisibility(View.GONE);
        }

        tv_blackname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showquerenDialog();
            }
        });
        tv_tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showResultdialog();
            }
        });
        // Type "2" makes the fee sheet show only the tv_qiao amount. On confirm it sends addFriend
        // with username and an empty message.
        tv_addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmdialog("2");
                dialog.dismiss();
            }
        });
        // The follow request carries only token and id, with no direction. The label text that
        // isGuanzhu set is used only in the result toast.
        tv_addguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    addGuanzhu();
                    dialog.dismiss();
            }
        });
        // Swaps panels inside the same dialog instead of opening a new one, so tv_canclebeizhu and
        // tv_confirmbeizhu act on this dialog.
        tv_addbeizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_nofriend.setVisibility(View.GONE);
                ll_isfriend.setVisibility(View.GONE);
                ll_updatebeizhu.setVisibility(View.VISIBLE);
            }
        });
        tv_addguanzhu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGuanzhu();
                dialog.dismiss();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFriend();
                dialog.dismiss();
            }
        });
        tv_canclebeizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only an empty field is rejected; a value made only of spaces is sent as is. On rejection
        // the dialog stays open so the user can retry.
        tv_confirmbeizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!et_updetebeizhu.getText().toString().isEmpty()){
                    updateBeizhu(et_updetebeizhu.getText().toString());
                    dialog.dismiss();
                }else {
                    Toast.makeText(getApplicationContext(),"备注不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // The width is five sixths of the display, using integer division after the multiply: a
        // 1080 px wide screen gives 5400 / 6 = 900 px.
        p.width = d.getWidth() * 5 / 6;
        w.setAttributes(p);

    }

    /**
     * Asks the thrpoint endpoint about the relation with account. The response's data field is a
     * JSON string, so it is parsed a second time. is_attention "1" switches both follow labels to
     * the cancel text and any other value to the add text; is_friend "1" sets isfriend. A non-"0"
     * code or a missing key leaves the labels and isfriend unchanged, and the error branch only
     * logs.
     */
    private void isGuanzhu() {
        Log.d(TAG, account);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/thrpoint")
                .addParams("token", usertoken)
                .addParams("id", account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "关注::::::::::" + response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (jsonobject.getString("code").toString().equals("0")) {
                                JSONObject object2 = new JSONObject(jsonobject.getString("data"));
                                if (object2.getString("is_attention").equals("1")) {
                                    tv_addguanzhu.setText("取消关注");
                                    tv_addguanzhu2.setText("取消关注");
                                } else {
                                    tv_addguanzhu.setText("添加关注");
                                    tv_addguanzhu2.setText("添加关注");
                                }
                                if (object2.getString("is_friend").equals("1")){
                                    isfriend=true;
                                }else {
                                    isfriend=false;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts a new remark name for account. Results follow the pattern shared by the handlers here:
     * "0" is success, a code starting with "6" carries a server msg that is shown as is, and
     * anything else gets the generic failure toast. Unparseable JSON only prints the stack trace.
     */
    private void updateBeizhu(String namebeizhu) {
        Log.d(TAG, account);
        Log.d(TAG, namebeizhu);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/delfriend")
                .addParams("token", usertoken)
                .addParams("id", account)
                .addParams("name", namebeizhu)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"备注失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (jsonobject.getString("code").toString().equals("0")) {
                                Toast.makeText(getApplicationContext(),"备注成功",Toast.LENGTH_SHORT).show();
                            } else if (jsonobject.getString("code").toString().startsWith("6")){
                                Toast.makeText(getApplicationContext(),jsonobject.getString("msg"),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getApplicationContext(),"备注失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Removes account as a friend. Only a "0" code clears isfriend, so the next addShow opens the
     * non-friend panel and tv_startchat's click follows the non-friend path. The header button
     * text and the hidden second button set by jiexiData stay as they were.
     */
    private void deleteFriend() {
        Log.d(TAG, account);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/delfriend")
                .addParams("token", usertoken)
                .addParams("id", account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"删除失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (jsonobject.getString("code").toString().equals("0")) {
                                isfriend=false;
                                Toast.makeText(getApplicationContext(),"删除成功",Toast.LENGTH_SHORT).show();
                            } else if (jsonobject.getString("code").startsWith("6")){
                                Toast.makeText(getApplicationContext(),jsonobject.getString("msg"),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getApplicationContext(),"删除失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Toggles following. The toast text is tv_addguanzhu's current label plus a success or failure
     * word, so it names the action isGuanzhu offered. The labels are not flipped after success;
     * they change only on the next addShow.
     */
    private void addGuanzhu() {
        Log.d(TAG, account);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/updateattention")
                .addParams("token", usertoken)
                .addParams("id", account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),tv_addguanzhu.getText()+"失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (jsonobject.getString("code").toString().equals("0")) {
                                Toast.makeText(getApplicationContext(),tv_addguanzhu.getText()+"成功",Toast.LENGTH_SHORT).show();
                            } else if (jsonobject.getString("code").toString().startsWith("6")){
                                Toast.makeText(getApplicationContext(),jsonobject.getString("msg"),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getApplicationContext(),tv_addguanzhu.getText()+"失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends a friend request for account; usernames is the name to file the friend under and
     * content is the message. showConfirmdialog passes username and an empty message.
     * showaddFriendDialog passes the typed remark, or username, together with the typed message.
     */
    private void addFriend(String usernames, String content) {
        Log.d(TAG, account);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/addfriend")
                .addParams("token", usertoken)
                .addParams("id", account)
                .addParams("username", usernames)
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"添加好友请求，发送失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (jsonobject.getString("code").toString().equals("0")) {
                                Toast.makeText(getApplicationContext(),"添加好友请求，已发送",Toast.LENGTH_SHORT).show();
                            } else if (jsonobject.getString("code").toString().startsWith("6")){
                                Toast.makeText(getApplicationContext(),jsonobject.getString("msg"),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getApplicationContext(),"添加好友请求，发送失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * getExtras returns null for an Intent without extras, so the caller must supply the bundle.
     * Both extras are read before the first request because getMymessage sends account.
     */
    private void initData() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(PersonDetailActivity.this);
        usertoken = sp.getSharePre("token", "000000");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        chatName = bundle.getString("name");
        account = bundle.getString("userid");
        // The member request is the only data load started on entry; everything else on screen
        // waits for its reply.
        getMymessage();
        initTimePicker();
    }

    public void showUserDialog(String resultData) {
        final Dialog dialog = new Dialog(PersonDetailActivity.this, R.style.DialogTransparents);
        View view = LayoutInflater.from(PersonDetailActivity.this).inflate(R.layout.dialog_userdetailinfo, null);
        iv_close2 = (ImageView) view.findViewById(R.id.iv_close);
        tv_user1 = (TextView) view.findViewById(R.id.tv_user1);
        tv_user2 = (TextView) view.findViewById(R.id.tv_user2);
        tv_user3 = (TextView) view.findViewById(R.id.tv_user3);
        tv_user4 = (TextView) view.findViewById(R.id.tv_user4);
        tv_user5 = (TextView) view.findViewById(R.id.tv_user5);
        tv_user6 = (TextView) view.findViewById(R.id.tv_user6);
        tv_user7 = (TextView) view.findViewById(R.id.tv_user7);
        tv_user8 = (TextView) view.findViewById(R.id.tv_user8);
        tv_user9 = (TextView) view.findViewById(R.id.tv_user9);
        tv_user10 = (TextView) view.findViewById(R.id.tv_user10);
        tv_user11 = (TextView) view.findViewById(R.id.tv_user11);
        tv_user12 = (TextView) view.findViewById(R.id.tv_user12);
        tv_user13 = (TextView) view.findViewById(R.id.tv_user13);
        tv_user14 = (TextView) view.findViewById(R.id.tv_user14);
        tv_user15 = (TextView) view.findViewById(R.id.tv_user15);
        tv_user16 = (TextView) view.findViewById(R.id.tv_user16);
        try {
            JSONArray jsonArray = new JSONArray(resultData);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("title").equals("性别")) {
                    if (jsonArray.getJSONObject(i).getString("value").equals("1")) {
                        tv_user1.setText("男");
                    } else {
                        tv_user1.setText("女");
                    }
                } else if (jsonArray.getJSONObject(i).getString("title").equals("生日")) {
                    tv_user2.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("邮箱")) {
                    tv_user3.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("居住地")) {
                    tv_user4.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("详细地址")) {
                    tv_user5.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("行业")) {
                    tv_user6.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("公司")) {
                    tv_user7.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("部门")) {
                    tv_user8.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("职位")) {
                    tv_user9.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("办公地址")) {
                    tv_user10.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("详细地址")) {
                    tv_user11.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("公司旗下品牌")) {
                    tv_user12.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("公司旗下品牌网址")) {
                    tv_user13.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("工作起始时间")) {
                    tv_user14.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("学历")) {
                    tv_user15.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("需求爱好") || jsonArray.getJSONObject(i).getString("title").equals("兴趣爱好")) {
                    tv_user16.setText(jsonArray.getJSONObject(i).getString("value"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        iv_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public void showCompanyDialog(String resultData) {
        final Dialog dialog = new Dialog(PersonDetailActivity.this, R.style.DialogTransparents);
        View view = LayoutInflater.from(PersonDetailActivity.this).inflate(R.layout.dialog_comanydetailinfo, null);
        iv_close2 = (ImageView) view.findViewById(R.id.iv_close);
        tv_company1 = (TextView) view.findViewById(R.id.tv_company1);
        tv_company2 = (TextView) view.findViewById(R.id.tv_company2);
        tv_company3 = (TextView) view.findViewById(R.id.tv_company3);
        tv_company4 = (TextView) view.findViewById(R.id.tv_company4);
        tv_company5 = (TextView) view.findViewById(R.id.tv_company5);
        try {
            JSONArray jsonArray = new JSONArray(resultData);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("title").equals("品牌网址")) {
                    tv_company1.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("行业")) {
                    tv_company2.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("办公地址")) {
                    tv_company3.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("详细地址")) {
                    tv_company4.setText(jsonArray.getJSONObject(i).getString("value"));
                } else if (jsonArray.getJSONObject(i).getString("title").equals("所属公司")) {
                    tv_company5.setText(jsonArray.getJSONObject(i).getString("value"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        iv_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Binds the main layout's views and wires their clicks. It needs nothing from the network; the
     * listeners read fields such as pictureurl, account and isfriend only at click time.
     */
    private void initView() {
        tv_fengexian=(TextView) findViewById(R.id.tv_fengexian);
        tv_startchat2=(TextView)findViewById(R.id.tv_startchat2);
        lv_company = (ListView) findViewById(R.id.lv_company);
        ll_label = (LinearLayout) findViewById(R.id.ll_label);
        ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
        ll_dongtai = (LinearLayout) findViewById(R.id.ll_dongtai);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_brief = (TextView) findViewById(R.id.tv_brief);
        tv_titletop = (TextView) findViewById(R.id.tv_titletop);
        iv_getmore = (ImageView) findViewById(R.id.iv_getmore);
        rl_userdetail = (RelativeLayout) findViewById(R.id.rl_userdetail);
        iv_ischecked = (ImageView) findViewById(R.id.iv_ischecked);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        ll_historylist = (LinearLayout) findViewById(R.id.ll_historylist);
        ll_edulist = (LinearLayout) findViewById(R.id.ll_edulist);
        ll_worklist = (LinearLayout) findViewById(R.id.ll_worklist);
        lv_historylist = (ListView) findViewById(R.id.lv_historylist);
        tv_dongtai = (TextView) findViewById(R.id.tv_dongtai);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_pingjiacount = (TextView) findViewById(R.id.tv_pingjiacount);
        lv_edulist = (ListView) findViewById(R.id.lv_edulist);
        lv_worklist = (ListView) findViewById(R.id.lv_worklist);
        iv_userpicture = (ImageView) findViewById(R.id.iv_userpicture);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_editor = (TextView) findViewById(R.id.tv_editor);
        tv_startchat = (TextView) findViewById(R.id.tv_startchat);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_qiao = (TextView) findViewById(R.id.tv_qiao);
        tv_liao = (TextView) findViewById(R.id.tv_liao);
        tv_gao = (TextView) findViewById(R.id.tv_gao);
        iv_userpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer only for a non-empty URL starting with http, so taps before the
                // member response, or with a relative head_pic, do nothing. The viewer gets the
                // URL both alone and as a one-element list.
                if (!TextUtils.isEmpty(pictureurl) && pictureurl.startsWith("http")) {
                    Intent intent = new Intent(PersonDetailActivity.this, Picture2Activity.class);
                    intent.putExtra("url", pictureurl);
                    ArrayList<String> pictures = new ArrayList<>();
                    pictures.add(pictureurl);
                    intent.putExtra("pictures", pictures);
                    startActivity(intent);
                }
            }
        });
        ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonDetailActivity.this, PinglunActivity.class);
                intent.putExtra("userid", account);
                startActivity(intent);
            }
        });
        ll_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonDetailActivity.this, DongtaiActivity.class);
                intent.putExtra("userid", account);
                startActivity(intent);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens SucaikuActivity with type "2", the member id as userids, and the displayed
        // ad_money text as totalnumber. Before the member response arrives, that text is whatever
        // tv_gao already shows.
        tv_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDetailActivity.this, SucaikuActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("userids", account);
                intent.putExtra("totalnumber", tv_gao.getText()+"");
                startActivity(intent);
            }
        });
        tv_startchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Friends go straight to ChatActivity and this screen finishes. Everyone else gets
                // yuyueType "1" and the fee sheet with type "1", whose confirm path ends in
                // addYuyue opening Chat3Activity.
                if (isfriend){
                    Intent intent = new Intent(PersonDetailActivity.this, ChatActivity.class);
                    intent.putExtra("name", tv_username.getText());
                    intent.putExtra("userid", accid);
                    intent.putExtra("userid2", account);
                    startActivity(intent);
                    finish();
                } else {
                    yuyueType = "1";
                    showConfirmdialog("1");
                }
            }
        });
        tv_startchat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scheduled path. yuyueType "2" makes addYuyue post an appointment instead of
                // opening chat, once ShowPickerView has stored the chosen time and the fee sheet
                // is confirmed.
                yuyueType = "2";
                ShowPickerView();
            }
        });
        rl_userdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logs currenttypeCount; the tap has no other effect.
                Log.d(TAG, "%%%%%%%%%" + currenttypeCount);
            }
        });
        iv_getmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShow();
            }
        });
    }

    /**
     * Offers the same two paths as the header buttons through a list dialog: row 0 sets yuyueType
     * "1" and opens the fee sheet, and row 1 sets yuyueType "2" and opens the time picker.
     * dialogliao is kept as a field so the item listener can dismiss it.
     */
    private void showliaotianDialog() {
        dialogadapter = new Dialog_adapter(this, zixunlist);
        View view = LayoutInflater.from(this).inflate(R.layout.listview_common, null);
        ListView lv_showdata = (ListView) view.findViewById(R.id.lv_showdata);
        lv_showdata.setAdapter(dialogadapter);
        dialogliao =DialogUIUtils.showCustomAlert(this,view).show();
        lv_showdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    dialogliao.dismiss();
                    yuyueType = "1";
                    showConfirmdialog("1");
                } else if (position == 1) {
                    dialogliao.dismiss();
                    yuyueType = "2";
                    ShowPickerView();
                }
            }
        });
    }

    /**
     * Requests the member's detail rows for the given type, the string form of currenttypeCount
     * (for example "2" for a type 2 member). Unlike the other member requests, it sends no token.
     * jiexiData2 renders the reply; a network error gives a toast.
     */
    public void getUserDetailmessage(String type) {
        Log.d(TAG, account);
        Log.d(TAG, type);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/memberdetail")
                .addParams("type", type)
                .addParams("id", account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData2(response);
                    }
                });
    }

    /**
     * Turns the detail reply into lv_company rows. Rows with an empty value are dropped. The 性别
     * title maps "1" and "2" to display words and passes any other code through unchanged. For
     * data [{性别,"2"},{公司,""},{职位,"x"}] the list gets two rows: 性别 with the second word, and 职位
     * with x. Each call replaces the adapter.
     */
    private void jiexiData2(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            if (jsonobject.getString("code").toString().equals("0")) {
                companylistData = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(jsonobject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    Log.d(TAG, ":::::" + jsonArray.getJSONObject(i).getString("title") + jsonArray.getJSONObject(i).getString("value"));
                    if (!jsonArray.getJSONObject(i).getString("value").isEmpty()) {
                        if (jsonArray.getJSONObject(i).getString("title").toString().equals("性别") && jsonArray.getJSONObject(i).getString("value").toString().equals("1")) {
                            map.put("title", jsonArray.getJSONObject(i).getString("title"));
                            map.put("value", "男");
                        } else if (jsonArray.getJSONObject(i).getString("title").toString().equals("性别") && jsonArray.getJSONObject(i).getString("value").toString().equals("2")) {
                            map.put("title", jsonArray.getJSONObject(i).getString("title"));
                            map.put("value", "女");
                        } else {
                            map.put("title", jsonArray.getJSONObject(i).getString("title"));
                            map.put("value", jsonArray.getJSONObject(i).getString("value"));
                        }
                        companylistData.add(map);
                    }
                }
                companydata_adapter = new Companydata_adapter(this, companylistData);
                // Dividers are set to zero before measuring, so setListViewHeightBasedOnChildren3
                // adds nothing for them and only its fixed extra margin remains.
                lv_company.setDividerHeight(0);
                lv_company.setAdapter(companydata_adapter);
                setListViewHeightBasedOnChildren3(lv_company);
            } else if (jsonobject.getString("code").toString().startsWith("6")){
                Toast.makeText(getApplicationContext(), jsonobject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the shown member's profile with the saved token. This is the first request when the
     * screen starts, and jiexiData drives everything visible from its reply.
     */
    public void getMymessage() {
        Log.d(TAG, account);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/member")
                .addParams("token", usertoken)
                .addParams("id", account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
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
     * Parses the member reply into the header. Each getString throws JSONException for a missing
     * key, and the single outer catch then abandons the rest. A reply missing brief, for example,
     * leaves every label, relationship, icon, detail request and list after it untouched. Nothing
     * happens when code is not "0".
     */
    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").toString().equals("0")) {
                JSONObject result = new JSONObject(object.getString("data"));
                pictureurl = result.getString("head_pic");
                username =result.getString("username");
                userid=result.getString("id");
                Glide.with(getApplicationContext())
                        .load(result.getString("head_pic"))
                        .transform(new CircleImage(this))
                        .placeholder(R.mipmap.man7)
                        .into(iv_userpicture);
                tv_username.setText(result.getString("username"));
                // showConfirmdialog parses these three texts back with Double.parseDouble, so they
                // must hold plain decimals such as "5" or "10.5".
                tv_qiao.setText(result.getString("ex_money"));
                tv_liao.setText(result.getString("chat_money"));
                tv_gao.setText(result.getString("ad_money"));
                tv_job.setText(result.getString("jobcode"));
                tv_brief.setText(result.getString("brief"));
                // An empty brief hides the line, and nothing here shows it again; getMymessage
                // runs only once per screen.
                if (TextUtils.isEmpty(result.getString("brief"))) {
                    tv_brief.setVisibility(View.GONE);
                }
                tv_titletop.setText(result.getString("username"));
                tv_dongtai.setText(result.getString("num"));
                tv_pingjia.setText(result.getString("level") + "%");
                tv_pingjiacount.setText("评价（" + result.getString("onum") + "）");
                accid = result.getString("accid");
                if (!TextUtils.isEmpty(result.getString("label"))) {
                    // Removes every quote and square bracket, then splits on "/". A label of
                    // ["a/b"] becomes a/b and then the entries a and b. Commas are not separators,
                    // so ["a","b"] gives the single entry a,b.
                    String[] strlable = result.getString("label").replace("\"", "").replace("[", "").replace("]", "").split("/");
                    listlableData = new ArrayList<>();
                    for (int i = 0; i < strlable.length; i++) {
                        listlableData.add(strlable[i]);
                    }
                    // Runs only for a non-empty label string; AotuLL3.initAutoLL receives ll_label
                    // and the parsed entries.
                    AotuLL3 aotull = new AotuLL3(this);
                    aotull.initAutoLL(ll_label, listlableData);
                }
                // contains means any relationship string holding a 1, such as "1" or "12", counts
                // as a friend. For friends, the chat button is relabelled and the scheduled-chat
                // button and its divider are hidden. The else branch changes no views, so nothing
                // is undone.
                if (result.getString("relationship").contains("1")){
                    isfriend=true;
                    tv_startchat.setText("立即聊天");
                    tv_startchat2.setVisibility(View.GONE);
                    tv_fengexian.setVisibility(View.GONE);
                } else {
                    isfriend=false;
                }
                // Records currentCount and a first icon for each sex code. The type and authen
                // block below sets or hides iv_sex on every path, so that block decides what is
                // finally shown.
                if (String.valueOf(result.getString("sex")).equals("1")) {
                    currentCount = 1;
                    iv_sex.setImageResource(R.mipmap.icon_man);
                } else if (String.valueOf(result.getString("sex")).equals("2")) {
                    currentCount = 2;
                    iv_sex.setImageResource(R.mipmap.icon_woman);
                } else if (String.valueOf(result.getString("sex")).equals("3")) {
                    currentCount = 3;
                    iv_sex.setImageResource(R.mipmap.icon_company);
                }
                // Type "1" accounts pick an icon from authen and sex: authen "2" or "3" gives the
                // register variants, "4" the v variants, and anything else the null variants.
                // iv_sex is hidden only in that last case when sex is not 1 or 2. Every other type
                // gets the company icon, plain for authen "0" or "1" and v otherwise. For example,
                // type 1, authen 4, sex 2 shows icon_person_woman_v.
                if (String.valueOf(result.getString("type")).equals("1")) {

                    if (String.valueOf(result.getString("authen")).equals("2") || String.valueOf(result.getString("authen")).equals("3")) {
                        if (String.valueOf(result.getString("sex")).equals("1")) {
                            iv_sex.setImageResource(R.mipmap.icon_person_man_register);
                            iv_sex.setVisibility(View.VISIBLE);
                        } else if (String.valueOf(result.getString("sex")).equals("2")) {
                            iv_sex.setImageResource(R.mipmap.icon_person_woman_register);
                            iv_sex.setVisibility(View.VISIBLE);
                        } else {
                            iv_sex.setImageResource(R.mipmap.icon_person_null);
                            iv_sex.setVisibility(View.VISIBLE);
                        }
                    } else if (String.valueOf(result.getString("authen")).equals("4")) {
                        if (String.valueOf(result.getString("sex")).contains("1")) {
                            iv_sex.setImageResource(R.mipmap.icon_person_man_v);
                            iv_sex.setVisibility(View.VISIBLE);
                        } else if (String.valueOf(result.getString("sex")).equals("2")) {
                            iv_sex.setImageResource(R.mipmap.icon_person_woman_v);
                            iv_sex.setVisibility(View.VISIBLE);
                        } else {
                            iv_sex.setImageResource(R.mipmap.icon_person_v);
                            iv_sex.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (String.valueOf(result.getString("sex")).equals("1")) {
                            iv_sex.setImageResource(R.mipmap.icon_person_man_null);
                            iv_sex.setVisibility(View.VISIBLE);
                        } else if (String.valueOf(result.getString("sex")).equals("2")) {
                            iv_sex.setImageResource(R.mipmap.icon_person_woman_null);
                            iv_sex.setVisibility(View.VISIBLE);
                        } else {
                            iv_sex.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (String.valueOf(result.getString("authen")).equals("0") || String.valueOf(result.getString("authen")).equals("1")) {
                        iv_sex.setImageResource(R.mipmap.icon_company_null);
                        iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        iv_sex.setImageResource(R.mipmap.icon_company_v);
                        iv_sex.setVisibility(View.VISIBLE);
                    }
                }
                // A type that is neither 1 nor 2 keeps currenttypeCount at its previous value,
                // which starts at 1.
                if (String.valueOf(result.getString("type")).equals("1")) {
                    currenttypeCount = 1;
                } else if (String.valueOf(result.getString("type")).equals("2")) {
                    currenttypeCount = 2;
                }
                // Chained here rather than in initData because the detail request needs the type
                // parsed above.
                getUserDetailmessage(currenttypeCount + "");
                // Each list gets its own try, so a missing info key, which makes getString throw,
                // does not stop the education list. Parse errors inside the arrays are caught by
                // the init methods themselves.
                try {
                    initWorkList(result.getString("info"));
                } catch (Exception e) {

                }
                try {
                    initEduList(result.getString("eduinfo"));
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the education section from a JSON array whose objects need job, company, add_time,
     * leave_time and industry, the same keys as the work list. An empty array leaves ll_edulist
     * untouched. A missing key throws before the section is shown, so no rows appear at all.
     */
    private void initEduList(String data) {
        listedu = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            Log.d(TAG, "@@@@@@@@@@@@" + jsonArray.length());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("job", jsonArray.getJSONObject(i).getString("job"));
                    map.put("company", jsonArray.getJSONObject(i).getString("company"));
                    map.put("add_time", jsonArray.getJSONObject(i).getString("add_time"));
                    map.put("leave_time", jsonArray.getJSONObject(i).getString("leave_time"));
                    map.put("industry", jsonArray.getJSONObject(i).getString("industry"));
                    listedu.add(map);
                }
                ll_edulist.setVisibility(View.VISIBLE);
                edulist_adapter = new Educationlist_adapter(this, listedu);
                lv_edulist.setAdapter(edulist_adapter);
                setListViewHeightBasedOnChildren2(lv_edulist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the history section from objects with content, img and add_time. Nothing is shown for
     * an empty array or when any element lacks one of those keys.
     */
    private void initHistoryList(String data) {
        listhistory = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            Log.d(TAG, ":::::::::::" + data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("content", jsonArray.getJSONObject(i).getString("content"));
                    map.put("img", jsonArray.getJSONObject(i).getString("img"));
                    map.put("add_time", jsonArray.getJSONObject(i).getString("add_time"));
                    listhistory.add(map);
                }
                ll_historylist.setVisibility(View.VISIBLE);
                hislist_adapter = new Historylist_adapter(this, listhistory);
                lv_historylist.setAdapter(hislist_adapter);
                setListViewHeightBasedOnChildren(lv_historylist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same parse as initEduList, for the work section. Rows keep array order, and one bad element
     * discards the whole list.
     */
    private void initWorkList(String data) {
        listwork = new ArrayList<>();
        Log.d(TAG, data);
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("job", jsonArray.getJSONObject(i).getString("job"));
                    map.put("company", jsonArray.getJSONObject(i).getString("company"));
                    map.put("add_time", jsonArray.getJSONObject(i).getString("add_time"));
                    map.put("leave_time", jsonArray.getJSONObject(i).getString("leave_time"));
                    map.put("industry", jsonArray.getJSONObject(i).getString("industry"));
                    listwork.add(map);
                }
                Log.d(TAG, listwork.toString());
                ll_worklist.setVisibility(View.VISIBLE);
                worklist_adapter = new Worklist_adapter(this, listwork);
                lv_worklist.setAdapter(worklist_adapter);
                setListViewHeightBasedOnChildren(lv_worklist);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixes the ListView's height to the sum of its rows so every row is laid out at once. Each
     * row is built through the adapter and measured with unspecified size; dividers add
     * dividerHeight times (count minus one). Three 120 px rows with a 2 px divider give 360 + 4 =
     * 364. The adapter must be a Worklist_adapter or the cast throws ClassCastException, and a
     * null adapter changes nothing. With zero rows the divider term is negative, so callers run
     * this only after adding rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Worklist_adapter listAdapter = (Worklist_adapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Same measurement for lv_company with a Companydata_adapter, plus TabViewUtil.dp2px(this, 20)
     * on top. It is an instance method because that call needs the activity. With a 0 divider and
     * four 100 px rows, the height is 400 plus that margin.
     */
    public void setListViewHeightBasedOnChildren3(ListView listView) {
        Companydata_adapter listAdapter = (Companydata_adapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + TabViewUtil.dp2px(PersonDetailActivity.this, 20);
        listView.setLayoutParams(params);
    }


    /**
     * Same measurement as setListViewHeightBasedOnChildren, but it requires an
     * Educationlist_adapter or the cast throws.
     */
    public static void setListViewHeightBasedOnChildren2(ListView listView) {
        Educationlist_adapter listAdapter = (Educationlist_adapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Builds pvTime once, starting on the current time, with its range ending one hundred years
     * ahead. A valid selection is stored in yuyueTime and opens the type "1" fee sheet.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 100);
        // The setType array enables only the hour and minute columns, in the library's year,
        // month, day, hour, minute, second order.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The check below compares date.getTime() minus now with 15 * 60 * 1000 = 900000
                // ms. Picking 10:20 when it is 10:00 gives 1200000 and passes; 10:10 gives 600000
                // and shows the invalid-time toast.
                Log.d(TAG, ":::::::::::" + String.valueOf(date.getTime()));
                Log.d(TAG, ":::::::::::" + String.valueOf(date.getTime()));
                // the chosen time must be more than 15 minutes ahead
                if (date.getTime() - System.currentTimeMillis() > (15 * 60 * 1000)) {
                    yuyueTime = getTime(date);
                    showConfirmdialog("1");
                } else {
                    Toast.makeText(getApplicationContext(), "请选择有效的时间", Toast.LENGTH_SHORT).show();
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0xffffff)
                .setDecorView(null)
                .build();
    }

    /**
     * Formats with the default locale as yyyy/MM/dd HH:mm on a 24-hour clock, so 2:05 pm ends in
     * 14:05. A new SimpleDateFormat per call means no instance is shared.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(date);
    }

    /**
     * Shows the bottom fee sheet and decides what confirming does. Type "2" is the friend-request
     * fee: tv_qiao alone, and confirm sends addFriend. Any other type is the chat fee: tv_qiao
     * plus tv_liao, and confirm calls gotoyuyue. With tv_qiao "5" and tv_liao "10.5", the sheet
     * shows ￥15.5 for chat and ￥5.0 for a friend request, using Double's string form.
     */
    private void showConfirmdialog(final String type) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_order, null);
        TextView tv_needpay = (TextView) dialogview.findViewById(R.id.tv_needpay);
        TextView tv_orderdetail = (TextView) dialogview.findViewById(R.id.tv_orderdetail);
        TextView tv_payclose = (TextView) dialogview.findViewById(R.id.tv_payclose);
        Button btn_confirmorder = (Button) dialogview.findViewById(R.id.btn_confirmorder);
        // Both amounts are parsed even for type "2", so tv_liao must also be numeric for a friend
        // request. Non-numeric or empty text makes parseDouble throw NumberFormatException after
        // the sheet is already showing.
        Double cost = Double.parseDouble(tv_qiao.getText() + "") + Double.parseDouble(tv_liao.getText() + "");
        if (type.equals("2")) {
            tv_needpay.setText("￥" + Double.parseDouble(tv_qiao.getText() + ""));
            tv_orderdetail.setText("添加 " + tv_username.getText() + " 为好友的敲门费");
        } else {
            tv_needpay.setText("￥" + cost);
            tv_orderdetail.setText("与" + tv_username.getText() + "的敲门费和聊天费");
        }
        dialog.setContentView(dialogview);
        tv_payclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The sheet is dismissed first; the request or chat launch that follows reports through
        // its own toast or screen.
        btn_confirmorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type.equals("2")) {
                    addFriend(username,"");
                } else {
                    gotoyuyue();
                }
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // A bottom sheet uses the full display width; multiplying by 1 keeps the width unchanged.
        p.width = d.getWidth() * 1;
        w.setAttributes(p);
    }

    /**
     * Bottom sheet with a PayPsdInputView for a payment code. The keyboard is forced up on open
     * with toggleSoftInput. Because that call flips visibility, the completion and close paths
     * toggle again to bring the keyboard down. A completed entry is stored in yuyuePaycode before
     * gotoyuyue runs.
     */
    private void showPaydialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_input_password, null);
        dialog.setContentView(v);
        PayPsdInputView payPsdInputView = (PayPsdInputView) v.findViewById(R.id.et_password);
        // Looked up on the dialog after setContentView, so it resolves inside the inflated view.
        TextView tv_passworclose = (TextView) dialog.findViewById(R.id.tv_passworclose);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        payPsdInputView.setComparePassword("123456", new PayPsdInputView.onPasswordListener() {

            @Override
            public void getInput(String data) {
                if (imm.isActive()) {
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                dialog.dismiss();
                Toast.makeText(getApplication(), "密码为" + data, Toast.LENGTH_SHORT).show();
                yuyuePaycode = data;
                gotoyuyue();
            }

            @Override
            public void onDifference() {

            }

            @Override
            public void onEqual(String psd) {

            }
        });
        tv_passworclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm.isActive()) {
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                dialog.dismiss();
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        p.width = d.getWidth() * 1;
        w.setAttributes(p);
    }

    /**
     * Single entry point for both the fee sheet and the payment box; it forwards to addYuyue.
     */
    private void gotoyuyue() {
        addYuyue();
    }

    /**
     * Finishes a chat flow according to yuyueType. A type containing "1" opens Chat3Activity at
     * once with chattype "1" and sends no request. Otherwise it posts the appointment to appchat
     * with the caller's own accid from preferences (empty if none is stored), the shown member's
     * accid, and yuyueTime, which is empty if no picker has set it.
     */
    private void addYuyue() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
        Log.d(TAG, yuyueType + yuyueTime);
        if (yuyueType.contains("1")) {
            Intent intent = new Intent(PersonDetailActivity.this, Chat3Activity.class);
            intent.putExtra("name", tv_username.getText());
            intent.putExtra("userid", accid);
            intent.putExtra("userid2", account);
            intent.putExtra("chattype", "1");
            startActivity(intent);
        } else {
            Log.d(TAG, ":::::::::::::accid" + sp.getSharePre("accid", "") + "::::::::otherid" + accid + ":::::::time" + yuyueTime);
            OkHttpUtils
                    .post()
                    .url("https://api.chatapp.example/v1/chat/appchat")
                    .addParams("accid", sp.getSharePre("accid", ""))
                    .addParams("otherid", accid)
                    .addParams("time", yuyueTime)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "获取失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, response);
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                // On this path a "0" code ends in the request-sent toast. Codes
                                // starting with "6" show the server's msg, and anything else shows
                                // the appointment failure toast.
                                if (jsonobject.getString("code").toString().equals("0")) {
                                    if (yuyueType.contains("1")) {
                                        Intent intent = new Intent(PersonDetailActivity.this, Chat3Activity.class);
                                        intent.putExtra("name", tv_username.getText());
                                        intent.putExtra("userid", accid);
                                        intent.putExtra("userid2", account);
                                        intent.putExtra("chattype", "1");
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "预约聊天请求已发送，请在预约中查看状态", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (jsonobject.getString("code").startsWith("6")){
                                    Toast.makeText(getApplicationContext(), jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * Friend request form. The remark field is hinted with username. Sending uses the typed
     * remark, or username when the remark is empty, as the filed name, together with the typed
     * message. Clear empties the message only and leaves the remark.
     */
    public void showaddFriendDialog() {
        final Dialog dialog = new Dialog(PersonDetailActivity.this, R.style.DialogTransparents);
        View view = LayoutInflater.from(PersonDetailActivity.this).inflate(R.layout.dialog_addfriend, null);
        ImageView iv_close3 = (ImageView) view.findViewById(R.id.iv_finish);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        EditText et_message = (EditText) view.findViewById(R.id.et_message);
        EditText et_beizhu = (EditText) view.findViewById(R.id.et_beizhu);
        et_beizhu.setHint(username+"（默认显示为对方的昵称）");
        iv_close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_message.setText("");
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_beizhu.getText()+"")){
                    addFriend(username,et_message.getText()+"");
                }else {
                    addFriend(et_beizhu.getText()+"",et_message.getText()+"");
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Single-column picker whose labels come from YuyueTimeData.getYuyueTimeData. The chosen index
     * options1 is looked up in the parallel list getListtime4, so both lists must match in order
     * and length, or get throws IndexOutOfBoundsException. The value found becomes yuyueTime and
     * the type "1" fee sheet opens. A new picker is built on each call.
     */
    private void ShowPickerView() {// 弹出选项选择器
        options1Items = YuyueTimeData.getYuyueTimeData();
        options1Items2 = YuyueTimeData.getListtime4();
        Log.d(TAG, options1Items.toString() + "");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                yuyueTime = options1Items2.get(options1);
                Log.d(TAG, ":::::::::::::" + yuyueTime);
                showConfirmdialog("1");
            }
        })
                .setTitleText("预约时间选择")
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#0ccff2"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#0ccff2"))//确定按钮文字颜色
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Report menu. Each of the six entries dismisses the menu and opens TousuActivity with type
     * "1" to "6" in layout order and the member id as tousuid.
     */
    private void showResultdialog() {
        dialogtousu = new AlertDialog.Builder(this).create();
        Window w = dialogtousu.getWindow();
        w.setGravity(Gravity.CENTER);
        dialogtousu.setCanceledOnTouchOutside(true);
        dialogtousu.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialogtousu.show();
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_tousu, null);
        // Cleared after show, as in addShow, so the AlertDialog does not keep the soft keyboard
        // away from the custom content.
        dialogtousu.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_tousi=(TextView)dialogview.findViewById(R.id.tv_tousi);
        TextView tv_tousi2=(TextView)dialogview.findViewById(R.id.tv_tousi2);
        TextView tv_tousi3=(TextView)dialogview.findViewById(R.id.tv_tousi3);
        TextView tv_tousi4=(TextView)dialogview.findViewById(R.id.tv_tousi4);
        TextView tv_tousi5=(TextView)dialogview.findViewById(R.id.tv_tousi5);
        TextView tv_tousi6=(TextView)dialogview.findViewById(R.id.tv_tousi6);
        tv_tousi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu.dismiss();
                Intent intent=new Intent(PersonDetailActivity.this,TousuActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("tousuid",account);
                startActivity(intent);
            }
        });
        tv_tousi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu.dismiss();
                Intent intent=new Intent(PersonDetailActivity.this,TousuActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("tousuid",account);
                startActivity(intent);
            }
        });
        tv_tousi3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu.dismiss();
                Intent intent=new Intent(PersonDetailActivity.this,TousuActivity.class);
                intent.putExtra("type","3");
                intent.putExtra("tousuid",account);
                startActivity(intent);
            }
        });
        tv_tousi4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu.dismiss();
                Intent intent=new Intent(PersonDetailActivity.this,TousuActivity.class);
                intent.putExtra("type","4");
                intent.putExtra("tousuid",account);
                startActivity(intent);
            }
        });
        tv_tousi5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu.dismiss();
                Intent intent=new Intent(PersonDetailActivity.this,TousuActivity.class);
                intent.putExtra("type","5");
                intent.putExtra("tousuid",account);
                startActivity(intent);
            }
        });
        tv_tousi6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu.dismiss();
                Intent intent=new Intent(PersonDetailActivity.this,TousuActivity.class);
                intent.putExtra("type","6");
                intent.putExtra("tousuid",account);
                startActivity(intent);
            }
        });
        dialogtousu.setContentView(dialogview);
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // Same five-sixths width rule as addShow, applied after the content is set.
        p.width = d.getWidth() * 5 / 6;
        w.setAttributes(p);
    }

    /**
     * Confirmation before blocking: cancel only dismisses, while confirm dismisses and then calls
     * onBlack.
     */
    private void showquerenDialog() {
        dialogtousu2 = new AlertDialog.Builder(this).create();
        Window w = dialogtousu2.getWindow();
        w.setGravity(Gravity.CENTER);
        dialogtousu2.setCanceledOnTouchOutside(true);
        dialogtousu2.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialogtousu2.show();
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_queren, null);
        dialogtousu2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogtousu2.setContentView(dialogview);
        TextView tv_cancle=(TextView) dialogview.findViewById(R.id.tv_cancle);
        TextView tv_confirm=(TextView) dialogview.findViewById(R.id.tv_confirm);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu2.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtousu2.dismiss();
                onBlack();
            }
        });
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        p.width = d.getWidth() * 5 / 6;
        w.setAttributes(p);
    }

    /**
     * Blocks account. The token is read again here with a "111111" fallback instead of using
     * usertoken, so with no saved token the two paths send different defaults. The reply goes to
     * jiexiData3.
     */
    private void onBlack() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/v1/addblack")
                .addParams("token", spdata.getSharePre("token", "111111"))
                .addParams("id", account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "添加失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData3(response);
                    }
                });
    }

    /**
     * Only code "0" counts as success. Unlike the other handlers, a code starting with "6" gets
     * the generic failure toast instead of the server msg.
     */
    private void jiexiData3(String response){
        try {
            JSONObject jsonobject = new JSONObject(response);
            if (jsonobject.getString("code").toString().equals("0")) {
                Toast.makeText(getApplicationContext(), "添加黑名单成功", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
