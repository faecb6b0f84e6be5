/*
 * Adds a checkbox to every group row and child row of the job tree from JobrightExpAdapter2, and
 * uses its own layouts. A box's state comes only from the map's "checked" value. A tap is passed
 * to mOnCheckClickListener with the current first-level index and the row's positions. The page
 * has to write the new state back into the maps and refresh, because the next redraw resets each
 * box from "checked".
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.mama.wemex3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索的职位选择右侧（可多选）：组是当前一级职位下的二级职位，子项是三级职位，
 * 每行有个勾选框，勾选状态看Map的"checked"是不是"1"，点勾选框回调给页面去改
 */
public class JobrightExpAdapter extends JobrightExpAdapter2 {
    private mOnCheckClickListener onCheckClickListener;

    public JobrightExpAdapter(Context mContext, List<ArrayList<Map<String, String>>> options2Items,
                              List<ArrayList<ArrayList<Map<String, String>>>> options3Items) {
        super(mContext, options2Items, options3Items);
    }

    public void setOnCheckClickListener(mOnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_job_group, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        final CheckBox cb_checked = (CheckBox) convertView.findViewById(R.id.cb_checked);
        // The groups are the second-level items under the first-level index currentindex, which is
        // inherited from the base class.
        Map<String, String> map = options2Items.get(currentindex).get(groupPosition);
        tv_title.setText(map.get("name"));
        // Only "1" counts as checked. A missing or other value shows unchecked. This is reset on
        // every bind because row views are reused.
        cb_checked.setChecked("1".equals(map.get("checked")));
        // A CheckBox toggles itself before onClick runs, so isChecked() already gives the new
        // state. currentindex is read when the tap happens, not when the row is bound.
        cb_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckClickListener != null) {
                    onCheckClickListener.OnGroudClickListener(currentindex, groupPosition, cb_checked.isChecked());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_job_child, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        final CheckBox cb_checked = (CheckBox) convertView.findViewById(R.id.cb_checked);
        // The children are the third-level items of this group under the current first-level
        // index.
        Map<String, String> map = options3Items.get(currentindex).get(groupPosition).get(childPosition);
        tv_title.setText(map.get("name"));
        cb_checked.setChecked("1".equals(map.get("checked")));
        cb_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckClickListener != null) {
                    onCheckClickListener.OnChildClickListener(currentindex, groupPosition, childPosition, cb_checked.isChecked());
                }
            }
        });
        return convertView;
    }

    public interface mOnCheckClickListener {
        void OnGroudClickListener(int currentposition, int groupPosition, boolean isChecked);

        void OnChildClickListener(int currentposition, int groupPosition, int childPosition, boolean isChecked);
    }
}
