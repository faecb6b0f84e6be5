/*
 * Lists users in a RecyclerView, one row per map with head_pic, username and id keys, and each row
 * carries a delete button. onBindViewHolder fills the avatar and name. It routes a delete tap,
 * with the row position and its id string, to the listener registered through msetOnClickListener.
 * The adapter never changes the list itself, so any removal and adapter notification are left to
 * the caller.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.CircleImage;

import java.util.List;
import java.util.Map;

public class Renzhenglist_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<Map<String,String>> resultData;

    public Renzhenglist_adapter(Context contexts, List<Map<String,String>> resultDatas){
        this.context = contexts;
        this.resultData = resultDatas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renzhenglist,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder){
            // head_pic and username must be present, because toString is called on both.
            Glide.with(context).load(resultData.get(position).get("head_pic").toString())
                    .transform(new CircleImage(context)).into(((MyViewHolder) holder).iv_touxiang);
            ((MyViewHolder) holder).tv_username.setText(resultData.get(position).get("username").toString());
            ((MyViewHolder) holder).tv_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read when the tap happens, from whatever map is then at the bound
                    // position. The position itself is fixed at bind time.
                    onClickListener.setOnDetele(position,resultData.get(position).get("id"));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return resultData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_shanchu = (TextView)itemView.findViewById(R.id.tv_shanchu);
            iv_touxiang = (ImageView)itemView.findViewById(R.id.iv_touxiang);
            tv_username = (TextView)itemView.findViewById(R.id.tv_username);
        }

        TextView tv_shanchu;
        ImageView iv_touxiang;
        TextView tv_username;
    }

    /**
     * Set through msetOnClickListener. The delete handler calls it directly, so it must be set
     * before any row can be tapped.
     */
    private setOnClickListener onClickListener;

    public void msetOnClickListener(setOnClickListener onClickListeners){
        this.onClickListener = onClickListeners;
    }

    public interface setOnClickListener{
        /**
         * postion is the adapter position at bind time, and id is the row map's id value, which is
         * null if the key is absent.
         */
        void setOnDetele(int postion, String id);
    }
}
