/*
 * RecyclerView adapter that binds a list of string maps to cards showing a cover image, title,
 * content and time. A single listener set through setmOnItemClickListener gets row clicks and
 * send-button clicks, each reported with the row position. setFabuAdvert toggles a shared flag and
 * rebinds all rows, and the flag decides whether the send button is shown.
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

import java.util.List;
import java.util.Map;

public class Sucaiku_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
        private Context  context;
	private List<Map<String,String>> resultData;
        /**
         * Stays null until setmOnItemClickListener is called; clicks made before then are ignored.
         */
        private  mOnItemClickListener itemClickListener = null;
        /**
         * When true, onBindViewHolder makes each row's send button visible.
         */
        private boolean isfabuAdvert = false;
        public Sucaiku_adapter(Context context, List<Map<String,String>> resultData)
        {
            this.context = context;
            this.resultData = resultData;
        }

        public void setmOnItemClickListener(mOnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * Always creates a MyViewHolder; viewType is not used, so there is one row layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //实例化展示的view

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sucaiku,parent,false);

            //实例化viewholder

            MyViewHolder viewHolder = new MyViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Reads the keys cover, title, content and time from the row's map. A missing key
            // gives null, so the text is empty and Glide gets a null source.
            if(holder instanceof MyViewHolder)
            {
                Glide.with(context).load(resultData.get(position).get("cover")).into(((MyViewHolder)holder).iv_picture);
                ((MyViewHolder)holder).tv_title.setText(resultData.get(position).get("title"));
                ((MyViewHolder)holder).tv_content.setText(resultData.get(position).get("content"));
                ((MyViewHolder)holder).tv_time.setText(resultData.get(position).get("time"));
                if(isfabuAdvert)
                {
                    ((MyViewHolder)holder).tv_sendadvert.setVisibility(View.VISIBLE);
                }
                ((MyViewHolder)holder).ll_itemlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(itemClickListener!=null)
                        {
                            itemClickListener.mOnItemClickListener(position);
                        }
                    }
                });
                ((MyViewHolder)holder).tv_sendadvert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener!=null)
                        {
                            itemClickListener.mOnsendAdvert(position);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return resultData.size();
        }

    /**
     * Calls notifyDataSetChanged so rows already on screen are bound again and pick up the new
     * flag.
     */
    public void setFabuAdvert(boolean isfabu)
    {
        isfabuAdvert = isfabu;
        notifyDataSetChanged();

    }
    /**
     * Row clicks go to mOnItemClickListener and send-button clicks go to mOnsendAdvert, each with
     * the adapter position.
     */
    public interface mOnItemClickListener{
            void mOnItemClickListener(int postion);
            void mOnsendAdvert(int postion);
        }


    class MyViewHolder extends RecyclerView.ViewHolder
    {

        TextView tv_time;
        TextView tv_sendadvert;
        ImageView iv_picture;
        TextView tv_title;
        TextView tv_content;
        LinearLayout ll_itemlayout;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_sendadvert = (TextView)itemView.findViewById(R.id.tv_sendadvert);
            iv_picture = (ImageView)itemView.findViewById(R.id.iv_picture);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_content = (TextView)itemView.findViewById(R.id.tv_content);
            ll_itemlayout = (LinearLayout)itemView.findViewById(R.id.ll_itemlayout);
        }
    }
}
