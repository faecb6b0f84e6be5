/*
 * Binds ranked rows from a list of string maps into item_daili views. Each row shows a 1-based
 * index, a circular avatar, a user name, a count and a commission amount. Taps anywhere on a row's
 * root view go to an optional mOnItemClickListener along with the row position.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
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

public class Daili_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list is held by reference; each map needs head_pic, username, num and
     * commission, because each value is converted with toString.
     */
    private List<Map<String, String>> resultData;//List集合，存放数据
    //创建item监听器
    private mOnItemClickListener itemClickListener=null;//创建默认监听器
    public Daili_adapter(Context contexts, List<Map<String, String>> resultDatas){
        this.context=contexts;
        this.resultData=resultDatas;
    }
    public void setmOnItemClickListener(mOnItemClickListener listener){
        this.itemClickListener=listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daili, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // The avatar from head_pic is passed through CircleImage so it shows as a circle.
            Glide.with(context)
                    .load(resultData.get(position).get("head_pic").toString())
                    .transform(new CircleImage(context))
                    .into(((MyViewHolder) holder).iv_userimg);
            ((MyViewHolder) holder).tv_username.setText(resultData.get(position).get("username").toString());
            ((MyViewHolder) holder).tv_usercount.setText(resultData.get(position).get("num").toString());
            ((MyViewHolder) holder).tv_usermoney.setText(resultData.get(position).get("commission").toString());
            ((MyViewHolder) holder).tv_index.setText((position+1)+"");
            ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Until a listener is set, taps do nothing.
                    if(itemClickListener!=null){
                        itemClickListener.mOnItemClickListener(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list size each time, so changes to the list need a notify call.
        return resultData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_index;
        ImageView iv_userimg;
        TextView tv_usercount,tv_usermoney,tv_username;
        LinearLayout ll_itemlayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_index=(TextView ) itemView.findViewById(R.id.tv_index);
            iv_userimg=(ImageView) itemView.findViewById(R.id.iv_userimg);
            tv_usercount=(TextView ) itemView.findViewById(R.id.tv_usercount);
            tv_usermoney=(TextView ) itemView.findViewById(R.id.tv_usermoney);
            tv_username=(TextView ) itemView.findViewById(R.id.tv_username);
            ll_itemlayout=(LinearLayout) itemView.findViewById(R.id.ll_itemlayout);
        }
    }
    //定义内部监听器（监听接口）
    public interface mOnItemClickListener{
        /**
         * Receives the position of the tapped row.
         */
        void mOnItemClickListener(int position);
    }
}
