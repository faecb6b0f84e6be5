/*
 * Copies the send-message row's views into the fields of a ChatSendViewHolder and later clears
 * them. ButterKnife.bind(this, itemView) in the holder's constructor reaches bind. For each field,
 * bind finds the view with the given resource id under source, casts it to the field's declared
 * type and stores it on target. unbind sets the same fifteen fields back to null. Both methods
 * must list the same fields, and setData in the holder reads them only after bind has filled them.
 */
package com.example.mama.wemex3.ui.chatui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.widget.GifTextView;

public class ChatSendViewHolder$$ViewBinder<T extends ChatSendViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls looks up one view and then casts it. findRequiredView fails with the
     * quoted field description when the layout lacks the id, and castView fails the same way when
     * the view is not of the field's type. A layout change therefore surfaces here at bind time
     * rather than as a null field later in setData.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chat_item_date, "field 'chatItemDate'");
        target.chatItemDate = (TextView) finder.castView(view, R.id.chat_item_date, "field 'chatItemDate'");
        view = finder.findRequiredView(source, R.id.chat_item_header, "field 'chatItemHeader'");
        target.chatItemHeader = (ImageView) finder.castView(view, R.id.chat_item_header, "field 'chatItemHeader'");
        view = finder.findRequiredView(source, R.id.chat_item_content_text, "field 'chatItemContentText'");
        target.chatItemContentText = (GifTextView) finder.castView(view, R.id.chat_item_content_text, "field 'chatItemContentText'");
        view = finder.findRequiredView(source, R.id.chat_item_content_image, "field 'chatItemContentImage'");
        target.chatItemContentImage = (ImageView) finder.castView(view, R.id.chat_item_content_image, "field 'chatItemContentImage'");
        view = finder.findRequiredView(source, R.id.chat_item_fail, "field 'chatItemFail'");
        target.chatItemFail = (ImageView) finder.castView(view, R.id.chat_item_fail, "field 'chatItemFail'");
        view = finder.findRequiredView(source, R.id.chat_item_progress, "field 'chatItemProgress'");
        target.chatItemProgress = (ProgressBar) finder.castView(view, R.id.chat_item_progress, "field 'chatItemProgress'");
        view = finder.findRequiredView(source, R.id.chat_item_voice, "field 'chatItemVoice'");
        target.chatItemVoice = (ImageView) finder.castView(view, R.id.chat_item_voice, "field 'chatItemVoice'");
        view = finder.findRequiredView(source, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'");
        target.chatItemLayoutContent = (LinearLayout) finder.castView(view, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'");
        view = finder.findRequiredView(source, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'");
        target.chatItemVoiceTime = (TextView) finder.castView(view, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'");
        // The lookup goes by id, so the field liaotianfuse receives the view whose id is
        // tv_yuyuefangqi; renaming either the field or the id alone must keep this pairing in step
        // with the @Bind annotation in the holder.
        view = finder.findRequiredView(source, R.id.tv_yuyuefangqi, "field 'liaotianfuse'");
        target.liaotianfuse = (TextView) finder.castView(view, R.id.tv_yuyuefangqi, "field 'liaotianfuse'");
        // The five ll_yuyue rows are bound as LinearLayouts, and the holder shows at most one of
        // them at a time.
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
     * Drops the holder's references to every view bound above, in the same order, so nothing read
     * from target after this call can reach the old layout.
     */
    @Override public void unbind(T target) {
        target.chatItemDate = null;
        target.chatItemHeader = null;
        target.chatItemContentText = null;
        target.chatItemContentImage = null;
        target.chatItemFail = null;
        target.chatItemProgress = null;
        target.chatItemVoice = null;
        target.chatItemLayoutContent = null;
        target.chatItemVoiceTime = null;
        target.liaotianfuse = null;
        target.ll_yuyuexietiao = null;
        target.ll_yuyueagree = null;
        target.ll_yuyuerefuse = null;
        target.ll_yuyuefangqi = null;
        target.ll_yuyuetimeout = null;
    }
}
