/*
 * Shows the signed-in user's profile page and routes taps on its rows to the matching screens.
 * Each time the fragment resumes it posts the stored token to a profile endpoint, caches any
 * non-empty reply under "user_info" and parses it into the views; if the request fails, the cached
 * copy is parsed instead. Parsing stores the user id in account and the user type in usertype. The
 * click handlers registered in initView read these fields at tap time to pick an activity and fill
 * the "userid" extra, so they act on the latest successful parse.
 */
package com.example.mama.wemex3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.activity.myinfo.AdviseActivity;
import com.example.mama.wemex3.ui.activity.myinfo.Edit2Activity;
import com.example.mama.wemex3.ui.activity.myinfo.EditActivity;
import com.example.mama.wemex3.ui.activity.myinfo.FeiYongSetActivity;
import com.example.mama.wemex3.ui.activity.myinfo.MyDongtaiActivity;
import com.example.mama.wemex3.ui.activity.myinfo.MyPinglunActivity;
import com.example.mama.wemex3.ui.activity.myinfo.Renzheng2Activity;
import com.example.mama.wemex3.ui.activity.myinfo.RenzhengActivity;
import com.example.mama.wemex3.ui.activity.myinfo.SettingActivity;
import com.example.mama.wemex3.ui.activity.myinfo.ShareActivity;
import com.example.mama.wemex3.ui.activity.myinfo.ZhanghuActivity;
import com.example.mama.wemex3.ui.activity.search.DongtaiActivity;
import com.example.mama.wemex3.utils.AotuLL3;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的fragment
 */

public class MyInfo_Fragment extends Fragment {
    /**
     * Tag for the Log.d calls that print the raw reply and some parsed fields.
     */
    private static final String TAG = "MyInfo_Fragment";
    private LinearLayout ll_fenxiang, ll_zhanghu, ll_renzheng, ll_setting, ll_help, ll_advise, ll_pinglun, ll_dongtai;
    private LinearLayout ll_pricesetting, ll_label;
    private ImageView iv_userpicture, iv_sex, iv_ischecked;
    private TextView tv_username, tv_job, tv_brief, tv_label;
    private TextView tv_qiao, tv_liao, tv_gao, tv_dongtai;
    private TextView tv_pingjia, tv_pingjiacount, tv_waringcontent, tv_unreadrenzheng;

    /**
     * User id taken from data.id in jiexiData and sent as the "userid" extra by the
     * authentication, comment and moments handlers; it stays empty until a reply has been parsed.
     */
    private String account = "";
    /**
     * Starts as "0", so the avatar and authentication taps do nothing until a parse sets it to "1"
     * or "2"; no other value opens a screen.
     */
    private String usertype = "0";
    /**
     * Created in onCreateView, before onResume starts the request, so both network callbacks can
     * read and write the "user_info" cache through it.
     */
    private SharedPreferenceUtil spPreferenceUtil = null;

    /**
     * Replaced by a new list on each parse whose label is non-empty, then handed to AotuLL3 to
     * build the tag views.
     */
    private List<String> listlableData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_myinfo, container, false);
        // Must exist before onResume runs, because the request callbacks use this instance for the
        // cache.
        spPreferenceUtil = new SharedPreferenceUtil(getActivity());
        initView(view);
        return view;
    }

    /**
     * Runs on every return to this screen, so changes made in a launched activity show up once the
     * profile is fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();

    }

    /**
     * Binds the views and sets their click listeners once per created view; the listeners read
     * account and usertype when tapped, not when registered.
     */
    private void initView(View view) {

        ll_fenxiang = (LinearLayout) view.findViewById(R.id.ll_fenxiang);
        tv_waringcontent = (TextView) view.findViewById(R.id.tv_waringcontent);

        tv_unreadrenzheng = (TextView) view.findViewById(R.id.tv_unreadrenzheng);
        ll_pricesetting = (LinearLayout) view.findViewById(R.id.ll_pricesetting);
        ll_label = (LinearLayout) view.findViewById(R.id.ll_label);

        iv_userpicture = (ImageView) view.findViewById(R.id.iv_userpicture);
        iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
        iv_ischecked = (ImageView) view.findViewById(R.id.iv_ischecked);

        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_job = (TextView) view.findViewById(R.id.tv_job);
        tv_brief = (TextView) view.findViewById(R.id.tv_brief);
        tv_label = (TextView) view.findViewById(R.id.tv_label);

        tv_qiao = (TextView) view.findViewById(R.id.tv_qiao);
        tv_liao = (TextView) view.findViewById(R.id.tv_liao);
        tv_gao = (TextView) view.findViewById(R.id.tv_gao);
        tv_dongtai = (TextView) view.findViewById(R.id.tv_dongtai);

        tv_pingjia = (TextView) view.findViewById(R.id.tv_pingjia);
        tv_pingjiacount = (TextView) view.findViewById(R.id.tv_pingjiacount);


        ll_zhanghu = (LinearLayout) view.findViewById(R.id.ll_zhanghu);
        ll_renzheng = (LinearLayout) view.findViewById(R.id.ll_renzheng);
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        ll_help = (LinearLayout) view.findViewById(R.id.ll_help);
        ll_advise = (LinearLayout) view.findViewById(R.id.ll_advise);
        ll_pinglun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
        ll_dongtai = (LinearLayout) view.findViewById(R.id.ll_dongtai);

        ll_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
            }
        });

        ll_pricesetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeiYongSetActivity.class);
                startActivity(intent);
            }
        });

        iv_userpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens EditActivity and type "2" opens Edit2Activity; with any other
                // type, including the initial "0", the tap is ignored.
                if (usertype.equals("1")) {
                    Intent intent = new Intent(getActivity(), EditActivity.class);
                    startActivity(intent);
                } else if (usertype.equals("2")) {
                    Intent intent = new Intent(getActivity(), Edit2Activity.class);
                    startActivity(intent);
                }
            }
        });

        ll_advise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AdviseActivity.class);
                startActivity(intent);
            }
        });

        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help row only shows a short toast and opens no screen.
                Toast.makeText(getActivity(), "帮助", Toast.LENGTH_SHORT).show();
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hosting activity is handed to SettingActivity through a static call before
                // the screen starts, so that call must come before startActivity.
                SettingActivity.setMainActivity(getActivity());
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        ll_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same type split as the avatar: "1" opens RenzhengActivity and "2" opens
                // Renzheng2Activity, both carrying the current account as "userid".
                if (usertype.equals("1")) {
                    Intent intent = new Intent(getActivity(), RenzhengActivity.class);
                    intent.putExtra("userid", account);
                    startActivity(intent);
                } else if (usertype.equals("2")) {
                    Intent intent = new Intent(getActivity(), Renzheng2Activity.class);
                    intent.putExtra("userid", account);
                    startActivity(intent);
                }

            }
        });

        ll_zhanghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ZhanghuActivity.class));
            }
        });

        ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), MyPinglunActivity.class);
                intent.putExtra("userid", account);

                startActivity(intent);
            }
        });

        ll_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The moments row opens DongtaiActivity, while the moments count below opens
                // MyDongtaiActivity; both pass account as "userid".
                Intent intent = new Intent(getActivity(), DongtaiActivity.class);
                intent.putExtra("userid", account);
                startActivity(intent);
            }
        });
        tv_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyDongtaiActivity.class).putExtra("userid", account));
            }
        });
    }

    // onResume的时候调用
    private void initData() {

        // Each resume goes through here to fetch the profile again.
        geMyInfo();

    }

    /**
     * Reads the saved token, falling back to a fixed default when none is stored, and posts it as
     * the "token" form field; the reply goes to the callback below.
     */
    private void geMyInfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(getActivity());
        String token = spdata.getSharePre("token", "111111");
        OkHttpUtils.post()
                .url("https://app.service.example/v1/mindex")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // fall back to the cached user info
                        String userinfo = spPreferenceUtil.getSharePre("user_info", "");
                        // With no cached copy, the views keep whatever they showed before.
                        if (!TextUtils.isEmpty(userinfo)) {
                            jiexiData(userinfo);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        // Only non-empty bodies are cached, so an empty reply leaves the last
                        // stored copy in place; the body is saved before its content is checked,
                        // so any non-empty reply, whatever its code, replaces it.
                        if (!TextUtils.isEmpty(response)) {
                            spPreferenceUtil.saveSharePre("user_info", response);
                        }
                        // An empty body still reaches the parser, where new JSONObject("") throws
                        // a JSONException that is caught there.
                        jiexiData(response);
                    }
                });
    }

    private void jiexiData(String response) {
        // A reply can arrive after the fragment has been detached; returning here keeps a null
        // context from reaching Glide and AotuLL3.
        if (getActivity() == null) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(response);
            // getInt and getString throw when a key is missing, which ends the parse at that
            // point: views set before it show new values and the rest keep old ones.
            Log.d(TAG, "" + jsonObj.getInt("code"));
            Log.d(TAG, jsonObj.getString("msg"));
            Log.d(TAG, jsonObj.getString("data"));

            // data is read as text and parsed again, which works both when it is a nested object
            // and when it is a JSON string that holds one.
            JSONObject jsonObjdata = new JSONObject(jsonObj.getString("data"));

            // account is set before any view is touched, so taps use the new id even if a later
            // key is missing.
            account = jsonObjdata.getString("id") + "";
            tv_username.setText(jsonObjdata.getString("username"));
            tv_job.setText(jsonObjdata.getString("jobcode"));
            tv_brief.setText(jsonObjdata.getString("brief"));
            tv_label.setText(jsonObjdata.getString("label"));
            tv_qiao.setText(jsonObjdata.getString("ex_money") + "");
            tv_liao.setText(jsonObjdata.getString("chat_money") + "");
            tv_gao.setText(jsonObjdata.getString("ad_money") + "");
            tv_dongtai.setText(jsonObjdata.getString("num") + "");
            // level is shown as a percentage, for example "95" becomes "95%".
            tv_pingjia.setText(jsonObjdata.getString("level") + "%");//好评率
            // onum is shown as the review count, for example "12" becomes "评价(12)".
            tv_pingjiacount.setText("评价(" + jsonObjdata.getString("onum") + ")");//评价数量

            // The avatar is drawn through the CircleImage transform, and man7 is shown if head_pic
            // fails to load.
            Glide.with(MyInfo_Fragment.this.getActivity())
                    .load(jsonObjdata.getString("head_pic"))
                    .transform(new CircleImage(getActivity()))
                    .error(R.mipmap.man7)
                    .into(iv_userpicture);


            // Hidden only while brief is empty.
            if (TextUtils.isEmpty(jsonObjdata.getString("brief"))) {
                tv_brief.setVisibility(View.GONE);
            } else {
                tv_brief.setVisibility(View.VISIBLE);
            }

            //封装任务标签
            if (!TextUtils.isEmpty(jsonObjdata.getString("label"))) {
                // Quotes and square brackets are removed and the rest is split on "/": for example
                // ["design/photo"] becomes design/photo and then the two tags design and photo.
                String[] strlable = jsonObjdata.getString("label").replace("\"", "").replace("[", "").replace("]", "").split("/");

                listlableData = new ArrayList<>();
                for (int i = 0; i < strlable.length; i++) {
                    listlableData.add(strlable[i]);
                }

                AotuLL3 aotull = new AotuLL3(getActivity());
                // Old tags are cleared before new ones are added, so repeated resumes don't stack
                // them; when label is empty this block is skipped and the old tags stay.
                ll_label.removeAllViews();
                aotull.initAutoLL(ll_label, listlableData);
            }


            if (jsonObjdata.getString("sex").toString().contains("1")) {
                iv_sex.setImageResource(R.mipmap.icon_man);
            } else if (jsonObjdata.getString("sex").toString().contains("2")) {
                iv_sex.setImageResource(R.mipmap.icon_woman);
            } else if (jsonObjdata.getString("sex").toString().contains("3")) {
                iv_sex.setImageResource(R.mipmap.icon_company);
            }

            // icon and warning depend on user type and authentication state
            if (String.valueOf(jsonObjdata.getString("type")).contains("1")) {
                if ((String.valueOf(jsonObjdata.getString("authen")).equals("2"))
                        || (String.valueOf(jsonObjdata.getString("authen")).equals("3"))) {
                    tv_waringcontent.setVisibility(View.GONE);
                    if (String.valueOf(jsonObjdata.getString("sex")).equals("1")) {
                        iv_sex.setImageResource(R.mipmap.icon_person_man_register);
                        iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(jsonObjdata.getString("sex")).equals("2")) {
                        iv_sex.setImageResource(R.mipmap.icon_person_woman_register);
                        iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        iv_sex.setImageResource(R.mipmap.icon_person_null);
                        iv_sex.setVisibility(View.VISIBLE);
                    }

                } else if ((String.valueOf(jsonObjdata.getString("authen")).equals("4"))) {
                    tv_waringcontent.setVisibility(View.GONE);//设置为隐藏栏
                    if (String.valueOf(jsonObjdata.getString("sex")).contains("1")) {
                        iv_sex.setImageResource(R.mipmap.icon_person_man_v);
                        iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(jsonObjdata.getString("sex")).equals("2")) {
                        iv_sex.setImageResource(R.mipmap.icon_person_woman_v);
                        iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        iv_sex.setImageResource(R.mipmap.icon_person_v);
                        iv_sex.setVisibility(View.VISIBLE);
                    }

                } else {
                    tv_waringcontent.setVisibility(View.VISIBLE);
                    if (String.valueOf(jsonObjdata.getString("sex")).equals("1")) {
                        iv_sex.setImageResource(R.mipmap.icon_person_man_null);
                        iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(jsonObjdata.getString("sex")).equals("2")) {
                        iv_sex.setImageResource(R.mipmap.icon_person_woman_null);
                        iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        // When not authenticated and sex is neither "1" nor "2", the icon is
                        // hidden.
                        iv_sex.setVisibility(View.GONE);
                    }
                }

            } else {
                // Any other type takes the company branch: an authen containing "0" or "1" shows
                // the unverified company icon along with the warning; anything else shows the
                // verified company icon and hides the warning.
                if ((String.valueOf(jsonObjdata.getString("authen")).contains("0"))
                        || (String.valueOf(jsonObjdata.getString("authen")).contains("1"))) {
                    iv_sex.setImageResource(R.mipmap.icon_company_null);
                    iv_sex.setVisibility(View.VISIBLE);
                    tv_waringcontent.setVisibility(View.VISIBLE);

                } else {
                    iv_sex.setImageResource(R.mipmap.icon_company_v);
                    iv_sex.setVisibility(View.VISIBLE);
                    tv_waringcontent.setVisibility(View.GONE);//设置为隐藏栏
                }
            }

            // 判断是否是选中认证用户
            if ((String.valueOf(jsonObjdata.getString("is_select"))).equals("1")) {
                // The badge is shown only when is_select is exactly "1".
                tv_unreadrenzheng.setVisibility(View.VISIBLE);
            } else {
                tv_unreadrenzheng.setVisibility(View.GONE);
            }

            // usertype is set last, so it changes only when every earlier key was present; the
            // avatar and authentication taps branch on it.
            usertype = jsonObjdata.getString("type");
            Log.d(TAG, jsonObjdata.getString("type"));

        } catch (JSONException e) {
            // A parse failure is only printed; the user sees no message and the views may be
            // partly updated.
            e.printStackTrace();
        }
    }
}
