/*
 * Hosts two appointment lists in tabs. A TabLayout is bound to a ViewPager whose adapter serves
 * the received-list fragment at index 0 and Mystart_fragment at index 1. onCreate runs initView
 * before initData because initData uses the views that initView looks up. When the launching
 * Intent carries a non-empty "id" extra, the activity posts the stored token with type 1 to the
 * red_point endpoint.
 */
package com.example.mama.wemex3.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YuyueActivity extends BaseActivity {
    //返回符号
    private ImageView iv_close;
    //TabLayout布局
    private TabLayout tl_tabtop;
    //ViewPager布局
    private ViewPager vp_viewpager;
    //顶部栏的标题
    private String[] mTitle = new String[]{"我发起的", "我接收的"};
    //碎片列表
    private List<Fragment> fragments;
    private static final String TAG = "YuyueActivity";
    /**
     * Read from the launch Intent, and only its emptiness is checked before the request is sent.
     */
    private String yuyueid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);
        initView();
        initData();
    }

    private void initData() {
        fragments = new ArrayList<>();
        Mystart_fragment startFragment = new Mystart_fragment();
        Myrecive_fragment reviceFragment = new Myrecive_fragment();
        // Order matters here because getItem returns fragments by index, which makes the received
        // list page 0 and the started list page 1, matching getPageTitle.
        fragments.add(reviceFragment);
        fragments.add(startFragment);
        vp_viewpager.setAdapter(mAdapter);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so those strings
        // appear as the tab labels.
        tl_tabtop.setupWithViewPager(vp_viewpager);
        try {
            Intent intent = getIntent();
            // If the extras or the "id" value are missing, the NullPointerException raised here or
            // in sendmsg is caught, and the activity opens without sending the request.
            yuyueid = intent.getExtras().getString("id");
            sendmsg();
        }catch (Exception e){

        }

    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        tl_tabtop = findViewById(R.id.tl_tabtop);
        vp_viewpager = findViewById(R.id.vp_viewpager);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void sendmsg() {
        // An empty id skips the request entirely, and the id itself is not among the posted
        // parameters.
        if (!yuyueid.equals("")) {
            SharedPreferenceUtil sp = new SharedPreferenceUtil(YuyueActivity.this);
            OkHttpUtils
                    .post()
                    .url("https://app.service.example/v1_1/red_point")
                    .addParams("token", sp.getSharePre("token", "0"))
                    .addParams("type", "1")
                    .build()
                    .execute(new StringCallback() {
                        // Failures are only logged, with no message shown to the user.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d(TAG, "获取失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, response);
                            jiexiData(response);

                        }
                    });
        }
    }

    private void jiexiData(String response) {
    }

    /**
     * The page count comes from the length of mTitle (2), which has to match the size of fragments
     * for getItem to stay in range.
     */
    private FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String s = "";
            switch (position) {
                case 0:
                    s = "我接受的";
                    break;
                case 1:
                    s = "我发起的";
                    break;
                default:
                    s = "我接受的";
                    break;
            }
            return s;
        }
    };

}
