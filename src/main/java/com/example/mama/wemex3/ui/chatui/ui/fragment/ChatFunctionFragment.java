/*
 * Lets the user pick gallery images or take a photo, and turns each returned path into an image
 * MessageInfo posted on the default EventBus. The two text views launch the picker or the camera
 * activity with different request codes. onActivityResult tells the results apart by that code and
 * passes every path to sendImage, which builds and posts the message. Nothing is sent from here
 * directly; whatever subscribes to MessageInfo does the sending.
 */
package com.example.mama.wemex3.ui.chatui.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.enity.MessageInfo;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 功能面板：从相册选图片或拍照，拿到的图片路径通过EventBus发出（msgId "1" 表示图片），由聊天页发送
 */
public class ChatFunctionFragment extends Fragment {
    /**
     * The two request codes only need to differ from each other, so that onActivityResult can tell
     * which screen returned.
     */
    private static final int REQUEST_LIST_CODE = 1;
    private static final int REQUEST_CAMERA_CODE = 2;
    private TextView tv_photo;
    private TextView tv_camera;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_function, container, false);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult.
                startActivityForResult(new Intent(getActivity(), ISListActivity.class), REQUEST_LIST_CODE);
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ISCameraActivity.class), REQUEST_CAMERA_CODE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result that carries no Intent, sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LIST_CODE) {
            // The list screen returns an ArrayList of paths under "result", and each path becomes
            // its own message, so picking three images posts three events.
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null) {
                for (String path : pathList) {
                    sendImage(path);
                }
            }
        } else if (requestCode == REQUEST_CAMERA_CODE) {
            // The camera screen returns a single path under the same key.
            String path = data.getStringExtra("result");
            if (path != null) {
                sendImage(path);
            }
        }
    }

    /**
     * Builds one message per path and stores the path in the image URL field, so a local file path
     * travels in that field.
     */
    private void sendImage(String path) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImageUrl(path);
        messageInfo.setMsgId("1");
        messageInfo.setLimitkey("0");
        EventBus.getDefault().post(messageInfo);
    }
}
