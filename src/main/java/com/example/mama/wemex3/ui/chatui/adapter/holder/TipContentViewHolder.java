/*
 * Shows a tip row in the chat list from the item_chat_tip layout. Built like the note row, it
 * finds tv_notecontent with findViewById and keeps the listener and Handler. Unlike the note row,
 * setData writes the message's content rather than its time.
 */
package com.example.mama.wemex3.ui.chatui.adapter.holder;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.adapter.ChatAdapter;
import com.example.mama.wemex3.ui.chatui.enity.MessageInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class TipContentViewHolder extends BaseViewHolder<MessageInfo> {
    private ChatAdapter.onItemClickListener onItemClickListener;
    private TextView tv_notecontent;
    private Handler handler;

    public TipContentViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_tip);
        this.onItemClickListener = onItemClickListener;
        // The id is shared with the note layout; each holder looks it up inside its own inflated
        // row.
        tv_notecontent = (TextView) itemView.findViewById(R.id.tv_notecontent);
        this.handler = handler;
    }

    @Override
    public void setData(MessageInfo data) {
        tv_notecontent.setText(data.getContent());
    }
}
