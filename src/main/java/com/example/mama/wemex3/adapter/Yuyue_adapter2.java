/*
 * Binds each of my outgoing appointments, held as a string map in resultData, to an item_yuyue row
 * showing a round avatar loaded by Glide, the content, the period, an optional suggested time and
 * a status line. The status is picked from is_cancel first, then state, then the TimerItem at the
 * same position; only a pending row whose expiration is still ahead gets a running CountDownTimer
 * that rewrites the status every second. Running timers live in countDownMap, keyed by the status
 * TextView's hash code, so a recycled view stops its old timer before it is rebound, and
 * cancelAllTimers stops every one. Row clicks go to the shared Yuyue_adapter.OnItemClickListener
 * with the row's sendee, and setSelectItemBgColor greys one row by rebinding all of them.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.TimerItem;

import java.util.List;
import java.util.Map;

/**
 * 我发起的预约（Mystart_fragment）：每行一条我发出的预约，键 head_pic、content、period、state、
 * is_cancel、new（对方建议的时间，没有时为""）、sendee（接收人）、id。待对方处理的预约按同一位置的
 * TimerItem 显示15分钟倒计时。
 */
public class Yuyue_adapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for the Glide load and for building the CircleImage transform on every bind.
     */
    private Context context;
    /**
     * Read by the same index as resultData; it may be shorter, and any row past its end is shown
     * as timed out.
     */
    private List<TimerItem> timerItems;
    private List<Map<String, String>> resultData;
    private Yuyue_adapter.OnItemClickListener mOnItemClickListener;
    /**
     * Starts at -1, which matches no position, so no row is grey until a selection is set.
     */
    private int currentPosition = -1;  // 当前选中的行
    private boolean isSelected = false;
    //正在走的倒计时，按显示它的TextView存
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * Both lists are stored as the given references, so later changes to them appear on the next
     * bind.
     */
    public Yuyue_adapter2(Context context, List<TimerItem> timerItems, List<Map<String, String>> resultData) {
        this.context = context;
        this.timerItems = timerItems;
        this.resultData = resultData;
    }

    /**
     * Only swaps the reference and sends no notify, so the rows redraw only when the adapter is
     * notified elsewhere.
     */
    public void setDatalist(List<Map<String, String>> resultData) {
        this.resultData = resultData;
    }

    /**
     * 和 setDatalist 的行一一对应的倒计时
     */
    public void setTimerItems(List<TimerItem> timerItems) {
        this.timerItems = timerItems;
    }

    public void setOnItemClickListener(Yuyue_adapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /*选中对应的item,并将其背景该为灰色*/
    public void setSelectItemBgColor(int position, boolean isSelected) {
        // notifyDataSetChanged rebinds every row, which also turns the previously grey row white
        // again.
        currentPosition = position;
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

    /**
     * 停掉所有倒计时（页面不可见时）；之后重新绑定的行会再开始
     */
    public void cancelAllTimers() {
        // Cancels by index over the current entries; clearing afterwards keeps already-stopped
        // timers from being cancelled a second time.
        for (int i = 0; i < countDownMap.size(); i++) {
            countDownMap.valueAt(i).cancel();
        }
        countDownMap.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yuyue, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // Declared final so that the click listener below can read this row's sendee.
        final Map<String, String> map = resultData.get(position);
        Glide.with(context).load(map.get("head_pic")).error(R.mipmap.man7)
                .transform(new CircleImage(context)).into(viewHolder.iv_touxiang);
        viewHolder.tv_content.setText(map.get("content"));
        viewHolder.tv_period.setText("预约时间：" + map.get("period"));
        // Both a missing key and "" hide the line, and GONE also frees its space in the layout.
        if (map.get("new") == null || map.get("new").isEmpty()) {
            viewHolder.tv_new.setVisibility(View.GONE);
        } else {
            viewHolder.tv_new.setText("对方建议时间：" + map.get("new"));
            viewHolder.tv_new.setVisibility(View.VISIBLE);
        }

        // 这个TextView上一次绑定时的倒计时先停掉
        CountDownTimer oldTimer = countDownMap.get(viewHolder.tv_state.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
            countDownMap.remove(viewHolder.tv_state.hashCode());
        }
        // The order of the checks decides the label: a row with is_cancel "1" and state "1" shows
        // 已取消, not 对方已同意.
        if ("1".equals(map.get("is_cancel"))) {
            viewHolder.tv_state.setText("已取消");
        } else if ("1".equals(map.get("state"))) {
            viewHolder.tv_state.setText("对方已同意");
        } else if ("2".equals(map.get("state"))) {
            viewHolder.tv_state.setText("对方已拒绝");
        } else if (position < timerItems.size()
                && timerItems.get(position).getExpirationTime() > System.currentTimeMillis()) {
            // Reached only when position is inside timerItems and its expiration is still ahead;
            // for example, an expiration 900000 ms after now gives leftTime 900000 and the text
            // "等待对方处理 15:00".
            long leftTime = timerItems.get(position).getExpirationTime() - System.currentTimeMillis();
            viewHolder.tv_state.setText("等待对方处理 " + formatTime(leftTime));
            // Ticks every 1000 ms with the remaining milliseconds; start() returns the same timer,
            // so it can be stored directly.
            CountDownTimer countDownTimer = new CountDownTimer(leftTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    viewHolder.tv_state.setText("等待对方处理 " + formatTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    viewHolder.tv_state.setText("已超时");
                }
            }.start();
            // Stored so that the next bind of this view or cancelAllTimers can stop it.
            countDownMap.put(viewHolder.tv_state.hashCode(), countDownTimer);
        } else {
            viewHolder.tv_state.setText("已超时");
        }

        // A new listener is set on every bind, so a click reports the position and sendee from the
        // latest bind of this view.
        viewHolder.ll_itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(position, map.get("sendee"), viewHolder.ll_itemlayout);
                }
            }
        });

        // Both conditions are needed: with isSelected false, even the row at currentPosition goes
        // back to white.
        if (isSelected && position == currentPosition) {
            viewHolder.ll_itemlayout.setBackgroundColor(Color.parseColor("#DADADA"));
        } else {
            viewHolder.ll_itemlayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 毫秒转成 分:秒，如 600000 -> "10:00"
     */
    private String formatTime(long millis) {
        // Integer division drops the leftover milliseconds: 61999 ms becomes 61 s and then
        // "01:01".
        long second = millis / 1000;
        return String.format("%02d:%02d", second / 60, second % 60);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return resultData == null ? 0 : resultData.size();
    }

    /**
     * Looks the child views up once per inflated row, so later binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_itemlayout;
        ImageView iv_touxiang;
        TextView tv_content, tv_period, tv_new, tv_state;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_itemlayout = (LinearLayout) itemView.findViewById(R.id.ll_itemlayout);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_period = (TextView) itemView.findViewById(R.id.tv_period);
            tv_new = (TextView) itemView.findViewById(R.id.tv_new);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
