/*
 * Shows advert records from a list of string maps in a RecyclerView, with an optional header row
 * first. The header appears only after setHeaderView(int) stores a nonzero layout id. From then
 * on, position 0 has type TYPE_HEADER, the count is the list size plus one, and getRealPosition
 * subtracts one to index the list. The header row's two buttons open NewAdvertActivity and
 * SucaikuActivity. Each normal row shows figures from its map and parses the map's "adv" JSON for
 * a cover image and title. A tap on its link view opens MyAdvertDetail2Activity with the map's
 * "url" and "advcopyid".
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.activity.lianjie.MyAdvertDetail2Activity;
import com.example.mama.wemex3.ui.activity.lianjie.NewAdvertActivity;
import com.example.mama.wemex3.ui.activity.lianjie.SucaikuActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdvertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type values only need to differ from each other; getItemViewType returns one of
     * them for each position.
     */
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_NORMAL = 4;

    /**
     * The layout resource id of the header row, where 0 means there is no header. It drives the
     * view type, the item count and the position offset together.
     */
    private int layout = 0;

    private OnItemClickListener mListener;
    private List<Map<String, String>> listData;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View mHeaderView;

    public MyAdvertAdapter(Context context, List<Map<String, String>> listDatas) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.listData = listDatas;
    }


    public void setOnItemClickListener(OnItemClickListener li) {
        this.mListener = li;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 自定义的HeaderView在这个地方通过ItemType加载进来
        if (layout != 0 && viewType == TYPE_HEADER)
            return new Holder(mLayoutInflater.inflate(layout, parent, false));
        // With no header layout set, every view type is built as a ContactHolder from
        // item_adverttotal.
        return new ContactHolder(mLayoutInflater.inflate(R.layout.item_adverttotal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding, because its click handlers are attached once in Holder's
        // constructor.
        if (getItemViewType(position) == TYPE_HEADER) return;

        // The position is taken from the holder and shifted past the header. For example, with a
        // header, layout position 3 reads list index 2. It is computed once and captured by the
        // click listener below.
        final int pos = getRealPosition(holder);
        ((ContactHolder) holder).tv_time.setText(listData.get(pos).get("time"));
        ((ContactHolder) holder).tv_tuisongnumber.setText(listData.get(pos).get("num"));
        ((ContactHolder) holder).tv_totalmoney.setText(listData.get(pos).get("total"));
        ((ContactHolder) holder).tv_readnumber.setText(listData.get(pos).get("readnum"));
        ((ContactHolder) holder).tv_leftmoney.setText(listData.get(pos).get("surplus"));

        try {
            // "adv" must hold a JSON object string. On a JSONException, the image, title and link
            // listener for this row are all skipped, while the plain text fields above are already
            // set.
            JSONObject object=new JSONObject(listData.get(pos).get("adv"));

            Log.d("图片路径",object.getString("cover"));

            // Glide loads the cover URL into the row picture and shows the default icon if the
            // load fails.
            Glide.with(mContext).load(object.getString("cover")).error(R.mipmap.icon_default).into(((ContactHolder) holder).iv_picture);
            ((ContactHolder) holder).tv_title.setText(object.getString("title"));


            /**
             * 点击广告跳转链接
             */
            ((ContactHolder) holder).tv_gotoadvert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception while building or starting the detail activity is caught
                        // and printed, so a failed launch does not crash the list.
                        Intent intent = new Intent(mContext, MyAdvertDetail2Activity.class);
                        intent.putExtra("url", listData.get(pos).get("url"));
                        intent.putExtra("id", listData.get(pos).get("advcopyid"));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, and only when a header layout is set.
        if (layout != 0 && position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Without a header the count is the list size, or 0 for a null list. With a header it is
        // the size plus one, or 1 for a null list. For example, a header and 4 records give 5.
        int count = (layout == 0 ? listData == null ? 0 : listData.size() : listData == null ? 1 : listData.size() + 1);
        return count;
    }




    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // getLayoutPosition gives the position from the last layout pass, and the header offset is
        // removed from it.
        int position = holder.getLayoutPosition();
        return layout == 0 ? position : position - 1;
    }


    /**
     * 设置HeaderView并且刷新
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        // Stores the View and refreshes every row. The header's content still comes from the
        // layout id, because onCreateViewHolder inflates layout, not this View.
        this.mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    public void setData(List<Map<String, String>> listDatas) {
        // Only the reference is replaced; the caller must notify the adapter for the rows to
        // update.
        this.listData = listDatas;
    }

    /**
     * Holder for the header row. Its listeners are attached once per holder, in the constructor.
     */
    class Holder extends RecyclerView.ViewHolder {
        LinearLayout ll_xinjian, ll_sucaiku;

        public Holder(View itemView) {
            super(itemView);
            // The header layout passed to setHeaderView(int) must contain ll_xinjian and
            // ll_sucaiku. Otherwise findViewById returns null and setting the listeners below
            // throws.
            ll_xinjian = (LinearLayout) itemView.findViewById(R.id.ll_xinjian);
            ll_sucaiku = (LinearLayout) itemView.findViewById(R.id.ll_sucaiku);

            ll_xinjian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, NewAdvertActivity.class);
                    mContext.startActivity(intent);
                }
            });

            ll_sucaiku.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SucaikuActivity.class);
                    mContext.startActivity(intent);
                }
            });

        }
    }




    public interface OnItemClickListener {
        void onItemClick(int position, String str, String nickname);
    }

    public void setHeaderView(int headerView) {
        // Changing layout from 0 to nonzero raises the item count by one, which matches the insert
        // notification at position 0.
        this.layout = headerView;
        notifyItemInserted(0);
    }

    /**
     * Caches the child views of one record row, so binding does no lookups.
     */
    public class ContactHolder extends RecyclerView.ViewHolder {
        ImageView iv_imageView,iv_picture;
        TextView tv_title, tv_time,tv_tuisongnumber,tv_totalmoney,tv_gotoadvert,tv_readnumber,tv_leftmoney;

        ContactHolder(View view) {
            super(view);
            tv_gotoadvert = (TextView) view.findViewById(R.id.tv_gotoadvert);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_tuisongnumber = (TextView) view.findViewById(R.id.tv_tuisongnumber);
            tv_totalmoney = (TextView) view.findViewById(R.id.tv_totalmoney);
            tv_readnumber = (TextView) view.findViewById(R.id.tv_readnumber);
            tv_leftmoney = (TextView) view.findViewById(R.id.tv_leftmoney);
            iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            iv_imageView = (ImageView) view.findViewById(R.id.iv_imageView);
        }
    }
}
