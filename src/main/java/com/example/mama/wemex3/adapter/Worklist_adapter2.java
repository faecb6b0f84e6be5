/*
 * Shows work-history rows from a list of string maps, with the start and end dates in separate
 * text views and dashes changed to dots. Each row needs job, company, add_time and leave_time
 * keys; unlike Worklist_adapter there is no try block, so a missing key throws while the list is
 * drawn.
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

public class Worklist_adapter2 extends BaseAdapter {
    Context context;
    List<Map<String,String>> listdata;
    public Worklist_adapter2(Context contexts,List<Map<String,String>> listdatas)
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
            view = LayoutInflater.from(context).inflate(R.layout.listview_worklist_item2,null);
            holder = new ViewHolders();
            holder.iv_pic = (ImageView)view.findViewById(R.id.iv_pic);
            holder.tv_job = (TextView) view.findViewById(R.id.tv_job);
            holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            holder.tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
            holder.tv_add_endtime = (TextView) view.findViewById(R.id.tv_add_endtime);
            view.setTag(holder);
        }else
        {
            holder = (ViewHolders)view.getTag();
        }
        // Always shows the fixed work icon. The error image only appears if that resource fails to
        // load.
        Glide.with(context).load(R.mipmap.icon_workpicture).error(R.mipmap.icon_educationpicture).into(holder.iv_pic);
        holder.tv_job.setText(listdata.get(i).get("job").toString());
        holder.tv_company.setText(listdata.get(i).get("company").toString());
        // The replace turns every dash into a dot, so "2016-09-01" is shown as "2016.09.01".
        holder.tv_add_time.setText(listdata.get(i).get("add_time").toString().replace("-","."));
        // leave_time is shown unchanged apart from the dash swap; any value such as an ongoing-job
        // marker is passed through as stored.
        holder.tv_add_endtime.setText(listdata.get(i).get("leave_time").toString().replace("-","."));
        return view;
    }

    public class ViewHolders
    {
        ImageView iv_pic;
        TextView tv_job,tv_company,tv_add_time,tv_add_endtime;
    }
}
