/*
 * A RecyclerView adapter that shows one title/value row per map, read from the keys "title" and
 * "value" and inflated from item_editinfo. onCreateViewHolder builds a MyViewHolder that looks up
 * the row's views once, and onBindViewHolder fills those views and attaches a click handler. A tap
 * on a row's layout reports that row's position to the listener set through
 * setmOnItemClickListener. Taps are ignored while no listener is set.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mama.wemex3.R;

import java.util.List;
import java.util.Map;

public class EditInfo_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setmOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private Context context;
    /**
     * The constructor keeps the caller's list reference, not a copy.
     */
    private List<Map<String, String>> resultData;
    public EditInfo_adapter(Context context, List<Map<String, String>> resultData) {
        super();
        this.context = context;
        this.resultData = resultData;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_editinfo, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns MyViewHolder, so this check passes for every row
        // here.
        if (holder instanceof MyViewHolder){
            ((MyViewHolder) holder).tv_title.setText(resultData.get(position).get("title"));
            ((MyViewHolder) holder).tv_value.setText(resultData.get(position).get("value"));
            ((MyViewHolder)holder).ll_itemlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The field is read at click time, so a listener set after binding still gets
                   // the clicks.
                   if (mOnItemClickListener != null){
                       // Passes the position captured when the row was bound; a tap on the third
                       // row reports 2.
                       mOnItemClickListener.OnItemClick(position);
                   }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per map, so an empty list shows no rows.
        return resultData.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title,tv_value;
        RelativeLayout ll_itemlayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_itemlayout = (RelativeLayout) itemView.findViewById(R.id.ll_itemlayout);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
    public void setmOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    /**
     * Callback that receives the zero-based position of a tapped row.
     */
    public interface OnItemClickListener{
        void OnItemClick(int postion);

    }
}
