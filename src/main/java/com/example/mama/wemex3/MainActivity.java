/*
 * Builds the main screen with four tab pages (search, link, message, my info) inside a
 * TabContainerView. The fragments and their icon pairs are given to fragment_adapter in the same
 * order, so index i of each array describes the same tab.
 */
package com.example.mama.wemex3;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.mama.wemex3.adapter.fragment_adapter;
import com.example.mama.wemex3.fragment.Link_Fragment;
import com.example.mama.wemex3.fragment.Message_Fragment;
import com.example.mama.wemex3.fragment.MyInfo_Fragment;
import com.example.mama.wemex3.fragment.Search_Fragment;
import com.fe.library.TabContainerView;

/**
 * The main screen that sign-in opens: search, link, message and my info over a bottom tab bar.
 */
public class MainActivity extends BaseActivity {

    private TabContainerView tab_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tab_container = findViewById(R.id.tab_container);
        // The order here sets the tab order. It must match the rows of iconArray below.
        Fragment[] fragments = {new Search_Fragment(), new Link_Fragment(), new Message_Fragment(), new MyInfo_Fragment()};
        // Each row holds one tab's normal icon first, then its selected icon.
        int[][] iconArray = {
                {R.mipmap.tab_search_normal, R.mipmap.tab_search_select},
                {R.mipmap.tab_link_normal, R.mipmap.tab_link_select},
                {R.mipmap.tab_message_normal, R.mipmap.tab_message_select},
                {R.mipmap.tab_myinfo_normal, R.mipmap.tab_myinfo_select}};
        tab_container.setAdapter(new fragment_adapter(this, fragments, getSupportFragmentManager(), iconArray));
    }
}
