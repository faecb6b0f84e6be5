/*
 * One tab of the bottom bar, laid out as a vertical, centred stack with a 24dp icon above its
 * title. The title comes from titles by the tab's index. setIcons stores the two drawables and
 * shows the normal one, and setChecked swaps the icon and the text colour together.
 */
package com.example.mama.wemex3.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mama.wemex3.bottom.TabViewUtil;
import com.fe.library.widget.AbsTab;

/**
 * One tab of the main screen's bottom bar: an icon (normal or selected) over the tab's name.
 */
public class fragment_tab extends AbsTab {

    /**
     * Indexed by the constructor's index, so only 0 to 3 are valid; any other index throws.
     */
    private static final String[] titles = {"搜索", "链接", "消息", "我的"};
    private ImageView iv_tab;
    private TextView tv_tab;
    private int normalIcon, selectIcon;

    public fragment_tab(Context context, int index) {
        super(context, index);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 24dp to pixels so that the icon keeps the same size on screens of every
        // density.
        int size = TabViewUtil.dp2px(context, 24);
        iv_tab = new ImageView(context);
        addView(iv_tab, new LayoutParams(size, size));
        tv_tab = new TextView(context);
        tv_tab.setText(titles[index]);
        addView(tv_tab);
    }

    public void setIcons(int normalIcon, int selectIcon) {
        this.normalIcon = normalIcon;
        this.selectIcon = selectIcon;
        // Shows the unchecked look at once; before setIcons runs, both icon ids are 0.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        iv_tab.setImageResource(checked ? selectIcon : normalIcon);
        tv_tab.setTextColor(checked ? Color.parseColor("#0ccff2") : Color.GRAY);
    }
}
