/*
 * Feeds a RecyclerView of advert rows from a list of string maps, one map per row, and inflates
 * item_reciveadvert for each row. On bind it loads the cover as a bitmap with Glide, sizes it from
 * the stored screen width and the picture's aspect ratio, rounds it and shows it. It then loads a
 * circular avatar, fills the text views and picks a badge icon from the type, authen and sex
 * codes. Row and avatar taps go, with the bound position, to an mOnItemClickListener set through
 * setmOnItemClickListener.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.util.Utils;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.RoundRect;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;

import java.util.List;
import java.util.Map;

public class Advert_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * The caller's list is held by reference, not copied; the keys read here are cover, head_pic,
     * title, content, time, is_select, type, authen and sex.
     */
    private List<Map<String, String>> resultData;//List集合，存放数据
    //创建item监听器
    private mOnItemClickListener itemClickListener=null;//创建默认监听器
    public Advert_adapter(Context contexts,List<Map<String, String>> resultDatas){
        this.context=contexts;
        this.resultData=resultDatas;
    }
    public void setmOnItemClickListener(mOnItemClickListener listener){
        this.itemClickListener=listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reciveadvert, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // Holders are reused for other positions, so the previous cover request is cleared
            // first; otherwise a slow earlier load could finish later and paint another row's
            // picture into this one.
            if (((MyViewHolder) holder).coverTarget != null) {
                Glide.clear(((MyViewHolder) holder).coverTarget);
            }
            ((MyViewHolder) holder).coverTarget = Glide.with(context).load(resultData.get(position).get("cover")).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The screen width is kept as a string preference and parsed here, falling
                    // back to 200 when it has never been stored.
                    SharedPreferenceUtil sp=new SharedPreferenceUtil(context);
                    ViewGroup.LayoutParams parms=((MyViewHolder)holder).iv_picture.getLayoutParams();
                    // The picture fills the screen width minus a 94dp margin, and its height keeps
                    // the bitmap's aspect ratio; e.g. a stored width of 1080 and a margin of 282
                    // px give 798, and a 400x300 bitmap gets 798*300/400 = 598. Multiplying first
                    // matters, since 300/400 alone would truncate to 0.
                    parms.width=Integer.parseInt(sp.getSharePre("screenwidth","200"))-Utils.dp2px(context,94);
                    parms.height = (Integer.parseInt(sp.getSharePre("screenwidth","200"))-Utils.dp2px(context,94)) * resource.getHeight() / resource.getWidth();
                    // The rounded copy is built at the computed size and replaces the raw bitmap
                    // in iv_picture.
                    RoundRect rrsss=new RoundRect(parms.width,parms.height,10);
                    Bitmap bitmap=rrsss.toRoundRect2(context,resource);
                    ((MyViewHolder)holder).iv_picture.setImageBitmap(bitmap);
                }
            });

            // The avatar falls back to man7 when loading fails and is cut to a circle by
            // CircleImage.
            Glide.with(context).load(resultData.get(position).get("head_pic"))
                    .error(R.mipmap.man7)
                    .bitmapTransform(new CircleImage(context))
                    .into(((MyViewHolder) holder).iv_touxiang);
            ((MyViewHolder) holder).tv_title.setText(resultData.get(position).get("title"));
            ((MyViewHolder) holder).tv_content.setText(resultData.get(position).get("content"));
            ((MyViewHolder) holder).tv_fabutime.setText(resultData.get(position).get("time"));

            // Only is_select equal to "1" shows tv_isread; every other value hides it, so a
            // recycled row never keeps the previous row's mark.
            if(resultData.get(position).get("is_select").equals("1")){
                ((MyViewHolder) holder).tv_isread.setVisibility(View.VISIBLE);
            }else{
                ((MyViewHolder) holder).tv_isread.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).ll_itemlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Reports the position captured when this row was bound.
                        itemClickListener.mOnItemClickListener(position);
                    }
                }
            });

            ((MyViewHolder) holder).iv_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onTouClickListener(position);
                }
            });

            /**
             * 判断是否有红v
             * */
            if (String.valueOf(resultData.get(position).get("type")).equals("1")){
                // For type "1", authen "2" or "3" picks the register icons by sex, with
                // icon_person_null for any sex other than "1" or "2"; String.valueOf turns a
                // missing key into "null", which matches no code.
                if ( (String.valueOf(resultData.get(position).get("authen")).equals("2")) || (String.valueOf(resultData.get(position).get("authen")).equals("3"))){
                    if (String.valueOf(resultData.get(position).get("sex")).equals("1")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_man_register);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(resultData.get(position).get("sex")).equals("2")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_woman_register);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    }else {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_null);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    }
                }else if ((String.valueOf(resultData.get(position).get("authen")).equals("4"))){
                    // When authen is "4", the _v icons are used; any other sex shows icon_person_v.
                    if (String.valueOf(resultData.get(position).get("sex")).contains("1")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_man_v);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(resultData.get(position).get("sex")).equals("2")) {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_woman_v);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    }else {
                        ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_person_v);
                        ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    // Any other authen uses the _null icons for sex "1" and "2" and otherwise
                    // hides iv_sex, the only case in which the badge is hidden.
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
            } else{
                // Every type other than "1" gets a company badge: icon_company_null for authen "0"
                // or "1", and icon_company_v for any other value, including a missing one.
                if (String.valueOf(resultData.get(position).get("authen")).equals("0") || (String.valueOf(resultData.get(position).get("authen")).equals("1"))){
                    ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_company_null);
                    ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                }else{
                    ((MyViewHolder) holder).iv_sex.setImageResource(R.mipmap.icon_company_v);
                    ((MyViewHolder) holder).iv_sex.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so changes to it must be followed by a notify call
        // before the RecyclerView shows them.
        return resultData.size();
    }

    /**
     * Holds the views of one item_reciveadvert row, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_sex,iv_touxiang,iv_picture;
        TextView tv_fabutime,tv_title,tv_content,tv_isread;
        LinearLayout ll_itemlayout;
        /**
         * Remembers this holder's cover target so the next bind can clear it.
         */
        SimpleTarget<Bitmap> coverTarget;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_sex=(ImageView) itemView.findViewById(R.id.iv_sex);
            iv_touxiang=(ImageView) itemView.findViewById(R.id.iv_touxiang);
            tv_isread=(TextView) itemView.findViewById(R.id.tv_isread);
            iv_picture=(ImageView) itemView.findViewById(R.id.iv_picture);
            tv_fabutime=(TextView) itemView.findViewById(R.id.tv_fabutime);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            tv_content=(TextView) itemView.findViewById(R.id.tv_content);

            ll_itemlayout=(LinearLayout) itemView.findViewById(R.id.ll_itemlayout);
        }
    }
    //定义内部监听器（监听接口）
    public interface mOnItemClickListener{
        /**
         * Called with the row position when the whole item layout is tapped.
         */
        void mOnItemClickListener(int position);
        /**
         * Called with the row position when the avatar is tapped.
         */
        void onTouClickListener(int position);
    }

}
