/*
 * Lists IndustryProduct entries by name only, using the list_item_industry_left row layout, with
 * no selection styling. Like its sibling adapter, it implements SectionIndexer by treating each
 * product's id as its section number: a position maps to its product's id, and a section maps back
 * to the first position with that id. The list is fixed at construction and has no setter.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.bean.IndustryProduct;

import java.util.List;

public class IndustryRightAdapter2 extends BaseAdapter implements SectionIndexer {
    private List<IndustryProduct> list = null;
    private Context mContext;

    public IndustryRightAdapter2(Context mContext, List<IndustryProduct> list) {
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
        // The id is the row position, so it does not follow a product when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryProduct mProduct = list.get(position);
        IndustryRightAdapter2.ViewProductHolder viewProductHolder;
        if (null == convertView) {
            // A new row is inflated from the left-list item layout. Its title view is cached in a
            // holder on the view's tag, so recycled rows skip the lookup.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.list_item_industry_left, null);
            TextView tvTag = (TextView) convertView.findViewById(R.id.tv_title);
            viewProductHolder = new IndustryRightAdapter2.ViewProductHolder(tvTag);
            convertView.setTag(viewProductHolder);
        } else {
            viewProductHolder = (IndustryRightAdapter2.ViewProductHolder) convertView.getTag();
        }

        // Only the text is set, so every row looks the same apart from the product's name.
        viewProductHolder.countView.setText(mProduct.getName());

        return convertView;
    }

    public int getSectionForPosition(int position) {
        // Returns the product's id as the section number. A position outside the list throws
        // IndexOutOfBoundsException.
        return  list.get(position).getId();
    }

    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first index whose id equals sectionIndex, or -1 if
        // none does. For example, ids [2, 4] with sectionIndex 4 give 1.
        for (int i = 0; i < this.getCount(); ++i) {
            int section =  list.get(i).getId();;
            if (section == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    public Object[] getSections() {
        // No section labels are offered, so any section bar has no text to display.
        return null;
    }



    private class ViewProductHolder {
        private final TextView countView;

        private ViewProductHolder(TextView countViews) {
            this.countView = countViews;
        }
    }
}
