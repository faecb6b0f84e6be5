/*
 * Shows rows with a remote image, a text line and a time, each taken from a list of string maps.
 * It uses the img, content and add_time keys; a row lacking one of them throws
 * NullPointerException on toString().
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;

import java.util.List;
import java.util.Map;

public class Worklist_adapter3 extends BaseAdapter {
    Context context;
    List<Map<String,String>> listdata;
    public Worklist_adapter3(Context contexts,List<Map<String,String>> listdatas)
    {
        context = contexts;
        listdata = listdatas;
    }
    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolders holder = null;
        if(view==null)
        {
            // Only three views are looked up; the holder's tv_company stays null in this layout.
            view = LayoutInflater.from(context).inflate(R.layout.listview_worklist_item3,null);
            holder = new ViewHolders();
            holder.iv_pic = (ImageView)view.findViewById(R.id.iv_pic);
            holder.tv_job = (TextView) view.findViewById(R.id.tv_job);
            holder.tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
            view.setTag(holder);
        }else
        {
            holder = (ViewHolders)view.getTag();
        }
        // The img value is passed to Glide as a URL or path string; the image loads asynchronously
        // into the reused ImageView.
        Glide.with(context).load(listdata.get(i).get("img").toString()).into(holder.iv_pic);
        holder.tv_job.setText(listdata.get(i).get("content").toString());
        // add_time is shown as stored, without the dash-to-dot change the other work-list adapters
        // make.
        holder.tv_add_time.setText(listdata.get(i).get("add_time").toString());
        return view;
    }

    public class ViewHolders
    {
        ImageView iv_pic;
        TextView tv_job,tv_company,tv_add_time;
    }
}
