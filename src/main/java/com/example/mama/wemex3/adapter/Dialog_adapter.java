/*
 * Supplies a list widget with one text row per string in a plain array, reusing row views through
 * a ViewHolders tag.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mama.wemex3.R;

public class Dialog_adapter extends BaseAdapter {
    private Context context;
    private String[] listdata;
    public Dialog_adapter(Context ctx, String[] listdatas){
        this.listdata=listdatas;
        this.context=ctx;
    }
    @Override
    public int getCount() {
        // One row per array element; the array is held by reference, not copied.
        return listdata.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is exposed, so callers work from the index and the array.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolders holder;
        // A fresh view is inflated and tagged with its holder only when no recycled view is passed
        // in; a reused view gives its holder back through getTag.
        if(view==null){
            view=LayoutInflater.from(context).inflate(R.layout.listview_common_item,null);
            holder=new ViewHolders();
            holder.tv_itemname=(TextView) view.findViewById(R.id.tv_itemname);
            view.setTag(holder);
        }else{
            holder=(ViewHolders) view.getTag();
        }
        holder.tv_itemname.setText(listdata[i]);
        return view;
    }
    public class ViewHolders{
        TextView tv_itemname;
    }
}
