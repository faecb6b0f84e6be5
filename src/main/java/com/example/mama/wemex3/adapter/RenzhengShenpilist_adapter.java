/*
 * Shows a list of users in a RecyclerView, one row per map with head_pic, username and status
 * keys. Each row has an agree button and a refuse button. onBindViewHolder styles the agree button
 * from status and forwards taps on either button, with the row position, to the listener set
 * through setmOnItemClickListener. Rows are inflated from item_renzhengshenpilist, and their views
 * are cached in MyViewHolder.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class RenzhengShenpilist_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<Map<String,String>> resultData;

    public RenzhengShenpilist_adapter(Context contexts, List<Map<String,String>> resultDatas){
        this.context = contexts;
        this.resultData = resultDatas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renzhengshenpilist,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder){
            // head_pic and username must be present, because toString is called on both before
            // they are used.
            Glide.with(context).load(resultData.get(position).get("head_pic").toString())
                    .transform(new CircleImage(context)).into(((MyViewHolder) holder).iv_touxiang);
            ((MyViewHolder) holder).tv_username.setText(resultData.get(position).get("username").toString());

            // Status 1 shows the active 同意 button in blue, and status 2 shows the grey 已同意 label.
            // Any other value sets neither, so the button keeps the text and style of whatever row
            // the holder last showed. The agree tap is forwarded in both cases, so the listener
            // must skip rows that are already agreed.
            if (resultData.get(position).get("status").equals("1")){
                ((MyViewHolder) holder).tv_agree.setText("同意");
                ((MyViewHolder) holder).tv_agree.setTextColor(Color.parseColor("#0ccff2"));
                ((MyViewHolder) holder).tv_agree.setBackgroundResource(R.drawable.cir_bg_red_out);
            }else if (resultData.get(position).get("status").equals("2")){
                ((MyViewHolder) holder).tv_agree.setText("已同意");
                ((MyViewHolder) holder).tv_agree.setTextColor(Color.parseColor("#cccccc"));
                ((MyViewHolder) holder).tv_agree.setBackgroundResource(R.drawable.cir_bg_gray_null);
            }
            ((MyViewHolder) holder).tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until a listener is set. The position passed is the one
                    // captured at bind time.
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.OnRefuseClick(position);
                    }
                }
            });
            ((MyViewHolder) holder).tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.OnAgreeClick(position);
                    }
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
            iv_touxiang = (ImageView)itemView.findViewById(R.id.iv_touxiang);
            tv_username = (TextView)itemView.findViewById(R.id.tv_username);
            tv_refuse = (TextView)itemView.findViewById(R.id.tv_refuse);
            tv_agree = (TextView)itemView.findViewById(R.id.tv_agree);
        }

        ImageView iv_touxiang;
        TextView tv_refuse,tv_agree;
        TextView tv_username;
    }


    /**
     * Null until setmOnItemClickListener is called; both button handlers check it before calling.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener{
        void OnItemClick(int position);
        void OnAgreeClick(int position);
        void OnRefuseClick(int position);
    }
}
