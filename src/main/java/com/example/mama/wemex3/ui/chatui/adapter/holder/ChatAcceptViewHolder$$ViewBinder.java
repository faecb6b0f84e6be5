/*
 * ButterKnife binder for the incoming-message row. bind looks up each view of the row by id in the
 * given source and stores it in the matching field of ChatAcceptViewHolder. unbind sets the same
 * fields back to null. The holder's constructor triggers bind through ButterKnife.bind(this,
 * itemView), so every id used here has to exist in item_chat_accept. The field names written here
 * have to stay identical to the holder's package-private fields, which are assigned directly.
 */
package com.example.mama.wemex3.ui.chatui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.widget.GifTextView;

/**
 * ChatAcceptViewHolder的字段和item_chat_accept里的控件一一绑定
 */
public class ChatAcceptViewHolder$$ViewBinder<T extends ChatAcceptViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is missing, so a layout
     * that drops any of these ids breaks the row as soon as it is bound.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One temporary holds each found view until castView checks it against the type of the
        // target field.
        View view;
        view = finder.findRequiredView(source, R.id.chat_item_date, "field 'chatItemDate'");
        target.chatItemDate = (TextView) finder.castView(view, R.id.chat_item_date, "field 'chatItemDate'");
        view = finder.findRequiredView(source, R.id.chat_item_header, "field 'chatItemHeader'");
        target.chatItemHeader = (ImageView) finder.castView(view, R.id.chat_item_header, "field 'chatItemHeader'");
        // The text content is cast to GifTextView, so the layout must use that widget for this id;
        // a plain TextView there fails the cast.
        view = finder.findRequiredView(source, R.id.chat_item_content_text, "field 'chatItemContentText'");
        target.chatItemContentText = (GifTextView) finder.castView(view, R.id.chat_item_content_text, "field 'chatItemContentText'");
        view = finder.findRequiredView(source, R.id.chat_item_content_image, "field 'chatItemContentImage'");
        target.chatItemContentImage = (ImageView) finder.castView(view, R.id.chat_item_content_image, "field 'chatItemContentImage'");
        view = finder.findRequiredView(source, R.id.chat_item_voice, "field 'chatItemVoice'");
        target.chatItemVoice = (ImageView) finder.castView(view, R.id.chat_item_voice, "field 'chatItemVoice'");
        view = finder.findRequiredView(source, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'");
        target.chatItemLayoutContent = (LinearLayout) finder.castView(view, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'");
        view = finder.findRequiredView(source, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'");
        target.chatItemVoiceTime = (TextView) finder.castView(view, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'");
        // The agree and refuse buttons, followed by the five status panels that the holder's
        // setData shows or hides according to limitkey.
        view = finder.findRequiredView(source, R.id.tv_yuyueagree, "field 'tv_yuyueagree'");
        target.tv_yuyueagree = (TextView) finder.castView(view, R.id.tv_yuyueagree, "field 'tv_yuyueagree'");
        view = finder.findRequiredView(source, R.id.tv_yuyuerefuse, "field 'tv_yuyuerefuse'");
        target.tv_yuyuerefuse = (TextView) finder.castView(view, R.id.tv_yuyuerefuse, "field 'tv_yuyuerefuse'");
        view = finder.findRequiredView(source, R.id.ll_yuyuexietiao, "field 'll_yuyuexietiao'");
        target.ll_yuyuexietiao = (LinearLayout) finder.castView(view, R.id.ll_yuyuexietiao, "field 'll_yuyuexietiao'");
        view = finder.findRequiredView(source, R.id.ll_yuyueagree, "field 'll_yuyueagree'");
        target.ll_yuyueagree = (LinearLayout) finder.castView(view, R.id.ll_yuyueagree, "field 'll_yuyueagree'");
        view = finder.findRequiredView(source, R.id.ll_yuyuerefuse, "field 'll_yuyuerefuse'");
        target.ll_yuyuerefuse = (LinearLayout) finder.castView(view, R.id.ll_yuyuerefuse, "field 'll_yuyuerefuse'");
        view = finder.findRequiredView(source, R.id.ll_yuyuefangqi, "field 'll_yuyuefangqi'");
        target.ll_yuyuefangqi = (LinearLayout) finder.castView(view, R.id.ll_yuyuefangqi, "field 'll_yuyuefangqi'");
        view = finder.findRequiredView(source, R.id.ll_yuyuetimeout, "field 'll_yuyuetimeout'");
        target.ll_yuyuetimeout = (LinearLayout) finder.castView(view, R.id.ll_yuyuetimeout, "field 'll_yuyuetimeout'");
    }

    /**
     * Clears all fourteen fields that bind assigns, so the holder no longer refers to the row's
     * views.
     */
    @Override public void unbind(T target) {
        target.chatItemDate = null;
        target.chatItemHeader = null;
        target.chatItemContentText = null;
        target.chatItemContentImage = null;
        target.chatItemVoice = null;
        target.chatItemLayoutContent = null;
        target.chatItemVoiceTime = null;
        target.tv_yuyueagree = null;
        target.tv_yuyuerefuse = null;
        target.ll_yuyuexietiao = null;
        target.ll_yuyueagree = null;
        target.ll_yuyuerefuse = null;
        target.ll_yuyuefangqi = null;
        target.ll_yuyuetimeout = null;
    }
}
