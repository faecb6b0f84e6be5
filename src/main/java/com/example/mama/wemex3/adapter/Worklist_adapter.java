/*
 * Shows work-history entries from a list of string maps, each row holding a fixed icon, job title,
 * company, industry and a date range. getView reuses a recycled row when one is passed in and
 * wraps all binding in a try block, so a row whose map lacks a key stays partly filled instead of
 * failing.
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

public class Worklist_adapter extends BaseAdapter {
    Context context;
    List<Map<String,String>> listdata;
    public Worklist_adapter(Context contexts,List<Map<String,String>> listdatas)
    {
        context = contexts;
        listdata = listdatas;
    }
    @Override
    public int getCount() {
        // The count follows the live list size, so changes to the caller's list show after
        // notifyDataSetChanged.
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
            view = LayoutInflater.from(context).inflate(R.layout.listview_worklist_item,null);
            holder = new ViewHolders();
            holder.iv_pic = (ImageView)view.findViewById(R.id.iv_pic);
            holder.tv_job = (TextView) view.findViewById(R.id.tv_job);
            holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            holder.tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
            holder.tv_industry = (TextView) view.findViewById(R.id.tv_industry);
            view.setTag(holder);
        }else
        {
            holder = (ViewHolders)view.getTag();
        }
        // A missing key makes toString() throw; the catch stops binding at that field and leaves
        // the later views with the recycled row's old text.
        try{
            Glide.with(context).load(R.mipmap.icon_workpicture).error(R.mipmap.icon_workpicture).into(holder.iv_pic);
            holder.tv_job.setText(listdata.get(i).get("job").toString());
            holder.tv_company.setText(listdata.get(i).get("company").toString());
            // Joins start and end with a dash after turning their dashes into dots. For example
            // "2015-03" and "2017-06" become "2015.03-2017.06".
            holder.tv_add_time.setText(listdata.get(i).get("add_time").toString().replace("-",".")+"-"+listdata.get(i).get("leave_time").toString().replace("-","."));
            holder.tv_industry.setText(listdata.get(i).get("industry").toString());
        }catch (Exception e)
        {

        }
        return view;
    }

    public class ViewHolders
    {
        ImageView iv_pic;
        TextView tv_job,tv_company,tv_add_time,tv_industry;
    }
}
