/*
 * Displays a list of friend requests in a RecyclerView, with one row per map in the caller's list,
 * reading the keys head_pic, username, content and state. onCreateViewHolder inflates
 * item_newfriend, and MyViewHolder caches that row's views. onBindViewHolder fills those views and
 * wires two tap handlers that forward the row position to the listener set through
 * setmOnItemClickListener. The list is stored by reference, not copied, so the caller changes it
 * and then notifies the adapter itself.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.CircleImage;

import java.util.List;
import java.util.Map;

public class NewFriend_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Each map is one request row. The adapter only reads it, and getItemCount follows the list's
     * size.
     */
    private List<Map<String,String>> resultData;

    public NewFriend_adapter(Context contexts, List<Map<String,String>> resultDatas){
        this.context = contexts;
        this.resultData = resultDatas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newfriend,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder){
            // Glide loads the avatar URL cropped by CircleImage. If loading fails, the man7 image
            // is shown instead.
            Glide.with(context).load(resultData.get(position).get("head_pic")).bitmapTransform(new CircleImage(context))
                    .error(R.mipmap.man7).into(((MyViewHolder) holder).iv_pic);
            ((MyViewHolder) holder).tv_name.setText(resultData.get(position).get("username"));
            ((MyViewHolder) holder).tv_content.setText(resultData.get(position).get("content"));
            ((MyViewHolder) holder).ll_itemlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener is set. The position reported is the one
                    // captured when this row was bound.
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.OnItemClick(position);
                    }
                }
            });
            ((MyViewHolder) holder).tv_deel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        // This callback fires whatever the row's state is, so the listener must
                        // check the state itself if finished requests should ignore the tap.
                        mOnItemClickListener.OnAgree(position);
                    }
                }
            });
            // The state value picks the button's look. States 1, 3 and 4 show grey finished labels
            // (agreed, ignored, blocked) with grey text. Any other value, for example 0 or 2,
            // shows the active 同意 button with blue text on the red-outline background. Every
            // branch sets text, background and colour, so a recycled row keeps nothing from its
            // previous item. Each map must hold a state key, because toString is called on the
            // value directly.
            if (resultData.get(position).get("state").toString().equals("1")){
                ((MyViewHolder) holder).tv_deel.setText("已同意");
                ((MyViewHolder) holder).tv_deel.setBackgroundResource(R.drawable.cir_bg_gray_null);
                ((MyViewHolder) holder).tv_deel.setTextColor(Color.parseColor("#cccccc"));
            }else if (resultData.get(position).get("state").toString().equals("3")){
                ((MyViewHolder) holder).tv_deel.setText("已忽略");
                ((MyViewHolder) holder).tv_deel.setBackgroundResource(R.drawable.cir_bg_gray_null);
                ((MyViewHolder) holder).tv_deel.setTextColor(Color.parseColor("#cccccc"));
            }else if (resultData.get(position).get("state").toString().equals("4")){
                ((MyViewHolder) holder).tv_deel.setText("已拉黑");
                ((MyViewHolder) holder).tv_deel.setBackgroundResource(R.drawable.cir_bg_gray_null);
                ((MyViewHolder) holder).tv_deel.setTextColor(Color.parseColor("#cccccc"));
            }else {
                ((MyViewHolder) holder).tv_deel.setText("同意");
                ((MyViewHolder) holder).tv_deel.setBackgroundResource(R.drawable.cir_bg_red_out);
                ((MyViewHolder) holder).tv_deel.setTextColor(Color.parseColor("#0ccff2"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return resultData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_itemlayout = (LinearLayout)itemView.findViewById(R.id.ll_itemlayout);
            iv_pic = (ImageView)itemView.findViewById(R.id.iv_pic);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_content = (TextView)itemView.findViewById(R.id.tv_content);
            tv_deel = (TextView)itemView.findViewById(R.id.tv_deel);
        }

        LinearLayout ll_itemlayout;
        ImageView iv_pic;
        TextView tv_name,tv_content;
        TextView tv_deel;
    }


    /**
     * Null until setmOnItemClickListener is called; both click handlers check it before use.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    /**
     * OnItemClick receives taps on the whole row, and OnAgree receives taps on the action button;
     * both are given the adapter position.
     */
    public interface OnItemClickListener{
        void OnItemClick(int position);
        void OnAgree(int position);
    }
}
