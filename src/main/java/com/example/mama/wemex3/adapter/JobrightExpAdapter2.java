/*
 * Shows the second- and third-level jobs for one first-level job, chosen by currentindex.
 * options2Items[currentindex] holds the groups and options3Items[currentindex][group] holds their
 * children. Each row shows the map's "name". The page picks the first level with setCurrentindex,
 * and the subclass JobrightExpAdapter reuses the protected fields and index.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.mama.wemex3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 职位选择右侧：组是当前一级职位下的二级职位，子项是三级职位（Map的"name"）
 */
public class JobrightExpAdapter2 extends BaseExpandableListAdapter {
    protected Context mContext;
    protected List<ArrayList<Map<String, String>>> options2Items;
    protected List<ArrayList<ArrayList<Map<String, String>>>> options3Items;
    /**
     * This is the index of the selected first-level job. Every lookup below goes through it.
     */
    protected int currentindex = 0;

    public JobrightExpAdapter2(Context mContext, List<ArrayList<Map<String, String>>> options2Items,
                               List<ArrayList<ArrayList<Map<String, String>>>> options3Items) {
        this.mContext = mContext;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public int getCurrentindex() {
        return currentindex;
    }

    public void setCurrentindex(int currentindex) {
        // This only stores the index. The list shows the new groups after the caller calls
        // notifyDataSetChanged.
        this.currentindex = currentindex;
    }

    @Override
    public int getGroupCount() {
        // An index past the loaded data, for example before any data arrives, shows no groups
        // instead of failing the lookup.
        if (currentindex >= options2Items.size()) {
            return 0;
        }
        return options2Items.get(currentindex).size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This assumes options3Items has the same shape as options2Items: one child list per group
        // under every first-level index.
        return options3Items.get(currentindex).get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return options2Items.get(currentindex).get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child ids are plain positions within their group, as the method below returns.
        return options3Items.get(currentindex).get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and the same position names a different job once currentindex
        // changes, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent and reused. Only the title text is reset on each
            // bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_job_group2, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setText(options2Items.get(currentindex).get(groupPosition).get("name"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_job_child2, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setText(options3Items.get(currentindex).get(groupPosition).get(childPosition).get("name"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
