/*
 * Shows the first-level JobBean names with one highlighted row. setleftItemColor moves the
 * highlight. The list is held by reference, so changes the caller makes appear after the next
 * refresh.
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
import com.example.mama.wemex3.bean.JobBean;

import java.util.ArrayList;

/**
 * 职位选择左侧的一级职位列表，选中的一行高亮
 */
public class JobLeftAdapter extends BaseAdapter {
    private ArrayList<JobBean> list;
    private Context mContext;
    private int selectposition = 0;

    public JobLeftAdapter(Context mContext, ArrayList<JobBean> list) {
        this.mContext = mContext;
        // The list is stored without copying.
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep the colours of their last position, so both branches below reset
            // the background and the text colour.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_industry_left, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setText(list.get(position).getName());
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
    public void setleftItemColor(int position) {
        // The whole list is redrawn so that the previous highlight is cleared.
        selectposition = position;
        notifyDataSetChanged();
    }
}
