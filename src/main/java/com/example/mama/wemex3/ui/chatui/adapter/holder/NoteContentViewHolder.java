/*
 * Shows a note row in the chat list from the item_chat_note layout. The constructor finds
 * tv_notecontent directly with findViewById and keeps the listener and Handler. setData writes the
 * message's time, not its content, into that view.
 */
package com.example.mama.wemex3.ui.chatui.adapter.holder;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.adapter.ChatAdapter;
import com.example.mama.wemex3.ui.chatui.enity.MessageInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class NoteContentViewHolder extends BaseViewHolder<MessageInfo> {
    private ChatAdapter.onItemClickListener onItemClickListener;
    private TextView tv_notecontent;
    private Handler handler;

    public NoteContentViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_note);
        this.onItemClickListener = onItemClickListener;
        tv_notecontent = (TextView) itemView.findViewById(R.id.tv_notecontent);
        this.handler = handler;
    }

    @Override
    public void setData(MessageInfo data) {
        // A null time shows as empty text.
        tv_notecontent.setText(data.getTime());
    }
}
