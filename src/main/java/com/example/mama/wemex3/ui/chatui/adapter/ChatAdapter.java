/*
 * Chat list adapter that picks each row's layout from its MessageInfo type and gives every row
 * holder the same click listener and Handler. getViewType returns the message's type, and
 * OnCreateViewHolder maps 2, 6 and 7 to the send, note and tip holders. Every other value,
 * including 1, gets the accept holder. The listener is handed to each holder when the holder is
 * built, so addItemClickListener has to be called before rows are created.
 */
package com.example.mama.wemex3.ui.chatui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.mama.wemex3.ui.chatui.adapter.holder.ChatAcceptViewHolder;
import com.example.mama.wemex3.ui.chatui.adapter.holder.ChatSendViewHolder;
import com.example.mama.wemex3.ui.chatui.adapter.holder.NoteContentViewHolder;
import com.example.mama.wemex3.ui.chatui.adapter.holder.TipContentViewHolder;
import com.example.mama.wemex3.ui.chatui.enity.MessageInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 聊天列表适配器：行的样式由MessageInfo.type决定，1 对方，2 自己，6 时间，7 提示
 */
public class ChatAdapter extends RecyclerArrayAdapter<MessageInfo> {

    /**
     * Null until addItemClickListener runs; each holder keeps whatever value this field had when
     * that holder was constructed.
     */
    private onItemClickListener onItemClickListener;
    /**
     * 交给每一行，聊天页滚动时清掉上面的消息
     */
    public Handler handler;

    public ChatAdapter(Context context) {
        super(context);
        // The no-argument Handler binds to the looper of the thread that builds the adapter.
        handler = new Handler();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new ChatSendViewHolder(parent, onItemClickListener, handler);
            case 6:
                return new NoteContentViewHolder(parent, onItemClickListener, handler);
            case 7:
                return new TipContentViewHolder(parent, onItemClickListener, handler);
            // The fallback covers type 1 and any unlisted value, so an unexpected type is drawn as
            // an incoming message.
            default:
                return new ChatAcceptViewHolder(parent, onItemClickListener, handler);
        }
    }

    @Override
    public int getViewType(int position) {
        // The message's type number is used directly as the view type, so new types must match the
        // cases in OnCreateViewHolder.
        return getItem(position).getType();
    }

    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks receive the row's data position, which the holders take from getDataPosition() at
     * the moment of the click.
     */
    public interface onItemClickListener {
        //对方头像
        void onHeaderClick(int position);

        //自己头像
        void onHeaderRightClick(int position);

        void onImageClick(View view, int position);

        void onVoiceClick(ImageView imageView, int position);

        //拒绝聊天请求
        void onrefuseClick(int position);

        //同意聊天请求
        void onagreeClick(int position);

        //放弃自己发起的请求
        void onfaqiClick(int position);

        void onItemLongClick(View view, int position);
    }
}
