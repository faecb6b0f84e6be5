/*
 * Wires the chat screen's widgets into fields of a Chat3Activity, or a subclass, and later clears
 * them. bind looks up each view by resource id in the source through ButterKnife's Finder, casts
 * it to the field's type and stores it on the target. unbind sets the same thirteen fields back to
 * null. The fields are only usable between a bind call and the matching unbind.
 */
package com.example.mama.wemex3.ui.chatui.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.widget.NoScrollViewPager;
import com.example.mama.wemex3.ui.chatui.widget.StateButton;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * The type parameter lets one binder serve Chat3Activity and its subclasses; the fields must not
 * be private, because they are assigned directly from this separate class.
 */
public class Chat3Activity$$ViewBinder<T extends Chat3Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it only carries each found view from
    // findRequiredView to castView.
    View view;
    // findRequiredView fails when the id is missing from the source instead of leaving the field
    // null, and castView fails on a wrong widget type; the quoted string names the field in either
    // error.
    view = finder.findRequiredView(source, R.id.chat_list, "field 'chatList'");
    target.chatList = (EasyRecyclerView) finder.castView(view, R.id.chat_list, "field 'chatList'");
    view = finder.findRequiredView(source, R.id.emotion_voice, "field 'emotionVoice'");
    target.emotionVoice = (ImageView) finder.castView(view, R.id.emotion_voice, "field 'emotionVoice'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = (EditText) finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.voice_text, "field 'voiceText'");
    target.voiceText = (TextView) finder.castView(view, R.id.voice_text, "field 'voiceText'");
    view = finder.findRequiredView(source, R.id.emotion_button, "field 'emotionButton'");
    target.emotionButton = (ImageView) finder.castView(view, R.id.emotion_button, "field 'emotionButton'");
    view = finder.findRequiredView(source, R.id.emotion_add, "field 'emotionAdd'");
    target.emotionAdd = (ImageView) finder.castView(view, R.id.emotion_add, "field 'emotionAdd'");
    view = finder.findRequiredView(source, R.id.emotion_send, "field 'emotionSend'");
    target.emotionSend = (StateButton) finder.castView(view, R.id.emotion_send, "field 'emotionSend'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (NoScrollViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.emotion_layout, "field 'emotionLayout'");
    target.emotionLayout = (RelativeLayout) finder.castView(view, R.id.emotion_layout, "field 'emotionLayout'");
    view = finder.findRequiredView(source, R.id.iv_chat_close, "field 'iv_chat_close'");
    target.iv_chat_close = (ImageView) finder.castView(view, R.id.iv_chat_close, "field 'iv_chat_close'");
    view = finder.findRequiredView(source, R.id.tv_chat_name, "field 'tv_chat_name'");
    target.tv_chat_name = (TextView) finder.castView(view, R.id.tv_chat_name, "field 'tv_chat_name'");
    view = finder.findRequiredView(source, R.id.iv_touxianginfo, "field 'iv_touxianginfo'");
    target.iv_touxianginfo = (ImageView) finder.castView(view, R.id.iv_touxianginfo, "field 'iv_touxianginfo'");
    view = finder.findRequiredView(source, R.id.tv_editor, "field 'tv_editor'");
    target.tv_editor = (TextView) finder.castView(view, R.id.tv_editor, "field 'tv_editor'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the views themselves are left untouched, so a later
    // bind on a new source can fill the fields again.
    target.chatList = null;
    target.emotionVoice = null;
    target.editText = null;
    target.voiceText = null;
    target.emotionButton = null;
    target.emotionAdd = null;
    target.emotionSend = null;
    target.viewpager = null;
    target.emotionLayout = null;
    target.iv_chat_close = null;
    target.tv_chat_name = null;
    target.iv_touxianginfo = null;
    target.tv_editor = null;
  }
}
