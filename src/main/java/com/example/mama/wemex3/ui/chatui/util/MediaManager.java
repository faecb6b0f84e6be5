/*
 * Plays one voice clip at a time through a single static MediaPlayer. The player is created on
 * first use and reset before each later use, which stops whatever was playing. Preparation is
 * asynchronous: playSound returns at once, playback starts in onPrepared, and the caller's
 * completion listener fires when the clip ends.
 */
package com.example.mama.wemex3.ui.chatui.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放语音消息：本地文件路径或网络地址都可以，同一时间只播一条
 */
public class MediaManager {
    private static MediaPlayer mPlayer;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            // reset puts the player back in the idle state, so setDataSource can be called on it
            // again.
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.setDataSource(filePath);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            //放不了也要让语音图标停下来
            onCompletionListener.onCompletion(mPlayer);
        }
    }
}
