/*
 * Fills a list with one row per map, showing the map's "title" and "value" strings as a label and
 * value pair. The list is held by reference and read at draw time. Rows are recycled through a
 * ViewHolders tag, so each bind only looks up the two TextViews once per inflated view.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mama.wemex3.R;

import java.util.List;
import java.util.Map;

/**
 * 个人/企业详情里的资料列表，每行一个Map的"title"和"value"
 */
public class Companydata_adapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> listdata;

    public Companydata_adapter(Context contexts, List<Map<String, String>> listdatas) {
        context = contexts;
        listdata = listdatas;
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int i) {
        return listdata.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolders holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // the tag is reused, and both texts are overwritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_companydata_item, viewGroup, false);
            holder = new ViewHolders();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_value = (TextView) view.findViewById(R.id.tv_value);
            view.setTag(holder);
        } else {
            holder = (ViewHolders) view.getTag();
        }
        holder.tv_title.setText(listdata.get(i).get("title"));
        holder.tv_value.setText(listdata.get(i).get("value"));
        return view;
    }

    public class ViewHolders {
        TextView tv_title, tv_value;
    }
}
