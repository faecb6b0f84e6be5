// Stand-in for the bottom tab bar library com.fe.library (not served here):
// fragments above, the adapter's tabs in a bar below; a tap shows that tab's fragment and hides the others.
package com.fe.library;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fe.library.adapter.BaseAdapter;
import com.fe.library.widget.AbsTab;

public class TabContainerView extends LinearLayout {

    private final FrameLayout content;
    private final LinearLayout bar;
    private BaseAdapter adapter;

    public TabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        bar.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            AbsTab tab = adapter.getTab(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (adapter.getCount() > 0) {
            setCurrentItem(0);
        }
    }

    public void setCurrentItem(int index) {
        Fragment[] fragments = adapter.getFragmentArray();
        FragmentTransaction ft = adapter.getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ((AbsTab) bar.getChildAt(i)).setChecked(i == index);
            if (i == index) {
                if (fragments[i].isAdded()) {
                    ft.show(fragments[i]);
                } else {
                    ft.add(content.getId(), fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
