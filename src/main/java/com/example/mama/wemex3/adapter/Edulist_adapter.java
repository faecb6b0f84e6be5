/*
 * A ListView adapter that shows education entries from maps in the listview_education_item layout.
 * Each row shows a job, a company, and start and end dates in separate views. Like the work-list
 * adapter, getView reuses recycled rows and keeps their child views in a ViewHolders stored as the
 * tag. Here no exception is caught while filling a row.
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

public class Edulist_adapter extends BaseAdapter {
    /**
     * 教育的adapter
     * */
    Context context;
    /**
     * Each map must hold "job", "company", "add_time" and "leave_time".
     */
    List<Map<String,String>> listdata;

    public Edulist_adapter(Context context, List<Map<String, String>> listdata) {
      this.context=context;
      this.listdata=listdata;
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
        ViewHolders viewHolders;
        // A new row is inflated and its views cached only when no view is offered for reuse.
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.listview_education_item,null);
            viewHolders=new ViewHolders();
            viewHolders.iv_pic=(ImageView)view.findViewById(R.id.iv_pic);
            viewHolders.tv_job=(TextView)view.findViewById(R.id.tv_job);
            viewHolders.tv_company=(TextView)view.findViewById(R.id.tv_company);
            viewHolders.tv_add_time=(TextView)view.findViewById(R.id.tv_add_time);
            viewHolders.tv_add_endtime=(TextView)view.findViewById(R.id.tv_add_endtime);
            view.setTag(viewHolders);
        }else {
            viewHolders=(ViewHolders) view.getTag();
        }
        // Every row loads the same bundled icon, which is also the error image.
        Glide.with(context).load(R.mipmap.icon_educationpicture).error(R.mipmap.icon_educationpicture).into(viewHolders.iv_pic);
        // A missing key makes toString throw out of getView, because no try surrounds these lines.
        viewHolders.tv_job.setText(listdata.get(i).get("job").toString());
        viewHolders.tv_company.setText(listdata.get(i).get("company").toString());
        // Only dashes are replaced, so "2015-09-01" shows as "2015.09.01"; the end date gets its
        // own view on the next line.
        viewHolders.tv_add_time.setText(listdata.get(i).get("add_time").toString().replace("-","."));
        viewHolders.tv_add_endtime.setText(listdata.get(i).get("leave_time").toString().replace("-","."));

        return view;
    }
    /**
     * Holds one row's looked-up views so that reuse skips findViewById.
     */
    public class ViewHolders {
        ImageView iv_pic;
        TextView tv_job ,tv_add_time,tv_company,tv_add_endtime;
    }
}
