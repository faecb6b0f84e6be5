/*
 * Lists comment records from string maps using the same row layout as the editable comment list,
 * but read-only, with no input handling or callback. Each row shows a second person's avatar
 * ("head_pic2") and name ("username2"), plus a verified mark when "authen2" contains "true". It
 * then shows the first person's avatar, name, time, content and star rating. Child views are
 * cached in a holder on the view's tag, so recycled rows skip the lookups.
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
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;
import java.util.Map;

public class MyisPinglun_adapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> pinglunlist;

    public MyisPinglun_adapter(Context contexts, List<Map<String, String>> pinglunlists) {
        context = contexts;
        pinglunlist = pinglunlists;
    }

    @Override
    public int getCount() {
        return pinglunlist.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId give null and 0 for every row, so row data must be read from the
        // supplied list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private static final String TAG = "MyisPinglun_adapter";

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolders holder;
        if (view == null) {
            // The same item layout as the editable comment list is inflated, but only the views
            // cached here are looked up and bound.
            view = LayoutInflater.from(context).inflate(R.layout.listview_mypinglun_item, null);
            holder = new ViewHolders();
            holder.iv_userpic = (ImageView) view.findViewById(R.id.iv_userpic);
            holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
            holder.tv_pingluntime = (TextView) view.findViewById(R.id.tv_pingluntime);
            holder.tv_pingluncontent = (TextView) view.findViewById(R.id.tv_pingluncontent);
            holder.simpleRatingBar = (ScaleRatingBar) view.findViewById(R.id.simpleRatingBar);
            holder.tv_chatusername = (TextView) view.findViewById(R.id.tv_chatusername);
            holder.iv_chatman = (ImageView) view.findViewById(R.id.iv_chatman);
            holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.iv_ischecked = (ImageView) view.findViewById(R.id.iv_ischecked);
            view.setTag(holder);
        } else {
            holder = (ViewHolders) view.getTag();
        }

        /**
         *
         * 第二人的
         *
         */

        Glide.with(context).load(pinglunlist.get(i).get("head_pic2")).into(holder.iv_chatman);
        // "username2" must be present, or toString() throws NullPointerException. Unlike the other
        // adapters, the avatar loads here set no error drawable.
        holder.tv_chatusername.setText(pinglunlist.get(i).get("username2").toString());

        //判断是不是已经认证
        if (pinglunlist.get(i).get("authen2").toString().contains("true")) {
            // The check is a substring test, so "true" shows the mark and "false" hides it. Both
            // branches set visibility, so recycled rows are corrected.
            holder.iv_ischecked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_ischecked.setVisibility(View.GONE);
        }


        /**
         *
         * 第一人的
         *
         */
        Glide.with(context).load(pinglunlist.get(i).get("head_pic")).into(holder.iv_userpic);
        holder.tv_username.setText(pinglunlist.get(i).get("name").toString());
        holder.tv_pingluntime.setText(pinglunlist.get(i).get("add_time").toString());
        holder.tv_pingluncontent.setText(pinglunlist.get(i).get("content").toString());
        // The level is parsed as a double and narrowed to a float, so "3" becomes 3.0f. A
        // non-numeric or missing level throws.
        holder.simpleRatingBar.setRating((float) Double.parseDouble(pinglunlist.get(i).get("level").toString()));

        return view;
    }


    /**
     * Holds the cached views of one row, looked up once at inflation.
     */
    public class ViewHolders {
        ImageView iv_userpic,iv_chatman, iv_sex, iv_ischecked;
        TextView tv_username, tv_pingluntime, tv_pingluncontent, tv_chatusername;
        ScaleRatingBar simpleRatingBar;
    }


}
