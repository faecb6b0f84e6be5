// Stand-in for the row holder of the EasyRecyclerView library (com.jude.easyrecyclerview, not served
// here): inflates the row layout into the parent list and is handed its item through setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    // Position of this row's item in the adapter's list (the adapter has no header rows).
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
