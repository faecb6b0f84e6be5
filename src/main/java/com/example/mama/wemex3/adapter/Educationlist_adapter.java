/*
 * A ListView adapter that shows work entries from maps in the listview_worklist_item layout. Each
 * row shows a company, job, industry and a start-to-end period. getView inflates a row only when
 * no recycled view is passed in, and caches the row's child views in a ViewHolders stored as the
 * view's tag. Every row shows the same bundled picture. Any exception thrown while filling a row
 * is caught, and the row is returned as far as it was filled.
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

public class Educationlist_adapter extends BaseAdapter {
    /**
     *校园列表的adapter
     * */
    List<Map<String,String>> listdata;
    /**
     * Used to inflate rows and as Glide's context.
     */
    Context context;
    public Educationlist_adapter(Context context, List<Map<String, String>> listdata) {
        this.context=context;
        this.listdata=listdata;
    }

    @Override
    public int getCount() {
        // One row per map; an empty list shows none.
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
        // A new row is built only when ListView has no view to reuse; a reused row gets its cached
        // holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_worklist_item, null);
            viewHolders = new ViewHolders();
            viewHolders.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolders.tv_job = (TextView) view.findViewById(R.id.tv_job);
            viewHolders.tv_company = (TextView) view.findViewById(R.id.tv_company);
            viewHolders.tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
            viewHolders.tv_industry = (TextView) view.findViewById(R.id.tv_industry);
            view.setTag(viewHolders);
        } else {
            viewHolders = (ViewHolders) view.getTag();
        }
        // A map lacking one of the keys makes toString throw. The catch then stops filling, so the
        // later fields keep whatever text they held before.
        try {
            // The same icon is used both as the image and as the error fallback.
            Glide.with(context).load(R.mipmap.icon_educationpicture).error(R.mipmap.icon_educationpicture).into(viewHolders.iv_pic);
            viewHolders. tv_company.setText(listdata.get(i).get("company").toString());
            viewHolders.tv_job.setText(listdata.get(i).get("job").toString());
            // Dashes inside each date become dots, so the one dash left separates start from end:
            // "2015-09-01" and "2019-06-30" give "2015.09.01-2019.06.30".
            viewHolders.tv_add_time.setText(listdata.get(i).get("add_time").toString().replace("-",".")+"-"+listdata.get(i).get("leave_time").toString().replace("-","."));
            viewHolders.tv_industry.setText(listdata.get(i).get("industry").toString());
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * The cached child views of one row, kept in that row's tag.
     */
    public class ViewHolders {
        ImageView iv_pic;
        TextView tv_job ,tv_industry,tv_add_time,tv_company;
    }
}
