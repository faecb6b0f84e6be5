/*
 * Connects the views inflated for Chat2Activity to its package-private fields and lets go of them
 * again. bind handles the twelve ids one after another. findRequiredView looks each view up in
 * source, and castView converts it to the field's declared type. The quoted field text only names
 * the field in the error ButterKnife raises when a view is missing or has another type. unbind
 * sets the same twelve fields to null, so bind must run before any of them is read.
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

public class Chat2Activity$$ViewBinder<T extends Chat2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) in Chat2Activity.onCreate, where source is the activity
   * itself. If an id is missing, the lookup throws at that point, and the fields after it keep
   * their default null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
  }

  /**
   * Runs through ButterKnife.unbind in onDestroy. After that, any code that still reaches these
   * fields, such as a late callback, sees null.
   */
  @Override public void unbind(T target) {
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
  }
}
