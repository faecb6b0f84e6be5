/*
 * Shows the distinct first-level industry titles drawn from a flat list of IndustryProduct items,
 * with one highlighted row. The page calls setfItemColor to move the highlight and getselectName
 * to read the title at a position. Positions refer to the deduplicated titles, not to the product
 * list.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.bean.IndustryProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业选择左侧的一级行业列表：从全部二级行业里取不重复的title，选中的一行高亮
 */
public class IndustryLeftAdapter extends BaseAdapter {
    /**
     * Titles are kept in first-seen order without duplicates. For example, product titles A, A, B
     * give [A, B].
     */
    private List<String> titles = new ArrayList<>();
    private Context mContext;
    /**
     * This starts at 0, so the first row is highlighted before any selection.
     */
    private int selectposition = 0;

    public IndustryLeftAdapter(Context mContext, List<IndustryProduct> list) {
        this.mContext = mContext;
        for (int i = 0; i < list.size(); i++) {
            if (!titles.contains(list.get(i).getTitle())) {
                titles.add(list.get(i).getTitle());
            }
        }
    }

    public int getCount() {
        return titles.size();
    }

    public Object getItem(int position) {
        return titles.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, which is why both colour branches below set the background and the
            // text colour.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_industry_left, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setText(titles.get(position));
        if (position == selectposition) {
            convertView.setBackgroundColor(Color.WHITE);
            tv_title.setTextColor(Color.argb(255, 97, 153, 249));
        } else {
            convertView.setBackgroundColor(Color.argb(255, 245, 245, 245));
            tv_title.setTextColor(Color.argb(255, 97, 104, 124));
        }
        return convertView;
    }

    /**
     * 设置选中的一行
     */
    public void setfItemColor(int position) {
        // notifyDataSetChanged redraws every row, so the previously highlighted row goes back to
        // grey.
        selectposition = position;
        notifyDataSetChanged();
    }

    /**
     * 这一行的一级行业名
     */
    public String getselectName(int position) {
        // This returns the same value as getItem, but typed as String.
        return titles.get(position);
    }
}
