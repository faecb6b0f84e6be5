/*
 * Feeds comment rows to a list view through BaseAdapter, with each row showing the avatar, name,
 * time, text and a star rating from one map. getView inflates listview_pinglun_item only when no
 * view is offered for reuse, caching its child views in a ViewHolders stored as the view's tag.
 * When a view is offered, those cached views are reused. Only getCount and getView read the data;
 * getItem and getItemId return fixed values.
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
import com.example.mama.wemex3.utils.CircleImage;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;
import java.util.Map;

public class Pinglun_adapter extends BaseAdapter {

    Context context;
    List<Map<String,String>> pinglunlist;

    public Pinglun_adapter(Context contexts,List<Map<String,String>> pinglunlists){
        this.context = contexts;
        this.pinglunlist = pinglunlists;
    }

    @Override
    public int getCount() {
        return pinglunlist.size();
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
        ViewHolders viewHolder = null;
        // A null view means there is nothing to recycle. A non-null view was built here earlier
        // and already carries a ViewHolders tag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.listview_pinglun_item,null);
            viewHolder = new ViewHolders();
            viewHolder.iv_userpic = (ImageView) view.findViewById(R.id.iv_userpic);
            viewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
            viewHolder.tv_pingluntime = (TextView)view.findViewById(R.id.tv_pingluntime);
            viewHolder.tv_pingluncontent = (TextView)view.findViewById(R.id.tv_pingluncontent);
            viewHolder.simpleRatingBar = (ScaleRatingBar)view.findViewById(R.id.simpleRatingBar);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolders) view.getTag();
        }

        new ScaleRatingBar(context);

        Glide.with(context).load(pinglunlist.get(i).get("head_pic")).error(R.mipmap.man7)
                .transform(new CircleImage(context)).into(viewHolder.iv_userpic);
        // Each map needs name, add_time and content keys, because toString is called on every
        // value.
        viewHolder.tv_username.setText(pinglunlist.get(i).get("name").toString());
        viewHolder.tv_pingluntime.setText(pinglunlist.get(i).get("add_time").toString());
        viewHolder.tv_pingluncontent.setText(pinglunlist.get(i).get("content").toString());
        Log.d(":::::::::::",pinglunlist.get(i).get("level"));
        // The level string is parsed as a double and narrowed to float, so "3.5" gives 3.5 stars.
        // A missing or non-numeric level throws.
        viewHolder.simpleRatingBar.setRating((float)Double.parseDouble(pinglunlist.get(i).get("level").toString()));
        return view;
    }


    public class ViewHolders{
        ImageView iv_userpic;
        TextView tv_username,tv_pingluntime,tv_pingluncontent;
        ScaleRatingBar simpleRatingBar;
    }
}
