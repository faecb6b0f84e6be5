// Stand-in for the bottom tab bar library com.fe.library (not served here):
// hands the tab container the fragments, their manager and one tab view per index.
package com.fe.library.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fe.library.widget.AbsTab;

public abstract class BaseAdapter {

    private final Fragment[] fragList;
    private final FragmentManager fm;

    public BaseAdapter(Context context, Fragment[] fragList, FragmentManager fm) {
        this.fragList = fragList;
        this.fm = fm;
    }

    public abstract AbsTab getTab(int index);

    public int getCount() {
        return fragList.length;
    }

    public Fragment[] getFragmentArray() {
        return fragList;
    }

    public FragmentManager getFragmentManager() {
        return fm;
    }
}
