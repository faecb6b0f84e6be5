/*
 * Row holder for messages from the other side. It inflates item_chat_accept, binds its views
 * through ButterKnife and, in setData, fills the time, the round avatar and one kind of content.
 * Text is checked first, then imageUrl, then filepath, so a message that has text is drawn as text
 * even if it also carries an image or a voice file. For text rows, limitkey selects which status
 * panel is shown. Taps on the avatar, buttons, image and bubble go to the shared ChatAdapter
 * listener with the row's data position.
 */
package com.example.mama.wemex3.ui.chatui.adapter.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.adapter.ChatAdapter;
import com.example.mama.wemex3.ui.chatui.enity.MessageInfo;
import com.example.mama.wemex3.ui.chatui.widget.GifTextView;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.RoundImage;
import com.example.mama.wemex3.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 对方发来的消息（左边）：文字、图片或语音；敲门请求（limitkey 6）显示同意/拒绝
 */
public class ChatAcceptViewHolder extends BaseViewHolder<MessageInfo> {
    /**
     * The bound fields are package-private so the binder class in the same package can assign them
     * directly.
     */
    @Bind(R.id.chat_item_date)
    TextView chatItemDate;
    @Bind(R.id.chat_item_header)
    ImageView chatItemHeader;
    @Bind(R.id.chat_item_content_text)
    GifTextView chatItemContentText;
    @Bind(R.id.chat_item_content_image)
    ImageView chatItemContentImage;
    @Bind(R.id.chat_item_voice)
    ImageView chatItemVoice;
    @Bind(R.id.chat_item_layout_content)
    LinearLayout chatItemLayoutContent;
    @Bind(R.id.chat_item_voice_time)
    TextView chatItemVoiceTime;
    @Bind(R.id.tv_yuyueagree)
    TextView tv_yuyueagree;
    @Bind(R.id.tv_yuyuerefuse)
    TextView tv_yuyuerefuse;
    @Bind(R.id.ll_yuyuexietiao)
    LinearLayout ll_yuyuexietiao;
    @Bind(R.id.ll_yuyueagree)
    LinearLayout ll_yuyueagree;
    @Bind(R.id.ll_yuyuerefuse)
    LinearLayout ll_yuyuerefuse;
    @Bind(R.id.ll_yuyuefangqi)
    LinearLayout ll_yuyuefangqi;
    @Bind(R.id.ll_yuyuetimeout)
    LinearLayout ll_yuyuetimeout;

    /**
     * Supplied by ChatAdapter at construction; every click handler in setData forwards to it.
     */
    private ChatAdapter.onItemClickListener onItemClickListener;
    /**
     * Handed to GifTextView.setSpanText together with the text; the adapter gives every row the
     * same Handler.
     */
    private Handler handler;

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_accept);
        // Binding has to happen here, before any setData call, because setData uses every bound
        // field.
        ButterKnife.bind(this, itemView);
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }

    @Override
    public void setData(MessageInfo data) {
        // A null time becomes an empty string, so a reused row does not keep the previous
        // message's time.
        chatItemDate.setText(data.getTime() != null ? data.getTime() : "");
        // The avatar shows man7 while loading and on error, and CircleImage crops it round.
        Glide.with(getContext())
                .load(data.getHeader())
                .placeholder(R.mipmap.man7)
                .error(R.mipmap.man7)
                .transform(new CircleImage(getContext()))
                .into(chatItemHeader);
        // Listeners are set again on every bind and read getDataPosition() when clicked, so a
        // reused row reports its current position rather than an older one.
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onHeaderClick(getDataPosition());
            }
        });
        // Returning true consumes the long press so no ordinary click follows it.
        chatItemLayoutContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.onItemLongClick(chatItemLayoutContent, getDataPosition());
                return true;
            }
        });
        // Agree and refuse are wired on every bind whatever the limitkey; which status panel is
        // visible is decided further down.
        tv_yuyueagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onagreeClick(getDataPosition());
            }
        });
        tv_yuyuerefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onrefuseClick(getDataPosition());
            }
        });
        //复用的行先把状态都隐藏
        ll_yuyuexietiao.setVisibility(View.GONE);
        ll_yuyueagree.setVisibility(View.GONE);
        ll_yuyuerefuse.setVisibility(View.GONE);
        ll_yuyuefangqi.setVisibility(View.GONE);
        ll_yuyuetimeout.setVisibility(View.GONE);

        // The branch order sets the priority: text first, then image, then voice.
        if (data.getContent() != null) {
            chatItemContentText.setSpanText(handler, data.getContent(), false);
            // Text rows drop the bubble's click listener, because a reused voice row may have left
            // one that forwards voice clicks.
            chatItemLayoutContent.setOnClickListener(null);
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);
            // 6 请求（可同意/拒绝），1 已同意，3 已拒绝，4 已放弃，5 已超时
            if ("6".equals(data.getLimitkey())) {
                // A null limitkey or any other value, such as "2", leaves all five panels hidden;
                // calling equals on the literal avoids calling a method on a null limitkey.
                ll_yuyuexietiao.setVisibility(View.VISIBLE);
            } else if ("1".equals(data.getLimitkey())) {
                ll_yuyueagree.setVisibility(View.VISIBLE);
            } else if ("3".equals(data.getLimitkey())) {
                ll_yuyuerefuse.setVisibility(View.VISIBLE);
            } else if ("4".equals(data.getLimitkey())) {
                ll_yuyuefangqi.setVisibility(View.VISIBLE);
            } else if ("5".equals(data.getLimitkey())) {
                ll_yuyuetimeout.setVisibility(View.VISIBLE);
            }
        } else if (data.getImageUrl() != null) {
            chatItemVoice.setVisibility(View.GONE);
            // Image rows hide the whole text and voice bubble and show the image on its own.
            chatItemLayoutContent.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams linearParams = chatItemContentImage.getLayoutParams();
            // The image width is 30% of getscreenWidth2, rounded: a width of 1080 gives
            // Math.round(324.0) = 324. Only the width is changed; the height stays as the layout
            // gives it.
            linearParams.width = (int) Math.round((Utils.getscreenWidth2(getContext()) * 0.3));
            chatItemContentImage.setLayoutParams(linearParams);
            Glide.with(getContext())
                    .load(data.getImageUrl())
                    .transform(new RoundImage(getContext()))
                    .into(chatItemContentImage);
            // The ImageView is passed along with the position so the listener can work with the
            // thumbnail that was tapped.
            chatItemContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onImageClick(chatItemContentImage, getDataPosition());
                }
            });
        } else if (data.getFilepath() != null) {
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            chatItemContentImage.setVisibility(View.GONE);
            // formatTime is taken from the chatui Utils by full name because the imported Utils is
            // a different class; voiceTime is boxed into a Long before the call.
            chatItemVoiceTime.setText(com.example.mama.wemex3.ui.chatui.util.Utils.formatTime(Long.valueOf(data.getVoiceTime())));
            // Voice taps are caught on the whole bubble and forward the voice icon together with
            // the row's position.
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition());
                }
            });
        }
    }
}
