/*
 * Renders one outgoing chat message in the list. The constructor inflates item_chat_send, binds
 * its views through ButterKnife and keeps the click listener and Handler passed in. setData fills
 * the date and avatar, then picks one content form (text, image or voice) by the first of content,
 * image URL and file path that is non-null, and finally shows the progress or failure mark from
 * the send state. Because the list reuses holders, each branch sets the visibility of every
 * content view and status row itself. Every tap or long press is forwarded to the listener with
 * the position read at the moment of the event.
 */
package com.example.mama.wemex3.ui.chatui.adapter.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class ChatSendViewHolder extends BaseViewHolder<MessageInfo> {
    @Bind(R.id.chat_item_date)
    TextView chatItemDate;
    @Bind(R.id.chat_item_header)
    ImageView chatItemHeader;
    @Bind(R.id.chat_item_content_text)
    GifTextView chatItemContentText;
    @Bind(R.id.chat_item_content_image)
    ImageView chatItemContentImage;
    @Bind(R.id.chat_item_fail)
    ImageView chatItemFail;
    @Bind(R.id.chat_item_progress)
    ProgressBar chatItemProgress;
    @Bind(R.id.chat_item_voice)
    ImageView chatItemVoice;
    @Bind(R.id.chat_item_layout_content)
    LinearLayout chatItemLayoutContent;
    @Bind(R.id.chat_item_voice_time)
    TextView chatItemVoiceTime;
    @Bind(R.id.tv_yuyuefangqi)
    TextView liaotianfuse;
    /**
     * Five status rows; only the text branch shows any of them, and then at most one, chosen from
     * the limit key.
     */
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
     * Receives every click raised by this row; the handlers call it directly, so it must be
     * non-null whenever the row can be tapped.
     */
    private ChatAdapter.onItemClickListener onItemClickListener;
    /**
     * Used only in the text branch, where it is handed to GifTextView.setSpanText.
     */
    private Handler handler;

    /**
     * The super call inflates item_chat_send into a view under parent, which is why
     * ButterKnife.bind can run only after it.
     */
    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_send);
        ButterKnife.bind(this, itemView);
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }

    @Override
    public void setData(MessageInfo data) {
        // A null time is written as empty text so a reused row does not keep the previous
        // message's date.
        chatItemDate.setText(data.getTime() != null ? data.getTime() : "");
        // The avatar shows man7 while loading and if loading fails, and is drawn through the
        // CircleImage transform.
        Glide.with(getContext())
                .load(data.getHeader())
                .placeholder(R.mipmap.man7)
                .error(R.mipmap.man7)
                .transform(new CircleImage(getContext()))
                .into(chatItemHeader);
        // Listeners are replaced on every bind; getDataPosition is read when the click happens, so
        // the reported position follows later inserts or removals.
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onHeaderRightClick(getDataPosition());
            }
        });
        // Returning true consumes the long press, so no ordinary click on the bubble fires after
        // it.
        chatItemLayoutContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.onItemLongClick(chatItemLayoutContent, getDataPosition());
                return true;
            }
        });
        liaotianfuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onfaqiClick(getDataPosition());
            }
        });


        // Text wins when several fields are set: a message with both content and an image URL is
        // drawn as text only.
        if (data.getContent() != null) {
            ll_yuyueagree.setVisibility(View.GONE);
            ll_yuyuerefuse.setVisibility(View.GONE);
            ll_yuyuexietiao.setVisibility(View.GONE);
            ll_yuyuefangqi.setVisibility(View.GONE);
            ll_yuyuetimeout.setVisibility(View.GONE);
            chatItemContentText.setSpanText(handler, data.getContent(), false);
            // Clears the voice click a reused voice row may have left, so tapping a text bubble
            // triggers nothing.
            chatItemLayoutContent.setOnClickListener(null);
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);
            // The limit key is searched for the digits 1, 3, 6, 4, 5 in that order and only the
            // first match is shown; a key of "31" contains 1, so only ll_yuyueagree appears. A key
            // matching none of them leaves all five hidden.
            if (data.getLimitkey() != null) {
                if (data.getLimitkey().contains("1")) {
                    ll_yuyueagree.setVisibility(View.VISIBLE);
                } else if (data.getLimitkey().contains("3")) {
                    ll_yuyuerefuse.setVisibility(View.VISIBLE);
                } else if (data.getLimitkey().contains("6")) {
                    ll_yuyuexietiao.setVisibility(View.VISIBLE);
                } else if (data.getLimitkey().contains("4")) {
                    ll_yuyuefangqi.setVisibility(View.VISIBLE);
                } else if (data.getLimitkey().contains("5")) {
                    ll_yuyuetimeout.setVisibility(View.VISIBLE);
                }
            }
        } else if (data.getImageUrl() != null) {
            // Images hide every status row, the voice parts and the text bubble, leaving only
            // chatItemContentImage visible.
            ll_yuyueagree.setVisibility(View.GONE);
            ll_yuyuerefuse.setVisibility(View.GONE);
            ll_yuyuexietiao.setVisibility(View.GONE);
            ll_yuyuefangqi.setVisibility(View.GONE);
            ll_yuyuetimeout.setVisibility(View.GONE);

            chatItemVoice.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams linearParams = chatItemContentImage.getLayoutParams(); //取图片控件当前的布局参数
            // Width is 30% of Utils.getscreenWidth2, rounded: a value of 1080 gives 324. Only the
            // width is changed, so the height stays as the layout sets it.
            linearParams.width=(int) Math.round((Utils.getscreenWidth2(getContext())*0.3));
            chatItemContentImage.setLayoutParams(linearParams);
            Glide.with(getContext())
                    .load(data.getImageUrl())
                    .transform(new RoundImage(getContext()))
                    .into(chatItemContentImage);
            // Passes the image view itself, together with the position, to the listener.
            chatItemContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onImageClick(chatItemContentImage, getDataPosition());
                }
            });
        } else if (data.getFilepath() != null) {
            // Voice rows show the icon and duration inside the content bubble, hide text and
            // image, and show no status row.
            ll_yuyueagree.setVisibility(View.GONE);
            ll_yuyuerefuse.setVisibility(View.GONE);
            ll_yuyuexietiao.setVisibility(View.GONE);
            ll_yuyuefangqi.setVisibility(View.GONE);
            ll_yuyuetimeout.setVisibility(View.GONE);
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            chatItemContentImage.setVisibility(View.GONE);
            // Uses the chatui util Utils, named in full because the imported Utils is a different
            // class; the voice time goes through Long.valueOf before formatting.
            chatItemVoiceTime.setText(com.example.mama.wemex3.ui.chatui.util.Utils.formatTime(Long.valueOf(data.getVoiceTime())));
            // Tapping anywhere on the bubble reports chatItemVoice, not the bubble, together with
            // the position.
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition());
                }
            });
        }

        // State 3 shows the spinner, 4 the failure icon and 5 neither; any other state leaves both
        // marks as the previous binding set them.
        switch (data.getSendState()) {
            case 3: // sending
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 4: // send failed
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
            case 5: // sent
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
        }
    }
}
