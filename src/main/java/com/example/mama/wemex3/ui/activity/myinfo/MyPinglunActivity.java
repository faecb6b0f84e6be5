/*
 * Hosts two comment lists as tabbed pages. initView finds the close button, the tab strip and the
 * ViewPager. initData creates one Mystart_fragment2 and one Myrecive_fragment2, sets the pager
 * adapter, and then links the TabLayout so its tabs come from that adapter.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MyPinglunActivity extends BaseActivity {

    private ImageView iv_close;
    private TabLayout tl_tabtop;
    private ViewPager vp_viewpager;

    /**
     * Its length sets the page count; the tab labels come from getPageTitle, not from this array.
     */
    private String[] mTitle={"我发起的","我接收的"};
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypinglun);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData() {
        // The list must be filled before setAdapter, because getItem reads it. The order of the
        // adds puts the started list on page 0 and the received list on page 1.
        fragments=new ArrayList<>();
        Mystart_fragment2 startfragment=new Mystart_fragment2();
        Myrecive_fragment2 recivefragment=new Myrecive_fragment2();
        fragments.add(startfragment);
        fragments.add(recivefragment);

        vp_viewpager.setAdapter(mAdapter);
        // Called after setAdapter so the tabs are built from the adapter's count and titles.
        tl_tabtop.setupWithViewPager(vp_viewpager);

    }

    private void initView() {
        iv_close=(ImageView)findViewById(R.id.iv_close);
        tl_tabtop=(TabLayout)findViewById(R.id.tl_tabtop);
        vp_viewpager=(ViewPager)findViewById(R.id.vp_viewpager);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Declared as a field initializer, so the adapter already exists when initData sets it on the
     * pager.
     */
    private FragmentPagerAdapter mAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same two fragment instances each time; getCount keeps position within
            // their range.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title="";
            // Position 1 gets the "received" title; position 0 and any other position get the
            // "started" title.
            switch (position){
                case 0:
                    title="我发起的";
                    break;
                case 1:
                    title="我接受的";
                    break;
                default:
                    title="我发起的";
            }
            return title;
        }
    };
}
