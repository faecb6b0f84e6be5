/*
 * A RecyclerView adapter that shows bill records, each a map of string fields. onCreateViewHolder
 * inflates item_zhangdan, and MyViewHolder caches its five views. onBindViewHolder loads the
 * avatar and fills the amount, time and content. It then picks the badge icon from the type,
 * authen and sex values. The list is held by reference, so changes the caller makes to it show up
 * once the adapter is notified.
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

public class Zhangdan_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Map<String, String>> resultData;
    private Context context;

    public Zhangdan_adapter(Context contexts, List<Map<String, String>> resultDatas) {
        this.context = contexts;
        this.resultData = resultDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zhangdan, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            // head_pic, total_amount, pay_time and content must each be present with a non-null
            // value, because toString is called on each. A failed image load falls back to the
            // default avatar.
            Glide.with(context).load(resultData.get(position).get("head_pic").toString()).error(R.mipmap.man7).transform(new CircleImage(context)).into(((MyViewHolder) holder).iv_contactimg);
            ((MyViewHolder) holder).tv_costnumber.setText(resultData.get(position).get("total_amount").toString());
            ((MyViewHolder) holder).tv_costtime.setText(resultData.get(position).get("pay_time").toString());
            ((MyViewHolder) holder).tv_costcontent.setText(resultData.get(position).get("content").toString());
            // type, authen and sex go through String.valueOf, so a missing key becomes "null" and
            // falls through to the final else branches rather than throwing. Type "1" picks from
            // the person icons.
            if (String.valueOf(resultData.get(position).get("type")).equals("1")) {

                // authen "2" or "3": sex "1" and "2" get the register icons, and any other sex
                // gets the plain person icon, so the badge is always visible here.
                if (String.valueOf(resultData.get(position).get("authen")).equals("2") || String.valueOf(resultData.get(position).get("authen")).equals("3")) {


                    if (String.valueOf(resultData.get(position).get("sex")).equals("1")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_man_register);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(resultData.get(position).get("sex")).equals("2")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_woman_register);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_null);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    }

                } else if (String.valueOf(resultData.get(position).get("authen")).equals("4")) {
                    // This branch uses contains rather than equals, so any sex text containing a 1
                    // takes the man icon. Example: type "1", authen "4", sex "2" gives
                    // icon_person_woman_v.
                    if (String.valueOf(resultData.get(position).get("sex")).contains("1")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_man_v);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(resultData.get(position).get("sex")).equals("2")

                            ) {

                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_woman_v);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);

                    } else {

                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_v);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other authen value: sex "1" or "2" gets the matching icon_null badge,
                    // otherwise the badge is hidden.
                    if (String.valueOf(resultData.get(position).get("sex")).equals("1")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_man_null);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(resultData.get(position).get("sex")).equals("2")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_woman_null);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.GONE);
                    }

                }
            } else if (String.valueOf(resultData.get(position).get("type")).equals("2")) {
                // Type "2" rows use company icons: authen "0" or "1" gives icon_company_null, and
                // any other value, including a missing one, gives icon_company_v.
                if (String.valueOf(resultData.get(position).get("authen")).equals("0") || String.valueOf(resultData.get(position).get("authen")).equals("1")) {

                    ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_company_null);
                    ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);


                } else {
                    ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_company_v);
                    ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                }

            } else {
                ((MyViewHolder) holder).iv_sex.setVisibility(View.GONE);
            }
    }
  }

    @Override
    public int getItemCount() {
        // The count is read live from the list on every call.
        return resultData.size();
    }

    /**
     * Every branch in onBindViewHolder sets iv_sex's visibility, so a recycled holder never keeps
     * the previous row's badge.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_sex;
        ImageView iv_contactimg;
        TextView tv_costnumber;
        TextView tv_costcontent;
        TextView tv_costtime;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            iv_contactimg = (ImageView) itemView.findViewById(R.id.iv_contactimg);
            tv_costnumber = (TextView) itemView.findViewById(R.id.tv_costnumber);
            tv_costcontent = (TextView) itemView.findViewById(R.id.tv_costcontent);
            tv_costtime = (TextView) itemView.findViewById(R.id.tv_costtime);
        }
    }

}
