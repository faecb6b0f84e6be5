// Stand-in for the bottom tab bar library com.fe.library (not served here):
// one tab of the bar; the container tells it when it is checked.
package com.fe.library.widget;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AbsTab extends LinearLayout {

    public AbsTab(Context context, int index) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}
