/*
 * Lists IndustryProduct entries, showing each product's name and a selection marker. A product
 * whose state is "1" shows the marker and a highlight text colour, and any other state hides the
 * marker and uses a plain colour. The class also implements SectionIndexer with each product's id
 * as its section number, so getSectionForPosition and getPositionForSection both go through getId.
 * setlistData swaps the backing list, and the caller must then refresh the view, because
 * setlistData only replaces the reference.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.bean.IndustryProduct;

import java.util.List;

public class IndustryRightAdapter extends BaseAdapter implements SectionIndexer {
    private List<IndustryProduct> list = null;
    private Context mContext;

    public IndustryRightAdapter(Context mContext, List<IndustryProduct> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is the row position itself, so an id stops matching its product once the list
        // changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryProduct mProduct = list.get(position);
        IndustryRightAdapter.ViewProductHolder viewProductHolder;
        if (null == convertView) {
            // This is a fresh row: both child views are looked up once and cached in the holder,
            // which is stored as the view's tag for later reuse.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.list_item_industry_right, null);
            TextView tvTag = (TextView) convertView.findViewById(R.id.tv_title);
            ImageView iv_selected= (ImageView) convertView.findViewById(R.id.iv_selected);
            viewProductHolder = new ViewProductHolder(tvTag,iv_selected);
            convertView.setTag(viewProductHolder);
        } else {
            viewProductHolder = (IndustryRightAdapter.ViewProductHolder) convertView.getTag();
        }

        viewProductHolder.countView.setText(mProduct.getName());

        // A null state throws NullPointerException here. Both branches set the marker visibility
        // and the text colour, so a recycled row never keeps the previous product's styling.
        if(mProduct.getState().equals("1"))
        {
            viewProductHolder.iv_selected.setVisibility(View.VISIBLE);
            viewProductHolder.countView.setTextColor(Color.argb(255,97,153,249));
        }else{
            viewProductHolder.iv_selected.setVisibility(View.GONE);
            viewProductHolder.countView.setTextColor(Color.argb(255,97,104,124));
        }

        return convertView;
    }

    public int getSectionForPosition(int position) {
        // The section is the product's id, not an index into getSections, which returns null.
        return  list.get(position).getId();
    }

    public int getPositionForSection(int sectionIndex) {
        // A linear scan returns the first position whose id equals sectionIndex. For example, ids
        // [5, 7, 7] with sectionIndex 7 give 1, and sectionIndex 9 gives -1.
        for (int i = 0; i < this.getCount(); ++i) {
            int section = list.get(i).getId();
            if (section == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    public void setlistData(List<IndustryProduct> lists) {

        // Only the reference changes; nothing is redrawn until the caller notifies the adapter.
        list = lists;
    }



    /**
     * Caches the name label and the marker image of one row view.
     */
    private class ViewProductHolder {
        private final TextView countView;
        private ImageView iv_selected;

        private ViewProductHolder(TextView countViews,ImageView iv_selecteds) {
            this.countView = countViews;
            this.iv_selected = iv_selecteds;
        }
    }
}
