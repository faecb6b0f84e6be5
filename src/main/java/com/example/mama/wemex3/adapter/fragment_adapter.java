/*
 * Gives the library BaseAdapter one tab per page, built by getTab as a fragment_tab with two icons
 * taken from that page's row of iconArray.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.mama.wemex3.tab.fragment_tab;
import com.fe.library.adapter.BaseAdapter;
import com.fe.library.widget.AbsTab;

public class fragment_adapter extends BaseAdapter {

    private int[][] mIconArray;

    private Context mContext;

    public fragment_adapter(Context context, Fragment[] fragList, FragmentManager fm, int[][] iconArray) {
        super(context, fragList, fm);
        mContext = context;
        mIconArray = iconArray;
    }


    @Override
    public AbsTab getTab(int index) {
        fragment_tab customTab = new fragment_tab(mContext, index);
        // iconArray needs a row for every tab index, each with at least two entries; entries 0 and
        // 1 go to setIcons.
        int[] iconArray = mIconArray[index];
        customTab.setIcons(iconArray[0], iconArray[1]);
        return customTab;
    }
}
