/*
 * Binds a list of string maps to ListView rows, one row per map. Each row shows the map's
 * "content" and "add_time" text, and Glide loads the "img" URL into an image, with a default icon
 * if the load fails. Rows are recycled: the child views are looked up once when a row is inflated,
 * kept in a holder stored as the view's tag, and read back from the tag on later binds.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.util.Log;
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

public class Historylist_adapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> listdata;

    public Historylist_adapter(Context contexts, List<Map<String, String>> listdatas) {
        // Logs the whole list once at construction, so a null list throws NullPointerException
        // here, before any row is drawn.
        Log.d("1111111111111",listdatas.toString());
        context = contexts;
        listdata = listdatas;
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position gives a null item and id 0, so callers must read row data from the list
        // they passed in, not through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolders holder;
        if (view == null) {
            // A null parent is passed to inflate, so layout params on the item layout's root
            // element are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.listview_historylist_item, null);
            holder = new ViewHolders();
            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.tv_company=(TextView) view.findViewById(R.id.tv_company);
            holder.tv_add_time=(TextView) view.findViewById(R.id.tv_add_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolders) view.getTag();
        }
        // Every map needs the "content", "add_time" and "img" keys, because a missing key returns
        // null and toString() then throws NullPointerException.
        holder.tv_company.setText(listdata.get(i).get("content").toString());
        holder.tv_add_time.setText(listdata.get(i).get("add_time").toString());

        Glide.with(context).load(listdata.get(i).get("img").toString()).error(R.mipmap.icon_default).into(holder.iv_pic);

        return view;
    }


    public class ViewHolders {
        ImageView iv_pic;
        TextView tv_company,tv_add_time;

    }


}
