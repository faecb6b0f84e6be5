package com.example.mama.wemex3;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.mama.wemex3.adapter.fragment_adapter;
import com.fe.library.TabContainerView;

/**
 * The main screen that sign-in opens: the tab fragments over a bottom tab bar.
 */
public class MainActivity extends BaseActivity {

    private TabContainerView tab_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tab_container = findViewById(R.id.tab_container);
        // The search, link, message and my-info tabs join when their fragments compile.
        Fragment[] fragments = {};
        int[][] iconArray = {};
        tab_container.setAdapter(new fragment_adapter(this, fragments, getSupportFragmentManager(), iconArray));
    }
}
