/*
 * Binds each appointment map into a recycled row: avatar, content, the period prefixed with 预约时间,
 * and a state label. The label is chosen in order: cancelled, agreed, refused, then timed out or
 * pending. Row and 协调 taps pass the position and the other user's accid to OnItemClickListener.
 * setSelectItemBgColor greys one row.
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

/**
 * 我接收的预约（Myrecive_fragment）：每行一条别人发给我的预约，键 head_pic、content、period、
 * state、is_cancel、time、curtime、accid（发起人）、id。待处理且没过15分钟的预约和已同意的预约显示"协调"按钮。
 */
public class Yuyue_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Map<String, String>> resultData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 matches no row, so nothing is greyed until a selection is set.
     */
    private int currentPosition = -1;  // 当前选中的行
    /**
     * The grey background shows only while this is true, so passing false clears the selection
     * without resetting the position.
     */
    private boolean isSelected = false;

    public Yuyue_adapter(Context context, List<Map<String, String>> resultData) {
        this.context = context;
        this.resultData = resultData;
    }

    public void setDatalist(List<Map<String, String>> resultData) {
        // This only replaces the reference. The page must notify the adapter to redraw.
        this.resultData = resultData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /*选中对应的item,并将其背景该为灰色*/
    public void setSelectItemBgColor(int position, boolean isSelected) {
        currentPosition = position;
        this.isSelected = isSelected;
        // The full refresh repaints the old and the new selected row.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * 点击一行，userid 是对方的accid
         */
        void onItemClickListener(int position, String userid, View view);

        /**
         * 点击"协调"按钮
         */
        void onXietiaoClicklister(int position, String userid);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yuyue, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final Map<String, String> map = resultData.get(position);
        Glide.with(context).load(map.get("head_pic")).error(R.mipmap.man7)
                .transform(new CircleImage(context)).into(viewHolder.iv_touxiang);
        viewHolder.tv_content.setText(map.get("content"));
        viewHolder.tv_period.setText("预约时间：" + map.get("period"));

        // 协调 is hidden first on every bind, so a recycled row from an agreed or pending item does
        // not keep it.
        viewHolder.tv_xietiao.setVisibility(View.GONE);
        // is_cancel "1" wins over any state. Timeout is checked only for items that are neither
        // agreed ("1") nor refused ("2").
        if ("1".equals(map.get("is_cancel"))) {
            viewHolder.tv_state.setText("已取消");
        } else if ("1".equals(map.get("state"))) {
            viewHolder.tv_state.setText("已同意");
            viewHolder.tv_xietiao.setVisibility(View.VISIBLE);
        } else if ("2".equals(map.get("state"))) {
            viewHolder.tv_state.setText("已拒绝");
        } else if (isTimeout(map)) {
            viewHolder.tv_state.setText("已超时");
        } else {
            viewHolder.tv_state.setText("待处理");
            viewHolder.tv_xietiao.setVisibility(View.VISIBLE);
        }

        viewHolder.ll_itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(position, map.get("accid"), viewHolder.ll_itemlayout);
                }
            }
        });
        viewHolder.tv_xietiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onXietiaoClicklister(position, map.get("accid"));
                }
            }
        });

        // The background is set in both branches because a recycled row may have been the greyed
        // one.
        if (isSelected && position == currentPosition) {
            viewHolder.ll_itemlayout.setBackgroundColor(Color.parseColor("#DADADA"));
        } else {
            viewHolder.ll_itemlayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 发起15分钟（900秒）后还没处理就算超时；time、curtime 是秒，不是整数时不算超时
     */
    private boolean isTimeout(Map<String, String> map) {
        try {
            // Subtraction is in seconds. For example, time 1000 and curtime 1900 give 900, which
            // is timed out, while curtime 1899 is still pending. A missing or non-integer value
            // makes parseInt throw NumberFormatException, which counts as not timed out.
            return Integer.parseInt(map.get("curtime")) - Integer.parseInt(map.get("time")) >= 15 * 60;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return resultData == null ? 0 : resultData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_itemlayout;
        ImageView iv_touxiang;
        TextView tv_content, tv_period, tv_state, tv_xietiao;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_itemlayout = (LinearLayout) itemView.findViewById(R.id.ll_itemlayout);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_period = (TextView) itemView.findViewById(R.id.tv_period);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_xietiao = (TextView) itemView.findViewById(R.id.tv_xietiao);
        }
    }
}
