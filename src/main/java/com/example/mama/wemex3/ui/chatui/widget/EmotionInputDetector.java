/*
 * Coordinates the chat input bar: the text box, the soft keyboard, a bottom panel whose pager
 * holds emoji on page 0 and extra functions on page 1, and a hold-to-talk button. A caller creates
 * it with with(activity), chains the bind and set methods, then calls build. The listeners read
 * the bound views at event time, so every view they touch must be bound before the user interacts.
 * The listeners switch between modes so that the panel, the keyboard and the talk button replace
 * one another. Typed text and finished recordings are wrapped in MessageInfo and posted on the
 * default EventBus.
 */
package com.example.mama.wemex3.ui.chatui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mama.wemex3.ui.chatui.enity.MessageInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 聊天输入区的管理：软键盘、表情面板（第0页）、功能面板（第1页）、按住说话的切换；
 * 发送文字和录好的语音都通过EventBus发出MessageInfo，由聊天页发送。
 */
public class EmotionInputDetector {
    private Activity mActivity;
    private InputMethodManager mInputManager;
    private RelativeLayout mEmotionLayout;
    private NoScrollViewPager mViewPager;
    private EasyRecyclerView mContentView;
    private EditText mEditText;
    private TextView mVoiceText;

    /**
     * Non-null only while a recording is running; stopRecord uses this to ignore a release that
     * had no successful start.
     */
    private MediaRecorder mRecorder;
    /**
     * Path of the current recording, which stopRecord either sends or deletes.
     */
    private String mVoicePath;
    private long mStartTime;

    /**
     * Private so that instances come only from with, which sets the activity and input manager the
     * other methods use.
     */
    private EmotionInputDetector() {
    }

    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector detector = new EmotionInputDetector();
        detector.mActivity = activity;
        detector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return detector;
    }

    public EmotionInputDetector setEmotionView(RelativeLayout emotionLayout) {
        mEmotionLayout = emotionLayout;
        return this;
    }

    public EmotionInputDetector setViewPager(NoScrollViewPager viewPager) {
        mViewPager = viewPager;
        return this;
    }

    public EmotionInputDetector bindToContent(EasyRecyclerView contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点输入框：收起面板，弹出键盘
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
                    hideEmotionLayout(true);
                }
                // Returning false lets the EditText handle the touch itself, so the cursor and
                // focus still move.
                return false;
            }
        });
        return this;
    }

    public EmotionInputDetector bindToEmotionButton(ImageView emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(0);
            }
        });
        return this;
    }

    public EmotionInputDetector bindToAddButton(ImageView addButton) {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(1);
            }
        });
        return this;
    }

    public EmotionInputDetector bindToSendButton(StateButton sendButton) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                // Whitespace-only input is ignored, but non-blank text is sent untrimmed.
                if (content.trim().isEmpty()) {
                    return;
                }
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setContent(content);
                messageInfo.setLimitkey("0");
                EventBus.getDefault().post(messageInfo);
                // The box is cleared only after posting, so the message carries what was typed.
                mEditText.setText("");
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(ImageView voiceButton) {
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between typing and talking mode. Entering talk mode closes the panel
                // without reopening the keyboard, and then hides the keyboard.
                if (mVoiceText.isShown()) {
                    mVoiceText.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                    showSoftInput();
                } else {
                    hideEmotionLayout(false);
                    hideSoftInput();
                    mEditText.setVisibility(View.GONE);
                    mVoiceText.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceText(TextView voiceText) {
        mVoiceText = voiceText;
        mVoiceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without microphone permission it asks for it (request code 1) and
                        // returns false, so no recording starts. The user has to press again once
                        // permission is granted.
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                            return false;
                        }
                        startRecord();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger sends the recording; a cancelled gesture stops and
                        // discards it.
                        stopRecord(true);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord(false);
                        return true;
                }
                // Other actions, such as moves, are consumed without effect, which keeps the
                // gesture on this view.
                return true;
            }
        });
        return this;
    }

    public EmotionInputDetector build() {
        // Keeps the keyboard hidden when the screen opens and resizes the window when the keyboard
        // appears, so the input bar stays above it.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * 面板已经开着并且是这一页就收起（换回键盘），否则收起键盘打开这一页
     */
    private void togglePanel(int page) {
        // Tapping the button for the page that is already open closes the panel and brings back
        // the keyboard. Tapping the other page's button while the panel is open just switches the
        // page.
        if (mEmotionLayout.isShown() && mViewPager.getCurrentItem() == page) {
            hideEmotionLayout(true);
            return;
        }
        // Leaves talk mode first, because the panel is used together with the text box.
        if (mVoiceText.isShown()) {
            mVoiceText.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
        }
        hideSoftInput();
        mViewPager.setCurrentItem(page);
        mEmotionLayout.setVisibility(View.VISIBLE);
        RecyclerView.Adapter adapter = mContentView.getRecyclerView().getAdapter();
        // Scrolls to the last message so the newest one stays visible above the panel. The count
        // check avoids asking for position -1 on an empty list.
        if (adapter != null && adapter.getItemCount() > 0) {
            mContentView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void hideEmotionLayout(boolean showSoftInput) {
        // Does nothing when the panel is already hidden, so this call never brings up the keyboard
        // on its own.
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        // Showing the keyboard is posted to the box's queue rather than called at once, so it runs
        // after the focus request has been handled.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void startRecord() {
        // Each recording gets a new file in the app cache, named with the current time and written
        // in AMR narrowband format.
        mVoicePath = new File(mActivity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr").getPath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mVoicePath);
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start succeeds, so the measured length leaves out
            // setup.
            mStartTime = System.currentTimeMillis();
            mVoiceText.setText("松开 结束");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On any setup failure the recorder is released and cleared, so the following UP or
            // CANCEL finds nothing to stop.
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(mActivity, "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 松开手指：不到1秒的不发；send为false（手势取消）时只删掉文件
     */
    private void stopRecord(boolean send) {
        if (mRecorder == null) {
            return;
        }
        mVoiceText.setText("按住 说话");
        // The length is measured before stop. For example, a press held from 10000 ms to 10800 ms
        // gives 800, which is rejected below as too short.
        long voiceTime = System.currentTimeMillis() - mStartTime;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; that
            // recording is then treated as cancelled and its file is deleted.
            mRecorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        // The short-time check runs only while the recording is still to be sent, so a cancelled
        // gesture gets no toast.
        if (send && voiceTime < 1000) {
            Toast.makeText(mActivity, "说话时间太短", Toast.LENGTH_SHORT).show();
            send = false;
        }
        if (!send) {
            new File(mVoicePath).delete();
            return;
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setFilepath(mVoicePath);
        messageInfo.setVoiceTime(voiceTime);
        // The voice message is tagged with id "3" and carries the file path and its length in
        // milliseconds.
        messageInfo.setMsgId("3");
        messageInfo.setLimitkey("0");
        EventBus.getDefault().post(messageInfo);
    }
}
